package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.JobInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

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
 * Builds the Jasper model, according to user selection.
 */
public class ViewerReportBuilder extends AbstractReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n" 
		+ "5737-B16\n"
		+ "© Copyright ExampleSoft Inc. 2003, 2021.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with ExampleSoft Inc.\n\n";
	
	private static final Logger LOG = LoggerFactory.getLogger(ViewerReportBuilder.class);

	/**
	 * Constructor
	 */
	public ViewerReportBuilder(String reportName, String settings) {
		report = null;		// Model built when needed, in getReportModel
	}

	/**
	 * @return jasper file name
	 */
	protected String getReportTemplatePath() {
		return "reports/documentationReport.jasper";
	}
	
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ViewerReportBuilder.class, "computeParams.taskName"));

		addLocaleParameter(parameters);

		String externalized = Messages.getString(ViewerReportBuilder.class, "report.title");
		parameters.put("report.title", externalized);
		
		Set prgList = (Set) getReportModel().getProperty("inputs");

		parameters.put("appendixFirstLineValue", String.valueOf(prgList.size()));

		buildInputs4Appendix(prgList);

		// add parameters used by the base template
		parameters.put("separateColumn", Boolean.FALSE);

		// put base detail template into parameters
		Utils.putSubreportStream("/reports/subBaseDoc.jasper", "detailsTemplate", parameters);
		Utils.putSubreportStream("/reports/subBase.jasper", "subBaseTemplate", parameters);

		monitor.worked(100);
		return parameters;
	}

	/**
	 * @param monitor:
	 *            ProgressMonitor instance, or NULL
	 * @return AbstractReportDataSource
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {
		Collection<JobInputNoGUI> selected = getSelected();
		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();
		
		writeCSVHeader(csvWriter);
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}

		Datasource ds = new Datasource(selected, monitor, this, csvWriter);
		return ds;
	}

	/**
	 * @return ReportModel
	 */
	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	/**
	 * Returns JasperPrint.
	 * @return JasperPrint document
	 */
	@Override
	public JasperPrint getReportDocument() {
		return report != null ? report.print : null;
	}

	/**
	 * Returns the code that should be executed to stop document preparation.
	 * @return runnable
	 */
	Runnable getStopCode() {
		return stopCode;
	}
	
	protected void customizeJasperPrint(JasperPrint print) {
		// No customization for this report
	}
	
	/**
	 * Prepare document. Overrides super method.
	 * @param jReport compiled jasper template
	 * @param params report parameters
	 * @param ds data source
	 * @param monitor progress monitor
	 * @param status log status
	 * @return document print
	 */
	@Override
	protected JasperPrint prepareDocument(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(this.project, null);
		RunWithLock runWithLock = new RunWithLock(jReport, params, ds, monitor, status);
		try {
			ph.executeWithLock(ph, runWithLock, LockType.Shared, monitor);
		} catch (InterruptedException e) {
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException e) {
			ErrorUtils.handleExecutionException(e);
		}
		return runWithLock.print;
	}

	/**
	 * Prepare document: execute the jasper engine.
	 * @param jReport compiled jasper template
	 * @param params report parameters
	 * @param ds data source
	 * @param conn project connection
	 * @param monitor progress monitor
	 * @param status log status
	 * @return JasperPrint the document
	 */
	JasperPrint prepDocument(JasperReport jReport, Map params, JRDataSource ds, EZSourceConnection conn, IProgressMonitor monitor, IStatus status) {
		// Give the data source the connection of the project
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
			// Do prepare the document 
			print = ViewerReportBuilder.this.prepDocument(jReport, params, ds, conn, monitor, status);
		}
		
	}

	/**
	 * Create the CSV header. Add the report title and the column headers.
	 * @param csv writer
	 */
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] {
				Messages.getString(this.getClass(), "csv.table.header.job"),
				Messages.getString(this.getClass(), "csv.table.header.step"), });
		}
	}

}
