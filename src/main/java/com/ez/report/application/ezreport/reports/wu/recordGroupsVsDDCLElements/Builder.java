/*
 * Builds the "record groups" variant of the records-vs-DDCL-elements report by subclassing that
 * report's builder. Row processing, the per-record maps and the empty-result pie are all inherited
 * unchanged. This subclass swaps in its own model, stored procedure names, externalized titles,
 * pie legend labels and CSV header. The inherited buildData4Report fills resultList and allPrgMap,
 * and buildReportDS later wraps them in the parent package's Datasource, so the report must be
 * built before the data source is requested.
 */
package com.ez.report.application.ezreport.reports.wu.recordGroupsVsDDCLElements;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements.Datasource;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Map;

/**
 * Builder for "Record Groups vs. DDCL Elements" report.
 */
public class Builder extends com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements.Builder {
  /** Copyright information **/
	public static final String COPYRIGHT =
	    "\n\nLicensed Materials - Property of IBM\n"
	        + "5737-B16\n"
	        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
	        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/** Report procedure name */
	private static final String EZREP_RECORDGROUPS_VS_DDCLELEMENTS = "EZReports_RecordGroupsUsedByDDCL";
	
	
	/** Report procedure name for selective reports */
	private static final String EZREP_RECORDGROUPS_VS_DDCLELEMENTS_SELECTIVE = "EZReports_RecordGroupsUsedByDDCL_Selective";

	
	/** {@inheritDoc} */
	public Builder(String reportName, String settingsFile) {
		super(reportName, settingsFile);
	}	
	
	/** {@inheritDoc} */
	@Override
	protected void instantiateModel() {
		// Uses this package's ReportModel rather than the parent's, so the model's identifier and
		// title are those of the record-groups report.
		report = new ReportModel(project, getSelectionFlagFromInputs());
	}

	/** {@inheritDoc} */
	@Override
	protected AbstractReportDataSource buildReportDS() {
		// get the "hide images" property to pass to the report
		boolean hideImages = (Boolean) getReportModel().getProperty("hide images");
		// The "hide images" property is cast to Boolean and unboxed, so a missing property throws
		// a NullPointerException here.
		AbstractReportDataSource dataSource = new Datasource(resultList, allPrgMap, hideImages);
		return dataSource;
	}

	/** {@inheritDoc} */
	@Override
	protected String getProcedure() {
		return EZREP_RECORDGROUPS_VS_DDCLELEMENTS;
	}

	/** {@inheritDoc} */
	@Override
	protected String getSelectiveProcedure() {
		return EZREP_RECORDGROUPS_VS_DDCLELEMENTS_SELECTIVE;
	}

    /** {@inheritDoc} */
    @Override
    protected void putExternalizedParameters(Map params) {
        // The parent writes its own "report.title" and "sum2" first. The puts below replace them,
        // so the call to super must stay first.
        super.putExternalizedParameters(params);

        String externalized = null;
        
        externalized = Messages.getString(Builder.class, "report.title");
        params.put("report.title", externalized);

        externalized = Messages.getString(Builder.class, "sum2");
        params.put("sum2", externalized);
    }

	/** {@inheritDoc} */
	@Override
	protected String getUnusedCategoryLabel4SummaryPie() {
        // The parent's empty-result pie calls this method through dynamic dispatch, so the legend
        // text comes from this class's message bundle.
        return Messages.getString4ChartLegend(Builder.class, "notUsing.category.lbl");
	}

	/** {@inheritDoc} */
	@Override
	protected String getUsedCategoryLabel4SummaryPie() {
        return Messages.getString4ChartLegend(Builder.class, "using.category.lbl");
	}

    /** {@inheritDoc} */
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            // this.getClass() resolves the keys against the runtime class. The four headers line
            // up with the four values the inherited buildData4Report writes for each row: name,
            // "element (type)", property and count.
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
            
            csv.write(new String[] { 
                Messages.getString(this.getClass(), "csv.header.recordGroup"), 
                Messages.getString(this.getClass(), "csv.header.ddcl"), 
                Messages.getString(this.getClass(), "csv.header.property"), 
                Messages.getString(this.getClass(), "csv.header.occurrences") 
            });
          }                
    }


}
