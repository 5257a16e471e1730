/*
 * Builds the IMS segments versus programs report from either selected segments or selected
 * databases. buildReportModel records which of the two was chosen in FILTERED_BY_SEGMENTS, and
 * moves the segment collector from the inputs into the model. getSelectedInputs then turns the
 * selection into segment resource ids. Segments give their ids directly; databases are expanded
 * through the collector under a shared project lock. The ids are cached in selected until
 * cleanMemory. The other overrides choose labels, the appendix list, the CSV header and page
 * cleanup based on the same flag.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class IMSSegmentsVsProgramsReportBuilder extends IMSSegmentsReportAbstractBuilder {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Cache of segment resource ids, filled by the first call to getSelectedInputs and emptied by
     * cleanMemory.
     */
    Collection selected;

	public IMSSegmentsVsProgramsReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}
	
	@Override
	protected String getUsedCategoryLegendLabel() {
		return Messages.getString4ChartLegend(IMSSegmentsVsProgramsReportBuilder.class, "used.category.lbl");
	}
	
	@Override
	protected String getUnusedCategoryLegendLabel() {
		return Messages.getString4ChartLegend(IMSSegmentsVsProgramsReportBuilder.class, "unused.category.lbl");
	}
	
	@Override
	protected String getUsedCategoryLabel() {
		return Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "using.lbl");
	}
	
	@Override
	protected String getUnusedCategoryLabel() {
		return Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "notUsing.lbl");
	}

	@Override
	protected String getPieTitle() {
		return Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "pie.title");
	}

	@Override
	protected void putExternalizedParameters(Map params) {
		super.putExternalizedParameters(params);
		// The appendix lists the selected segments when the report is filtered by segments, and
		// the selected databases otherwise.
		Boolean bySegments = (Boolean) getReportModel().getProperty(IMSSegmentsVsProgramsAnalysis.FILTERED_BY_SEGMENTS);
		Collection<IMSDBInput> selectedInpts = (Collection<IMSDBInput>) (bySegments != null && bySegments.booleanValue() ? getSelected() : 
			getReportModel().getProperty(IMSSegmentsWizardDialog.SELECTED_DATABASES));
		// Copying into a HashSet removes inputs that appear twice before the appendix is built.
		buildInputs4Appendix(new HashSet<>(selectedInpts));
	}

	/**
	 * add the label of the selected resources list to params
	 * 
	 * @param params
	 */
	@Override
	protected void putGenericParams(Map params) {
		super.putGenericParams(params);
		String msgKey;
		Boolean bySegments = (Boolean) getReportModel().getProperty(IMSSegmentsVsProgramsAnalysis.FILTERED_BY_SEGMENTS);
		// A missing flag counts as false, so the summary label names the database list.
		if (bySegments != null && bySegments.booleanValue() ) {
			msgKey = "appendix.segmentlist.label";
		} else {
			msgKey = "appendix.databaselist.label";
		}
		String value = Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, msgKey);
		params.put("resourcesSummary", value);
	}

	@Override
	protected void instantiateDS(SubMonitor monitor, Collection selected, CSVWriter csvWriter) {
		// The data source is given 90 ticks of the parent monitor's work.
		ds = new IMSSegmentReportDS(monitor.newChild(90), selected, this, csvWriter);
	}
	
	@Override
	protected int getInputsNo(IProgressMonitor pMonitor) {
        int resNo = 0;
        Boolean bySegments = (Boolean) getReportModel().getProperty(IMSSegmentsVsProgramsAnalysis.FILTERED_BY_SEGMENTS);
        // By segments, the count is the number of resource ids (this fills the selected cache). By
        // databases, it is the number of databases chosen, not the segments they hold.
        if (bySegments != null && bySegments.booleanValue()) {
        	resNo = getSelectedInputs(pMonitor).size();
        } else {
        	resNo = ((List) getReportModel().getProperty(IMSSegmentsWizardDialog.SELECTED_DATABASES)).size();
        }
        
        return resNo;
    }
	
	/**
	 * Returns the resource ids of the selected segments, or of all segments
	 * of the selected databases
	 * 
	 * @return list of segment resource ids
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected List getSelectedInputs(IProgressMonitor pmonitor) {
		// Runs only once per builder. Later calls return the cached list, even from the other
		// branch.
		if (selected == null) {
			selected = new ArrayList();
			pmonitor.subTask(Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "monitor.collectingSegments.subtask")); //$NON-NLS-1$
			Boolean bySegments = (Boolean) getReportModel().getProperty(IMSSegmentsVsProgramsAnalysis.FILTERED_BY_SEGMENTS);
			if (bySegments != null && bySegments.booleanValue()) {
				// Each selected item is expected to be a segment, and only its resource id is
				// kept.
				Iterator iterator = getSelected().iterator();
				while (iterator.hasNext()) {
					IMSSegment object = (IMSSegment) iterator.next();
					selected.add(object.getResourceID());
				}
			} else {
				// The collector is given the database selection again, because the report model's
				// list may differ from what the wizard last set. After collecting, the collector
				// property is set to null in the model so it is not kept.
				final IMSSegmentCollector sgCollector = (IMSSegmentCollector) getReportModel().getProperty(IMSSegmentsVsProgramsAnalysis.SEGMENT_COLLECTOR_KEY);
				sgCollector.setDatabaseIds( (List<IMSDBInput>) getReportModel().getProperty(IMSSegmentsWizardDialog.SELECTED_DATABASES));
				IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
				IMFProjectHandler ph = connService.getProjectHandler(project, null);
				try {
					// Collection runs on a project connection under a shared lock. The callback
					// adds ids straight into the outer builder's cache.
					ph.executeWithLock(ph,  new IMFRunnable() {
						public void run(EZSourceConnection conn, IProgressMonitor monitor) {
							List<IMSSegment> segments = sgCollector.collect(false, null, conn);
							if (segments != null) {
								Iterator iterator = segments.iterator();
								while (iterator.hasNext()) {
									IMSSegment object = (IMSSegment) iterator.next();
									IMSSegmentsVsProgramsReportBuilder.this.selected.add(object.getResourceID());
								}
							}				
						};
					}, LockType.Shared, pmonitor);
				} catch (InterruptedException e) {
					// An interrupted lock wait becomes a CanceledException. Execution failures are
					// handed to ErrorUtils instead of being thrown here.
					throw new CanceledException("connection interrupted");
				} catch (ExecutionException e) {
					ErrorUtils.handleExecutionException(e);
				}
				//clear
				getReportModel().addProperty(IMSSegmentsVsProgramsAnalysis.SEGMENT_COLLECTOR_KEY, null);
				pmonitor.subTask("");
			}
		}
		return (List) selected;
	}

	@Override
	protected void customizeJasperPrint(JasperPrint print) {
		if (print != null) {
			List pages = print.getPages();
			// Empty pages are removed only when the print has at least one page.
			if (pages != null && pages.size() > 0) {
				ReportsUtils.removeEmptyPages(pages, "IMS Segments Vs Programs", true);
			}
		}
	}

	@Override
	protected AbstractReport buildReportModel() {
		ReportModel report = new ReportModel(project, false);
		// The report input is the segment list, which is null for a database selection.
		Object selectedSegments = inputs.get(IMSSegmentsWizardDialog.SELECTED_SEGMENTS);
		report.setInput(selectedSegments);
		// FILTERED_BY_SEGMENTS is true exactly when the inputs hold a non-null segment list.
		report.addProperty(IMSSegmentsVsProgramsAnalysis.FILTERED_BY_SEGMENTS, Boolean.valueOf(selectedSegments != null));
		report.addProperty(IMSSegmentsWizardDialog.SELECTED_DATABASES, inputs.get(IMSSegmentsWizardDialog.SELECTED_DATABASES));
		// remove takes the collector out of the inputs, so only the report model holds it from
		// here on.
		report.addProperty(IMSSegmentsVsProgramsAnalysis.SEGMENT_COLLECTOR_KEY, inputs.remove(IMSSegmentsVsProgramsAnalysis.SEGMENT_COLLECTOR_KEY));
		return report;
	}
	
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
	if (csv != null) {
	    // The title block is followed by a five-column header row, and a null writer produces no
	    // output.
	    super.writeCSVHeader(csv, Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "report.title"));
	    csv.write(new String[] {
		    Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "csv.header.input"),
		    Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "csv.header.program"),
		    Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "csv.header.statement"),
		    Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "csv.header.accessedBy"),
		    Messages.getString(IMSSegmentsVsProgramsReportBuilder.class, "csv.header.occurrences") });
	}
    }
    
    @Override
    public void cleanMemory() {
		// The cached ids are dropped before the parent releases its own data.
		if (selected != null) {
			selected.clear();
			selected = null;
		}
		super.cleanMemory();
	}
}
