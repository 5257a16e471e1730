/*
 * Turns rows of the EZViewer_IMSDBSegVsProgUsage procedure into report objects for the IMS
 * segments vs programs report, while the abstract data source handles querying, grouping and
 * charts. Each row becomes a three-level Obj4Report: the segment name as level 1, a localized
 * group label built from one column as level 2, and another column as level 3, plus an access
 * description and an occurrence count. When a CSV writer is present, the same row is also written
 * as one CSV line while the object is built.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Data source for the IMS segments vs programs report.
 */
public class IMSSegmentReportDS extends IMSSegmentsReportAbstractDS
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n" +
			"© Copyright Sample Vendor 2003, 2017.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * @param pmonitor
	 * @param inputs
	 * @param reportBuilder
	 * @param csvWriter
	 */
	public IMSSegmentReportDS(final IProgressMonitor pmonitor, final Collection inputs, final IMSSegmentsReportAbstractBuilder reportBuilder, final CSVWriter csvWriter)
	{
		super(pmonitor, inputs, reportBuilder, csvWriter);
	} // IMSSegmentReportDS

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#buildObj4Report(java.lang.String[])
	 */
	@Override
	protected Obj4Report buildObj4Report(final String[] row)
	{
		final Obj4Report obj = new Obj4Report();

		// Level 1 is the listable segment name built from columns 1 and 3.
		obj.level1 = this.getListableSegmentName(row[1], row[3]);
		obj.level1Type = null;
		obj.level2 = Messages.getString(IMSSegmentReportDS.class, "details.program.groupname", new String[] {row[9]});

		obj.level2Type = null;
		obj.level3 = row[8];
		// A null column 4 means the segment is reached directly; otherwise the access text is the
		// name built from columns 5 and 7.
		final String acceessType = row[4] == null ? Messages.getString(IMSSegmentReportDS.class, "accessType.directly") : this.getListableSegmentName(row[5], row[7]);
		obj.setStmtType(acceessType);
		// Column 10 must hold an integer; a null or non-numeric value throws
		// NumberFormatException.
		final Integer stmtCount = Integer.valueOf(row[10]);
		obj.setCount(stmtCount);

		// CSV columns are columns 1 and 3 joined by a colon, column 9, column 8, columns 5 and 7
		// joined by a colon or empty when column 4 is null, and the count; e.g. DB1 and SEG1 give
		// DB1:SEG1.
		if (this.csvWriter != null) this.csvWriter.write(new String[] {(new StringBuilder(String.valueOf(row[1])).append(":").append(row[3])).toString(), row[9], row[8], row[4] == null ? "" :(new StringBuilder(String.valueOf(row[5])).append(":").append(row[7])).toString(),
				obj.getCount().toString() });

		return obj;
	} // buildObj4Report

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getStackedBarTitle()
	 */
	@Override
	protected String getStackedBarTitle()
	{
		return Messages.getString(IMSSegmentReportDS.class, "stackedBar.title");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getStackedBarAxisLabel()
	 */
	@Override
	protected String getStackedBarAxisLabel()
	{
		return Messages.getString(IMSSegmentReportDS.class, "stackedBar.domainAxis.lbl");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getStackedBarRangeLabel()
	 */
	@Override
	protected String getStackedBarRangeLabel()
	{
		return Messages.getString(IMSSegmentReportDS.class, "stackedBar.rangeAxis.lbl");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getLevel1Discriminator(java.lang.String[])
	 */
	@Override
	protected String getLevel1Discriminator(final String[] row)
	{
		// Column 2 is the value used to tell level-1 entries apart.
		return row[2];
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getProcedureName()
	 */
	@Override
	protected String getProcedureName()
	{
		// Stored procedure whose result rows are passed to buildObj4Report.
		return "EZViewer_IMSDBSegVsProgUsage";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getField4Charts(com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report)
	 */
	@Override
	protected String getField4Charts(final Obj4Report obj4Report)
	{
		// Charts are keyed on level 3, the value taken from column 8.
		return obj4Report.level3;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS#getLevel2Discriminator(java.lang.String[])
	 */
	@Override
	protected String getLevel2Discriminator(final String[] row)
	{
		// Prefers column 12 and falls back to column 11 when column 12 is null.
		return row[12] != null ? row[12] : row[11];
	}
} // IMSSegmentReportDS
