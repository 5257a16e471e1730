// Stand-in for the host's analysis browser: a window on the sample project of the repository stand-in that lists
// the analyses the plug-in registers in plugin.xml and runs the chosen one as the host does (create the analysis,
// hand it the project, filterInputs() for its wizard, getJob, build the job's tab, schedule the job). It also
// opens the preference pages the plug-in declares, and offers in the analyses' context menu the actions that the
// adapter factories of plugin.xml contribute for an analysis (e.g. its "Settings"). Analyses that start from a
// selection are offered for the variable or program chosen under "Start on" (the sample project's variables and
// programs, as the host's browser shows them). An analysis whose entry says inputs="AAUTONetwork" can start from AAuto networks of the
// project chosen before it runs, as from the host's tree.
// For the analyses that can start from selected resources it lists the project's resources of that kind, and hands
// the chosen ones to the analysis with the project.
package com.ez.analysisbrowser.launcher;

import com.ez.analysisbrowser.actions.IActionDescriptor;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceAAUTONetworkInputType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.analysis.config.inputs.EZSourceFile;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.gui.datasetflow.DatasetFlowView;
import com.ez.workspace.analysis.EZAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProgramTypeIDSg;
import com.ez.workspace.model.segments.AAUTONetworkIDSg;
import com.ez.workspace.model.segments.EZSourceDatasetIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceAdabasIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AnalysisBrowser {
	private static final Logger L = LoggerFactory.getLogger(AnalysisBrowser.class);
	public static final String ANALYSES_POINT = "com.ez.analysisbrowser.analyses";

	static {
		ActivitySupportStandIn.install();
	}

	/** An analysis as plugin.xml registers it. */
	public static class AnalysisEntry {
		public final String id;
		public final String name;
		public final String className;
		public final String filterClassName;
		/** the inputs its filter accepts: the project, or the project and another one (compare) */
		public List<EZObjectType> inputs;
		/** the kind of resources the analysis can also start from ("AAUTONetwork"), empty for the project only */
		public final String inputKind;

		AnalysisEntry(Element e) {
			id = e.getAttribute("id");
			name = e.getAttribute("name");
			className = e.getAttribute("class");
			filterClassName = e.getAttribute("filter");
			inputKind = e.getAttribute("inputs");
		}
	}

	private final Document pluginXml;
	private final List<EZObjectType> inputs;
	private final EZSourceProjectInputType project;
	/** the jobs and datasets chosen in the selection list: the analyses run on them instead of the project */
	private final List<EZObjectType> selection = new ArrayList<EZObjectType>();
	private CTabFolder tabs;
	/** the resources chosen for the analysis selected in the list, handed to it with the project */
	private final List<EZObjectType> chosenResources = new ArrayList<EZObjectType>();

	public AnalysisBrowser(String projectName) throws Exception {
		try (InputStream in = AnalysisBrowser.class.getResourceAsStream("/plugin.xml")) {
			pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		inputs = new ArrayList<EZObjectType>();
		project = projectInput(projectName);
		inputs.add(project);
		runInitializers();
	}

	/**
	 * @return the project as the host hands it to an analysis: its entity id and its ProjectInfo
	 */
	public static EZSourceProjectInputType projectInput(String projectName) {
		EZSourceConnectionManager.setCurrentProject(projectName);
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			ProjectInfo pInfo = conn.getProjectInfo();
			info.put("projectName", projectName);
			info.put("dbEngine", pInfo.getDbEngine());
			info.put("environment", pInfo.getEnvironment());
			info.put("dbTypes", new ArrayList<String>(pInfo.getDbTypes()));
			info.put("isUCMDB", pInfo.isUMCDB());
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		com.ez.mainframe.model.ProjectInfo projectInfo = new com.ez.mainframe.model.ProjectInfo(info);
		EZSourceProjectInputType input = new EZSourceProjectInputType(projectName, new EZEntityID(new EZSourceProjectIDSg(projectInfo)));
		input.setProperty("PROJECT_INFO", projectInfo);
		return input;
	}

	/**
	 * @return the variables of the project's programs as the host hands a selected variable to an analysis, by
	 *         program and variable name
	 */
	public static List<EZSourceVariable> variableInputs(EZSourceProjectInputType project) {
		List<EZSourceVariable> result = new ArrayList<EZSourceVariable>();
		EZSourceProjectIDSg prjSg = project.getEntID().getSegment(EZSourceProjectIDSg.class);
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			String[][] rows = conn.executeSQL("SELECT v.VarID, v.VarName, v.iLevel, v.PIC, v.IsField, v.IsFiller, o.StartRow, v.father, v.type, "
					+ "v.ProgIDReference, v.Ancestor, p.ProgramName, p.ProgramTypeID FROM Variables v JOIN Programs p ON p.ProgramID = v.ProgIDReference "
					+ "LEFT JOIN Occurrences o ON o.OccurID = v.OccurID ORDER BY p.ProgramName, v.VarID");
			for (String[] r : rows) {
				Integer typeId = Integer.valueOf(r[12]);
				EZEntityID id = new EZEntityID(prjSg, new EZSourceProgramIDSg(Integer.parseInt(r[9]), r[11], typeId),
						new EZSourceProgramTypeIDSg(typeId), new EZSourceVariableIDSg(r[0], r[2], r[1], r[3], "1".equals(r[4]),
								"1".equals(r[5]), r[6], r[7], r[8], r[9], r[10]));
				result.add(new EZSourceVariable(r[1], id));
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return result;
	}

	/**
	 * @return the programs of the project as the host's browser hands selected programs to an analysis
	 */
	public static List<EZSourceProgram> programInputs(EZSourceProjectInputType project) {
		List<EZSourceProgram> result = new ArrayList<EZSourceProgram>();
		EZSourceProjectIDSg prjSg = project.getEntID().getSegment(EZSourceProjectIDSg.class);
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (String[] r : conn.executeSQL("SELECT p.ProgramID, p.ProgramName, p.ProgramTypeID, a.ProgramID, p.Ancestor FROM Programs p "
					+ "LEFT JOIN Programs a ON a.ProgramName = p.Ancestor WHERE p.OccurID <> 0 ORDER BY p.ProgramName")) {
				Integer typeId = Integer.valueOf(r[2]);
				result.add(new EZSourceProgram(r[1], new EZEntityID(prjSg, new EZSourceResourceIDSg(r[1]),
						new EZSourceProgramIDSg(Integer.parseInt(r[0]), r[1], typeId, r[3] != null ? Integer.valueOf(r[3]) : null, r[4]),
						new EZSourceProgramTypeIDSg(typeId))));
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return result;
	}

	/**
	 * @return the AAuto networks of the project as the host hands selected networks to an analysis
	 */
	public static List<EZObjectType> networkInputs(String projectName) {
		EZSourceProjectIDSg prjSg = projectInput(projectName).getEntID().getSegment(EZSourceProjectIDSg.class);
		List<EZObjectType> result = new ArrayList<EZObjectType>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (String[] r : conn.executeSQL("SELECT NetworkID, NetworkName, NetwkExpandedName FROM AAUTONetworks ORDER BY NetworkName")) {
				result.add(new EZSourceAAUTONetworkInputType(r[1],
						new EZEntityID(prjSg, new AAUTONetworkIDSg(Integer.valueOf(r[0]), r[1], r[2]))));
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return result;
	}

	/**
	 * Asks for the resources of the entry's kind to start from; the project when none is chosen, null when canceled.
	 */
	private List<EZObjectType> chooseInputs(AnalysisEntry entry, Shell parent) {
		List<EZObjectType> choices = networkInputs(inputs.get(0).getName());
		Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		dialog.setText(entry.name);
		dialog.setLayout(new GridLayout(2, true));
		Label label = new Label(dialog, SWT.NONE);
		label.setText("Networks to start from (none: the project):");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(dialog, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (EZObjectType choice : choices) {
			AAUTONetworkIDSg sg = choice.getEntID().getSegment(AAUTONetworkIDSg.class);
			list.add(sg.getResourceName() + (sg.getExpandedNetworkName() != null ? " (" + sg.getExpandedNetworkName() + ")" : ""));
		}
		List<List<EZObjectType>> chosen = new ArrayList<List<EZObjectType>>();
		Button ok = new Button(dialog, SWT.PUSH);
		ok.setText("OK");
		ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, e -> {
			List<EZObjectType> selected = new ArrayList<EZObjectType>();
			for (int index : list.getSelectionIndices()) {
				selected.add(choices.get(index));
			}
			chosen.add(selected.isEmpty() ? inputs : selected);
			dialog.close();
		});
		Button cancel = new Button(dialog, SWT.PUSH);
		cancel.setText("Cancel");
		cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancel.addListener(SWT.Selection, e -> dialog.close());
		dialog.setDefaultButton(ok);
		dialog.setSize(420, 320);
		dialog.open();
		while (!dialog.isDisposed()) {
			if (!dialog.getDisplay().readAndDispatch()) {
				dialog.getDisplay().sleep();
			}
		}
		return chosen.isEmpty() ? null : chosen.get(0);
	}

	private List<Element> elements(String point, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList extensions = pluginXml.getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			if (point.equals(extension.getAttribute("point"))) {
				NodeList children = extension.getElementsByTagName(tag);
				for (int j = 0; j < children.getLength(); j++) {
					result.add((Element) children.item(j));
				}
			}
		}
		return result;
	}

	private void runInitializers() throws ReflectiveOperationException {
		for (Element e : elements("org.eclipse.core.runtime.preferences", "initializer")) {
			((AbstractPreferenceInitializer) Class.forName(e.getAttribute("class")).getConstructor().newInstance())
					.initializeDefaultPreferences();
		}
	}

	/**
	 * @return the analyses whose filter accepts the project, or the project with another project of the repository
	 */
	@SuppressWarnings("rawtypes")
	public List<AnalysisEntry> availableAnalyses() throws ReflectiveOperationException {
		List<AnalysisEntry> result = new ArrayList<AnalysisEntry>();
		for (Element e : elements(ANALYSES_POINT, "analysis")) {
			AnalysisEntry entry = new AnalysisEntry(e);
			Object filter = entry.filterClassName.isEmpty() ? null : Class.forName(entry.filterClassName).getConstructor().newInstance();
			if (accepts(filter, inputs)) {
				entry.inputs = inputs;
			} else if (filter != null && inputs.get(0) == project) {
				for (String other : otherProjects()) {
					List<EZObjectType> two = new ArrayList<EZObjectType>(inputs);
					two.add(projectInput(other));
					EZSourceConnectionManager.setCurrentProject(inputs.get(0).getName());
					if (accepts(filter, two)) {
						entry.inputs = two;
						break;
					}
				}
			}
			if (entry.inputs != null) {
				result.add(entry);
			}
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	private static boolean accepts(Object filter, List<EZObjectType> inputs) throws ReflectiveOperationException {
		return filter == null || (Boolean) filter.getClass().getMethod("checkAnalysisAvailability", java.util.Collection.class)
				.invoke(filter, (java.util.Collection) inputs);
	}

	/** @return the other projects of the repository */
	private List<String> otherProjects() {
		List<String> others = new ArrayList<String>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (String project : conn.getProjects()) {
				if (!project.equals(inputs.get(0).getName())) {
					others.add(project);
				}
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return others;
	}

	/**
	 * Runs an analysis as the host does; returns its job, or null when the analysis did not start.
	 */
	public AbstractAnalysisJob run(AnalysisEntry entry, Composite tabParent) throws ReflectiveOperationException {
		EZAnalysis analysis = (EZAnalysis) Class.forName(entry.className).getConstructor().newInstance();
		analysis.setType(new EZAnalysisType(entry.id, entry.name));
		List<EZObjectType> entryInputs = !selection.isEmpty() ? selection : entry.inputs != null ? entry.inputs : inputs;
		List<EZObjectType> entryStart = "AAUTONetwork".equals(entry.inputKind) ? chooseInputs(entry, tabParent.getShell()) : entryInputs;
		if (entryStart == null) {
			return null;
		}
		List<EZObjectType> startInputs = new ArrayList<EZObjectType>(chosenResources);
		startInputs.addAll(entryStart);
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", new ArrayList<EZObjectType>(startInputs));
		if (GraphDBImpact.ANALYSIS_ID.equals(entry.id)) {
			GraphDBImpact.prepare(analysis, (EZSourceVariable) startInputs.get(0));
		} else {
			analysis.setInputs(new ArrayList<EZObjectType>(startInputs));
		}
		if (analysis.filterInputs()) {
			L.info("{} not started", entry.name);
			return null;
		}
		AbstractAnalysisJob job = analysis.getAnalysisJob();
		job.buildComponents(tabParent);
		job.schedule();
		return job;
	}

	/**
	 * @return the project's JCL jobs and datasets (not temporary, not in-stream), as the host's explorer offers them
	 *         for the analyses that start from a selection (e.g. the documentation reports)
	 */
	public List<EZObjectType> selectableInputs() {
		EZSourceProjectIDSg project = inputs.get(0).getEntID().getSegment(EZSourceProjectIDSg.class);
		List<EZObjectType> result = new ArrayList<EZObjectType>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (String[] job : conn.executeSQL("SELECT JobID, JobName FROM JCLJob ORDER BY JobName")) {
				result.add(new EZJobInputType(job[1], new EZEntityID(project, new EZSourceJobIDSg(Integer.valueOf(job[0]), job[1], job[1]))));
			}
			for (String[] ds : conn.executeSQL("SELECT DataSetID, DataSetName, GenerationNumber FROM JCLPhysicalDataSet "
					+ "WHERE IsInstream <> 1 AND Istemp <> 1 ORDER BY DataSetName")) {
				result.add(new EZSourceDataset(ds[1], new EZEntityID(project,
						new EZSourceDatasetIDSg(Integer.valueOf(ds[0]), ds[1], null, Integer.valueOf(ds[2]), false))));
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return result;
	}

	public void setSelection(List<EZObjectType> chosen) {
		selection.clear();
		selection.addAll(chosen);
	}

	/**
	 * Adds to the menu the actions that the adapter factories registered for the analysis's class contribute (the
	 * analysis adapted to the browser's IActionDescriptor), as the host's browser does in its context menu.
	 */
	public void contributeActions(AnalysisEntry entry, MenuManager menu) throws ReflectiveOperationException {
		for (Element e : elements("org.eclipse.core.runtime.adapters", "factory")) {
			if (entry.className.equals(e.getAttribute("adaptableType"))) {
				EZAnalysis analysis = (EZAnalysis) Class.forName(entry.className).getConstructor().newInstance();
				analysis.setType(new EZAnalysisType(entry.id, entry.name));
				IAdapterFactory factory = (IAdapterFactory) Class.forName(e.getAttribute("class")).getConstructor().newInstance();
				IActionDescriptor descriptor = (IActionDescriptor) factory.getAdapter(analysis, IActionDescriptor.class);
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("ANALYSIS_TYPE_INPUTS", new ArrayList<EZObjectType>(inputs));
				descriptor.contributeContextMenu(menu, () -> data);
			}
		}
	}

	private void openPreferences(Shell shell) throws ReflectiveOperationException {
		PreferenceManager manager = new PreferenceManager();
		for (Element e : elements("org.eclipse.ui.preferencePages", "page")) {
			IPreferencePage page = (IPreferencePage) Class.forName(e.getAttribute("class")).getConstructor().newInstance();
			page.setTitle(e.getAttribute("name"));
			manager.addToRoot(new PreferenceNode(e.getAttribute("id"), page));
		}
		new PreferenceDialog(shell, manager).open();
	}

	private void open(Display display) throws ReflectiveOperationException {
		Shell shell = new Shell(display);
		shell.setText("Analysis Browser - " + inputs.get(0).getName());
		shell.setLayout(new FillLayout());
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		Composite left = new Composite(sash, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		new Label(left, SWT.NONE).setText("Analyses of project " + inputs.get(0).getName());
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(left, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData listData = new GridData(GridData.FILL_BOTH);
		listData.minimumHeight = 250;
		list.setLayoutData(listData);
		new Label(left, SWT.NONE).setText("Start on");
		Combo startOn = new Combo(left, SWT.READ_ONLY);
		startOn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		startOn.add("project " + project.getName());
		List<EZObjectType> startables = new ArrayList<EZObjectType>(variableInputs(project));
		for (EZObjectType v : startables) {
			startOn.add("variable " + v.getEntID().getSegment(EZSourceProgramIDSg.class).getListableName() + "." + v.getName());
		}
		for (EZSourceProgram program : programInputs(project)) {
			startOn.add("program " + program.getName());
			startables.add(program);
		}
		startOn.select(0);
		List<AnalysisEntry> entries = new ArrayList<AnalysisEntry>();
		Runnable listAnalyses = () -> {
			inputs.clear();
			inputs.add(startOn.getSelectionIndex() > 0 ? startables.get(startOn.getSelectionIndex() - 1) : project);
			entries.clear();
			list.removeAll();
			try {
				entries.addAll(availableAnalyses());
			} catch (ReflectiveOperationException ex) {
				L.error("cannot list the analyses", ex);
			}
			for (AnalysisEntry entry : entries) {
				list.add(entry.inputs.size() > 1 ? entry.name + " (with " + entry.inputs.get(1).getName() + ")" : entry.name);
			}
		};
		listAnalyses.run();
		startOn.addListener(SWT.Selection, e -> listAnalyses.run());
		org.eclipse.swt.widgets.Combo selectable = new org.eclipse.swt.widgets.Combo(left, SWT.READ_ONLY);
		selectable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		List<EZObjectType> selectableInputs = selectableInputs();
		selectable.add("Run on the project " + inputs.get(0).getName());
		for (EZObjectType input : selectableInputs) {
			selectable.add("Run on the " + (input instanceof EZJobInputType ? "job " : "dataset ") + input.getName());
		}
		selectable.select(0);
		selectable.addListener(SWT.Selection, e -> setSelection(selectable.getSelectionIndex() > 0
				? selectableInputs.subList(selectable.getSelectionIndex() - 1, selectable.getSelectionIndex())
				: new ArrayList<EZObjectType>()));
		addResourcesPanel(left, list, entries);
		Button runButton = new Button(left, SWT.PUSH);
		runButton.setText("Run analysis");
		runButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button prefButton = new Button(left, SWT.PUSH);
		prefButton.setText("Preferences...");
		prefButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tabs = new CTabFolder(sash, SWT.BORDER | SWT.CLOSE);
		sash.setWeights(new int[] { 1, 3 });
		addReportsPanel(left, shell);

		Runnable runSelected = () -> {
			int index = list.getSelectionIndex();
			if (index >= 0) {
				runInTab(entries.get(index));
			}
		};
		runButton.addListener(SWT.Selection, e -> runSelected.run());
		list.addListener(SWT.DefaultSelection, e -> runSelected.run());
		MenuManager contextMenu = new MenuManager();
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(menu -> {
			int index = list.getSelectionIndex();
			if (index >= 0) {
				try {
					contributeActions(entries.get(index), contextMenu);
				} catch (ReflectiveOperationException ex) {
					L.error("cannot contribute the actions of {}", entries.get(index).name, ex);
				}
			}
		});
		list.setMenu(contextMenu.createContextMenu(list));
		prefButton.addListener(SWT.Selection, e -> {
			try {
				openPreferences(shell);
			} catch (ReflectiveOperationException ex) {
				L.error("cannot open the preferences", ex);
			}
		});
		shell.setSize(1280, 900);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * The host's Dataset Flow, then the reports tree, My Reports and the generated reports, below the analyses;
	 * their reports open in view tabs.
	 */
	private void addReportsPanel(Composite left, Shell shell) {
		Button flowButton = new Button(left, SWT.PUSH);
		flowButton.setText("Dataset Flow");
		flowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		flowButton.addListener(SWT.Selection, e -> openDatasetFlow());
		try {
			GridData panelData = new GridData(GridData.FILL_HORIZONTAL);
			panelData.heightHint = 250;
			new ReportsPanel(left, shell, new WorkbenchWindowStandIn(shell, tabs), inputs.get(0).getName()).getReportsTree()
					.getControl().getParent().setLayoutData(panelData);
		} catch (Exception e) {
			L.error("cannot open the reports panel", e);
		}
	}

	private void openDatasetFlow() {
		CTabItem item = new CTabItem(tabs, SWT.CLOSE);
		item.setText("Dataset Flow");
		Composite tabParent = new Composite(tabs, SWT.NONE);
		tabParent.setLayout(new FillLayout());
		item.setControl(tabParent);
		try {
			new DatasetFlowView().createPartControl(tabParent, inputs.get(0).getName());
			tabs.setSelection(item);
		} catch (Exception e) {
			L.error("cannot show the dataset flow", e);
			item.dispose();
		}
	}

	private void runInTab(AnalysisEntry entry) {
		CTabItem item = new CTabItem(tabs, SWT.CLOSE);
		item.setText(entry.name);
		Composite tabParent = new Composite(tabs, SWT.NONE);
		tabParent.setLayout(new FillLayout());
		item.setControl(tabParent);
		tabs.setSelection(item);
		AbstractAnalysisJob job;
		try {
			job = run(entry, tabParent);
		} catch (ReflectiveOperationException e) {
			L.error("cannot run {}", entry.name, e);
			job = null;
		}
		if (job == null) {
			item.dispose();
			return;
		}
		final AbstractAnalysisJob started = job;
		item.addDisposeListener(e -> started.closing());
		if (tabParent.getChildren().length > 0) {
			tabParent.getChildren()[0].addDisposeListener(e -> {
				if (!item.isDisposed()) {
					item.dispose();
				}
			});
		}
		job.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				tabs.getDisplay().asyncExec(() -> {
					if (!item.isDisposed()) {
						item.setText(started.getTabText(entry.name));
						if (started.getTabImage() != null) {
							item.setImage(started.getTabImage());
						}
					}
				});
			}
		});
	}

	/**
	 * Under the analyses, the project's resources an analysis can start from (files, SCL files, Adabas files), as the
	 * host's browser offers them when resources are selected; the chosen ones go to the analysis with the project.
	 */
	private void addResourcesPanel(Composite left, org.eclipse.swt.widgets.List analyses, List<AnalysisEntry> entries) {
		new Label(left, SWT.NONE).setText("Start from resources (optional)");
		org.eclipse.swt.widgets.List resources = new org.eclipse.swt.widgets.List(left, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 90;
		resources.setLayoutData(data);
		List<EZObjectType> offered = new ArrayList<EZObjectType>();
		analyses.addListener(SWT.Selection, e -> {
			resources.removeAll();
			offered.clear();
			chosenResources.clear();
			int index = analyses.getSelectionIndex();
			if (index >= 0) {
				offered.addAll(resourcesFor(entries.get(index).id));
			}
			for (EZObjectType resource : offered) {
				resources.add(resource.getName());
			}
			resources.setEnabled(!offered.isEmpty());
		});
		resources.addListener(SWT.Selection, e -> {
			chosenResources.clear();
			for (int i : resources.getSelectionIndices()) {
				chosenResources.add(offered.get(i));
			}
		});
		resources.setEnabled(false);
	}

	/**
	 * @return the project's resources the analysis can start from, as the host hands them over
	 */
	public List<EZObjectType> resourcesFor(String analysisId) {
		List<EZObjectType> result = new ArrayList<EZObjectType>();
		EZSourceProjectIDSg project = inputs.get(0).getEntID().getSegment(EZSourceProjectIDSg.class);
		String query;
		if ("EZSOURCE_EZREPORT_FILES_VS_PROGRAMS_ANALYSIS".equals(analysisId)) {
			query = "SELECT DISTINCT f.LogicalName FROM Files f LEFT JOIN Programs p ON p.ProgramID = f.progid WHERE f.LogicalName IS NOT NULL"
					+ " AND (f.TypeCode <> 32 OR f.TypeCode IS NULL) AND (p.ProgramTypeID IS NULL OR p.ProgramTypeID NOT IN (9, 13, 19)) ORDER BY 1";
		} else if ("EZSOURCE_EZREPORT_FILES_VS_SCL_ANALYSIS".equals(analysisId)) {
			query = "SELECT DISTINCT Name FROM SCLSystemFiles ORDER BY 1";
		} else if ("EZSOURCE_EZREPORT_ADABAS_VS_PROGRAMS_ANALYSIS".equals(analysisId)) {
			query = "SELECT AdabasFile, DBID, DBName FROM cacheEZViewer_Adabas_View ORDER BY 1";
		} else {
			return result;
		}
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			String[][] rows = conn.executeSQL(query);
			for (int i = 0; rows != null && i < rows.length; i++) {
				if (rows[i].length == 3) {
					result.add(new EZObjectType(rows[i][0] + " (" + rows[i][2] + ")",
							new EZEntityID(project, new EZSourceAdabasIDSg(Integer.parseInt(rows[i][1]), rows[i][0], rows[i][2]))));
				} else {
					EZSourceFile file = new EZSourceFile(rows[i][0], new EZEntityID(project));
					file.setProperty(analysisId.contains("SCL") ? "isPhysicalFile attribute" : "logical file attribute", rows[i][0]);
					result.add(file);
				}
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return result;
	}

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		new AnalysisBrowser(args.length > 0 ? args[0] : EZSourceConnectionManager.getCurrentProject()).open(display);
		display.dispose();
		System.exit(0);
	}
}
