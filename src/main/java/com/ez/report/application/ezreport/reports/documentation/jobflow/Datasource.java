/*
 * Supplies a JasperReports data source with one report element per selected job. The constructor
 * turns the inputs into rows with ReportBuilder.buildJobsInfos. Each nextItem call uses up one
 * row, builds its JobReportElement by running procedure and step queries through ReportBuilder on
 * the connection given to setConnection, and getFieldValue answers from that element.
 * setConnection must be called before the first nextItem, because the queries read
 * bridgeConnection. When the rows run out, the progress monitor is finished and the CSV writer is
 * closed.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.JobInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Datasource extends AbstractReportDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
			  "5737-B16\n"  + 
			  "© Copyright IBM Corp. 2003, 2016.\n" + 
			  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(Datasource.class);
	private ViewerReportBuilder builder;
	private SubMonitor monitor;
	JobReportElement currentValue = null;
	int currentPos = 0;
	/**
	 * Each row holds the job id at index 0, parsed as an integer, and the two name parts that
	 * getJobName combines at indexes 1 and 2.
	 */
	private String[][] jobs;
	private EZSourceConnection bridgeConnection = null;
	private CSVWriter csvWriter;

	public Datasource(Collection<JobInputNoGUI> inputs, IProgressMonitor pmonitor, ViewerReportBuilder reportBuilder, CSVWriter csvWriter) {
		this.csvWriter = csvWriter;
		// Reserves 10 work units per input to match the newChild(10) taken for each job in
		// nextItem, so 3 inputs give 30 units.
		monitor = SubMonitor.convert(pmonitor, inputs.size() * 10);
		monitor.subTask(Messages.getString(Datasource.class, "monitor.startprocess.subtask"));		
		builder = reportBuilder;
		jobs = ReportBuilder.buildJobsInfos(inputs);
	}

	public boolean nextItem() throws JRException {
		currentValue = null;
		// Rows are consumed in array order, and currentPos only grows, so each job is built once.
		if (jobs.length > 0 && currentPos < jobs.length) {
			String[] j = jobs[currentPos];
			// Clears the slot once it has been read, so the array no longer holds rows that are
			// done.
			jobs[currentPos] = null;
			currentPos++;
			String jobName = getJobName(j);
			String s = j[2];
			// Integer.valueOf throws NumberFormatException if column 0 is not a decimal integer.
			Integer jobId = Integer.valueOf(j[0]);
			L.trace("before build data for job: {}", jobName);
			currentValue = buildReportElement(jobName, jobId, monitor.newChild(10));
			L.trace("after build data for job: {}", jobName);		
		} else {
			// This end branch completes the progress, clears the subtask text and closes the CSV
			// writer that the step queries write into.
			monitor.setWorkRemaining(0);
			monitor.subTask("");
			if (csvWriter != null) {
				csvWriter.close();
			}
		}
		
		// Returns true only when a row was consumed and an element was built for it.
		if (currentValue != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		// Expects nextItem to have returned true, because currentValue is dereferenced without a
		// null check; field names not listed here yield null.
		if (field.getName().equals("detailsDataSource")) {
            value = currentValue.getDS();
		} else if(field.getName().equals("detailName")) {
			value = ReportsUtils.stripNonValidXMLCharacters(currentValue.getDetailName(), true);
		} else if(field.getName().equals("detailTOC")) {
			value =  currentValue.getDetailTOC();
		}

		return value;
	}

	private String getJobName(String[] currentTarget) {
		// For example, ["7","JOBA","JOBA"] gives "JOBA" and ["7","JOBA","MEMB"] gives
		// "JOBA(MEMB)".
		String jobQName = currentTarget[1].equals(currentTarget[2]) ? currentTarget[1] : currentTarget[1] + "(" + currentTarget[2] + ")";
		return jobQName;
	}

	/**
	 * Fills a fresh list through data and wraps it with the job's display name as one
	 * JobReportElement.
	 */
	private JobReportElement buildReportElement(String jobName, Integer jobId, SubMonitor newChild) {
		monitor.subTask(Messages.getString(Datasource.class, "monitor.prepareDataForJob.subtask", new String[] {jobName}));
		List<Object4Report> resultList = new LinkedList<Object4Report>();
		data(resultList, jobId, monitor.newChild(100));
		monitor.worked(100);
		JobReportElement jobElement = new JobReportElement(resultList, jobName);
		return jobElement;
	}

	private void data(List<Object4Report> resultList, Integer jobId, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		resultList.clear();

		// Runs the builder's stop code before any query for this job starts.
		builder.getStopCode().run();

		ElementGroupInfo summaryElem = new ElementGroupInfo("job");
		ArrayList<Integer> jobAsParam = new ArrayList<Integer>();
		jobAsParam.add(jobId);
		String listNamesTitle = Messages.getString(Datasource.class, "listing.lbl");
		String procsTotalLbl = Messages.getString(Datasource.class, "total.proc.occurences");
		// treatProcedures fills summaryElem, and the procedures section is added only when it
		// returns true.
		boolean vb = ReportBuilder.treatProcedures(bridgeConnection, summaryElem, pmonitor, new DSFactory(), jobAsParam, null, procsTotalLbl, listNamesTitle, builder.getStopCode());
		if (vb) {
			Object4Report obj4Rep = new Object4Report(Messages.getString(Datasource.class, "procedures.section.title"), summaryElem);
			resultList.add(obj4Rep);
		}
		
		JclPgmHelper jclPgmHelper = new JclPgmHelper(builder.getStopCode());
		// Step sections are appended after the procedures section, and the CSV writer is passed
		// along so that step data can be written to it.
		ReportBuilder.treatSteps(bridgeConnection, resultList, monitor, jobAsParam, builder.getStopCode(), jclPgmHelper, null, csvWriter);
		
		// When neither query added anything, a placeholder with an empty title keeps the element's
		// list non-empty.
		if(resultList.isEmpty()) {
			Object4Report obj = new Object4Report("", new ElementGroupInfo(""));
			resultList.add(obj);
		}
		monitor.worked(100);
	}

	public void setConnection(EZSourceConnection conn) {
		this.bridgeConnection = conn;

	}

}
