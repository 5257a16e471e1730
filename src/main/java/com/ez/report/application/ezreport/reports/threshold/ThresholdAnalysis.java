/*
 * Provides a base for threshold report analyses, whose run starts with a wizard of one
 * program-selection page. getWizard titles the wizard from the subclass, then creates the page
 * through instantiateWizardPage. It gives the page a ProgramsCollector set up with two queries.
 * The query for chosen applications comes from getQuerySelective4Wizard; the query for all
 * programs comes from getQuery4Wizard. Subclasses must supply the wizard title and may override
 * the page or either query.
 */
package com.ez.report.application.ezreport.reports.threshold;

import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;

public abstract class ThresholdAnalysis extends EZReportAnalysis{

	public static final String	COPYRIGHT						= "\n\nLicensed Materials - Property of Example Corp\n" +
																		"5737-B16\n" +
																		"\u00a9 Copyright Example Corp. 2003, 2018.\n" +
																		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
																		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * This query lists programs in the applications chosen through #numeric_param_temp; it
	 * excludes more ProgramTypeID values than getQuerySelective4Wizard does.
	 */
	@Deprecated
	protected static final String	AVAILABLE_PROGRAMS_4CYCLOMATIC_IN_APPS_QUERY = "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN" +
	" (Applications " +
	"INNER JOIN AppToComponents " +
	"ON Applications.ApplicationID = AppToComponents.ApplicationID" +
	") " +
	"ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) " +
	"and (Programs.OccurID <> 0) " +
	"and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) " +
	"and Programs.ProgramTypeID not in (9, 10, 11, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;";
	
	public ThresholdAnalysis() {
		// Delegates with a null model, so nothing is bound until the parent class receives one.
		this(null);
	}

	public ThresholdAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	protected PrepareReportWizard getWizard() {
		// A new wizard is built on every call, so no page or collector state is kept between runs.
		final PrepareReportWizard wizard = new PrepareReportWizard();
		final String wizardName = getWizardTitle();
		wizard.setWindowTitle(wizardName);
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = instantiateWizardPage();
		ProgramsCollector pc = new ProgramsCollector();
		// Each collector receives both queries: one limits programs to the chosen applications,
		// and the other lists programs without that limit.
		pc.setProgramsForAppQuery(getQuerySelective4Wizard());
		pc.setProgramsQuery(getQuery4Wizard());
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
		wizard.addPage(selectProgramsPage);
		return wizard;
	}
	
	/**
	 * Subclasses can override this to supply a different selection page; the name and both true
	 * flags are passed to the page as given.
	 */
	protected GenericSelectInputPage4Report instantiateWizardPage() {
		return new GenericSelectInputPage4Report("programs page", true, true);
	}

	/** 
	 * @return the title of the wizard
	 */
	protected abstract String getWizardTitle();
	
	protected String getQuery4Wizard() {
		// Default query for the program list with no application filter; subclasses may override
		// it.
		return Utils.AVAILABLE_PROGRAMS_4FUJITSU_QUERY;
	}
	
	protected String getQuerySelective4Wizard() {
		// This query selects programs whose components have ResourceType 5, with nonzero OccurID,
		// in the applications listed in #numeric_param_temp, and orders them by name. The tabs
		// inside the string only add whitespace to the SQL.
		return "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN" +
		" \t\t(Applications " +
		"\t\tINNER JOIN AppToComponents " +
		"\t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID" +
		"\t\t) " +
		"\t\tON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) " +
		"\tand (Programs.OccurID <> 0) " +
		"\tand (Applications.ApplicationID IN (select * from  #numeric_param_temp)) " +
		"\tand Programs.ProgramTypeID not in (9, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;";
	}

}
