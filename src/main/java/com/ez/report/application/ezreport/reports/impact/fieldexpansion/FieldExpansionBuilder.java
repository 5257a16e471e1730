/*
 * Builds the field expansion impact report. getDataSource creates a temporary CSV file, runs the
 * field search under a shared project lock, then collects the results into a ReportDataSource and
 * writes the appendix into the shared parameters map. Errors from the lock, the search or result
 * collection are logged and shown, and the user is asked on the UI thread whether to go on with
 * partial data. That answer and the search's continued flag are handed to StopCode, which can
 * later throw CanceledException. The report model must exist before getDataSource runs, because
 * the search and the appendix read it.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.LogUtil;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ImpactBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.all.LegendDataSource;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transform the requests information to the data structure needed to build a
 * report and get a Jasper dataSource
 */
public class FieldExpansionBuilder extends ImpactBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Ltd.\n"
		    + "5737-B16\n"
		    + "© Copyright Example Vendor Ltd. 2003, 2021.\n"
		    + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		    + "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger LOGGER = LoggerFactory.getLogger(FieldExpansionBuilder.class);
	/**
	 * Search object for one getDataSource call; RunWithLock uses it inside the lock, and
	 * cleanMemory disposes it and sets it to null.
	 */
	FieldExpansionSearch fes;
	
	/**
	 * True here; when false, getToFilterPrograms defers to the superclass and the appendix gains a
	 * flow legend and thin lines. It is also passed to FieldExpansionSearch.
	 */
	protected boolean isFieldExpansionReport = true;

	/**
	 * @param reportName - name of the report
	 * @param userData - not used
	 */
	@SuppressWarnings("unused")
	public FieldExpansionBuilder(String reportName, Object userData) {
		// Both arguments are ignored; the model is created lazily by getReportModel.
		this.report = null;
	}

	/**
	 * get report template
	 */
	protected String getReportTemplatePath() {
		return "reports/fieldExpansion.jasper";
	}

	public Map<String, Object> getReportParameters(IProgressMonitor monitor) {
		// Fills the shared parameters map that getDataSource later reads for the CSV header and
		// the appendix.
		parameters.put("report.title", Messages.getString(FieldExpansionBuilder.class, "report.title"));

		titleParameters(parameters);
		return parameters;
	}
	
	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {
		boolean continued = true;
		AbstractReportDataSource dataSource = null;
		// If initTempCSVFile returns null, no header is written, no CSV export is registered and
		// the search gets a null writer.
		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();
		if (csvWriter != null) {
			CSVImpactUtils.writeCSVHeader(csvWriter, (Map) parameters, project);
			this.addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}
		fes = new FieldExpansionSearch(report, isFieldExpansionReport);
		fes.setCSVWriter(csvWriter);
		try {
			boolean hadError = false, hadErrorAndContinue = false;
			Throwable error = null;
			IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler ph = connService.getProjectHandler(project, null);

			// RunWithLock catches failures of doSearch itself and records them in its flags, so
			// only failures of the lock call reach the catch blocks below.
			RunWithLock lockRunn = new RunWithLock();
			try {
				ph.executeWithLock(ph, lockRunn, LockType.Shared, monitor);
				hadError = lockRunn.hadError;
				hadErrorAndContinue = lockRunn.hadErrorAndContinue;
			} catch (InterruptedException e) {
				LOGGER.error("", e);
				error = e;
			} catch (ExecutionException e) {
				LOGGER.error("", e);
				// An ExecutionException caused by CanceledException is a user cancel, so error
				// stays null and no dialog or question follows.
				if (e.getCause() == null || (!(e.getCause() instanceof CanceledException)))
					error = e;
			}
			// Only lock-level failures set error; they mark hadError and ask the user, just as
			// search failures do inside RunWithLock.
			if (error != null) {
				hadError = true;
				LogUtil.displayErrorMessage(error, Messages.getString(FieldExpansionBuilder.class, "error.dialog.generic.message"),
						report.name, Activator.getDefault(), false); // log and
																		// dialog
				// ask the user whether to continue with partial data
				MyRunnable runn = new MyRunnable();
				// syncExec runs the question on the UI thread and blocks until it is answered, so
				// getResult already holds the answer.
				Display.getDefault().syncExec(runn);
				hadErrorAndContinue = runn.getResult();
			}
			continued = fes.isContinued();
			Holder holder = null;
			// Results are collected only when there was no error or the user chose to continue;
			// otherwise holder stays null and the data source is built from null.
			if (!hadError || hadErrorAndContinue) {
				try {
					holder = fes.searchResults();
				} catch (Throwable t) {
					// The exact class is compared, so a subclass of CanceledException is treated
					// as an error and triggers the dialog.
					if (!t.getClass().equals(CanceledException.class)) {
						LOGGER.warn("error when filling datasource; ignored and try to fill report with partial data", t);
						hadError = true;
						LogUtil.displayErrorMessage(t, Messages.getString(FieldExpansionBuilder.class, "error.dialog.generic.message"),
								report.name, Activator.getDefault(), false); // log and
																				// dialog
						// ask the user whether to continue with partial data
						MyRunnable runn = new MyRunnable();
						Display.getDefault().syncExec(runn);
						hadErrorAndContinue = runn.getResult();
					}
				}
			}
			dataSource = new ReportDataSource(holder);
			// Read again after result collection. StopCode gets continued OR hadErrorAndContinue,
			// so choosing to continue after an error also keeps StopCode from cancelling.
			continued = fes.isContinued();
			((StopCode) stopCode).setContinued(continued || hadErrorAndContinue);
			((StopCode) stopCode).setHadError(hadError);
			// The cycle count is read after the search's resources are disposed, and it feeds the
			// appendix notes.
			fes.disposeResources();
			int cycles = fes.getCycles();
			buildAppendixOptionsPart(parameters, continued, hadErrorAndContinue, cycles);
		} finally {
			// The writer is closed even when an exception escapes the block above.
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		return dataSource;
	}
	
	@Override
	protected List<Integer> getToFilterPrograms() {
		// For the field expansion report, null is returned instead of the superclass's program
		// list.
		if(isFieldExpansionReport) {
			return null;
		}
		return (super.getToFilterPrograms());
	}

	@Override
	protected void initStopCode(IProgressMonitor monitor) {
		stopCode = new StopCode(monitor);
	}

	protected class StopCode implements Runnable {
		private IProgressMonitor monitor;
		private boolean continued = false;
		private boolean hadError = false;

		public StopCode(IProgressMonitor monitor) {
			this.monitor = monitor;
		}

		public void setHadError(boolean hadError) {
			this.hadError = hadError;
		}

		public void setContinued(boolean continued) {
			this.continued = continued;
		}

		@Override
		public void run() {
			// When continued is true, nothing happens. Otherwise a monitor cancel first cleans
			// memory, and either a cancel or an error sets canceled and throws. An error alone
			// does not clean memory.
			if (continued == false) {
				if (monitor.isCanceled()) {
					// clean memory before canceling
					cleanMemory();
				}
				if (monitor.isCanceled() || hadError) {
					FieldExpansionBuilder.this.canceled = true;
					throw new CanceledException("report canceled");
				}
			}
		}
	}

	/**
	 * create the part that is shown in appendix
	 * 
	 * @param params
	 * @param continued
	 * @param hadErrorAndContinue
	 * @param cycles
	 */
	protected void buildAppendixOptionsPart(Map<String, Object> params, boolean continued,
			boolean hadErrorAndContinue, int cycles) {
		// A null or 0 value shows the unlimited text; for example, 5 shows "5".
		Integer propVal = (Integer) report.getProperty("max cycles");
		String maxCyclesText = propVal == null || propVal.intValue() == 0 ?
				Messages.getString(FieldExpansionBuilder.class,"depth.appendix.unlimtedvalue"): propVal.toString();
		String optionsText = Messages.getString(FieldExpansionBuilder.class,"depth.appendix.text", new String[] {maxCyclesText});

		Integer dir = (Integer) report.getProperty("direction");
		if (dir != null) {
			String direction = getDirectionStr(dir);
			optionsText += Messages.getString(FieldExpansionBuilder.class,"direction.appendix.text",
					 new String[] {direction});
		}

		// Each flag appends its own note with the cycle count, so both notes can appear together.
		if (continued)
			optionsText += 
					 Messages.getString(FieldExpansionBuilder.class,"canceled.appendix.text",
							 new String[] {String.valueOf(cycles)});
		if (hadErrorAndContinue)
			optionsText += Messages.getString(FieldExpansionBuilder.class,"hadError.appendix.text",
					new String[] {String.valueOf(cycles)});

		// put options to appendix
		params.put("noColor", Boolean.TRUE);
		ElementGroupInfo appDS = new ElementGroupInfo("");
		DSFactory factory = new DSFactory();
		// The factory result for type 3 is used as the appendix's main list. Rows are added to the
		// list after it is attached, and they still appear because the same list object is held.
		SC1DataSource dataSource = (SC1DataSource) factory.createDS(3);
		dataSource.setExtraTitle(Messages.getString(FieldExpansionBuilder.class, "appendix.title"));
		dataSource.setLayout(6);
		List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
		dataSource.setList(list);
		appDS.addDataSource(dataSource);
		ObjectForSubreport obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(FieldExpansionBuilder.class, "options.appendix.label"));
		obj.setExpVal(optionsText);
		list.add(obj);

		// add the input resources list
		list.add(createEmptySpace(factory));
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(FieldExpansionBuilder.class, "appendix.inputs.subtitle"));
		SC1DataSource inptsDS = new SC1DataSource();
		inptsDS.setLayout(4);
		obj.setSubreportDS(inptsDS);
		obj.setSubreportName("reports/subCols1-layout4.jasper");
		list.add(obj);
		// These entries are removed so they travel only inside the appendix. resourcesSummary is
		// dropped, and inputResources may be null.
		params.remove("resourcesSummary");
		@SuppressWarnings("unchecked")
		List<ObjectForSubreport> inptsLst = (List<ObjectForSubreport>) params.remove("inputResources");
		inptsDS.setList(inptsLst);

		list.add(createEmptySpace(factory));
		// add ignored variables list
		String exp = (String) params.remove("ignoredVarsSummaryLabel");
		// The ignored variables section is added only when its label parameter is present.
		if (exp != null) {
			obj = new ObjectForSubreport();
			obj.setExp(exp);
			inptsDS = new SC1DataSource();
			inptsDS.setLayout(4);
			inptsDS.setList((List<ObjectForSubreport>) params.remove("ignoredVarsSummary"));
			obj.setSubreportDS(inptsDS);
			obj.setSubreportName("reports/subCols1-layout4.jasper");
			list.add(obj);
			
		}

		// add definitionIncludedLabel
		String s = (String) params.remove("definitionIncludedLabel");
		// Added as a value-only row, and only when the text is non-empty.
		if (s != null && !s.isEmpty()) {
			obj = new ObjectForSubreport();
			obj.setExp("");
			obj.setExpVal(s);
			list.add(obj);
		}

		// add excluded datasets list
		list.add(createEmptySpace(factory));
		ElementGroupInfo tmp = (ElementGroupInfo) params.remove("excludedDatasets4Appendix");
		if (tmp != null) {
			// When excludedDatasets is present, datasetFlowLimitation is also read. Each title is
			// moved to the row label and cleared on the data source so it is not shown twice.
			BaseSubreportDataSource excludedDS = tmp.getDS("excludedDatasets");
			if (excludedDS != null) {
				obj = new ObjectForSubreport();
				obj.setExp(excludedDS.getTitle());
				excludedDS.setTitle(null);
				obj.setSubreportDS(excludedDS);
				obj.setSubreportName("reports/subCols1-layout7.jasper");
				list.add(obj);
				SC1DataSource ddd = (SC1DataSource) tmp.getDS("datasetFlowLimitation");
				obj = new ObjectForSubreport();
				obj.setExp(ddd.getTitle());
				ddd.setTitle(null);
				obj.setSubreportDS(ddd);
				obj.setSubreportName("reports/subCols1-layout5.jasper");
				list.add(obj);
			}
		}
		
		// The legend is a title row followed by three edge rows (blue program call, green data
		// flow, black resource usage). LegendDataSource reads the array positions.
		if(isFieldExpansionReport == false) {
			List<String[]> scores = new ArrayList<>();
			String[] edgesTitle = new String[] {"", null, null};
			String txt = Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.programCall");
			String[] edges1 = new String[] {null, "blue", txt};
			txt = Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.dataflow");
			String[] edges2 = new String[] {null, "green2", txt, null, "true"};
			txt = Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.resourceusage");
			String[] edges3 = new String[] {null, "black", txt, null, null, null, "true"};
			scores.add(edgesTitle);
			scores.add(edges1);
			scores.add(edges2);
			scores.add(edges3);
			appDS.addDataSource(new LegendDataSource(
				Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.title"), scores));
			
			params.put("thinLines", Boolean.TRUE);
		}
		
		// Published last, after every row is added, under the key the template uses for the
		// appendix.
		params.put("appendixDS", appDS);
	}

	/**
	 * Creates an empty space entry for the appendix list
	 * @param factory
	 * @return the empty space entry
	 */
	static public ObjectForSubreport createEmptySpace(DSFactory factory) {
		// A spacer row from factory type 5 and the empty-space subreport.
		ObjectForSubreport obj = new ObjectForSubreport();
		obj.setSubreportDS(factory.createDS(5));
		obj.setSubreportName("reports/subEmptySpace.jasper");
		return obj;
	}

	/**
	 * Hook for customizing the print
	 * 
	 * @param print
	 */
	protected void customizeJasperPrint(JasperPrint print) {
		// Empty by default; subclasses may override it.
		; // do nothing
	}

	@Override
	public AbstractReport getReportModel() {
		// Built only on the first call. resource_type is set only when selectionOnPrograms is
		// present. A null max cycles is shown as unlimited in the appendix.
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			Boolean forPrograms = (Boolean) inputs.get("selectionOnPrograms");
			if(forPrograms != null) {
				if(Boolean.TRUE.equals(forPrograms)) {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_PROGRAM);
				} else {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_INCLUDE);
				}
			}
			
			report.addProperty("selectionOnDBField", inputs.get("selectionOnDBField"));
			Integer depth = (Integer) inputs.get("max cycles");
			report.addProperty("max cycles", depth);
			setOwnerInfos(inputs);
		}
		return report;
	}
	
	@Override
	public void cleanMemory() {
		// StopCode also calls this on cancel; the null guard makes a repeated call skip disposal.
		if (fes != null) {
			fes.disposeResources();
			fes = null;
		}
		super.cleanMemory();
	}

	class MyRunnable implements Runnable {
		/**
		 * Stays false until run has shown the dialog.
		 */
		boolean result = false;

		MyRunnable() {
		}

		@Override
		public void run() {
			result = MessageDialog.openQuestion(null, 
					Messages.getString(FieldExpansionBuilder.class, "error.dialog.title"),
					Messages.getString(FieldExpansionBuilder.class, "error.dialog.question.message"));
		}

		boolean getResult() {
			return result;
		}

	}

	class RunWithLock implements IMFRunnable {
		boolean hadError = false;
		boolean hadErrorAndContinue = false;

		public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
			try {
				// Runs the search on the lock's connection. A non-cancel failure is logged, shown
				// and followed by the question, and getDataSource reads both flags after
				// executeWithLock returns.
				fes.doSearch(conn, pmonitor);
			} catch (Throwable t) {
				if (!t.getClass().equals(CanceledException.class)) {
					LOGGER.warn("error when searching for variables; ignored and try to fill report with partial data", t);
					hadError = true;
					LogUtil.displayErrorMessage(t, Messages.getString(FieldExpansionBuilder.class, "error.dialog.generic.message"),
							report.name, Activator.getDefault(), false); // log and dialog
					// ask the user whether to continue with partial data
					MyRunnable runn = new MyRunnable();
					Display.getDefault().syncExec(runn);
					hadErrorAndContinue = runn.getResult();
				}
			}
		}
	}
}
