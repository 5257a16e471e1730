/*
 * Runs one report generation as a background job and then names the tab that shows the result. run
 * first checks that initialize attached an analysis. buildExecutor then wires a ReportExecutor
 * with the parameters from setParameters as inputs, a ViewOutputProvider bound to graphInfo and
 * print, and the builder the subclass returns from getBuilder. After generation, the executor's
 * close handlers and the builder's extra export files go to graphInfo, the builder's memory is
 * released, and the finish status is passed to the analysis before being turned into the returned
 * IStatus. The parameters are read only when the executor is built, so setParameters must come
 * before run.
 */
package com.ez.report.application.viewer.execution;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.execution.BasicInputProvider;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportExecutorInterface;
import com.ez.report.generation.common.ui.ReportAnalysis;
import com.ez.report.generation.common.ui.ReportIDSegment;
import com.ez.report.generation.common.ui.ReportJob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the report builder through getBuilder; the data source, parameter, template
 * and scriptlet hooks default to null or false.
 */
public abstract class EZReportJob extends ReportJob
{
 	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Example Corp" +
	"\n5737-B16\n© Copyright Example Corp. 2003, 2016." +
	"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
	"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

    private final static Logger L = LoggerFactory.getLogger(EZReportJob.class);
    /**
     * The whole parameter map, passed unchanged to the executor as its inputs; reportName,
     * projectName and report are extracted from it by setParameters.
     */
    protected Map<String, Object> inputs;
    protected JLabel initialComponent;
    protected Shell shell;
    protected AbstractReport report;
    protected String reportName;
    protected String projectName;
    GenerationStatus execStatus;
    /**
     * At most this many input names are spelled out in the tab label before the rest are only
     * counted.
     */
    private static final int MAXNAMES = 2;
	protected AbstractBuilder builder;

    /**
     * 
     * @param name
     * @param id : EZEntityID of the analysis creating the report job
     */
    public EZReportJob(String name, EZEntityID id) {
        super(name, id);
    }

    /**
     * Creates, configures and executes the report executor (generator).
     * @param monitor
     * @return the resulting job status
     */
    protected IStatus run(IProgressMonitor monitor) {
        IStatus st = Status.OK_STATUS;

        if (analysis == null) {
            // this is used to avoid NPE when the job was canceled!
            // canceled jobs still have the running method invoked by jobs manager!
            L.warn("start a job without analysis! was previous canceled?");
            st = Status.CANCEL_STATUS;
        }

        // Everything below dereferences analysis and builder, so it runs only when the job was not
        // found cancelled up front.
        if (st.isOK()) {
            jobStartTime = System.currentTimeMillis();
            L.info("{} - start time: {}", analysis.getType().toString(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));

            ReportExecutorInterface executor = buildExecutor();
            executor.generateReport(monitor);
            // The close handlers let graphInfo dispose the builder when the report is closed, and
            // the extra files are added only when the builder reported at least one list.
            if(graphInfo != null){
                graphInfo.setCloseHandlers(executor.getCloseHandlers());
                Map<ExtraFileType,List<String>> files = builder.getExtraFilesToExport();
                if(files != null && !files.isEmpty()) graphInfo.addExportedFiles(files);
            }

            // The job drops its own builder reference here, but the executor keeps its own, which
            // its close handler uses later.
            builder.cleanMemory();
            builder = null;

            GenerationStatus status = executor.getFinishStatus();
            // Listeners hear the raw status before it is mapped; the mapping below turns canceled
            // into CANCEL_STATUS, error into an ERROR status carrying the plugin id and a
            // localized message, and leaves anything else as OK.
            callFinishListeners(status);

            if (status.isCanceled()) {
                st = Status.CANCEL_STATUS;
            } else if (status.isError()) {
                st = new Status(IStatus.ERROR,
                                 "com.ez.mainframe.reports.gui",
                                 Messages.getString(EZReportJob.class, "error.status"));
            }

            long jobDuration = System.currentTimeMillis() - jobStartTime;
            L.info("{} - duration: {} ms.", analysis.getType().toString(), jobDuration);
        }
        // The tab name is computed for cancelled and failed runs too, as long as an analysis is
        // attached.
        if (analysis != null) {
            computeTabName();
        }

        return st;
    }

