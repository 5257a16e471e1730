// Stand-in for the SWTJasperViewer class PrintAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Prints the viewer's document through the Java print dialog ({@link JasperPrintManager#printReport(JasperPrint, boolean)}).
 * The AWT dialog runs on its own thread so that the SWT event loop keeps running.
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
}
