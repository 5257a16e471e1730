/*
 * Builds a Jasper report of COBOL coding-rule results for a project. build runs the inherited
 * build while holding a shared project lock taken through the connection service, and returns the
 * status recorded inside that lock. initialize splits the input rules into report rules and
 * CSV-exported rules, stores them and the selected program ids as report-model properties, and
 * writes a summary text. getDataSource reads those properties back, so it relies on initialize
 * having run first. prepareAppendix groups rules by their selected inputs into appendix tables,
 * and StopCode aborts the build once the monitor is canceled.
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.codingrules.Rule;
import com.ez.codingrules.RuleInput;
import com.ez.codingrules.cobol.CobolRule;
import com.ez.common.model.LogMessage;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC3DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends AbstractReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n5737-B16\n" //$NON-NLS-1$
			+ "© Copyright Example Software 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Software.\n\n"; //$NON-NLS-1$

 
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * Property keys under which initialize stores values in the report model for getDataSource to
	 * read back.
	 */
	private static final String RULES_FOR_REPORT_KEY = "rulesForReport";
	private static final String PROGRAM_IDS_KEY = "cobPrgIds";
	/**
	 * Holds the print passed to customizeJasperPrint; cleanMemory clears it.
	 */
	JasperPrint print;
	private final static String NEWLINE_STRING = "\n"; //$NON-NLS-1$
	/**
	 * Stays null unless initialize finds rules that were written to CSV or failed to export.
	 */
	private String summary = null;


	/**
	 * report starts null so getReportModel builds the model lazily on its first call.
	 */
	public ReportBuilder(
			String reportName, 
			String settings) {
		report = null;
	}
	/**
	 * Runs BuildWithLock under a shared lock. An interrupt becomes a CanceledException, and an
	 * ExecutionException goes to ErrorUtils. The status returned is whatever the runnable
	 * recorded, or null if its run method never assigned one.
	 */
	public IStatus build(
			IProgressMonitor pmonitor
			) {
		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		BuildWithLock runn = new BuildWithLock ();
		try {
			ph.executeWithLock(ph, runn , LockType.Shared, SubMonitor.convert(pmonitor));
		} catch (InterruptedException e) {
			// cancel
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException e) {
			ErrorUtils.handleExecutionException(e);
		} 
		
		IStatus status = runn.status;
		return status;
	}

	/**
	 * Delegates to the inherited build, so the whole report build happens while the lock is held.
	 */
	private IStatus runBuild(EZSourceConnection connection, IProgressMonitor monitor)
	{
		return super.build(monitor);
	}

	/**
	 * Carries the build status out of the locked execution back to build.
	 */
	private class BuildWithLock implements IMFRunnable {
		IStatus status;
		public void run (EZSourceConnection conn, IProgressMonitor monitor) {
			status = runBuild(conn, monitor);
		}
	};


	@Override
	protected String getReportTemplatePath() {
		return "reports/codeStyle.jasper"; //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map getReportParameters(IProgressMonitor monitor) {
		// The map is created only once and reused on later calls, so values set by getDataSource
		// and prepareAppendix stay in the same map.
		if (parameters == null) {
			parameters = new HashMap();
		}

		addLocaleParameter(parameters);

		// set the title
		boolean isUCMDB = false;
		if(pInfo != null) {				
			isUCMDB = pInfo.isUMCDB();
		}
		else {
			L.warn("pInfo null for project {}", project);
		}

		Utils.setParamsForTitle(parameters, project, isUCMDB, inputs);


		parameters.put("title.appFieldValues",applicationsName);
		parameters.put("report.title", Messages.getString(ReportBuilder.class, "report.title")); 
		parameters.put("group1.name", null);
		parameters.put("showAppendix", getReportModel().getProperty("show appendix"));


		// Registers the subreport templates under the parameter names the main template uses for
		// them.
		com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/subBase_impact.jasper", "summarySubreport", parameters); //$NON-NLS-1$ //$NON-NLS-2$
		com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/codeStyle_details_subreport.jasper", "detailsSubreport", parameters); //$NON-NLS-1$ //$NON-NLS-2$
		com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/subCols7_links.jasper", "detailsLinesSubreport", parameters); //$NON-NLS-1$ //$NON-NLS-2$


		return parameters;
	}



	@SuppressWarnings("unchecked")
	@Override
	protected void initialize(IProgressMonitor monitor) {
		// Set by getReportModel from the wizard inputs; when it is null, no rules or program ids
		// are stored for getDataSource.
		Collection<CobolRule> rules = (Collection<CobolRule>) getReportModel().getProperty("input rules");
		if(rules == null) {
			L.warn("no rules were loaded! initialization of the report is skiped");
			return;
		}
		// Ten progress units per input rule plus 50 for id selection; for example, four rules give
		// 90 units.
		SubMonitor pmonitor = SubMonitor.convert(monitor,10 * rules.size() + (50));
		Set<CobolRule> rulesForReport = new HashSet<>();
		Set<CobolRule> rulesForCVS = new HashSet<>();
		// Fills the report set and the CSV set; the boolean result decides below whether selected
		// program ids are resolved.
		boolean hasPredefinedRule = RuleBasedUtils.resolveRules(rules, rulesForReport, rulesForCVS, inputs);
		getReportModel().addProperty(RULES_FOR_REPORT_KEY, rulesForReport);
		pmonitor.worked(10 * rulesForReport.size());
		// update selected Ids
		boolean onAllResources = getReportModel().useAllResources();
		Collection<Integer> cobPrgIds = null;
		// cobPrgIds stays null when no predefined rule was found or all resources are used, and
		// that null is stored and passed to the export.
		if(hasPredefinedRule && !onAllResources) {
			List prgList = (List)inputs.get("selected resources");
			report.setInput(prgList);
			cobPrgIds = filterSelectedIDs();
		}
		getReportModel().addProperty(PROGRAM_IDS_KEY, cobPrgIds);
		pmonitor.worked(50);
		//export into csv
		pmonitor.subTask(Messages.getString(ReportBuilder.class, "exportInCSV.monitor.subtask")); //$NON-NLS-1$
		List<CobolRule> notExported = RuleBasedUtils.exportInCSV(rulesForCVS, cobPrgIds , pmonitor.newChild(rulesForCVS.size() * 10), inputs, project, messages);
		// After this, rulesForCVS holds only the rules that were exported. For example, CSV rules
		// {A, B, C} with B not exported leave {A, C} listed as written to files and B listed as
		// not applied.
		rulesForCVS.removeAll(notExported);

		if(rulesForCVS.size() > 0 || notExported.size() > 0) {
			// compute summary
			Comparator<CobolRule> ruleComparator = new RulesComparator();
			summary = null;
			StringBuilder sb = new StringBuilder();
			if(rulesForCVS.size() > 0) {
				List<CobolRule> rulesInFiles = new ArrayList<>(rulesForCVS);
				Collections.sort(rulesInFiles,ruleComparator);
				sb.append(Messages.getString(ReportBuilder.class, "summary.rulesWrittenInfiles.part")); //$NON-NLS-1$
				for(Rule r : rulesInFiles) {
					sb.append("\n\t" + r.getName()); //$NON-NLS-1$
				}
			}
			if(notExported.size() > 0) {
				Collections.sort(notExported, ruleComparator);
				// The opening phrase is used only when no CSV section was written before, so the
				// text reads correctly in either order.
				if(sb.length() == 0) {
					sb.append(Messages.getString(ReportBuilder.class, "summary.rulesNotApplied.startpart")); //$NON-NLS-1$
				}
				else {
					sb.append(Messages.getString(ReportBuilder.class, "summary.rulesNotApplied.part")); //$NON-NLS-1$
				}
				
				for(Rule r : notExported) {
					sb.append("\n\t" + r.getName()); //$NON-NLS-1$
				}		
			}
			// Report rules are listed only when some rule went to CSV or failed to export; with
			// neither, this call leaves summary unchanged.
			if(rulesForReport.size() > 0) {
				List<CobolRule> rulesForReportList = new ArrayList<>(rulesForReport);
				Collections.sort(rulesForReportList, ruleComparator);
				sb.append(Messages.getString(ReportBuilder.class, "summary.rulesInReport.part")); //$NON-NLS-1$
				for(Rule r : rulesForReportList) {
					sb.append("\n\t" + r.getName()); //$NON-NLS-1$
				}
			}
			summary = sb.toString();
		}

	}

	public String getSummary() {
		return summary;
	}
	@SuppressWarnings("unchecked")
	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {

		// Both property reads depend on values stored by initialize.
		Set<CobolRule> rulesForReport = (Set<CobolRule>) getReportModel().getProperty(RULES_FOR_REPORT_KEY);
		// Uses the same ten units per rule plus 50 as initialize, here counted over report rules
		// only.
		SubMonitor pmonitor = SubMonitor.convert(monitor,10 * rulesForReport.size() + (50));
		pmonitor.setTaskName(Messages.getString(ReportBuilder.class, "applyRules.monitor.subtask")); //$NON-NLS-1$

		boolean onAllResources = getReportModel().useAllResources();
		Collection<Integer> cobPrgIds = (Collection<Integer>) getReportModel().getProperty(PROGRAM_IDS_KEY);
		pmonitor.worked(50);

		//if all rules is in cvs, don't run ds
		if(rulesForReport.isEmpty()) {
			L.info("all rules in csv, so report is canceled");
			messages.add(new LogMessage(Messages.getString(ReportBuilder.class, "noPrintedReport.message"), 
					1, "com.ez.mainframe.reports.core", null));
			throw new CanceledException ("all rules in csv, so report is canceled");
		}

		pmonitor.setTaskName(Messages.getString(ReportBuilder.class, "computeResults.monitor.task")); //$NON-NLS-1$		

		Boolean val = (Boolean) getReportModel().getProperty("show appendix");
		// The property may be absent, so null is treated as false.
		if(val != null && val) {
			prepareAppendix(rulesForReport);
		}

		// The datasource gets a child monitor of ten units per report rule.
		ds = new Datasource(rulesForReport, cobPrgIds , onAllResources, pmonitor.newChild(10 * rulesForReport.size()), messages);

		// The summary element and its rules table of contents are handed to the template as
		// parameters.
		parameters.put("summaryDataSource", ((Datasource) ds).getSummaryElement());
		parameters.put("rules.summary.toc", ((Datasource) ds).getSummaryElement().getRulesTOC());
		return ds;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Collection filterSelectedIDs() {
		// Computed once and cached in selectedIds. Each selected input name is parsed as an
		// integer resource id; for example, "123" adds 123, while a non-numeric name is logged and
		// skipped.
		if(selectedIds == null) {
			selectedIds = new HashSet<>();
			Collection<CSInput> selectedResources = getSelected();
			for (CSInput inpt : selectedResources) {			
				String name = inpt.getName();
				try {
					Integer resId = Integer.parseInt(name);
					selectedIds.add(resId);
				}catch (NumberFormatException e) {
					// warn and don't add it
					L.warn("param query without resource id");
				}
			}
		}
		return selectedIds;
	}

	/**
	 * Rules are grouped by the string form of their selected-input list, so rules sharing an
	 * identical selection share one appendix table. Rules with no inputs map go to a group keyed
	 * by the localized "without input" text.
	 */
	protected void prepareAppendix(Set rulesForReport) {
		parameters.put("showInputs", true);
		Map<String,List<String>> appInfo = new HashMap<String, List<String>>();

		String ruleWithoutInput = Messages.getString(ReportBuilder.class, "without.input");

		for (Object obj : rulesForReport) {
			Rule rule = (Rule) obj;
			Map<String, RuleInput> ruleinputs = rule.getInputs();
			if(ruleinputs != null) {
				for (RuleInput input : ruleinputs.values()) {
					String inputkey = input.getKey();
					String keyFromWizard = RuleBasedUtils.getKeyForSelected(inputkey);
					// An input key with no matching wizard selection is skipped with a warning and
					// joins no group.
					List<CSInput> selectedInputs = (List) inputs.get(keyFromWizard);
					if (selectedInputs != null) {
						String key = selectedInputs.toString();
						List<String> ruleValues = appInfo.get(key);
						String ruleNameToPrint = ReportsUtils.stripNonValidXMLCharacters(rule.getName(),true);
						if (ruleValues == null) {
							ruleValues = new ArrayList<String>();
							appInfo.put(key,ruleValues);
						}
						ruleValues.add(ruleNameToPrint);
					}
					else {
						L.warn("null inputs for key={}! skip it!", keyFromWizard);
					}
				}//for inputs
			}//inputs null?
			else {
				List<String> ruleValues = appInfo.get(ruleWithoutInput);
				String ruleNameToPrint = ReportsUtils.stripNonValidXMLCharacters(rule.getName(),true);
				if (ruleValues == null) {
					ruleValues = new ArrayList<String>();
					appInfo.put(ruleWithoutInput,ruleValues);
				}
				ruleValues.add(ruleNameToPrint);
			}
		}

		// Sorts case-insensitively by the XML-stripped name, which is also the form stored in the
		// groups.
		List<Rule> tmp = new ArrayList<Rule>(rulesForReport);
		Collections.sort(tmp,new Comparator<Rule>() {
			public int compare(Rule o1, Rule o2) {
				String r1 = ReportsUtils.stripNonValidXMLCharacters(o1.getName(), true);
				String r2 = ReportsUtils.stripNonValidXMLCharacters(o2.getName(), true);
				return r1.compareToIgnoreCase(r2);
			}
		});


		ElementGroupInfo ds = new ElementGroupInfo(""); //$NON-NLS-1$
		DSFactory factory = new DSFactory();
		SC3DataSource elemDS = null;
		List<ObjectForSubreport> objList = null;
		ObjectForSubreport obj = null;

		Set<String> printed = new HashSet<>();
		// Each group is removed from appInfo when emitted, so a later rule with the same selection
		// gets null and skips it; every group is printed once, at the first rule that uses it.
		for (Rule r : tmp) {

			String r1 = ReportsUtils.stripNonValidXMLCharacters(r.getName(), true);
			if(printed.contains(r1) == false) {
				Map<String, RuleInput> ruleinputs = r.getInputs();
				if(ruleinputs != null) {
					for (RuleInput input : ruleinputs.values()) {
						String inputkey = input.getKey();
						String keyFromWizard = RuleBasedUtils.getKeyForSelected(inputkey);
						List<CSInput> selectedInputs = (List<CSInput>) inputs.get(keyFromWizard);
						if (selectedInputs != null) {
							String key = selectedInputs.toString();
							List<String> ruleValues = appInfo.remove(key);
							if (ruleValues == null) {
								continue;
							}
							Collections.sort(ruleValues);

							StringBuilder title = new StringBuilder();
							for (String rName : ruleValues) {
								title.append(rName);
								title.append(NEWLINE_STRING);
							}
							// Drops the trailing newline. The list is never empty, because every
							// group is created together with its first name.
							title.delete(title.length()-1,title.length());

							// Marks every name in the group as printed, so rules already shown in
							// a title are not processed again.
							printed.addAll(ruleValues);

							elemDS = new SC3DataSource();
							elemDS.setLayout(4);
							objList = new ArrayList<ObjectForSubreport>();
							elemDS.setList(objList);
							ds.addDataSource(elemDS);
							elemDS.setTitle(title.toString());
							for (CSInput inpt : selectedInputs) {
								// Each row has an empty first column and the input's listable
								// name.
								String[] results = new String[] {"",inpt.getListableName()}; //$NON-NLS-1$
								obj = factory.createObj(1, results, ""); //$NON-NLS-1$
								objList.add(obj);
							}


						}
					}
				}
			}
		}

		// Rules without inputs are never removed in the loop above, so they are emitted last as
		// one table titled with the localized text.
		List<String> rulesNoInputs = appInfo.get(ruleWithoutInput);
		if(rulesNoInputs != null && rulesNoInputs.isEmpty() == false) {
			elemDS = new SC3DataSource();
			elemDS.setLayout(4);
			objList = new ArrayList<ObjectForSubreport>();
			elemDS.setList(objList);
			ds.addDataSource(elemDS);
			elemDS.setTitle(ruleWithoutInput);
			for (String r : rulesNoInputs) {
				String[] results = new String[] {"",r}; //$NON-NLS-1$
				obj = factory.createObj(1, results, ""); //$NON-NLS-1$
				objList.add(obj);
			}
		}

		// Exposes the appendix tables and their template to the main report.
		parameters.put("inputs4Appendix", ds);
		com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/subBase.jasper", "inputs4appendixTemplate", parameters); //$NON-NLS-1$ //$NON-NLS-2$
	}
	@Override
	protected void customizeJasperPrint(JasperPrint print) {
		this.print = print;
	}
	@Override
	protected void moveTableOfContents(JasperPrint jasperPrint) {
		ReportsUtils.moveTableOfContents(jasperPrint, true);

	}

	@Override
	public JasperPrint getReportDocument() {
		// Reads the print from the report model, not from the field set in customizeJasperPrint,
		// and enables hyperlinks in PDF export before returning it.
		JasperPrint print = report != null ? report.print : null;
		if(print != null) {
			report.print.setProperty("pdf_hyperlink_export","true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return print;
	}

	@SuppressWarnings("unchecked")
	@Override
	public AbstractReport getReportModel() {
		// Builds the model once from the wizard inputs. "show appendix" is unboxed directly, so
		// inputs must hold a Boolean under that key.
		if(report == null) {
			report = new ReportModel(project , getSelectionFlagFromInputs());
			setOwnerInfos(inputs);
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);			
			Collection<CobolRule> allselectedRules = (Collection<CobolRule>)inputs.get("input rules");
			report.addProperty("input rules", allselectedRules);	
			Boolean val = (Boolean)inputs.get("show appendix");
			report.addProperty("show appendix" , val.booleanValue());
		}
		return report;
	}

	@Override
	public void cleanMemory() {
		// Drops the print and the datasource memory before the inherited cleanup.
		print = null;
		if (ds != null) {
			((Datasource) ds).cleanMemory();
		}
		super.cleanMemory();
	}
	@Override
	protected void initStopCode(IProgressMonitor monitor) {
		// Installs a StopCode that is bound to this build's monitor.
		stopCode = new StopCode(monitor);
	}
	class StopCode implements Runnable {
		private IProgressMonitor monitor;
		public StopCode(IProgressMonitor monitor) {
			this.monitor = monitor;
		}

		@Override
		public void run() {
			// Does nothing until the monitor is canceled. Then it closes the datasource transfer,
			// frees memory, sets the canceled flag and throws CanceledException to unwind the
			// build.
			if (monitor.isCanceled()) {
				L.trace("canceled; before close ds");
				if (ds != null)
					((Datasource) ds).closeTransfer();
				L.trace("canceled; after close ds");
				cleanMemory();
				L.trace("canceled; after clean memory");
				canceled = true;
				throw new CanceledException ("report canceled");
			}	
		}

	}
}
