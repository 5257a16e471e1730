/*
 * Relates files to SCL system files as a variant of the files-versus-programs analysis. Its wizard
 * lists distinct SCL system file names through a FilesCollector, and setInputs converts the
 * selection like the parent does but names each file by its physical-file property. getJob returns
 * a cached FilesVsSclJob, so setInputs must run first for the job to receive the parameters. The
 * parent's collector and query are not used by this wizard.
 */
package com.ez.report.application.ezreport.reports.wu.filesvsscl;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceFile;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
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

public class FilesVsSclAnalysis extends FilesVsProgramsAnalysis {
	/**
	 * Shown for rows whose SCL name is an empty string, which the query's NOT NULL test lets
	 * through.
	 */
	private static final String EMPTY_NAME_VALUE = "[empty]";
	/**
	 * Construction
	 */
	public FilesVsSclAnalysis() {
		this(null);
	}

	public FilesVsSclAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Same pass as the parent: project inputs set project name, engine and the whole list as
	 * context, and files add their entity id, but only files with a project segment add a
	 * parameter. A null list changes nothing.
	 */
	@Override
	public void setInputs(List list) {
		if (list == null) return;
		List<EZEntityID> entityList = new ArrayList<EZEntityID>();
		List<BaseMainframeResourceInput> sel = new ArrayList<BaseMainframeResourceInput>();
		Set<String> inputNames = new HashSet<String>();

		// carry over selected inputs
		for (Object inpObj : list) {	
			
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
					// A run of files from one project converts its project info at most once,
					// since a matching name skips the update.
					if (!prjSg.getProjectName().equals(projectName)) {
						// set the parameters
						setPrjName(prjSg.getProjectName());
						addContextValue("input_project_names", prjSg.getProjectName());
						
						ProjectInfo pInfo = prjSg.getProjectInfo();
						com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
						this.projectDatabasebEngine  = prjInfo.getDbEngine().getValue();
					}

					// Files with a physical file are listed under their physical-file property,
					// others under their plain name; inputNames drops repeats that sel keeps.
					String name = (String)(file.hasPhysicalFile() ? file.getProperty("isPhysicalFile attribute") : file.getName());

					// add the input values
					sel.add(new ProgramInputNoGUI(name));
					inputNames.add(name);
				}
			}
		}

		// set only if some inputs were added
		if (!sel.isEmpty()) {
			setParams(sel);
			addAllContextValues(params);
			addContextValue("input_list", entityList); // full entity id's (mainly for program's id)
			addContextValue("inputs name string", inputNames);
		}		
	}

	/**
	 * Replaces the parent wizard, so its single page holds FileInput entries from the SCL
	 * collector instead of program logical names.
	 */
	public PrepareReportWizard getWizard() {

		// create the wizard
		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(FilesVsSclAnalysis.class,"wizard.title");
		wizard.setWindowTitle(wizardName);

		// select files page
		GenericSelectInputPage4Report<FileInput> selectProgramsPage = 
			new GenericSelectInputPage4Report<FileInput>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(FilesVsSclAnalysis.class,"av.wizard.objectType")); 
		selectProgramsPage.setRightGroupLabel(Messages.getString(FilesVsSclAnalysis.class,"sel.wizard.objectType"));

		// return appropriate collector
		ResourcesCollector<FileInput> pc = getFilesCollector();
		selectProgramsPage.setResourcesCollector(pc);

		wizard.addPage(selectProgramsPage);

		// return the initialized wizard
		return wizard;
	}

	/**
	 * Creates the collector listing the SCL system file names.
	 */
	private FilesCollector getFilesCollector() {
		// The WHERE test on SCLSystemFiles.Name drops files with no matching SCL row despite the
		// left join. Only files of programs with type 19 remain, and type code 32 is excluded
		// while a null type code is kept.
		String filesQuery = "select distinct SCLSystemFiles.Name FROM Files " + 
				"left join programs on programs.programid=files.progid " + 
				" left join SCLSystemFiles on Files.OccurID = SCLSystemFiles.OccurId and (SCLSystemFiles.fileId = Files.FileID) " + 
				"Where SCLSystemFiles.Name IS NOT NULL AND (files.TypeCode <> 32 OR files.TypeCode IS NULL) "+ 				
				"AND programs.programtypeid in (19) " +
				"ORDER BY SCLSystemFiles.Name";

		// return appropriate collector
		FilesCollector pc = new FilesCollector();
		pc.setQuery(filesQuery);
		pc.setDefaultEmptyEntryName(EMPTY_NAME_VALUE);
		return pc;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		// define the analysis type
		return AnalysisType.EZSOURCE_EZREPORT_FILES_VS_SCL_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// Created once per analysis and reused; parameters and the analysis are pushed on every
		// call.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			// uses the analysis' own id field
			job = (EZReportJob) wk.getJob(id, FilesVsSclJob.class);
		}	

		((EZReportJob)job).setParameters(params);
		// transfer analysis to job
		job.setAnalysis(this);

		return job;
	}

}
