// Stand-in for the SWTJasperViewer class AbstractExportAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the export actions. {@link #run()} asks for the target file in a SAVE {@link FileDialog} (with the
 * filters, default file name and default extension set on the action), then calls
 * {@link #exportWithProgress(File, JRExportProgressMonitor)} inside a {@link ProgressMonitorDialog} that counts the
 * exported pages; a cancelled or failed export deletes the file.
 * <p>
 * The export itself is only in {@link #exportWithProgress(File, JRExportProgressMonitor)}, which works without a
 * dialog and without a display; its monitor may be null.
 */
public abstract class AbstractExportAction extends AbstractReportViewerAction {

	private String[] fileExtensions;

	private String[] filterNames;

	private String defaultFileExtension;

	private String fileName;

	public AbstractExportAction(IReportViewer reportViewer) {
		super(reportViewer);
	}

	/** @param fileExtensions filter patterns of the file dialog, e.g. {@code "*.pdf"} */
	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions == null ? null : fileExtensions.clone();
	}

	/** @param filterNames names of the file dialog's filters, one per file extension */
	public void setFilterNames(String[] filterNames) {
		this.filterNames = filterNames == null ? null : filterNames.clone();
	}

	/** @param defaultFileExtension extension without the dot, appended to a chosen file name that has none */
	public void setDefaultFileExtension(String defaultFileExtension) {
		this.defaultFileExtension = defaultFileExtension;
	}

	/** @param fileName the file name the dialog proposes (e.g. the report name) */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	/**
	 * Exports the viewer's document to the file.
	 *
	 * @param file    the target file
	 * @param monitor receives {@code afterPageExport()} for every exported page; may be null
	 */
	protected abstract void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception;

	/** Asks for the file, then exports with a progress dialog. */
	@Override
	public void run() {
		if (!getReportViewer().hasDocument()) {
			return;
		}
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		Shell parent = findShell(display);
		Shell tempShell = null;
		if (parent == null) {
			tempShell = new Shell(display);
			parent = tempShell;
		}
		try {
			File file = askFile(parent);
			if (file != null) {
				exportInDialog(parent, file);
			}
		} finally {
			if (tempShell != null) {
				tempShell.dispose();
			}
		}
	}

	/** The dialog part is in {@link #run()}; kept for the base class' contract. */
	@Override
	protected void runBusy() {
		run();
	}

	private Shell findShell(Display display) {
		IReportViewer viewer = getReportViewer();
		if (viewer instanceof ReportViewer) {
			ReportViewer reportViewer = (ReportViewer) viewer;
			if (reportViewer.getViewerCanvas() != null && !reportViewer.getViewerCanvas().isDisposed()) {
				return reportViewer.getViewerCanvas().getShell();
			}
		}
		Shell active = display.getActiveShell();
		if (active != null) {
			return active;
		}
		Shell[] shells = display.getShells();
		return shells.length > 0 ? shells[0] : null;
	}

	private File askFile(Shell parent) {
		FileDialog dialog = new FileDialog(parent, SWT.SAVE);
		dialog.setText(getText() == null ? "Export" : getText().replace("&", ""));
		if (fileExtensions != null) {
			dialog.setFilterExtensions(fileExtensions);
		}
		if (filterNames != null) {
			dialog.setFilterNames(filterNames);
		}
		String proposed = fileName == null || fileName.isEmpty() ? "report" : fileName;
		dialog.setFileName(withDefaultExtension(proposed));
		dialog.setOverwrite(true);
		String path = dialog.open();
		if (path == null) {
			return null;
		}
		return new File(withDefaultExtension(path));
	}

	private String withDefaultExtension(String name) {
		if (defaultFileExtension == null || defaultFileExtension.isEmpty()) {
			return name;
		}
		String simpleName = new File(name).getName();
		if (simpleName.toLowerCase().endsWith("." + defaultFileExtension.toLowerCase())) {
			return name;
		}
		return name + "." + defaultFileExtension;
	}

	private void exportInDialog(Shell parent, File file) {
		JasperPrint document = getReportViewer().getDocument();
		int pages = document == null || document.getPages() == null ? 0 : document.getPages().size();
		AtomicBoolean cancelled = new AtomicBoolean();
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(parent);
		try {
			dialog.run(true, true, monitor -> {
				monitor.beginTask("Exporting " + file.getName(), pages > 0 ? pages : IProgressMonitor.UNKNOWN);
				JRExportProgressMonitor pageMonitor = () -> {
					monitor.worked(1);
					if (monitor.isCanceled()) {
						cancelled.set(true);
						throw new OperationCanceledException();
					}
				};
				try {
					exportWithProgress(file, pageMonitor);
				} catch (Exception e) {
					if (monitor.isCanceled()) {
						cancelled.set(true);
						throw new InterruptedException();
					}
					throw new InvocationTargetException(e);
				} catch (Error e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
				if (monitor.isCanceled()) {
					cancelled.set(true);
					throw new InterruptedException();
				}
			});
		} catch (InvocationTargetException e) {
			file.delete();
			Throwable cause = e.getCause() == null ? e : e.getCause();
			MessageDialog.openError(parent, "Export",
					"The report could not be exported to " + file + ":\n" + cause);
		} catch (InterruptedException e) {
			if (cancelled.get() || file.exists()) {
				file.delete();
			}
		}
	}
}
