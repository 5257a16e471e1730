/*
 * Builds the viewer version of the VSAM file documentation report from a Datasource that reads
 * over a database connection. getReportParameters fills the shared parameters map from the report
 * model's properties, and getDataSource wraps the selected VSAMInputs in a Datasource.
 * prepareDocument runs the fill inside a shared project lock. RunWithLock receives the connection,
 * prepDocument attaches it to the Datasource and calls the base fill, and the result is read back
 * from RunWithLock.print. getProjectIdSg turns the project info stored by VSAMFileJob into a
 * project segment.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The viewer builder for the VSAM file documentation report. It uses common-datasource entities.
 * <p>
 * 
 */
public class VSAMFileViewerReportBuilder extends AbstractReportBuilder {
	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Acme Software" + "\n" + "5737-B16" + "\n"
			+ "© Copyright Acme Software 2003, 2021." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Software." + "\n\n";

	private static final Logger L = LoggerFactory.getLogger(VSAMFileViewerReportBuilder.class);



	/**
	 * Constructor.
	 * 
	 * @param reportName
	 */
	public VSAMFileViewerReportBuilder(String reportName) {
		super();
		report = null;
	}

	/**
	 * @return the path to the compiled report template
	 */
	protected String getReportTemplatePath() {
		// Uses the documentation template, not the generic one used by ReportBuilder.
		return "reports/documentationReport.jasper";
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(VSAMFileViewerReportBuilder.class, "computeParams.taskName"));

		addLocaleParameter(parameters);

		String externalized = Messages.getString(VSAMFileViewerReportBuilder.class, "report.title");
		parameters.put("report.title", externalized);

		// add visibility options from the report model
		Boolean showApp = (Boolean) getReportModel().getProperty("show appendix");
		parameters.put("showAppendix", showApp);
		// The model must carry showInputDetails, because the value is unboxed to a primitive;
		// VSAMFileAnalysis takes it from the preferences.
		boolean showInputs = (Boolean) getReportModel().getProperty("showInputDetails");
		parameters.put("showInputs", showInputs);

		parameters.put("resourcesSummary", Messages.getString(VSAMFileViewerReportBuilder.class, "resources.summary"));

		// The inputs property must be a non-null Set. Its size, for example 3 datasets, becomes
		// the string "3" in appendixFirstLineValue.
		Set prgList = (Set) getReportModel().getProperty("inputs");
		parameters.put("appendixFirstLineValue", String.valueOf(prgList.size()));

		buildInputs4Appendix(prgList);
		parameters.put("separateColumn", Boolean.FALSE);
		parameters.put("color", "blue");

		// add subreports
		Utils.putSubreportStream("/reports/subBaseDoc.jasper", "detailsTemplate", parameters);
		Utils.putSubreportStream("/reports/subBase.jasper", "subBaseTemplate", parameters);

		// All 100 units are reported at once, after every parameter is set.
		monitor.worked(100);
		return parameters;
	}

	/**
	 * @return the data source according to the report type
	 * @throws Exception
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {
		Collection<VSAMInput> selected = getSelected();
		// No connection is attached here; prepDocument sets it later, inside the project lock.
		Datasource ds = new Datasource(selected, this, monitor);
		return ds;
	}

	protected void customizeJasperPrint(JasperPrint print) {
		// do nothing
	}


	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			// Unlike ReportBuilder, it also adds the appendix properties that getReportParameters
			// reads.
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	public JasperPrint getReportDocument() {
		// Null until the model exists; otherwise the model's print, which may itself still be
		// null.
		return report != null ? report.print : null;
	}
	
	@Override
	protected JasperPrint prepareDocument(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		RunWithLock runn = new RunWithLock(jReport, params, ds, monitor, status);
		try {
			// Fills under a shared project lock. If an ExecutionException is handled below, print
			// may still be null and null is returned.
			ph.executeWithLock(ph, runn, LockType.Shared, monitor);
		} catch (InterruptedException e) {
			// An interruption becomes a CanceledException, which must be unchecked because this
			// method declares no exceptions.
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException e) {
			ErrorUtils.handleExecutionException(e);
		}
		return runn.print;
	}

	Runnable getStopCode() {
		return stopCode;
	}

	JasperPrint prepDocument(JasperReport jReport, Map params, JRDataSource ds, EZSourceConnection conn, IProgressMonitor monitor, IStatus status) {
		((Datasource) ds).setConnection(conn);
		return super.prepareDocument(jReport, params, ds, monitor, status);
	}

	class RunWithLock implements IMFRunnable {
		JasperPrint print;
		AbstractReportBuilder builder;
		JasperReport jReport;
		Map params;
		JRDataSource ds;
		IProgressMonitor monitor;
		IStatus status;
		
		public RunWithLock(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
			this.jReport = jReport;
			this.params = params;
			this.ds = ds;
			this.monitor = monitor;
			this.status = status;
		}
		
		public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
			// Passes the monitor given at construction, not the pmonitor supplied by the lock
			// call.
			print = prepDocument(jReport, params, ds, conn, monitor, status);
		}
	}

	EZSourceProjectIDSg getProjectIdSg() {
		Object val = inputs.get(VSAMFileJob.PROJECT_INFO_KEY);

		// A missing key, or a value of any other type, yields null.
		if (val != null) {
			if (val instanceof EZSourceProjectIDSg) {
				return (EZSourceProjectIDSg) val;
			} else {
				if (val instanceof ProjectInfo) {
					ProjectInfo ezsourcePrj = (ProjectInfo) val;
					return new EZSourceProjectIDSg(ezsourcePrj);
				}
			}
		}
		return null;
	}

}
