package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Report's builder.
 */
public class ProgramsVsIMSSegmentsBuilder extends IMSSegmentsReportAbstractBuilder {

	/**
	 * Copyright info.
	 */
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2017.\n"
	        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
	        + "restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Constructor.
	 * 
	 * @param reportName
	 *            report's name
	 * @param settingsFile
	 *            settings file
	 */
	public ProgramsVsIMSSegmentsBuilder(String reportName, String settingsFile) {
		super(reportName, settingsFile);
	}

	protected String getUsedCategoryLegendLabel() {
        return Messages.getString4ChartLegend(ProgramsVsIMSSegmentsBuilder.class, "used.category.lbl");
	}

    protected String getUnusedCategoryLegendLabel() {
        return Messages.getString4ChartLegend(ProgramsVsIMSSegmentsBuilder.class, "unused.category.lbl");
    }

	/**
	 * Returns pie's title.
	 * 
	 * @return pie title
	 */
	protected String getPieTitle() {
		return Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "pie.title");
	}

	/**
	 * Put report's external parameters into provided Map.
	 * 
	 * @param inputParams Map into which parameters will be put
	 */
	protected void putExternalizedParameters(Map inputParams) {
		super.putExternalizedParameters(inputParams);
		// add other params necessary for report generation
		inputParams.put("column2.name", null);

		// build the inputs list for appendix
		buildInputs4Appendix(new HashSet<>(getSelected()));
	}

	protected AbstractReport buildReportModel() {
		ReportModel report = new ReportModel(project, false);
		
		// find input for model
		report.setInput(inputs.get("selected resources"));
		
		addAppendixProperties(report);
		setOwnerInfos(inputs);
		
		return report;
	}

	protected void instantiateDS(SubMonitor monitor, Collection selected, CSVWriter csvWriter) {
		ds = new ProgramsVsIMSSegmentReportDS(monitor.newChild(90), selected, this, csvWriter);
	}
	
	protected List getSelectedInputs(IProgressMonitor pmonitor) {
		filterSelectedIDs(pmonitor);

		return new ArrayList(selectedIds);
	}

	protected int getInputsNo(IProgressMonitor pMonitor) {
		return getSelectedInputs(pMonitor).size();
	}

	/**
	 * Write column headers, report title and other details inside the CVS file
	 * (if csv is not null).
	 * 
	 * @param csv the writer to the CVS file
	 */
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "report.title"));
			csv.write(new String[] { Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "csv.header.program"),
					Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "csv.header.segment"),
					Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "csv.header.sourceSegment"),
					Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "csv.header.statement"),
					Messages.getString(ProgramsVsIMSSegmentsBuilder.class, "csv.header.occurrences") });
		}
	}

	/**
	 * Removes empty pages.
	 * 
	 * @param jp JasperPrint to be customized
	 */
	protected void customizeJasperPrint(JasperPrint jp) {
		if (jp != null) {
			List pages = jp.getPages();
			if (pages != null && pages.size() > 0)
				ReportsUtils.removeEmptyPages(pages, "Programs Vs IMS", true);
		}
	}
}
