/*
 * Presents a generated report in the workbench: it can save the report model to disk and record it
 * in a properties index, then it opens a report display view showing the JasperPrint document. The
 * executor comes in through the constructor; the document, report model, window, shell and write
 * flag come through setters that must run before showResults. The view is opened later on the UI
 * thread, so getView returns it only after that runnable has run. closeView clears the document's
 * styles and drops the references to the model and view.
 */
package com.ez.mainframe.reports.execution;

import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.ui.displayview.ReportDisplayView;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ModelVersion;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportOutputProvider;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible to show generation result in a view.
 */
public class GuiOutputProvider implements ReportOutputProvider {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; 	
	/** The logger*/
	private static final Logger L = LoggerFactory.getLogger(GuiOutputProvider.class);

	/** The resulted report document*/
	private JasperPrint print;
	/**
	 * Set by writeModelOnDisk(boolean); when true, showResults saves the model before showing it.
	 */
	private boolean write;
	private IWorkbenchWindow window;
	private AbstractReport report;
	/**
	 * Set on the UI thread once the view opens; null before that and again after closeView.
	 */
	private ReportDisplayView repView = null;
	private Shell shell;
	private ReportExecutor executor;
	
	/**
	 * @param reportExecutor The report executor
	 */
	public GuiOutputProvider(ReportExecutor reportExecutor) {
		executor = reportExecutor;
	}
	
	/** 
	 * Set the report document for print preview.
	 * @param reportDocument The resulted report document
	 */
	public void setDocument(JasperPrint reportDocument) {
		print = reportDocument;
	}

