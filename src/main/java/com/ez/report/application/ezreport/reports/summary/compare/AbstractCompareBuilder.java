/*
 * Routes a compare request either to an editor input or to a concrete report builder. execute does
 * nothing once a report exists. When the "target output editor" input is true, runInEditor fills a
 * DefaultCompareEditorInput with the left and right projects and applications, and getOutput
 * returns it. Otherwise it attaches the job's info adapter, gets a builder from the subclass hook
 * instantiateBuilder, passes on project, shell, window and progress indicator, and returns that
 * builder's status. The report model, the document and the extra files are taken from the
 * reportBuilder field when it is set.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.generation.common.ExtraFileType;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCompareBuilder extends AbstractBuilder {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Example Vendor\n" +
					"5737-B16\n" +
					"© Copyright Example Vendor 2003, 2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
					"restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final Logger L = LoggerFactory.getLogger(AbstractCompareBuilder.class);

	// inputs
	protected String reportName;

	// outputs
	DefaultCompareEditorInput editorInput;

	// other fields
	protected AbstractBuilder reportBuilder;
	AbstractCompareJob job;
	protected CompareManager compareManager;

	protected Shell shell;
	protected IWorkbenchWindow window;

	public AbstractCompareBuilder(String reportName, String settings, AbstractCompareJob job) {
		this.reportName = reportName;
		this.job = job;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor) {
		L.debug("entering execute()");
		IStatus st = Status.OK_STATUS;

		if (report == null) {
			Boolean isEditor = (Boolean) inputs.get("target output editor");
			// A missing flag counts as false, so a plain report is produced.
			if (isEditor != null && isEditor.booleanValue()) {
				st = runInEditor(monitor);
			} else {
				// The info adapter is attached before the builder runs, so the job's output
				// provider has it when output appears.
				job.addInfoAdapter();

				// The cast requires the subclass to return a CompareBuilder from
				// instantiateBuilder; any other builder type fails here with a ClassCastException.
				CompareBuilder reportBuilder = (CompareBuilder) instantiateBuilder(inputs);
				reportBuilder.setProject(project);
				reportBuilder.setShell(shell);
				reportBuilder.setWindow(window);
				reportBuilder.setIndicator(indicator);
				st = reportBuilder.execute(monitor);
			}
		}

		return st;
	}

	protected void displayErrorMessage(final String msg) {
		final Display display = Display.getDefault();
		// SWT dialogs must open on the UI thread, so the dialog is queued with asyncExec, and the
		// method can be called from any thread without blocking.
		display.asyncExec(new Runnable() {

			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), Messages.getString(AbstractCompareBuilder.class, "error.title"), msg);
			}
		});
	}

	public abstract CompareManager getCompareManager();

	protected abstract AbstractBuilder instantiateBuilder(Map<String, Object> params);

	private IStatus runInEditor(IProgressMonitor monitor) {
		EZCompareConfiguration config = new EZCompareConfiguration();
		editorInput = new DefaultCompareEditorInput(config, getCompareManager());

		// The left side is always the current project; the right project and both applications
		// come from inputs and may be null if those keys are absent.
		editorInput.setLeftProject(project);
		editorInput.setRightProject((String) inputs.get("target project"));
		editorInput.setLeftApplication((String) inputs.get("source application"));
		editorInput.setRightApplication((String) inputs.get("target application"));

		return Status.OK_STATUS;
	}

	@Override
	public AbstractReport getReportModel() {
		return reportBuilder != null ? reportBuilder.getReportModel() : null;
	}

	@Override
	public JasperPrint getReportDocument() {
		return reportBuilder != null ? reportBuilder.getReportDocument() : null;
	}

	public DefaultCompareEditorInput getOutput() {
		return editorInput;
	}

	@Override
	public Map<ExtraFileType, List<String>> getExtraFilesToExport() {
		return reportBuilder != null ? reportBuilder.getExtraFilesToExport() : super.getExtraFilesToExport();
	}

	@Override
	public void cleanMemory() {
		// UI references are dropped before the parent cleans up its own state.
		window = null;
		shell = null;
		super.cleanMemory();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disposal is passed on to the delegate builder when one is set.
		if (reportBuilder != null) {
			reportBuilder.dispose();
		}
	}
}
