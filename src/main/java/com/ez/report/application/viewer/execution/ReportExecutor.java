/*
 * Drives one report build and hands the result to the view. generateReport starts from OK,
 * requires an output provider and, when no report model is set, reads the inputs from the input
 * provider, cancelling on a null or empty map. processInputs adds preference parameters,
 * generated-file locations and the cover-page project name. It then runs the builder, and on
 * success fillReportViewer passes the builder's JasperPrint, tagged with PDF metadata, to the
 * output provider, whose status becomes the finish status. genStatus is read through
 * getFinishStatus after generateReport returns, and the provider and builder setters must be
 * called before generation.
 */
package com.ez.report.application.viewer.execution;

import com.ez.common.model.LogMessage;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.generation.common.ExecutorFinishListener;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportExecutorInterface;
import com.ez.report.generation.common.ReportInputProvider;
import com.ez.report.generation.common.ReportOutputProvider;
import com.ez.report.generation.common.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Report executor
 */

public class ReportExecutor implements ReportExecutorInterface
{
    public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Example Corp" +
    		"\n5737-B16\n© Copyright Example Corp. 2003, 2016." +
    		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
    		"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
    
    private static final Logger L = LoggerFactory.getLogger(ReportExecutor.class);
    protected ReportOutputProvider outputProvider;
    protected ReportInputProvider inputProvider;
    private AbstractReport report;
    protected AbstractBuilder builder;
    /**
     * Each stage overwrites this, so the last assignment is the finish status.
     */
    protected GenerationStatus genStatus;
    /**
     * Used in the start and completion log messages and as the PDF title metadata.
     */
    protected String reportName = ""; //$NON-NLS-1$

    public ReportExecutor(Map<String, Object> settings)
    {
    	
    }
    
    public void generateReport(IProgressMonitor pmonitor)
    {
    	// The start message is logged before any check, so it also appears for runs that end in
    	// error.
    	EZReportErrorLog.log(IStatus.INFO, 2, 
    			Messages.getString(ReportExecutor.class, "generationStarted.errorlog.infoMessage", new String[] {reportName}), 
    			null);
    			
        genStatus = GenerationStatus.OK;

        if (outputProvider != null)
        {
            Map<String, Object> inputs = null;
            
            if (report == null)
            {
                if (inputProvider != null) 
                {
                    inputs = inputProvider.getInputs();
                    
                    // An empty input map counts as a cancel rather than an error, which the job
                    // turns into CANCEL_STATUS.
                    if (inputs == null || inputs.isEmpty())
                    {
                        genStatus = GenerationStatus.CANCELED;
                    }
                } else
                {
                    L.error("No input provider was specified!");
                    genStatus = GenerationStatus.ERROR;
                }
            }

            if (genStatus.isOK()) processInputs(pmonitor, inputs);
        } else
        {
            L.error("No output provider was specified!");
            genStatus = GenerationStatus.ERROR;
        }
    }
    
    protected void processInputs(IProgressMonitor pmonitor, Map<String, Object> inputs)
    {
        // The preference parameters, generated file paths and cover-page name are all written into
        // the inputs map received here, which the builder then gets.
        Utils.addParametersFromPreferences(inputs);
        
        inputs.put("generated_properties_file", com.ez.report.application.ezreport.utils.Utils.getGeneratedFileProperties());
        inputs.put("generated_dir", com.ez.report.application.ezreport.utils.Utils.getGeneratedDirectory());
        
        checkProjectName(inputs);
       
        // A report model that already carries a print bypasses the builder and goes straight to
        // the output provider.
        if (report != null && report.print != null)
        {
            genStatus = callOutputProvider(pmonitor, report, report.print, false, builder.getMessages());
        } else if (builder != null)
        {
            builder.setInputs(inputs);
            
            IStatus status = builder.execute(pmonitor);
            if (status.isOK())
            {
                // A cancel arriving after a successful build still delivers the document: a fresh
                // NullProgressMonitor reports not cancelled, so showResults does not return
                // CANCELED.
                if (pmonitor.isCanceled())
                	fillReportViewer(new NullProgressMonitor());
                else
                	fillReportViewer(pmonitor);
            } else
            {
                // An ERROR severity becomes ERROR; any other non-OK severity becomes CANCELED, and
                // the builder's messages are printed either way.
                genStatus = (status.getSeverity() == IStatus.ERROR) ? GenerationStatus.ERROR : GenerationStatus.CANCELED;
                com.ez.report.application.ezreport.utils.Utils.printMessages(builder.getMessages());
            }
            
            // The completion message is skipped only for cancellations; failed builds still log
            // it.
            if(!genStatus.isCanceled()){
	            EZReportErrorLog.log(IStatus.INFO, 2, 
	        			Messages.getString(ReportExecutor.class, "generationComplete.errorlog.infoMessage", new String[] {reportName}), 
	        			null);
            }
        } else
        {
            L.error("Builder of report {} cannot be instantiated!", report != null ? report.name : "unknown");
            genStatus = GenerationStatus.ERROR;
        }
    }

