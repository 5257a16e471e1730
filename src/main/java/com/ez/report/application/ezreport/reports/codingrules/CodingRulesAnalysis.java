/*
 * Sets up and runs the coding rules report analysis. getWizard builds a wizard with a single rules
 * page, whose available and selected lists are stored under the keys "available rules" and "input
 * rules". When the wizard completes, the names of the selected source-based rules go into the
 * context. getJob fetches a CodingRulesJob from the workspace only once and then reuses it,
 * loading the current parameters into it on every call. parametersEquals extends the common
 * comparison with the selected rule lists.
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.codingrules.Rule;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.codingrules.ui.CodingRulesPage;
import com.ez.report.application.ezreport.reports.codingrules.ui.CodingRulesWizard;
import com.ez.report.application.ezreport.reports.codingrules.ui.CodingRulesWizardDialog;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class CodingRulesAnalysis extends EZReportAnalysis {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * The selected list uses the literal "input rules" instead, and parametersEquals and
	 * completeSelectedPrograms read that same key back, so these strings must stay in step.
	 */
	private static final String AVAILABLE_RULES = "available rules";

	@SuppressWarnings("unused")
	public CodingRulesAnalysis() {
		this(null);
	}
	
	public CodingRulesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new CodingRulesWizard();
		wizard.setWindowTitle(Messages.getString(CodingRulesAnalysis.class, "wizard.title"));
		// A fixed internal page name, kept separate from the localized title and description set
		// below.
		String rulesPageName = "No DB resources page";
		String rulesPageTitle = Messages.getString(CodingRulesAnalysis.class, "wizard.rules.page.title");
		String rulesPageDescription = Messages.getString(CodingRulesAnalysis.class, "wizard.rules.page.description");
		CodingRulesPage crPage = new CodingRulesPage(rulesPageName);
		crPage.setTitle(rulesPageTitle);
		crPage.setDescription(rulesPageDescription);
		crPage.setAvailablePropName(AVAILABLE_RULES);
		crPage.setSelectedPropName("input rules");
		wizard.addPage(crPage);		
		
		return wizard;
	}

	@Override
	protected boolean checkInputs(List inputs) {
		// allow all inputs
		return true;
	}

	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// The job is looked up only when the inherited field is still null. Later calls reuse the
		// cached job but still push the current params and rebind this analysis, so a rerun always
		// sees the latest settings.
		if(job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			// The cast to EZReportJob relies on the workspace returning a job of the requested
			// CodingRulesJob class for this id.
			job = (EZReportJob)wk.getJob(id, CodingRulesJob.class);	
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_RULE_BASED_ANALYSIS;
	}
	
	/**
	 * Besides the common parameters, also compares the lists of selected input
	 * rules.
	 */
	@Override
	protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
		boolean ret = super.parametersEquals(params1, params2);
		// Rule lists are compared only when the common parameters already match. Both null gives
		// true, and null against [A] gives false. Because List.equals is order-sensitive, [A,B]
		// against [B,A] also gives false.
		if (ret) {
			List lst1 = (List)params1.get("input rules");
			List lst2 = (List)params2.get("input rules");
			if (lst1 != null) {
				ret = lst1.equals(lst2);
			}
			else {
				ret = lst2 == null;
			}
		}
		return ret;
	}

	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) {
		ReportWizardDialog dialog = new CodingRulesWizardDialog(shell, wiz);
		return dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
    protected void completeSelectedPrograms(PrepareReportWizard wizard) {
	    Collection<Rule> sel = wizard.getList("input rules");  
	    // If the wizard has no "input rules" list, no context value is added at all.
	    if (sel != null) {
	        Set<String> inputNames = new HashSet<String>();
	        for (Rule rule : sel) {
	            // Only source-based rules are kept, and the set merges duplicate names. For
	            // example, A (source-based), B (not source-based) and A again yield {A}.
	            if (rule.isSourceBased()) {
	                inputNames.add(rule.getName());
	            }
	        }
	        addContextValue("inputs name string", inputNames);
	    }
	    
    }

}
