/*
 * Builds and owns the SWT contents of one report tab: createControl lays out, in one column, a
 * toolbar, a placeholder label, the ReportViewer and a status bar. setCanvasComponent may come
 * before or after createControl, because its text waits in placeholderText until the label exists.
 * setDocument needs createControl first; it hands the print to the viewer and removes the
 * placeholder. close acts only once: it runs the close handlers, tells the job, then disposes the
 * composite on the UI thread. Subclasses supply export actions, CSV support and hyperlink handling
 * through the protected factory and hook methods.
 */
package com.ez.report.generation.common.ui;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.ui.displayview.EZExportMenuAction;
import com.ez.mainframe.reports.gui.ui.displayview.GoBackAction;
import com.ez.report.generation.common.ExtraFileType;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.StatusBar;
import com.jasperassistant.designer.viewer.actions.FirstPageAction;
import com.jasperassistant.designer.viewer.actions.LastPageAction;
import com.jasperassistant.designer.viewer.actions.NextPageAction;
import com.jasperassistant.designer.viewer.actions.PreviousPageAction;
import com.jasperassistant.designer.viewer.actions.PrintAction;
import com.jasperassistant.designer.viewer.actions.ZoomActualSizeAction;
import com.jasperassistant.designer.viewer.actions.ZoomComboContributionItem;
import com.jasperassistant.designer.viewer.actions.ZoomFitPageAction;
import com.jasperassistant.designer.viewer.actions.ZoomFitPageWidthAction;
import com.jasperassistant.designer.viewer.actions.ZoomInAction;
import com.jasperassistant.designer.viewer.actions.ZoomOutAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The report tab: a toolbar with the export (PDF, RTF, XLS, DOCX, CSV), print, page and zoom actions, the report
 * viewer and a status bar. Until the report is filled, the job's placeholder text is shown.
 */
public class ReportInfoAdapter {
	private static final Logger L = LoggerFactory.getLogger(ReportInfoAdapter.class);

	protected EZEntityID id;
	protected Image image;
	protected ReportViewer reportViewer;
	private ReportJob closeHook;
	/**
	 * setCloseHandlers replaces this list with a copy, so later changes to the caller's list do
	 * not change which handlers run.
	 */
	private List<Runnable> closeHandlers = new ArrayList<Runnable>();
	private Composite control;
	private Label placeholder;
	/**
	 * Holds the job's text until the label is built; createControl reads it, so a text set earlier
	 * is not lost.
	 */
	private String placeholderText = "";
	private GoBackAction goBackAction;
	private AbstractExportCSVAction csvAction;
	private boolean closed;

	public ReportInfoAdapter(EZEntityID id) {
		this.id = id;
	}

	public Image getImage() {
		return image;
	}

	public String getText() {
		return "";
	}

	public void setCloseHook(ReportJob job) {
		closeHook = job;
	}

	public void setCanvasComponent(JComponent component) {
		// Only a JLabel's text is kept; any other component, or null, sets the text to "".
		placeholderText = component instanceof JLabel ? ((JLabel) component).getText() : "";
		// Before createControl, or after setDocument disposed the label, only the field changes.
		if (placeholder != null && !placeholder.isDisposed()) {
			placeholder.setText(placeholderText);
		}
	}

	public Composite getControl() {
		return control;
	}

	public ReportViewer getReportViewer() {
		return reportViewer;
	}

	/**
	 * Builds the tab's contents in the parent composite given by the host.
	 */
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 2;
		layout.verticalSpacing = 2;
		control.setLayout(layout);
		// A parent without a layout gets a FillLayout so the single composite fills it.
		if (parent.getLayout() == null) {
			parent.setLayout(new org.eclipse.swt.layout.FillLayout());
		}