    private void checkProjectName(Map<String, Object> inputs) {

        IPreferenceStore preferenceStore = PreferenceUtils.getPreferenceStore();
        // The value "currentProject" takes the project name from the inputs; any other value takes
        // the project_name preference.
        String useCurrentOpened = preferenceStore.getString("use_current_project_name"); //radio btn button
        L.debug("useCurrentOpenedPrjName={}", useCurrentOpened);
    	
        // the cover page uses either the project chosen in preferences or the current project
        if (!useCurrentOpened.equals("currentProject")) {
        	String customName = preferenceStore.getString("project_name");
        	inputs.put("project_name_for_cover_page", customName);
        } else {
        	String prjName = (String) inputs.get("project_name");
        	L.debug("prjName={}",prjName);
	        inputs.put("project_name_for_cover_page", prjName);
        }
        
		
	}

	protected void fillReportViewer(IProgressMonitor pmonitor)
    {
        JasperPrint print = builder.getReportDocument();

        // Without a print, nothing is shown and genStatus keeps its earlier value.
        if (print != null)
        {
        	print.setProperty("pdf_metadata_author", Messages.getString(ReportExecutor.class, "exportedPDF.author.property"));
        	print.setProperty("pdf_metadata_title", reportName);
            genStatus = callOutputProvider(pmonitor, builder.getReportModel(), print, false, builder.getMessages());
            // Clearing happens only after showResults returns, and that call waits until graphInfo
            // has received the document.
            clearPrint(print);
        }
    }

    /**
     * Clears the styles map of the print once it was handed to the output provider.
     * 
     * @param print
     */
    private void clearPrint(JasperPrint print){
        if(print != null && print.getStylesMap() != null){
            // clear styles map in print; we need to keep the same instance
            print.getStylesMap().clear();
    
            print = null;
        }
    }

    public boolean isOkToContinue()
    {
        return true;
    }

    private GenerationStatus callOutputProvider(IProgressMonitor pmonitor, AbstractReport model, JasperPrint print,
            boolean writeModelOnDisk, Queue<LogMessage> messages)
    {
        // The cast below holds because setOutputProvider accepts only a ViewOutputProvider.
        outputProvider.setDocument(print);

        // pass messages
        ((ViewOutputProvider)outputProvider).setMessages(messages);
        GenerationStatus st = outputProvider.showResults(pmonitor);

        return st;
    }

    public void addFinishListener(ExecutorFinishListener listener)
    {
        
    }

    public void setBuilder(AbstractBuilder builder)
    {
        this.builder = builder;
    }

    public void setInputProvider(ReportInputProvider provider)
    {
        this.inputProvider = provider;
    }

    public void setOutputProvider(ViewOutputProvider provider)
    {
        this.outputProvider = provider;
    }

    /**
     * common interface
     */
    public GenerationStatus getFinishStatus() {
        return genStatus;
    }

    public void setReportName(String name){
        this.reportName = name;
    }

    @Override
    public List<Runnable> getCloseHandlers() {
        // A single handler disposes the builder this executor holds, even after the job has
        // cleared its own reference.
        Runnable runn = new Runnable(){
            @Override
            public void run() {
                builder.dispose(); // release the builder when the report is closed
            }};
            
        List<Runnable> lst = new ArrayList<Runnable>();
        lst.add(runn);
        return lst;
    }
}
