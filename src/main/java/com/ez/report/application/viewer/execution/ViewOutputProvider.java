/*
 * Shows a finished JasperPrint in the reports view. showResults returns CANCELED when the monitor
 * is cancelled. Otherwise it runs RefreshRunnable synchronously on the SWT display thread, which
 * sets the document on graphInfo, prints the build messages and, unless the configuration turns it
 * off, activates the reports view in the active workbench window. The document, the info adapter
 * and the messages must be set before showResults, because the runnable reads those fields when it
 * runs.
 */
package com.ez.report.application.viewer.execution;

import com.ez.common.model.LogMessage;
import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.service.ConfigurationService;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportOutputProvider;
import com.ez.report.generation.common.ui.ReportInfoAdapter;

import java.util.Queue;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * call report view with input data.
 */
public class ViewOutputProvider implements ReportOutputProvider
{
	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Example Corp" +
	"\n5737-B16\n© Copyright Example Corp. 2003, 2018." +
	"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
	"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private final static Logger L = LoggerFactory.getLogger(ViewOutputProvider.class);
	private JasperPrint print;

	protected ReportInfoAdapter graphInfo = null;
	
	private RefreshRunnable reportRunn;
    private Queue<LogMessage> buildMessages;

	public GenerationStatus showResults(IProgressMonitor monitor)
	{
		GenerationStatus status = GenerationStatus.OK;

		if (!monitor.isCanceled() ) {
            // The runnable is created once and reused; it reads the current fields on each run.
            if(reportRunn == null)
    			reportRunn = new RefreshRunnable();
			// syncExec blocks until the UI thread has run the refresh, so OK is returned only
			// after the document is set.
			Display.getDefault().syncExec(reportRunn);
		} else {
			status = GenerationStatus.CANCELED;
		}

		return status;
	}

	private class RefreshRunnable implements Runnable
	{
		public void run()
		{
            graphInfo.setDocument(print);
            Utils.printMessages(buildMessages);
        
			Configuration conf = ConfigurationService.getDefault().getConfiguration("analyses.reports");
			Boolean activateView = null;

			if (conf != null)
			{
				activateView = (Boolean) conf.getObject("reports.activateView");
			}

			// A missing configuration or key defaults to activating the view.
			if (activateView == null)
			{
				activateView = true;
			}

			if (activateView)
			{
				IWorkbenchWindow window = null;
				IWorkbench workbench = PlatformUI.getWorkbench();
				int windowc = workbench.getWorkbenchWindowCount();

				// With no workbench window, the view is not activated, although the document was
				// already set above.
				if (windowc > 0)
				{
					window = workbench.getActiveWorkbenchWindow();
				}

				if (window == null)
				{
					L.warn("active window is null");
					return;
				}

				try
				{
					// VIEW_ACTIVATE opens the reports view if needed and brings it to the front.
					window.getActivePage().showView("com.ez.analysis.display.view.ReportsView", null, IWorkbenchPage.VIEW_ACTIVATE);
				} catch (PartInitException e)
				{
					L.error("AnalysisView cannot be activated!", e);
				}
			}
		}
	}

	public void setDocument(JasperPrint reportDocument) {
		this.print = reportDocument;
	}

	public void setInfoAdapter(ReportInfoAdapter graphInfo) {
		this.graphInfo = graphInfo;
	}

    /**
     * Sets the build messages printed when the results are shown.
     * @param messages
     */
    public void setMessages(Queue<LogMessage> messages) {
        this.buildMessages = messages;
    }
}
