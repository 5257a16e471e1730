/*
 * Holds one job's section of the report: its display name, optional table-of-contents text, and an
 * inner data source that walks the job's Object4Report list, giving each entry's ElementGroupInfo
 * as a subreport.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class JobReportElement {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
			  "5737-B16\n"  + 
			  "© Copyright IBM Corp. 2003, 2016.\n" + 
			  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private JobReportElementDS elemDetailsDS;
	private String detailName;
	private String detailTOC;

	public JobReportElement(String detailName) {
		this.detailName = detailName;
	}

	public JobReportElement(List<Object4Report> resultList, String jobQName) {
		this(jobQName);
		elemDetailsDS = new JobReportElementDS(resultList);
	}

	/**
	 * @return detailName
	 */
	public String getDetailName() {
		return detailName;
	}

	/**
	 * @return detailTOC, or detailName when detailTOC is not set
	 */
	public String getDetailTOC() {
		return detailTOC != null ? detailTOC : detailName;
	}

	/**
	 * @return elemDetailsDS
	 */
	public JobReportElementDS getDS() {
		return elemDetailsDS;
	}

	class JobReportElementDS extends BaseSubreportDataSource {

		private List<Object4Report> elemDetails;
		private Object4Report currentVal;
		private BaseSubreportDataSource ds = null;

		int i = 0;

		/**
		 * i counts the entries left; a null or empty list leaves it at 0, so next returns false at
		 * once.
		 */
		public JobReportElementDS(List<Object4Report> resultList) {
			elemDetails = resultList;
			if (elemDetails != null && !elemDetails.isEmpty()) {
				i = elemDetails.size();
			}
		}

		/**
		 * @see com.ez.report.generation.common.datasource.BaseSubreportDataSource#next()
		 */
		@Override
		public boolean next() throws JRException {
			boolean ret = i > 0;
			if (ret) {
                // Removes entries from the head, which empties the list passed in, so a second
                // pass over the same element yields no rows.
                currentVal = elemDetails.remove(0);
				i--;
				ElementGroupInfo details = currentVal.getElemDetails();
				// When details reports hasNoData, next() is called on it once before its fields
				// are read.
				if (details != null && details.hasNoData()) {
					details.next();
				}
				// Resets the subreport source so that a template lookup cannot return the previous
				// entry's template.
				ds = null;
			}
			return ret;
		}

		/**
		 * @see com.ez.report.generation.common.datasource.BaseSubreportDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
		 */
		@Override
		public Object getFieldValue(JRField field) throws JRException {
			Object value = null;
			ElementGroupInfo details = currentVal.getElemDetails();
			// Fields are matched ignoring case. subreportDataSource must be read before
			// subreport1Template, since the template comes from the ds set here.
			if (field.getName().equalsIgnoreCase("subreportDataSource")) {
				if (details != null) {
					if (details.hasNoData()) {
						// With no data, the source comes from the details' own field value;
						// otherwise it comes from getDS("dsKey").
						ds = (BaseSubreportDataSource) details.getFieldValue(field);
					} else {
						ds = details.getDS("dsKey");
					}
				}
				value = ds;
			} else if (field.getName().equalsIgnoreCase("subreport1Template")) {
				if (ds != null) {
					value = ds.getReportTemplate();
				}
			} else if (field.getName().equalsIgnoreCase("groupDiscriminator") || field.getName().equalsIgnoreCase("titleText")) {
				// groupDiscriminator and titleText both resolve to the entry's name.
				value = currentVal.getDetailName();
			}
			return value;
		}
	};
}
