/*
 * Builds a job-flow documentation report with one target per selected mainframe job.
 * getNumOfTargets must run first: it fills the jobs rows (id, job name, member name) that
 * getDSForTarget indexes. For each target, data fills a summary element with graph links, a
 * procedure list and a table-of-contents source, and fills a detail list of steps. The static
 * treatSteps and treatProcedures read stored procedures, plus JclPgmHelper for program steps, and
 * can be reused with another connection or a CSV writer. Per-target titles are written into the
 * inherited parameters map, and cleanMemory clears the cached rows.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.JobInputNoGUI;
import com.ez.mainframe.reports.gui.AbstractGeneratorBuilder;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.documentation.DocumentationDataSource;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.all.LegendDataSource;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.Object4TestReport;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC3DataSource;
import com.ez.report.generation.common.datasource.SC3TableDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

import net.sf.jasperreports.engine.JRDataSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class ReportBuilder extends AbstractGeneratorBuilder
{

	public final static String	COPYRIGHT	= "\n\nLicensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
														"5737-B16\n" + //$NON-NLS-1$
														"© Copyright Example Vendor Corp. 2003, 2016.\n" + //$NON-NLS-1$
														"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
														"restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";//$NON-NLS-1$

	private static final Logger	L						= LoggerFactory.getLogger( ReportBuilder.class );

	private static final String	TEXT_COLOR			= "Text_Color";

	private static final String	FILL_COLOR			= "Fill_Color";

	/**
	 * Key set on the procedure summary data source and on every DD-card table data source.
	 */
	static final String	 DS_DETAILS_KEY	= "dsKey";									
	/**
	 * Name of the summary element, also passed to Utils.makeGenericEntry for each summary row.
	 */
	private static final String	SUMMARY_ELEM_KEY	= "summary";

	/**
	 * One row per selected job: [0] job id as a decimal string, [1] job name, [2] member name;
	 * built lazily by getNumOfTargets and reset by cleanMemory.
	 */
	String[][]							jobs;

	private String						settingsName	= null;

	private String						outFolder;

	private String[]					currentTarget;

	/**
	 * Handed to treatSteps together with jclPgmHelper; both are cleared in cleanMemory.
	 */
	String[][]						pgmSteps;

	private Map<Integer, List<TSENode>>	tsNodeLevels;

	private JclPgmHelper				jclPgmHelper;
	/**
	 * Stored procedures called with the job ids as Integer parameters: q1 lists procedures, q2_1
	 * lists procedure steps, q3 lists DD rows.
	 */
	private final static String EZREP_PROCEDURE_1 = "EZReports_JobFlowReport_q1";
	private final static String EZREP_PROCEDURE_21 = "EZReports_JobFlowReport_q2_1";
	private final static String EZREP_PROCEDURE_3 = "EZReports_JobFlowReport_q3";

	public ReportBuilder(String reportName, String settings)
	{
		// Leaving the model null makes the first getReportModel call create a ReportModel.
		report = null;
		this.settingsName = settings;
		this.needsTS = true;

	}

	@Override
	protected int getNumOfTargetsFromProp(final SubMonitor pmonitor)
	{
		// Always -1; this builder counts its targets from the selection in getNumOfTargets.
		int ret = -1;
		return ret;
	}

	@Override
	protected int getNumOfTargets(final IProgressMonitor pmonitor)
	{
		Collection<JobInputNoGUI> selected = getSelected();
		// Built only once, so later calls reuse the cached rows until cleanMemory sets jobs back
		// to null.
		if (jobs == null)
		{
			jobs = buildJobsInfos(selected);
		}
		return jobs != null ? jobs.length : 0;
	}

	/**
	 * Rows follow the collection's iteration order; e.g. a job with id 42, name PAYJOB and member
	 * PAYJOB yields {"42","PAYJOB","PAYJOB"}; an empty collection yields an empty array and zero
	 * targets.
	 */
	public static String[][] buildJobsInfos(final Collection<JobInputNoGUI> input)
	{
		String[][] jobs = new String[input.size()][];
		int i = 0;
		for (JobInputNoGUI job : input)
		{
			jobs[i] = new String[]
			{ String.valueOf(job.getJobID()), job.getJobName(), job.getMemberName() };
			i++;
		}
		return jobs;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Map getReportParameters(IProgressMonitor pmonitor)
	{
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParams.taskName"));
		// Fills the inherited parameters map with report-wide values and returns that same map;
		// the per-target title values are added later by getDSForTarget.
		addLocaleParameter(parameters);

		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		parameters.put("report.title", externalized);
		parameters.put("showAppendix", Boolean.TRUE);
		parameters.put("annexLbl", Messages.getString(ReportBuilder.class, "report.appendixLabel"));

		externalized = Messages.getString(ReportBuilder.class, "report.detail");
		parameters.put("report.details", externalized);

		monitor.worked(100);
		return parameters;
	}

	protected String getReportTemplatePath()
	{
		return "reports/genericReport.jasper";
	}

	@Override
	public AbstractReport getReportModel()
	{
		if (report == null)
		{
			// The model is created once, but the output folder below is re-read on every call,
			// falling back to "jobflow" when the property is absent.
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			setOwnerInfos(inputs);
		}
		String folder = (String) report.getProperty("outputFolderName");
		outFolder = folder != null ? folder : getDefaultOutputFolder();
		return report;
	}

	@Override
	protected JRDataSource getDSForTarget(final int targetIndex, final IProgressMonitor pmonitor)
	{
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		// Needs jobs filled by getNumOfTargets; an index past its length throws
		// ArrayIndexOutOfBoundsException.
		currentTarget = jobs[targetIndex];
		// Shows the name alone when job and member match, else both, e.g. job JOBA with member
		// MEMB gives "JOBA(MEMB)".
		String jobQName = currentTarget[1].equals(currentTarget[2]) ? currentTarget[1] : currentTarget[1] + "(" + currentTarget[2] + ")";
		monitor.subTask(jobQName);

		List<Object4Report> resultList = new LinkedList<Object4Report>();
		ElementGroupInfo summaryElem = new ElementGroupInfo(SUMMARY_ELEM_KEY);

		ElementGroupInfo legends = data(currentTarget, resultList, summaryElem, monitor.newChild(100));

		// put title for the report
		parameters.put("title.name", Messages.getString(ReportBuilder.class, "report.resourceTypeName"));

		// Overwritten for each target because parameters is shared across targets.
		parameters.put("title.nameValue", ReportsUtils.stripNonValidXMLCharacters(jobQName, true));

		monitor.worked(100);
		DocumentationDataSource dds = new DocumentationDataSource(resultList, summaryElem);
		dds.setLegends(legends);

		return dds;
	}

	/**
	 * Get the data for the job step flow report
	 * 
	 * @param target the job to report on: id, job name and member name
	 * @param resultList a list to be filled by this method with the data for the report. The entries in the list should be
	 *        already sorted which will allow the report engine to process it as linear as possible
	 * @param summaryElem the summary element that receives the graph links and procedures list
	 * @param pmonitor the progress monitor
	 * @return the legends, or null when there is no data
	 */
	private ElementGroupInfo data(final String[] target, final List<Object4Report> resultList, ElementGroupInfo summaryElem,
			final IProgressMonitor pmonitor)
	{
		// Summary sources are added in a fixed sequence: graph links, procedures, then the
		// break-page source only when steps exist.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);

		// Cleared so entries from a previous target never carry over.
		resultList.clear();
		DSFactory factory = new DSFactory();
		stopCode.run();

		String jobQName = target[1].equals(target[2]) ? target[1] : target[1] + "(" + target[2] + ")";
		String memberName = target[2];

		// add graphs
		addGraphLinks(summaryElem, factory, jobQName);
		// procedures list
		ArrayList<Integer> jobAsParam = new ArrayList<Integer>();
		// target[0] came from String.valueOf of a job id, so parsing it back gives that id.
		jobAsParam.add(Integer.valueOf(target[0]));

		
		String procsTitle = Messages.getString(ReportBuilder.class, "proc.lbl");
		String listNamesTitle = Messages.getString(ReportBuilder.class, "listing.lbl");
		String procsTotalLbl = Messages.getString(ReportBuilder.class, "total.proc.occurences");
		
		treatProcedures(null, summaryElem, pmonitor, factory, jobAsParam, procsTitle, procsTotalLbl, listNamesTitle, stopCode);
		
		// steps list
		treatSteps(null, resultList, monitor, jobAsParam, stopCode, jclPgmHelper, pgmSteps, null);

		ElementGroupInfo legends = null;

		// With no steps, a single empty Object4Report keeps the data source non-empty and no
		// legends are returned.
		if (resultList.isEmpty())
		{
			Object4Report e = new Object4Report(null);
			resultList.add(e);
		}
		else
		{
			// legends
			legends = createEntry4Legends();
			// table of content for details
			BaseSubreportDataSource breakPageSubreport = factory.createDS(4);
			summaryElem.addDataSource(breakPageSubreport);

		}

		monitor.worked(100);
		return legends;
	}

	/**
	 * Collects procedure steps from q2_1 and program steps from JclPgmHelper into a TreeMap keyed
	 * by step position, then appends them to resultList in ascending position. Steps sharing a
	 * position keep insertion order, so procedure steps come before program steps. DD tables from
	 * q3 are then attached. A null jobAsParam returns before any query, and a null conn falls back
	 * to the current connection. When csvWriter is given, each step also writes one row of
	 * qualified name and detail name.
	 */
	public static void treatSteps(EZSourceConnection conn, List<Object4Report> resultList, SubMonitor monitor, ArrayList<Integer> jobAsParam, final Runnable stopCode, JclPgmHelper jclPgmHelper, String[][] pgmSteps, CSVWriter csvWriter)
	{
		Map<Integer, List<Object4Report>> steps = new TreeMap<Integer, List<Object4Report>>();
		stopCode.run();
		if (jobAsParam == null)
			return;
		if (conn == null)
			conn = EZSourceConnectionManager.getCurrent();
		// One Integer type per job id; Arrays.asList gives a fixed-size list of nulls that
		// Collections.fill then overwrites.
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[jobAsParam.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
		String[][] procSteps = conn.execNonTransactionalStoredProc(EZREP_PROCEDURE_21, new String[] {}, types, jobAsParam);
		if (procSteps != null)
		{
			for (int j = 0; j < procSteps.length; j++)
			{
				stopCode.run();
				// Columns used: [0] and [1] form the qualified name, [3] step name, [4] procedure
				// name, [5] position, [6] source name.
				String stepName = procSteps[j][3];
				String procName = procSteps[j][4];
				// Position must be numeric, otherwise Integer.valueOf throws
				// NumberFormatException.
				int position = Integer.valueOf(procSteps[j][5]);
				String sourceName = procSteps[j][6];
				// Uses a dash rather than parentheses: "JOBA" and "MEMB" give "JOBA-MEMB", while
				// equal values give "JOBA".
				String qName = procSteps[j][0].equals(procSteps[j][1]) ? procSteps[j][0] : procSteps[j][0] + "-"
						+ procSteps[j][1];
				Object4Report obj4Rep = makeObjForReport(qName, stepName, procName, position, sourceName,
						false);
				List<Object4Report> list = steps.get(position);
				if (list == null)
				{
					list = new ArrayList<Object4Report>();
					steps.put(position, list);
				}
				list.add(obj4Rep);
				if (csvWriter != null) {
					csvWriter.write(new String[] { qName, obj4Rep.getDetailName() });
				}
			}
		}
		// The helper and rows passed in are not read; a new helper is built here and its rows are
		// used.
		jclPgmHelper = new JclPgmHelper(stopCode);
		pgmSteps = jclPgmHelper.getPgmSteps(conn, jobAsParam, monitor);

		if (pgmSteps != null)
		{
			for (int j = 0; j < pgmSteps.length; j++)
			{
				stopCode.run();
				String stepName = pgmSteps[j][3];
				String pgmName = pgmSteps[j][4];
				int position = Integer.valueOf(pgmSteps[j][5]);
				String sourceName = pgmSteps[j][6];
				String qName = pgmSteps[j][0].equals(pgmSteps[j][1]) ? pgmSteps[j][0] : pgmSteps[j][0] + "-"
						+ pgmSteps[j][1];
				Object4Report obj4Rep = makeObjForReport(qName, stepName, pgmName, position, sourceName, true);
				List<Object4Report> list = steps.get(position);
				if (list == null)
				{
					list = new ArrayList<Object4Report>();
					steps.put(position, list);
				}
				list.add(obj4Rep);
				if (csvWriter != null) {
					csvWriter.write(new String[] { qName, obj4Rep.getDetailName() });
				}
			}

		}
		// TreeMap values come back in ascending position order, giving resultList its sorted
		// sequence.
		for (List<Object4Report> obj4Reps : steps.values())
		{
			stopCode.run();
			resultList.addAll(obj4Reps);
		}
		stopCode.run();
		String[][] ddRows = conn.execNonTransactionalStoredProc(EZREP_PROCEDURE_3, new String[] {}, types, jobAsParam);
		if (ddRows != null)
		{
			String columnLbl1 = Messages.getString(ReportBuilder.class, "ddName.column.name");
			String columnLbl2 = Messages.getString(ReportBuilder.class, "dsName.column.name");
			String columnLbl3 = Messages.getString(ReportBuilder.class, "disposition.column.name");

			Integer stepId = null;
			List<Object4TestReport> listDataSet = null;

			for (int j = 0; j < ddRows.length; j++)
			{
				stopCode.run();
				// Skips DD rows whose column 5 or column 7 starts, ignoring case, with either
				// temporary prefix.
				if (!ddRows[j][5].toUpperCase().startsWith("EZSOURCE_TEMP_") && !ddRows[j][7].toUpperCase().startsWith("EZSOURCE_TEMP_") && !ddRows[j][5].toUpperCase().startsWith("EZ_TEMP_") && !ddRows[j][7].toUpperCase().startsWith("EZ_TEMP_"))
				{
					// Rows are grouped by the step id in column 4. On each change of id, the
					// previous group is flushed; the first flush sees a null list and does
					// nothing. If an id appears again after another id, its new table replaces the
					// earlier one on the same steps.
					Integer currentStepId = Integer.valueOf(ddRows[j][4]);
					if (!currentStepId.equals(stepId))
					{
						makeDDCardDS(steps, columnLbl1, columnLbl2, columnLbl3, stepId, listDataSet);
						listDataSet = new ArrayList<Object4TestReport>();
					}
					Object4TestReport o = new Object4TestReport();
					// Column 5 fills the DD name column, column 7 the data set name column and
					// column 8 the disposition column.
					o.setLeftExpresion(ReportsUtils.stripNonValidXMLCharacters(ddRows[j][5], false));
					o.setMiddleExpresion(ReportsUtils.stripNonValidXMLCharacters(ddRows[j][7], false));
					o.setRightExpresion(ReportsUtils.stripNonValidXMLCharacters(ddRows[j][8], false));
					listDataSet.add(o);
					stepId = currentStepId;
				}
			}
			// Flushes the last group, which no change of id would otherwise emit.
			if (listDataSet != null && !listDataSet.isEmpty())
			{
				makeDDCardDS(steps, columnLbl1, columnLbl2, columnLbl3, stepId, listDataSet);
			}
		}
	}
	
	/**
	 * Adds a procedure summary source to parentElement and returns true whenever q1 returns a
	 * non-null array, even an empty one. Column 2 of each row is the listed name. A names list is
	 * attached only when at least one procedure exists, and a total row with the count is always
	 * added. A null jobAsParam returns false at once, and a null conn falls back to the current
	 * connection.
	 */
	public static boolean treatProcedures(EZSourceConnection conn, ElementGroupInfo parentElement, IProgressMonitor pmonitor, DSFactory factory, ArrayList<Integer> jobAsParam, String procTitle, String procsTotalLbl, String listTitle, Runnable stopCode)
	{
		boolean ret = false;
		if (jobAsParam == null)
			return ret;
		if (conn == null)
			conn = EZSourceConnectionManager.getCurrent();
		
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[jobAsParam.size()]);
		Collections.fill(types, EZSourceDataType.Integer);	
		String[][] procs = conn.execNonTransactionalStoredProc(EZREP_PROCEDURE_1, new String[] {}, types, jobAsParam);
		if (procs != null)
		{
			ret = true;
			List<ObjectForSubreport> procedures = new ArrayList<ObjectForSubreport>();
			for (int i = 0; i < procs.length; i++)
			{
				ObjectForSubreport o = new ObjectForSubreport();
				o.setExp(procs[i][2]);
				procedures.add(o);
				stopCode.run();
			}
			BaseSubreportDataSource summaryDS = factory.createDS(3);
			summaryDS.setKey(DS_DETAILS_KEY);
			List<ObjectForSubreport> summaryList = new ArrayList<ObjectForSubreport>();
			// summaryList is set now and filled later by makeGenericEntry; the source shows that
			// entry because it holds the same list.
			summaryDS.setList(summaryList);
			summaryDS.setExtraTitle(procTitle);
			summaryDS.setTocEntry(procTitle);

			if (!procedures.isEmpty())
			{

				SC3DataSource listNamesDS = (SC3DataSource) factory.createDS(1);
				listNamesDS.setLayout(2);
				listNamesDS.setTitle(listTitle);
				listNamesDS.setList(procedures);
				summaryDS.setListNamesDataSource(listNamesDS);
			}

			// add summary DS to the list of DSs
			parentElement.addDataSource(summaryDS);
			// Adds the total row, e.g. three procedure rows give a total of 3.
			Utils.makeGenericEntry(summaryList, procsTotalLbl, procedures.size(), SUMMARY_ELEM_KEY);
		}
		return ret;
	}

	/**
	 * Asta este pentru subrep#3 - TABLE OF CONTENT
	 */
	@SuppressWarnings("nls")
	protected void addGraphLinks(ElementGroupInfo summaryElem, DSFactory factory, String jobQName)
	{
		// Summary source holding two hyperlink rows, one for the call graph and one for the flow
		// graph.
		BaseSubreportDataSource summaryDS = factory.createDS(3);
		List<ObjectForSubreport> summaryList = new ArrayList<ObjectForSubreport>();
		String graphsLbl = Messages.getString(ReportBuilder.class, "graphs.lbl");
		summaryDS.setList(summaryList);
		summaryDS.setExtraTitle(graphsLbl);
		summaryDS.setTocEntry(graphsLbl);
		summaryElem.addDataSource(summaryDS);

		String lbl = Messages.getString(ReportBuilder.class, "call.graph1");
		ObjectForSubreport obj = Utils.makeGenericEntry(summaryList, lbl, null, SUMMARY_ELEM_KEY);
		String legalFileName = getLegalFileNameFor(jobQName);
		// '#' starts a URL fragment, so it is encoded as %23 to keep it in the file name; e.g. a
		// legal name "A#B" gives "./A%23B-callgraph.svg".
		legalFileName = legalFileName.replaceAll("#", "%23");
		String hyperlink = "./" + legalFileName + "-callgraph.svg";
		// replaceAll takes a regex; quoteReplacement escapes a backslash separator so it matches
		// literally and becomes '/' in the link.
		hyperlink = hyperlink.replaceAll(Matcher.quoteReplacement(File.separator), "/");
		obj.setHyperlink(hyperlink);

		lbl = Messages.getString(ReportBuilder.class, "call.graph2");
		obj = Utils.makeGenericEntry(summaryList, lbl, null, SUMMARY_ELEM_KEY);
		hyperlink = "./" + legalFileName + "-flowgraph.svg";
		hyperlink = hyperlink.replaceAll(Matcher.quoteReplacement(File.separator), "/");
		hyperlink = hyperlink.replaceAll("#", "%23");
		obj.setHyperlink(hyperlink);
	}

	/**
	 * Builds the legends for the call graph and the flow graph.
	 * 
	 * @return the legends element
	 */
	@SuppressWarnings("nls")
	private ElementGroupInfo createEntry4Legends()
	{
		// Returns two legend sources with rows of {title, colour, description}. Title rows have
		// null colour and description, and entry rows have a null title.
		ElementGroupInfo legends = new ElementGroupInfo("legends");

		List<String[]> scores = new ArrayList<String[]>();
		String[] nodesTitle =
		{ Messages.getString(ReportBuilder.class, "nodes.lbl"), null, null };
		String[] nodes1 =
		{ null, "paleGreen", Messages.getString(ReportBuilder.class, "paleGreen.desc") };
		String[] nodes2 =
		{ null, "paleRed", Messages.getString(ReportBuilder.class, "paleRed.desc") };
		String[] nodes3 =
		{ null, "magenta", Messages.getString(ReportBuilder.class, "magenta.desc") };
		String[] edgesTitle =
		{ Messages.getString(ReportBuilder.class, "edges.lbl"), null, null };
		String[] edges1 =
		{ null, "black", Messages.getString(ReportBuilder.class, "black.desc") };
		String[] edges2 =
		{ null, "paleRed", Messages.getString(ReportBuilder.class, "paleRed.desc.edge") };

		scores.add(nodesTitle);
		scores.add(nodes1);
		scores.add(nodes2);
		scores.add(nodes3);
		scores.add(edgesTitle);
		scores.add(edges1);
		scores.add(edges2);
		legends.addDataSource(new LegendDataSource(Messages.getString(ReportBuilder.class, "call.graph1"), scores));
		// A new list keeps the first legend's seven rows intact; the second legend gets twelve
		// rows.
		scores = new ArrayList<String[]>();
		String[] appendixNodesTitle =
		{ Messages.getString(ReportBuilder.class, "report.appendix.nodesTitle"), null, null };
		nodesTitle = appendixNodesTitle;
		String[] appendixNodes1 =
		{ null, "paleRed", Messages.getString(ReportBuilder.class, "report.appendix.nodesWithFlowgraph") };
		nodes1 = appendixNodes1;
		String[] appendixNodes2 =
		{ null, "green2", Messages.getString(ReportBuilder.class, "report.appendix.jobStep") };
		nodes2 = appendixNodes2;
		String[] appendixNodes3 =
		{ null, "paleGreen", Messages.getString(ReportBuilder.class, "report.appendix.jobStepWithinProcedure") };
		nodes3 = appendixNodes3;
		String[] nodes4 =
		    { null, "blue1", Messages.getString(ReportBuilder.class, "report.appendix.conditionalJobStep") };
		String[] nodes5 =
		    { null, "paleCyan", Messages.getString(ReportBuilder.class, "report.appendix.conditionalJobStepWithinProcThen") };
		String[] nodes6 =
		    { null, "gray", Messages.getString(ReportBuilder.class, "report.appendix.conditionalJobStepElse") };
		String[] nodes7 =
		    { null, "gray1", Messages.getString(ReportBuilder.class, "report.appendix.conditionalJobStepWithinProcElse") };
		String[] nodes8 =
		    { null, "paleBlue", Messages.getString(ReportBuilder.class, "report.appendix.conditionalNodes") };
		String[] appendixEdgesTitle =
		{ Messages.getString(ReportBuilder.class, "report.appendix.edgesTitle"), null, null };
		edgesTitle = appendixEdgesTitle;
		String[] flowPath =
		{ null, "black", Messages.getString(ReportBuilder.class, "report.appendix.flowPath") };
		edges1 = flowPath;

		scores.add(nodesTitle);
		scores.add(nodes1);
		scores.add(nodes2);
		scores.add(nodes3);
		scores.add(nodes4);
		scores.add(nodes5);
		scores.add(nodes6);
		scores.add(nodes7);
		scores.add(nodes8);
		scores.add(edgesTitle);
		scores.add(edges1);
		// edges2 still holds the first legend's paleRed edge row, so both legends end with it.
		scores.add(edges2);
		legends.addDataSource(new LegendDataSource(Messages.getString(ReportBuilder.class, "call.graph2"), scores));
		return legends;
	}

	@SuppressWarnings("nls")
	private static Object4Report makeObjForReport(String jobName, String stepName, String procName, int position, String sourceName, boolean isPgm)
	{
		// A null or "0" source name falls back to the qualified job name.
		if (sourceName == null || sourceName.equals("0"))
			sourceName = jobName;
		String detailTitle;
		// isPgm picks the program or procedure title message; both take position, step, source and
		// name, in that order.
		if (isPgm)
		{
			detailTitle = Messages.getString(ReportBuilder.class, "step.group.detail.title.execPgm", new Object[] { position, stepName, sourceName, procName });
		}
		else
		{
			detailTitle = Messages.getString(ReportBuilder.class, "step.group.detail.title.execProcedure", new Object[] { position, stepName,
					sourceName, procName });
		}
		// The table-of-contents entry omits the program or procedure name.
		String tocEntry = Messages.getString(ReportBuilder.class, "step.group.detail.TOCentry", new Object[] { position, stepName, sourceName });
		Object4Report obj4Rep = new Object4Report(ReportsUtils.stripNonValidXMLCharacters(detailTitle, true), ReportsUtils.stripNonValidXMLCharacters(tocEntry, true), null);
		return obj4Rep;
	}

	/**
	 * Builds one DD-card table element and sets it on every step stored under stepId. Nothing
	 * happens for a null or empty list, and the table is dropped when no step has that key. Steps
	 * are keyed by position, so the step id is matched against positions.
	 */
	@SuppressWarnings("nls")
	private static void makeDDCardDS(Map<Integer, List<Object4Report>> steps, String columnLbl1, String columnLbl2, String columnLbl3, Integer stepId, List<Object4TestReport> listDataSet)
	{
		if (listDataSet == null || listDataSet.isEmpty())
			return;
		ElementGroupInfo elemDetails = new ElementGroupInfo("DD cards details");
		SC3TableDataSource ds = new SC3TableDataSource(columnLbl1, columnLbl2, columnLbl3, listDataSet);
		ds.setKey(DS_DETAILS_KEY);
		ds.setLayout(3);
		elemDetails.addDataSource(ds);
		List<Object4Report> obj4Reps = steps.get(stepId);
		if (obj4Reps == null)
			return;
		for (Object4Report obj4Rep : obj4Reps)
		{
			obj4Rep.setElemDetails(elemDetails);
		}
	}

	@Override
	protected void extraWork(final int targetIdx, final JRDataSource ds, final IProgressMonitor pmonitor)
	{
		// Only converts the monitor; no per-target work follows the data source.
		SubMonitor.convert(pmonitor, 100);
	}

	@Override
	public String getFilePrefix()
	{
		return null;
	}

	@Override
	public String getFileSuffix()
	{
		// Leading space separates the suffix from the job name in file names.
		return " Job Flow";
	}

	@SuppressWarnings("nls")
	@Override
	public String getIndexTitle()
	{
		return Messages.getString(ReportBuilder.class, "htmlIndex.title");
	}

	@Override
	public String getDefaultOutputFolder()
	{
		return "jobflow";
	}

	@Override
	public void cleanMemory()
	{
		currentTarget = null;
		// Setting jobs to null makes the next getNumOfTargets rebuild the rows from the current
		// selection.
		jobs = null;
		jclPgmHelper = null;
		pgmSteps = null;
		if (tsNodeLevels != null)
		{
			tsNodeLevels.clear();
			tsNodeLevels = null;
		}
		super.cleanMemory();
	}
}