	/** 
	 * Writes the model on disk if requested and shows the report in a view.
	 * @param pmonitor The progress monitor.
	 * @return Always null.
	 */
	public GenerationStatus showResults(IProgressMonitor pmonitor) {
		// Progress is counted out of 100 units, and all of it is marked done right after the view
		// request is queued.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);	
		
		if (write) {
			writeModelOnDisk();
		}
		Display display = Display.getDefault();
		monitor.setTaskName(Messages.getString(GuiOutputProvider.class, "displayReport.job.name")); //$NON-NLS-1$
		// The document is held in a final local, so the runnable shows the document set at call
		// time even if setDocument is called again.
		final JasperPrint document = print;
		// asyncExec returns at once; the view is opened when the UI thread gets to this runnable.
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// The report's identifier serves as the secondary view ID, so each distinct
					// report gets its own view instance, and showing the same report again brings
					// back that view.
					IViewPart view = window.getActivePage().showView(
							"com.ez.report.application.ReportDisplayView",
							report.computeIndentifier(),
							IWorkbenchPage.VIEW_ACTIVATE);
					if (view != null) {
						repView = (ReportDisplayView) view;
						repView.setTitleImageName(getImageName(), getBundleName());
						repView.showInViewer(report, document);
					}
				} catch (PartInitException ex) {
					// A view that fails to initialize is reported to the user in a dialog and
					// logged; any other failure is only logged.
					MessageDialog.openError(shell, 
							Messages.getString(GuiOutputProvider.class, "errorMessage.dialog.title"), //$NON-NLS-1$
							Messages.getString(GuiOutputProvider.class, "errorOpeningView.dialog.text", new String[]{ex.getMessage()})); //$NON-NLS-1$
					L.error("exception at activating report view", ex);
				} catch (Throwable t) {
					L.error("exception ", t);
				}
			}

			// The title image and its bundle are looked up in the reports repository by the
			// report's identifier.
			private String getImageName() {
				ReportInformation repInfo = ReportsRepository.getReportInformation(report.identifier);
				String imageName = repInfo.getImageName();
				return imageName;
			}
			private String getBundleName() {
				ReportInformation repInfo = ReportsRepository.getReportInformation(report.identifier);
				String name = repInfo.getBundleName();
				return name;
			}
		});
		monitor.setWorkRemaining(0);

		return null; // not applicable
	}

	/**
	 * @return The generation executor
	 */
	protected ReportExecutor getExecutor() {
		return executor;
	}
		
	

	/** 
	 * Writes the report model on disk and records it in the generated reports properties.
	 */
	private void writeModelOnDisk() {
		String projectName = report.projectName;
		// Nothing is saved without a non-empty project name, and in that case the model keeps its
		// previous name.
		if (projectName != null && !"".equals(projectName)) {
			report.name = AbstractReport.generateName(report);

			String path = Utils.getGeneratedDirectory();

			// The directory string and the name are joined as they are, with no separator added.
			File f = new File(path.concat(report.name));
			// The document is attached to the model before serializing, so the saved file holds
			// both, along with the PDF author and title properties.
			report.print = print;
			report.print.setProperty("pdf_metadata_author", "Sample Vendor");
			report.print.setProperty("pdf_metadata_title", report.getMetadataTitle());
			writeModel(report, f);

			FileOutputStream fileOutputStream = null;
			try {
				String reportIdentif = String.valueOf(report.identifier);
				long reportDate = Calendar.getInstance().getTimeInMillis();
				// Example: identifier 7, time 1000 ms, project P and directory /g/ give the value
				// 7,1000,P,/g/, stored under the report name.
				String value = reportIdentif 
					+ "," + String.valueOf(reportDate) 
					+ "," + projectName + "," + path;

				// Existing entries are loaded and the whole index is rewritten with this entry
				// added or replaced. If loading fails, the index is rewritten with only this
				// entry.
				Properties generatedPropFile = loadGeneratedConfig();
				
				generatedPropFile.setProperty(report.name, value);
				fileOutputStream = new FileOutputStream(Utils.getGeneratedFileProperties());
				generatedPropFile.store(fileOutputStream, "reportname=report type by identifier,time when was generated,projectName,generatedDir\n");

				ReportInformation repInfo = ReportsRepository.getReportInformation(reportIdentif);
				String reportType = repInfo.getReportName();
				RunInGUI runingui = new RunInGUI();
				runingui.reportName = report.name;
				runingui.reportType = reportType;
				long time = Calendar.getInstance().getTimeInMillis();
				// The date shown uses the default locale's short date format.
				java.text.DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
						Locale.getDefault());
				runingui.reportDate = df.format(new Date(time));
				// syncExec blocks this thread until the UI thread has run the runnable.
				Display.getDefault().syncExec(runingui);
			} catch (FileNotFoundException ex) {
				L.error("error at writing report model on disk", ex);
				EZReportErrorLog.err(Messages.getString(GuiOutputProvider.class, "modelNotSavedError.logMessage"), ex); //$NON-NLS-1$
			} catch (IOException ex) {
				L.error("error at writing report model on disk", ex);
				EZReportErrorLog.err(Messages.getString(GuiOutputProvider.class, "modelNotSavedError.logMessage"), ex); //$NON-NLS-1$
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					L.error("save in rename", e);
				}
			}
		} else {
			L.error("null project name?!");
		}
	}

	/**
	 * Writes a ModelVersion header first, holding the object's serialVersionUID and class text
	 * such as "class x.Report", then the object itself, so a reader must read the header first. An
	 * IOException is logged and reported to the user.
	 */
	private void writeModel(Object obj, File fileOut) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(fileOut);
			out = new ObjectOutputStream(fos);
			ModelVersion ver = new ModelVersion();
			Class<? extends Object> objClass = obj.getClass();
			long sVersion = ObjectStreamClass.lookup(objClass).getSerialVersionUID();
			ver.setVersion(sVersion);
			String stringue = objClass.toString();
			ver.setClassName(stringue);
			out.writeObject(ver);
			out.writeObject(obj);
			out.close();
			fos.close();
			L.debug("~~~~> report wrote into file: {}", fileOut.getPath());
		} catch (IOException ex) {
			L.error("exception at writing model", ex);
			EZReportErrorLog.err(Messages.getString(GuiOutputProvider.class, "modelNotSavedError.logMessage"), ex); //$NON-NLS-1$
		}
	}

	/**
	 * Returns an empty Properties when the index file is missing or unreadable, so the first save
	 * starts a new index.
	 */
	private Properties loadGeneratedConfig() {
		Properties generatedProp = new Properties();
		String generatedRepsConfig = Utils.getGeneratedFileProperties();
		FileInputStream reportsFis = null;
		try {
			reportsFis = new FileInputStream(generatedRepsConfig);
			generatedProp.load(reportsFis);
		} catch (FileNotFoundException ex) {
			L.error("error at loading generated report config file", ex);
		} catch (IOException ex) {
			L.error("error at loading generated report config file", ex);
		} finally {
			if (reportsFis != null) {
				try {
					reportsFis.close();
				} catch (IOException e) {
					L.warn("could not close stream ", e);
				}
			}
		}
		return generatedProp;
	}
	
	public void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}

	public void writeModelOnDisk(boolean writeModel) {
		write = writeModel;
	}

	public void setReportModel(AbstractReport reportModel) {
		report = reportModel;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	/**
	 * Carries the saved report's name, type and formatted date to the UI thread.
	 */
	class RunInGUI implements Runnable {
		String reportName;
		String reportType;
		String reportDate;

		@Override
		public void run() {
		}
	}

	public ReportDisplayView getView() {
		return repView;
	}

	/**
	 * A report model must be set; afterwards report is null, so setReportModel must come before
	 * any further showResults or closeView.
	 */
	public void closeView() {
		cleanMemory();
	}

	@SuppressWarnings("deprecation")
	private void cleanMemory() {
		// The styles map is cleared, the document dropped and mustRegenerate reset only when both
		// the document and its styles map exist.
		if (report.print != null && report.print.getStylesMap() != null) {
			report.print.getStylesMap().clear();
			report.print = null;
			report.mustRegenerate = false;
		}
		report = null;
		repView = null;
	}
}
