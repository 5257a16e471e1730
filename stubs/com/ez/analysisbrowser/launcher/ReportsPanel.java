// Stand-in for the host's reports application panes: the reports tree of the project, My Reports and the table of
// the generated reports, each with its context menu of the plug-in's menu entries and validators.
package com.ez.analysisbrowser.launcher;

import com.ez.report.application.menuHandlers.AddInMyReports;
import com.ez.report.application.menuHandlers.DeleteGeneratedReport;
import com.ez.report.application.menuHandlers.DeleteReportSettings;
import com.ez.report.application.menuHandlers.GenerateReport;
import com.ez.report.application.menuHandlers.MenuEntry;
import com.ez.report.application.menuHandlers.MenuValidator;
import com.ez.report.application.menuHandlers.OpenGeneratedReport;
import com.ez.report.application.menuHandlers.RemoveFromMyReports;
import com.ez.report.application.menuHandlers.validators.AddInMyReportsValidator;
import com.ez.report.application.menuHandlers.validators.DeleteValidator;
import com.ez.report.application.menuHandlers.validators.GeneratedReportsTableValidator;
import com.ez.report.application.menuHandlers.validators.IsSelectedValidator;
import com.ez.report.application.menuHandlers.validators.IsSelectionInTableValidator;
import com.ez.report.application.menuHandlers.validators.RemoveFromMyReportsValidator;
import com.ez.report.application.menuHandlers.validators.ValidatorOnTreeViewer;
import com.ez.report.application.tree.MyReportsContentProvider;
import com.ez.report.application.tree.ReportsTreeContentProvider;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ReportsPanel {
	private final String project;
	private final Map<String, List<String>> myReportsMap = new HashMap<String, List<String>>();
	private final TreeViewer reportsTree;
	private final TreeViewer myReports;
	private final Table generated;

	public ReportsPanel(Composite parent, Shell shell, WorkbenchWindowStandIn window, String project) {
		this.project = project;
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("shell", shell);
		context.put("window", window.getWindow());
		context.put("project_name", project);

		CTabFolder folder = new CTabFolder(parent, SWT.BORDER);
		reportsTree = new TreeViewer(folder, SWT.BORDER | SWT.SINGLE);
		reportsTree.setContentProvider(new ReportsTreeContentProvider());
		reportsTree.setLabelProvider(new LabelProvider());
		reportsTree.setInput(project);
		tab(folder, "Reports", reportsTree.getControl());

		myReports = new TreeViewer(folder, SWT.BORDER | SWT.SINGLE);
		myReports.setContentProvider(new MyReportsContentProvider());
		myReports.setLabelProvider(new LabelProvider());
		myReports.setInput(myReportsMap);
		tab(folder, "My Reports", myReports.getControl());

		generated = new Table(folder, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		generated.setHeaderVisible(true);
		for (String column : new String[] { "Name", "Report", "Generated" }) {
			TableColumn c = new TableColumn(generated, SWT.NONE);
			c.setText(column);
			c.setWidth(150);
		}
		tab(folder, "Generated Reports", generated);
		folder.setSelection(0);
		refreshGenerated();

		Runnable refreshMine = () -> myReports.refresh();
		GenerateReport generate = new GenerateReport(reportsTree, context, this::refreshGenerated);
		reportsTree.getTree().addSelectionListener(defaultSelection(generate));
		menu(reportsTree.getControl(), entry("Generate", generate, treeValidator(new IsSelectedValidator(), reportsTree)),
				entry("Add to My Reports", new AddInMyReports(reportsTree, myReportsMap, refreshMine),
						treeValidator(new AddInMyReportsValidator(), reportsTree)),
				entry("Delete", new DeleteReportSettings(reportsTree, project), treeValidator(new DeleteValidator(), reportsTree)));

		GenerateReport generateMine = new GenerateReport(myReports, context, this::refreshGenerated);
		myReports.getTree().addSelectionListener(defaultSelection(generateMine));
		menu(myReports.getControl(), entry("Generate", generateMine, treeValidator(new IsSelectedValidator(), myReports)),
				entry("Remove from My Reports", new RemoveFromMyReports(myReports, myReportsMap, refreshMine),
						treeValidator(new RemoveFromMyReportsValidator(), myReports)));

		OpenGeneratedReport open = new OpenGeneratedReport(generated, context);
		generated.addSelectionListener(defaultSelection(open));
		GeneratedReportsTableValidator openValidator = new GeneratedReportsTableValidator();
		openValidator.parentTable = generated;
		IsSelectionInTableValidator deleteValidator = new IsSelectionInTableValidator();
		deleteValidator.parentTable = generated;
		menu(generated, entry("Open", open, openValidator), entry("Delete", new DeleteGeneratedReport(generated), deleteValidator));
	}

	private static void tab(CTabFolder folder, String text, Control control) {
		CTabItem item = new CTabItem(folder, SWT.NONE);
		item.setText(text);
		item.setControl(control);
	}

	private MenuValidator treeValidator(ValidatorOnTreeViewer validator, TreeViewer viewer) {
		validator.parentTreeViewer = viewer;
		validator.myReportsMap = myReportsMap;
		return validator;
	}

	private static SelectionListener defaultSelection(SelectionListener action) {
		return SelectionListener.widgetDefaultSelectedAdapter(e -> action.widgetDefaultSelected(e));
	}

	private static MenuEntry entry(String text, SelectionListener action, MenuValidator validator) {
		MenuEntry entry = new MenuEntry();
		entry.setText(text);
		entry.setSelectionListener(action);
		entry.setValidator(validator);
		return entry;
	}

	/**
	 * A context menu whose items are the entries the validators let show, enabled as they say.
	 */
	private static void menu(Control control, MenuEntry... entries) {
		Menu menu = new Menu(control);
		menu.addListener(SWT.Show, e -> {
			for (MenuItem item : menu.getItems()) {
				item.dispose();
			}
			for (MenuEntry entry : entries) {
				if (entry.getValidator() == null || entry.getValidator().canShow()) {
					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText(entry.getText());
					item.setEnabled(entry.getValidator() == null || entry.getValidator().isEnabled());
					item.addSelectionListener(entry.getSelectionListener());
				}
			}
		});
		control.setMenu(menu);
	}

	/** Lists the generated reports of the project. */
	public void refreshGenerated() {
		generated.removeAll();
		Properties entries = OpenGeneratedReport.loadGenerated();
		List<String> names = new ArrayList<String>(entries.stringPropertyNames());
		names.sort(null);
		for (String name : names) {
			String[] values = entries.getProperty(name).split(",");
			if (values.length > 3 && values[2].equalsIgnoreCase(project)) {
				ReportInformation info = ReportsRepository.getReportInformation(values[0]);
				TableItem item = new TableItem(generated, SWT.NONE);
				item.setText(new String[] { name, info != null ? info.getReportName() : values[0],
						DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(Long.parseLong(values[1]))) });
			}
		}
	}

	public TreeViewer getReportsTree() {
		return reportsTree;
	}

	public TreeViewer getMyReports() {
		return myReports;
	}

	public Table getGenerated() {
		return generated;
	}
}
