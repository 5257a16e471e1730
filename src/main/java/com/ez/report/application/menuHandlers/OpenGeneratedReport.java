/*
 * Reopens saved reports listed in the generated reports table. loadGenerated reads the generated
 * properties file, which DeleteGeneratedReport also uses. For each selected row, widgetSelected
 * looks up the entry by the row text and reads the saved model from the entry's directory. It then
 * passes the model, report name, indicator and project to ReportExecutor with a null progress
 * monitor.
 */
package com.ez.report.application.menuHandlers;

import com.ez.mainframe.reports.execution.ReportExecutor;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the generated reports selected in the generated reports table: reads each saved model and shows it in a
 * report view.
 */
public class OpenGeneratedReport implements SelectionListener {
	private static final Logger L = LoggerFactory.getLogger(OpenGeneratedReport.class);
	private final Table table;
	private final Map<String, Object> context;

	/**
	 * @param context shell and window of the reports application
	 */
	public OpenGeneratedReport(Table table, Map<String, Object> context) {
		this.table = table;
		this.context = context;
	}

	/**
	 * @return the entries of generated.properties: report name to "indicator,time,project,directory"
	 */
	public static Properties loadGenerated() {
		Properties generated = new Properties();
		File file = new File(Utils.getGeneratedFileProperties());
		// A missing file yields empty properties, and a read error is logged while whatever was
		// loaded is still returned.
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				generated.load(in);
			} catch (IOException e) {
				L.error("cannot read {}", file, e);
			}
		}
		return generated;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Properties generated = loadGenerated();
		for (TableItem item : table.getSelection()) {
			String values = generated.getProperty(item.getText());
			// Rows with no entry are skipped without notice.
			if (values == null) {
				continue;
			}
			// In the split values, index 0 is the indicator, index 2 the project and index 3 the
			// directory.
			String[] v = values.split(",");
			try {
				AbstractReport model = AbstractReport.readModel(new File(v[3], item.getText()));
				// The context is copied so that the keys added here don't change the shared
				// context.
				Map<String, Object> settings = new HashMap<String, Object>(context);
				settings.put("report_model", model);
				settings.put("report_name", item.getText());
				settings.put("report_indicator", v[0]);
				settings.put("project_name", v[2]);
				new ReportExecutor(settings).generateReport(new NullProgressMonitor());
			} catch (IOException | ClassNotFoundException ex) {
				L.error("cannot read the generated report {}", item.getText(), ex);
				EZReportErrorLog.err(Messages.getString(OpenGeneratedReport.class, "readError.logMessage", new String[] { item.getText() }), ex);
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// A default selection, such as a double click, opens the reports just as a normal
		// selection does.
		widgetSelected(e);
	}
}
