/*
 * Builds a DDCL call graph report. getReportModel creates the report model once from the inputs
 * map and stores the direction, level limit and program-continuation flag on it as properties.
 * filterSelectedIDs turns the selected DDCLElementInput items into resource ids and starting graph
 * nodes. getDataSource then runs a DDCLGraphBuilder under a shared project lock through the inner
 * RunWithLock and wraps the resulting nodes in a DDCLCalltreeDataSource. getDataSource reads
 * properties back from the report model, so getReportModel must run before it. Subclasses supply
 * the concrete report model through instantiateReportModel.
 */
package com.ez.report.application.ezreport.reports.calltree.ddcl;

import com.ez.ddcl.callgraph.ApplicationMasterGraphModel;
import com.ez.ddcl.callgraph.DDCLGraphBuilder;
import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.calltree.ReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The builder for DDCL callgraph report.
 */
public abstract class DDCLCalltreeReportBuilder extends ReportBuilder
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Inc.\n5737-B16\n\u00a9 Copyright Example Vendor Inc. 2003, 2021.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	private final static Logger L = LoggerFactory.getLogger(DDCLCalltreeReportBuilder.class);

	/** The input nodes. */
	protected Map<Integer, AMBaseNode> inptNodes;
	
	/** The call graph direction. */
	protected Direction direction;
	
	/** The project info. */
	private ProjectInfo prjInfo;
	
	/**
	 * @param graphDirection the chain direction
	 */
	public DDCLCalltreeReportBuilder(String graphDirection)
	{
		super();
		// A null report makes getReportModel build the model on its first call.
		this.report = null;
		chainDirection = graphDirection;
		// The base lock flag is off; getDataSource takes its own shared lock around the graph
		// build instead.
		runWithLock = false;
		summaryChartTitle = Messages.getString(DDCLCalltreeReportBuilder.class, "report.chartTitle");
		xAxisLbl = Messages.getString(DDCLCalltreeReportBuilder.class, "chart.xAxis");
		yAxisLbl = Messages.getString(DDCLCalltreeReportBuilder.class, "chart.yAxis");
	}
	
	@Override
	public AbstractReport getReportModel()
	{
		if (report == null) {
			report = (AbstractReport) instantiateReportModel(project, getSelectionFlagFromInputs());
			List prgList = (List) inputs.get("selected resources");
			report.setInput(prgList);
			report.addProperty("graph direction: forward or backward or both", chainDirection);
			Boolean cgLimited = (Boolean) inputs.get("is graph limited");
			// The level limit is recorded only when the limited flag is true; a null or false flag
			// leaves the property unset, and getDataSource then builds with a null limit.
			if (cgLimited != null && cgLimited.booleanValue()) {
				Integer limit = (Integer) inputs.get("limit number for graph levels");
				report.addProperty("limit number for graph levels", limit);
			}
			// Continuation defaults to FALSE and is read from inputs only for forward graphs, so a
			// backward graph records FALSE even when the input says true.
			Boolean continueCG = Boolean.FALSE;
			if (Direction.FORWARD.equals(direction)) {
				if (inputs.get("continue with program callgraph") != null) {
					continueCG = (Boolean) inputs.get("continue with program callgraph");
				}
			}
			report.addProperty("continue with program callgraph", continueCG);
			
			setOwnerInfos(inputs);
		}
		return report;
	}

	protected abstract AbstractReport instantiateReportModel(String prjName, boolean selectionFlag);

	@Override
	protected Collection filterSelectedIDs()
	{
		// The set and map are built once and later calls return the cached set. Duplicate ids
		// collapse in the set, and the map keeps the node from the last input with that id.
		if (selectedIds == null) {
			selectedIds = new HashSet<Integer>();
			inptNodes = new HashMap<Integer, AMBaseNode>();
			Collection<DDCLElementInput> selectedResources = getSelected();
			for (Iterator iterator = selectedResources.iterator(); iterator.hasNext();) {
				DDCLElementInput inpt = (DDCLElementInput) iterator.next();
				selectedIds.add(inpt.getResourceID());
				String name = inpt.getName();
				Integer typeId = inpt.getTypeCode();
				Integer id = inpt.getResourceID();
				AMBaseNode amInput = AMNodesFactory.createNode(typeId, name, id);
				inptNodes.put(id, amInput);
			}
		}
		return selectedIds;
	}
	
	public void setEzProjectInfo(ProjectInfo pInfo) {
		prjInfo = pInfo;
	}

	@Override
	protected void putExternalizedParameters(Map params)
	{
		String externalized = Messages.getString(DDCLCalltreeReportBuilder.class, "report.sum2");
		params.put("report.sum2.lbl", externalized);
		externalized = Messages.getString(DDCLCalltreeReportBuilder.class, "report.sum3");
		params.put("report.sum3.lbl", externalized);
		externalized = Messages.getString(DDCLCalltreeReportBuilder.class, "report.sum3.1");
		params.put("report.sum3.1.lbl", externalized);
		externalized = Messages.getString(DDCLCalltreeReportBuilder.class, "report.sum3.2");
		params.put("report.sum3.2.lbl", externalized);
		
		// group labels
		params.put("group.name", "");
		externalized = Messages.getString(DDCLCalltreeReportBuilder.class, "group.summary.label");
		params.put("group.summary.lbl", externalized);
	}
	
	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
		SubMonitor monitor = SubMonitor.convert(pmonitor);		
		Collection selected = filterSelectedIDs();
		// Counts distinct ids: three inputs where two share an id give 2.
		parameters.put("report.sum2", new Integer(selected.size()));
		
		// create CSV file
		csvFile = createTempCSVFile();
		// The CSV file is registered as an exported extra file before the graph is built.
		addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		
		Integer graphLimitation = null;
		Boolean cgLimited = (Boolean) inputs.get("is graph limited");
		if (cgLimited != null && cgLimited.booleanValue()) {
			// Taken from the report property rather than from inputs, so the limit recorded by
			// getReportModel is the one used.
			graphLimitation = (Integer) report.getProperty("limit number for graph levels");
		}
		
		// For directions other than forward the report property is not read and continuation stays
		// off.
		Boolean doCgOnPrograms = Direction.FORWARD.equals(direction) ? 
				                 ((Boolean) report.getProperty("continue with program callgraph")).booleanValue() : false;
		ApplicationMasterGraphModel graphModel = new ApplicationMasterGraphModel(new AnalysisGraphManager(), direction, graphLimitation, false);
		graphModel.setEzsourcePrj(prjInfo);
		DDCLGraphBuilder builder = new DDCLGraphBuilder(null, graphModel, direction, graphLimitation, false);
		builder.setInputNodes(inptNodes);
		builder.setContinueWithPrograms(doCgOnPrograms);
		// Resource continuation is disabled, so only program continuation can extend the graph
		// beyond the selected elements.
		builder.setContinueWithResources(false);

		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		// The build runs inside executeWithLock so that the connection it receives is held under a
		// shared lock; the result is left in runn.nodes and read after the call returns.
		RunWithLock runn = new RunWithLock(builder, (Set<Integer>) selected);
		try {
			ph.executeWithLock(ph, runn, LockType.Shared, monitor.newChild(100));
		} catch (InterruptedException e) {
			// An interrupted wait for the lock or the build is reported as a cancellation.
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException e) {
			// If ErrorUtils returns here, runn.nodes is still null and the else branch logs that
			// no nodes were built.
			ErrorUtils.handleExecutionException(e);
		}
		Map<Integer, AMBaseNode> nodes = runn.nodes;
		if (!monitor.isCanceled() && nodes != null) {
			// The built nodes replace the model's input nodes before the data source is given the
			// model's program nodes.
			graphModel.setInputNodes(nodes);
			ds = instantiateDS(monitor, nodes, graphModel.getProgramNodes());
		}
		else {
			L.info("no nodes in DDCL graph");
		}
		monitor.done();
		return ds;
	}
	
	/**
	 * Carries the builder and selected ids into the locked section and keeps the built node map in
	 * nodes for getDataSource to read afterwards.
	 */
	class RunWithLock implements IMFRunnable
	{
		DDCLGraphBuilder builder;
		Set<Integer> inputs;
		Map<Integer, AMBaseNode> nodes;
		
		public RunWithLock(DDCLGraphBuilder graphBuilder, Set<Integer> selected)
		{
			builder = graphBuilder;
			inputs = selected;
		}
		
		@Override
		public void run(EZSourceConnection conn, IProgressMonitor monitor)
		{
			// The build uses the connection that the project handler passes in while the lock is
			// held.
			nodes = builder.buildGraph(SubMonitor.convert(monitor), inputs, conn);
		}
		
	}

	/**
	 * Configures the data source for this report.
	 *
	 * @param monitor the progress monitor
	 * @param nodes the nodes to create the callgraph for
	 * @param cobolNodes the program nodes
	 * @return the data source
	 */
	protected DDCLCalltreeDataSource instantiateDS(SubMonitor monitor, Map<Integer, AMBaseNode> nodes, Map<String, GraphNode> cobolNodes)
	{
		// Subclasses can override this to return a different data source for the same nodes.
		return new DDCLCalltreeDataSource(monitor, this, nodes, cobolNodes);	
	}

	public void cleanMemory()
	{
		// The null check allows this to run before filterSelectedIDs has built the map, or a
		// second time.
		if (inptNodes != null) {
			inptNodes.clear();
			inptNodes = null;
		}
		super.cleanMemory();
	}

	protected String getProcedure()
	{
		return null;
	}

	protected String getSelectiveProcedure()
	{
		return null;
	}

	public String getChainDirection()
	{
		return chainDirection;
	}

	@Override
	public void writeCSVHeader(CSVWriter csv)
	{
	}
}