    /**
     * Computes and caches the name displayed in the graph info tab.
     */	
	protected void computeTabName() {
		// The label lists up to MAXNAMES input names. With four names A, B, C, D, the loop appends
		// A and B with their separators, stops at idx 2, and the truncated message receives the
		// text built so far plus the count 4 - 2 = 2. With exactly two names, the loop ends
		// without truncation.
		String prjName = analysis.getContextValue("input_project_names").toString();
		Set<String> inputs = analysis.getContextSetValue("inputs name string");
		StringBuffer buf = new StringBuffer();
		boolean wasTruncated = false;
		int idx = 0;

		if (inputs != null) {
			Iterator<String> it = inputs.iterator();
			while (it.hasNext()) {
				if (idx >= MAXNAMES) {
					wasTruncated = true;
					break;
				}
				buf.append(it.next());
				idx++;

				if (it.hasNext()) {
					buf.append(", ");
				}
			}
		}

		// A missing input set yields a label with only the project name, while an empty set takes
		// the normal form with an empty name list.
		if (inputs == null) {
			viewTabLabel = Messages.getString(EZReportJob.class, "report.tab.noinputs.name", new String[] { prjName });
		} else if (wasTruncated) {
			viewTabLabel = Messages.getString(EZReportJob.class, "report.tab.truncated.name", new Object[] { buf.toString(), inputs.size() - idx, prjName });
		} else {
			viewTabLabel = Messages.getString(EZReportJob.class, "report.tab.name", new String[] { buf.toString(), prjName });
		}
	}

    /**
     * Initialize the report generator
     * @return the generator
     */
    protected ReportExecutorInterface buildExecutor() {
        // The order matters: the builder is stored in the field before it is handed over, so run
        // can later read its extra files and clean it.
        ReportExecutor executor = instantiateExecutor();
        executor.setInputProvider(new BasicInputProvider(inputs));
        executor.setOutputProvider(getOutputProvider());

        this.builder = getBuilder();
        executor.setBuilder(builder);
        executor.setReportName(analysis.getType().toString());
        
        return executor;
    }

    /**
     * factory method which creates the executor used to print the specific report.
     * @return the executor
     */
    protected ReportExecutor instantiateExecutor() {
        // The ReportExecutor constructor leaves its settings map unused, so an empty one is
        // passed.
        return new ReportExecutor(new HashMap<String, Object>());
    }

    /**
     * get implementation of the output provider.
     * @return the output provider
     */
    public ViewOutputProvider getOutputProvider() {
        // graphInfo and print are the job's inherited fields; the executor later replaces this
        // document with the builder's print before results are shown.
        ViewOutputProvider outputProvider = new ViewOutputProvider();
        outputProvider.setInfoAdapter(graphInfo);
        outputProvider.setDocument(print);
        return outputProvider;
    }

    protected abstract AbstractBuilder getBuilder();

    /**
     * A null map clears inputs but leaves reportName, projectName and report as they were; values
     * of the wrong type make the casts throw ClassCastException.
     */
    public void setParameters(Map<String, Object> params) {
        this.inputs = params;

        if (params != null) {
            reportName = (String) params.get("report_name");
            projectName = (String) params.get("project_name");
            report = (AbstractReport) params.get("report_model");
        }
    }

    /**
     * An OK status reports the job finished to the analysis. Cancel or error sends a cancel
     * request instead and closes graphInfo, so no tab remains for an unfinished report. Missing
     * objects are only logged.
     */
    protected void callFinishListeners(GenerationStatus status) {
        L.trace("callFinishListeners on {}; analysis={}; status={}", this, analysis, status);
        if (status.isOK()) {
            if (analysis != null) {
                analysis.jobFinished(null);
            } else {
                L.warn("callFinishListeners(statusOK) on a job without analysis! was previous canceled?");
            }
        } else { // CANCEL or ERROR
            if (analysis != null) {
                analysis.cancellRequest(null);
            } else {
                L.warn("callFinishListeners({}) on a job without analysis! was previous canceled?", status.toString());
            }
            if (graphInfo != null) {
                graphInfo.close();
            } else {
                L.warn("callFinishListeners() on a job without graphInfo! was previous canceled?");
            }
        }
    }

    /**
     * Hook to customize the print; does nothing by default.
     * @param jasperPrint
     */
    protected void customizeJasperPrint(JasperPrint jasperPrint) {
    }
    /**
     * Default hooks return null; subclasses override them when they provide their own data source,
     * parameters or template.
     */
    public JRDataSource getDataSource() {
        return null;
    }

    public Map getReportParameters() {
        return null;
    }

    public String getReportTemplate() {
        return null;
    }

    protected boolean useScriptlet() {
        return false;
    }

    /**
     * Overwritten from super to retrieve the ReportAnalysis associated with this job from the EZEntityID.
     */
    public void initialize(EZEntityID id) {
        // Only an id carrying a ReportIDSegment sets the analysis; otherwise it stays as it was,
        // and a null analysis makes run return CANCEL_STATUS.
        ReportIDSegment sg = (ReportIDSegment) id.getSegment(ReportIDSegment.class);
        if (sg != null) {
            analysis = (ReportAnalysis) sg.getAnalysis();
        }
    }

    /**
     * Overwritten from super to add the initial component.
     */
    @Override
    public void buildComponents(Composite composite) {
        // The parent builds the widgets first, after which the canvas shows initialComponent until
        // the report document arrives; without graphInfo this is only logged.
        super.buildComponents(composite);

        if (graphInfo != null) {
            graphInfo.setCanvasComponent(initialComponent);
        } else {
            L.warn("you must initialize graph info object");
        }

    }
}
