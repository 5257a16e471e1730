/*
 * Turns a selection of IMS databases or segments into the parameters and context values for the
 * IMS segments versus programs report, and builds the wizard that lets the user change that
 * selection. setInputs handles a direct selection of database or segment objects; a selection that
 * starts with a project input goes to the parent class instead. getWizard creates a databases page
 * and a segments page and keeps the segments page's collector in a field. getJob puts that
 * collector into params so the report builder can later collect segments of the chosen databases.
 * getWizard must therefore run before getJob, or the collector passed on is null.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDBSegment;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDatabase;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceIMSDBSegmentIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IMSSegmentsVsProgramsAnalysis extends WUAbstractAnalysis {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.";

	private static final Logger L = LoggerFactory.getLogger(IMSSegmentsVsProgramsAnalysis.class);
	
	/**
	 * Params key under which getJob passes the wizard's segment collector to the job. The report
	 * builder moves it into its report model, uses it once and then clears it.
	 */
	static final String SEGMENT_COLLECTOR_KEY = "segmentcollector";

	/**
	 * Report model property set by the builder: TRUE when the selection was made of segments,
	 * FALSE when it was made of databases.
	 */
	static final String FILTERED_BY_SEGMENTS = "FILTERED_SEGMENTS";

	/**
	 * Assigned only in getWizard. It is the same collector the segments page uses, so the database
	 * ids the dialog sets on it are still there when getJob hands it on.
	 */
	private IMSSegmentCollector sgCollector;

	public IMSSegmentsVsProgramsAnalysis() {
		this(null);
	}

	public IMSSegmentsVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}
	@Override
	public void setInputs(List inputs) {
		// A null list changes nothing, including params.
		if (inputs != null) {
			// Only the first element is checked. An empty list also enters this branch: the loop
			// adds nothing, and params is left as an empty map.
			if (inputs.size() <= 0 || !(inputs.get(0) instanceof EZSourceProjectInputType)) {
				//called with selected IMS databases or segments
				List list = new ArrayList();
				params = new HashMap();
				List<IMSDBInput> sel = new ArrayList<IMSDBInput>();
				Set<String> inputNames = new HashSet<String>();
				/*
				 * database selected -> selected databases
				 * else segment selected -> selected segments
				 */
				boolean bySegments = false;
				for (Object inpObj : inputs) {
					// Objects of any other type are skipped without a warning and do not appear in
					// input_list.
					if ((inpObj instanceof EZSourceIMSDBSegment) || (inpObj instanceof EZSourceIMSDatabase)) {
						EZEntityID entity = ((EZObjectType) inpObj).getEntID();
						list.add(entity);
						EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
						// Entities without a project segment are still added to input_list but add
						// nothing to the selection or the names.
						if (prjSg != null) {
							// When an input belongs to a project other than the current one, the
							// analysis switches to it. With inputs from projects P1 then P2,
							// projectName ends as P2, and both names are added as context values.
							if (!prjSg.getProjectName().equals(projectName)) {
								setPrjName(prjSg.getProjectName());
								addContextValue("input_project_names", prjSg.getProjectName());
							}
							addContextValue("input_project_names", prjSg.getProjectName());
							if (inpObj instanceof EZSourceIMSDatabase) {
								EZSourceIMSDatabase inpObjDb = (EZSourceIMSDatabase) inpObj;
								// A database input carries its id and type as properties, and its
								// name becomes the display name.
								Integer id = (Integer) inpObjDb.getProperty("IMSDB_DATABASE_ID");
								String dbName = inpObjDb.getName();
								sel.add(new IMSDBInput(dbName, (Integer) inpObjDb.getProperty("IMSDB_DATABASE_TYPE"),
										id));
								inputNames.add(dbName);
							} else {
								// A single segment among the inputs makes the whole selection be
								// stored under SELECTED_SEGMENTS, whatever else it contains.
								bySegments = true;
								EZSourceIMSDBSegmentIDSg imsSg = (EZSourceIMSDBSegmentIDSg) entity.getSegment(EZSourceIMSDBSegmentIDSg.class);
								String name = imsSg.getIMSDbSegmentName();
								Integer sid = imsSg.getSegmentID();
								// A segment with no sid is logged and left out. If all inputs are
								// such segments, sel stays empty and no params are published.
								if (sid != null) {
									IMSSegment imsSegm = new IMSSegment(name, 0);
									imsSegm.setResourceID(sid);
									if (imsSg.getDBDName() != null) {
										// The parent database is known only by its DBD name, so it
										// gets type 0 and no id.
										imsSegm.database = new IMSDBInput(imsSg.getDBDName(), 0, null);
									}
									sel.add(imsSegm);
									inputNames.add(imsSegm.getListableName());
								} else {
									//analysis on segments without sid not implemented
									L.warn("segment without sid; analysis not implemented!");
								}
							}
						}
					}
				}
				// With nothing usable selected, params stays the empty map created above and no
				// context values are added.
				if (!sel.isEmpty()) {
					params = new HashMap();
					params.put("project_name", projectName);					
					params.put("report_model", report);
					// The key chosen here decides later behaviour. resourcesEquals,
					// completeSelectedPrograms and the builder's FILTERED_BY_SEGMENTS flag all
					// check SELECTED_SEGMENTS first.
					if (bySegments) {
						params.put(IMSSegmentsWizardDialog.SELECTED_SEGMENTS, sel);												
					} else {
						params.put(IMSSegmentsWizardDialog.SELECTED_DATABASES, sel);
					}
					//by default show only summary = false
					params.put("show summary only", Boolean.FALSE);
					//show appendix and input details as set in preferences
					Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
					params.put("show appendix", showAppendix);
					Boolean showInputs = PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails");
					params.put("showInputDetails", showInputs);
					// all resources selected by default is false
					params.put("all resources selected", Boolean.FALSE);
					
					// Params become context values before input_list and the input names are added
					// next to them.
					addAllContextValues(params);
					addContextValue("input_list", list);
					addContextValue("inputs name string", inputNames);
				}
			} else {
				super.setInputs(inputs); 
			}
		}
	}

	@Override
	protected PrepareReportWizard getWizard() {
		// The databases page is added first and the segments page second. The dialog relies on
		// this order to fill segments once the user moves from databases to segments.
		PrepareReportWizard wizard = new IMSSegmentReportWizard();

		final IMSWizardPage databasespage = new IMSWizardPage(
				IMSSegmentsWizardDialog.IMSSDATABASES_PAGE_NAME);
		databasespage.setLeftGroupLabel(Messages.getString(IMSSegmentsVsProgramsAnalysis.class, "av.objectType.database")); //$NON-NLS-1$
		databasespage.setRightGroupLabel(Messages.getString(IMSSegmentsVsProgramsAnalysis.class, "sel.objectType.database")); //$NON-NLS-1$
		databasespage.setSelectedPropName(IMSSegmentsWizardDialog.SELECTED_DATABASES);
		databasespage.setResourcesCollector(new IMSDatabaseCollector());
		wizard.addPage(databasespage);

		final GenericSelectInputPage4Report<Listable> segmentpage = new GenericSelectInputPage4Report<Listable>(
				IMSSegmentsWizardDialog.IMSSEGMENTS_PAGE_NAME, true);
		segmentpage.setLeftGroupLabel(Messages.getString(IMSSegmentsVsProgramsAnalysis.class, "av.objectType.segment")); //$NON-NLS-1$
		segmentpage.setRightGroupLabel(Messages.getString(IMSSegmentsVsProgramsAnalysis.class, "sel.objectType.segment")); //$NON-NLS-1$
		segmentpage.setSelectedPropName(IMSSegmentsWizardDialog.SELECTED_SEGMENTS);
		// A new collector is made each time the wizard is built, and the field is replaced, so
		// getJob always passes the collector of the latest wizard.
		sgCollector = new IMSSegmentCollector();
		segmentpage.setResourcesCollector(sgCollector);
		wizard.addPage(segmentpage);

		String wizardName = Messages.getString(IMSSegmentsVsProgramsAnalysis.class, "wizard.title"); //$NON-NLS-1$
		wizard.setWindowTitle(wizardName);
		return wizard;
	}
	
	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) {
		ReportWizardDialog dialog = new IMSSegmentsWizardDialog(shell, wiz);
		return dialog;
	};
	
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up in the workspace only once. Later calls reuse it, but still refresh
		// its parameters.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, IMSSegmentsVsProgramsJob.class);
		}
		// Put into params again on every call, so the job always receives the collector of the
		// most recent wizard.
		params.put(SEGMENT_COLLECTOR_KEY, sgCollector);
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_MAINFRAME_REPORT_IMSSEGMENT_VS_PROGRAMS_ANALYSIS;
	}
	 /*
     * (non-Javadoc)
     * 
     * @see com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis#resourcesEquals(java.util.Map,
     *      java.util.Map)
     */
    @Override
    protected boolean resourcesEquals(Map<String, Object> firstParams, Map<String, Object> secondParams) {
        // Two parameter maps match when their segment lists are equal, or when neither has
        // segments and their database lists are equal. For example, segments [A] against no
        // segments gives false without looking at databases; no segments on either side and
        // databases [D1] on both gives true.
        boolean ret = false;
        
        List firstList = (List) firstParams.get(IMSSegmentsWizardDialog.SELECTED_SEGMENTS);
		List secondList = (List) secondParams.get(IMSSegmentsWizardDialog.SELECTED_SEGMENTS);
		
        if (firstList != null) {
            ret = firstList.equals(secondList);
        } else {
            ret = (secondList == null);
            if (ret) { //segments=null -> check databases
        		firstList = (List) firstParams.get(IMSSegmentsWizardDialog.SELECTED_DATABASES);
        		secondList = (List) secondParams.get(IMSSegmentsWizardDialog.SELECTED_DATABASES);
        		if (firstList != null) {
                    ret = firstList.equals(secondList);
                } else {
                	ret = (secondList == null);
                }
        	}
        } 
        return ret;
    }
    
	/* (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis#completeSelectedPrograms(com.ez.report.application.ui.wizard.PrepareReportWizard)
	 */
	@Override
	protected void completeSelectedPrograms(PrepareReportWizard wizard) {
		// Segments take priority over databases, the same order setInputs used to store them. The
		// names rebuilt here replace the context value so it follows what was picked in the
		// wizard.
		List<IMSDBInput> sel = (List<IMSDBInput>) wizard.getList(IMSSegmentsWizardDialog.SELECTED_SEGMENTS);
		if (sel == null) {
			sel = (List<IMSDBInput>) wizard.getList(IMSSegmentsWizardDialog.SELECTED_DATABASES);
		}
		if (sel != null) {
			Set<String> inputNames = new HashSet<String>();
			for (IMSDBInput ji : sel) {
				inputNames.add(ji.getListableName());
			}
			addContextValue("inputs name string", inputNames);
		}
	}
	
	class IMSWizardPage extends GenericSelectInputPage4Report<Listable> {
		
		public IMSWizardPage(String pageName) {
			super(pageName, true);
			// Unlike the segments page, the databases page does not show the report options group.
			showReportsOptionGroup = false;
		}		
				
	}


}
