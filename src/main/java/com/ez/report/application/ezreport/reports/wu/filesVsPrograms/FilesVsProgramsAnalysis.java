/*
 * Prepares a report that relates selected files to programs. getWizard builds a single selection
 * page whose available list comes from an SQL query over logical file names. setInputs turns the
 * picked project inputs and source files into report parameters and context values, and getJob
 * hands those parameters to a cached job together with this analysis. setInputs has to run before
 * getJob, because the job receives params as they stand at that moment; project name, database
 * engine, params and job are inherited fields these methods overwrite.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceFile;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilesVsProgramsAnalysis extends WUAbstractAnalysis {

	/**
	 * Construction
	 */
	public FilesVsProgramsAnalysis() {
		this(null);
	}

	public FilesVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Initialize the wizard
	 */
	@Override
	public PrepareReportWizard getWizard() {

		// create the wizard
		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(this.getClass(),"wizzard.title");
		wizard.setWindowTitle(wizardName);

		// select programs page
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = 
			new GenericSelectInputPage4Report<ProgramInput>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(this.getClass(),"av.objectType.Files"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(this.getClass(),"sel.objectType.Files"));

		// getCollector4Wizard returns a raw ResourcesCollector, in fact a ProgramsCollector, and
		// this unchecked cast lets the page treat its entries as ProgramInput.
		ResourcesCollector<ProgramInput> pc = (ResourcesCollector<ProgramInput>) getCollector4Wizard();
		selectProgramsPage.setResourcesCollector(pc);

		wizard.addPage(selectProgramsPage);

		// return the initialized wizard
		return wizard;
	}

	/**
	 * Walks the list once: project inputs set project name, engine and the whole list as context,
	 * while each file adds its entity id and, only with a project segment, a named parameter. A
	 * null list changes nothing, and if no file qualifies params and the file context stay unset.
	 */
	@Override
	public void setInputs(List list) {
		if (list == null) return;
		List<EZEntityID> entityList = new ArrayList<EZEntityID>();
		List<BaseMainframeResourceInput> sel = new ArrayList<BaseMainframeResourceInput>();
		Set<String> inputNames = new HashSet<String>();

		// carry over selected inputs
		for (Object inpObj : list) {	
			
			// Each project input overwrites name and engine, so with several projects the last one
			// wins.
			if (inpObj instanceof EZSourceProjectInputType) {
				
				// get the name of the associated project
				String prjName = ((EZSourceProjectInputType)inpObj).getName();
				if (prjName != null) {
					//setting fields at class
					setPrjName(prjName);
					addContextValue("input_project_names", prjName);
				}
				
				// add all inputs to the context
				addContextValue("input_list", list);
				
				ProjectInfo pInfo = (ProjectInfo) ((EZSourceProjectInputType)inpObj).getProperty("PROJECT_INFO");
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				this.projectDatabasebEngine  = prjInfo.getDbEngine().getValue();
				
			} else if (inpObj instanceof EZSourceFile) {
				EZSourceFile file = (EZSourceFile) inpObj;
				EZEntityID entity = file.getEntID();
				entityList.add(entity);

				// check if there is project info associated with this entity; if there is, get the project name
				EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg)entity.getSegment(EZSourceProjectIDSg.class);
				if (prjSg!= null) {
					// Name and engine are recomputed only on a project change; e.g. three files of
					// P after P is set trigger no conversion, while a file of Q switches both to
					// Q.
					if (!prjSg.getProjectName().equals(projectName)) {
						// set the parameters
						setPrjName(prjSg.getProjectName());
						addContextValue("input_project_names", prjSg.getProjectName());
						
						ProjectInfo pInfo = prjSg.getProjectInfo();
						com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
						this.projectDatabasebEngine  = prjInfo.getDbEngine().getValue();
					}

					String name = (String) (file.hasLogicalName() ? file.getProperty("logical file attribute") : file.getName()); 

					// add the input values
					sel.add(new ProgramInputNoGUI(name));
					// The set drops repeats that sel keeps: two files both named A give two
					// parameters but one entry in inputNames.
					inputNames.add(name);
				}
			}
		}

		// set only if some inputs were added
		if (!sel.isEmpty()) {
			setParams(sel); // program or other type inputs (FILES, Tables)
			addAllContextValues(params);
			addContextValue("input_list", entityList); // full entity id's (mainly for program's id)
			addContextValue("inputs name string", inputNames);
		}		
	}

	/**
	 * Lists distinct logical file names that are not blank and not the strings 'NULL' or
	 * 'VT_NULL', excluding type code 32 (null type codes kept) and files whose program has type 9,
	 * 13 or 19; the left join keeps files with progid null or 0.
	 */
	protected ResourcesCollector getCollector4Wizard() {
		// return files
		String filesQuery = "select distinct Files.LogicalName FROM Files " +
				"left join programs on programs.programid=files.progid " +
				"where files.LogicalName is not null AND files.LogicalName <> 'NULL' AND files.LogicalName <> 'VT_NULL' AND files.LogicalName <> '' " +
				"AND (files.TypeCode <> 32 OR files.TypeCode IS NULL) " +
				"AND (files.progid is null or files.progid=0 or (programs.programtypeid not in (9,13,19))) " +
				"ORDER BY LogicalName";

		// return appropriate collector
		ProgramsCollector pc = new ProgramsCollector();
		// Both lookups get the same query, so the list does not depend on the selected
		// applications.
		pc.setProgramsQuery(filesQuery);
		pc.setProgramsForAppQuery(filesQuery);

		return pc;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		// define the analysis type
		return AnalysisType.EZSOURCE_EZREPORT_FILES_VS_PROGRAMS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched once and cached; every call still pushes current params and this
		// analysis to it.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, FilesVsProgramsJob.class);
		}	

		((EZReportJob)job).setParameters(params);
		// transfer analysis to job
		job.setAnalysis(this);

		return job;
	}

}