		reportViewer = new ReportViewer(SWT.BORDER);
		ToolBarManager tbManager = new ToolBarManager(SWT.FLAT);
		EZExportMenuAction exportMenu = new EZExportMenuAction(reportViewer);
		// The order matters: exportActions[0], the PDF action, becomes the export menu's default
		// action.
		AbstractEZExportAction<?>[] exportActions = new AbstractEZExportAction<?>[] { instantiateExportPDFAction(), instantiateExportRtfAction(),
				instantiateXlsExportAction(), instantiateExportDocxAction() };
		for (AbstractEZExportAction<?> action : exportActions) {
			exportMenu.getMenuManager().add(action);
		}
		// The base method returns null, so the menu has four entries unless a subclass supplies a
		// CSV action; addExportedFiles also depends on this field.
		csvAction = instantiateCSVExportAction(reportViewer);
		if (csvAction != null) {
			exportMenu.getMenuManager().add(csvAction);
		}
		exportMenu.setDefaultAction(exportActions[0]);
		tbManager.add(exportMenu);
		tbManager.add(new PrintAction(reportViewer));
		tbManager.add(new Separator());
		tbManager.add(new FirstPageAction(reportViewer));
		tbManager.add(new PreviousPageAction(reportViewer));
		tbManager.add(new NextPageAction(reportViewer));
		tbManager.add(new LastPageAction(reportViewer));
		tbManager.add(new Separator());
		tbManager.add(new ZoomActualSizeAction(reportViewer));
		tbManager.add(new ZoomFitPageAction(reportViewer));
		tbManager.add(new ZoomFitPageWidthAction(reportViewer));
		tbManager.add(new Separator());
		// Kept in a field so registerAnchor can reach it; before createControl registerAnchor does
		// nothing.
		goBackAction = new GoBackAction(reportViewer);
		tbManager.add(goBackAction);
		tbManager.add(new Separator());
		tbManager.add(new ZoomOutAction(reportViewer));
		tbManager.add(new ZoomComboContributionItem(reportViewer));
		tbManager.add(new ZoomInAction(reportViewer));
		tbManager.createControl(control).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Placed between toolbar and viewer, so its text shows above the report until setDocument
		// disposes it.
		placeholder = new Label(control, SWT.NONE);
		placeholder.setText(placeholderText);
		placeholder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Control viewerControl = reportViewer.createControl(control);
		viewerControl.setLayoutData(new GridData(GridData.FILL_BOTH));
		StatusBar statusBar = new StatusBar();
		statusBar.setReportViewer(reportViewer);
		statusBar.createControl(control).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The subclass hook runs after the viewer and goBackAction exist.
		addHyperlinkListeners();
		// Relayout of the whole tree so the new children get their sizes.
		parent.layout(true, true);
	}

	/**
	 * Shows the filled report in the tab; runs on the UI thread.
	 */
	public void setDocument(JasperPrint print) {
		// Without createControl the print is dropped, not kept for later.
		if (reportViewer == null) {
			L.warn("report tab not built; document not shown");
			return;
		}
		reportViewer.setDocument(print);
		// Only the first document disposes the placeholder; the relayout gives its row to the
		// viewer.
		if (placeholder != null && !placeholder.isDisposed()) {
			placeholder.dispose();
			control.layout(true, true);
		}
	}

	public void setCloseHandlers(List<Runnable> handlers) {
		closeHandlers = new ArrayList<Runnable>(handlers);
	}

	/**
	 * Hands the files the builder wrote beside the report (e.g. its CSV) to the export actions.
	 */
	public void addExportedFiles(Map<ExtraFileType, List<String>> files) {
		// Only CSV entries are read; they reach csvAction only when a subclass created one, each
		// path added in list order.
		List<String> csvFiles = files.get(ExtraFileType.CSV);
		if (csvAction != null && csvFiles != null && !csvFiles.isEmpty()) {
			for (String file : csvFiles) {
				csvAction.addCSVFile(file);
			}
		}
	}

	/**
	 * Closes the tab: runs the close handlers (they release the builder), tells the job and disposes the contents.
	 */
	public void close() {
		if (closed) {
			return;
		}
		// Set before anything runs: ReportJob.closing calls close() again, and this flag ends that
		// call at once.
		closed = true;
		// A handler throwing a RuntimeException is logged and the rest still run; Errors are not
		// caught.
		for (Runnable handler : closeHandlers) {
			try {
				handler.run();
			} catch (RuntimeException e) {
				L.warn("close handler failed", e);
			}
		}
		if (closeHook != null) {
			closeHook.closing();
		}
		if (control != null && !control.isDisposed()) {
			// Posting to the display lets close be called from any thread; the check is repeated
			// because the composite may be disposed before the runnable runs.
			control.getDisplay().asyncExec(() -> {
				if (!control.isDisposed()) {
					control.dispose();
				}
			});
		}
	}

	protected void addHyperlinkListeners() {
	}

	protected void registerAnchor(String anchorName) {
		if (goBackAction != null) {
			goBackAction.setAnchorName(anchorName);
		}
	}

	/**
	 * Returning a CSV action here adds it to the export menu and enables addExportedFiles.
	 */
	protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
		return null;
	}

	protected EZExportAsDocxAction instantiateExportDocxAction() {
		return new EZExportAsDocxAction(reportViewer);
	}

	protected EZExportAsPdfAction instantiateExportPDFAction() {
		return new EZExportAsPdfAction(reportViewer);
	}

	protected EZExportAsXlsAction instantiateXlsExportAction() {
		return new EZExportAsXlsAction(reportViewer);
	}

	protected ExportAsRtfAction instantiateExportRtfAction() {
		return new ExportAsRtfAction(reportViewer);
	}
}
