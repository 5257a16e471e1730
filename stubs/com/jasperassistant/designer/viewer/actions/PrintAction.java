// Stand-in for the SWTJasperViewer class PrintAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Prints the viewer's document through the Java print dialog ({@link JasperPrintManager#printReport(JasperPrint, boolean)}).
 * The AWT dialog runs on its own thread so that the SWT event loop keeps running. Where no printer is installed,
 * the document is printed to a PostScript file chosen in a file dialog.
 */
public class PrintAction extends AbstractReportViewerAction {

	public PrintAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Print", "Print the report", "print.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	@Override
	protected void runBusy() {
		JasperPrint document = getReportViewer().getDocument();
		if (document == null) {
			return;
		}
		Display display = Display.getCurrent();
		if (PrintServiceLookup.lookupPrintServices(null, null).length == 0) {
			Shell shell = getReportViewer() instanceof ReportViewer ? ((ReportViewer) getReportViewer()).getViewerCanvas().getShell()
					: display.getActiveShell();
			FileDialog dialog = new FileDialog(shell, SWT.SAVE);
			dialog.setText("Print to file");
			dialog.setFilterExtensions(new String[] { "*.ps" });
			dialog.setFileName(document.getName() + ".ps");
			String path = dialog.open();
			if (path != null) {
				try {
					printToFile(new File(path));
				} catch (JRException | IOException e) {
					MessageDialog.openError(shell, "Print", "The report could not be printed to " + path + ":\n" + e);
				}
			}
			return;
		}
		Thread printThread = new Thread(() -> {
			try {
				JasperPrintManager.printReport(document, true);
			} catch (JRException | RuntimeException e) {
				if (display != null && !display.isDisposed()) {
					display.asyncExec(() -> MessageDialog.openError(display.getActiveShell(), "Print",
							"The report could not be printed:\n" + e));
				}
			}
		}, "Report print");
		printThread.setDaemon(true);
		printThread.start();
	}

	/**
	 * Prints the viewer's document to a PostScript file.
	 */
	public void printToFile(File file) throws JRException, IOException {
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
		try (OutputStream out = new FileOutputStream(file)) {
			JRPrintServiceExporter exporter = new JRPrintServiceExporter();
			exporter.setExporterInput(new SimpleExporterInput(getReportViewer().getDocument()));
			SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
			configuration.setPrintService(factories[0].getPrintService(out));
			configuration.setDisplayPrintDialog(false);
			configuration.setDisplayPageDialog(false);
			exporter.setConfiguration(configuration);
			exporter.exportReport();
		}
	}
}
