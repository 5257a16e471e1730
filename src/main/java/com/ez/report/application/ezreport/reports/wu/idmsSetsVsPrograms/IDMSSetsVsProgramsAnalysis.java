/*
 * Lets the user pick IDMS sets for a report on how programs use them. getWizard builds one
 * selection page, and its list is filled by the collector from getCollector4Wizard.
 * completeSelectedPrograms then replaces the wizard's "selected resources" list with plain
 * IDMSInput objects and stores their names in the analysis context. getJob returns one cached job,
 * refreshed with the current parameters, which produces the report.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsUtils.IDMSCollector;
import com.ez.report.application.ezreport.reports.wu.idmsUtils.IDMSInput;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IDMSSetsVsProgramsAnalysis extends WUAbstractAnalysis {

	/**
	 * Passed to the selection page as its second constructor argument. It is protected and not
	 * final, so a subclass can change it before getWizard runs.
	 */
	protected boolean filterWizardInputs = true;

	/**
	 * Default constructor, without a model.
	 */
	public IDMSSetsVsProgramsAnalysis() {
		this(null);
	}


	/**
	 * Constructor using a model.
	 * 
	 * @param model
	 */
	public IDMSSetsVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}


	/** {@inheritDoc} */
	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(this.getClass(), "wizzard.title");
		wizard.setWindowTitle(wizardName);

		// add the pages to the wizard

		// select the IDMS sets
        GenericSelectInputPage4Report<IDMSInput> selectProgramsPage = new GenericSelectInputPage4Report<IDMSInput>("programs page", filterWizardInputs, false, true);
        selectProgramsPage.setLeftGroupLabel(Messages.getString(this.getClass(), "av.objectType.Sets")); //sets
        selectProgramsPage.setRightGroupLabel(Messages.getString(this.getClass(),"sel.objectType.Sets")); //sets

        selectProgramsPage.setResourcesCollector(getCollector4Wizard());

		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	protected ResourcesCollector getCollector4Wizard() {
		// Returns each distinct pair of set name and program type among statement references with
		// resource type 78 that join to an occurrence, a program, a statement type and a subschema
		// set. A set used by programs of two types gives two rows. Rows are sorted by set name,
		// then by program type.
		String filesQuery =
			"SELECT DISTINCT IdmsSubschemaSets.SetName, Programs.ProgramTypeID "
					+ "FROM (((StatementReference INNER JOIN OccurrencesStmt ON StatementReference.OccurID=OccurrencesStmt.OccurID) "
					+ "INNER JOIN Programs ON OccurrencesStmt.ProgID=Programs.ProgramID) "
					+ "INNER JOIN Statements ON StatementReference.StatementType=Statements.StatementType) "
					+ "INNER JOIN IdmsSubschemaSets ON StatementReference.ResourceID=IdmsSubschemaSets.ID "
					+ "WHERE StatementReference.ResourceType=78 "
					+ "ORDER BY IdmsSubschemaSets.SetName, Programs.ProgramTypeID";

		IDMSCollector collector = new IDMSCollector();
		collector.setResourcesQuery(filesQuery);
		
		return collector;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_IDMS_SETS_VS_PROGRAMS_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {

		// The job is fetched from the workspace only on the first call and kept in the inherited
		// field, and later calls reuse it.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, IDMSSetsVsProgramsJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}


	@Override
	protected void completeSelectedPrograms(PrepareReportWizard wizard) throws Exception {
		// The wizard holds GUI wrappers. They are unwrapped here, and the plain IDMSInput list is
		// written back under the same key.
		List<BaseResourceInput4GUI> old = (List) wizard.getList("selected resources");
		List<IDMSInput> sel = (List)BaseResourceInput4GUI.extractNonGUIObjects(old);
		wizard.set("selected resources", sel);
		
		// keep also the selected input names into the context
		if (sel != null) {
			// A HashSet, so two selected inputs with the same name leave one entry. When the
			// unwrapped list is null, no context value is added.
			Set<String> inputNames = new HashSet<String>();
			
			for (IDMSInput ji : sel) {
				inputNames.add(ji.getName());
			}
			this.addContextValue("inputs name string", inputNames);
		}
	}


}
