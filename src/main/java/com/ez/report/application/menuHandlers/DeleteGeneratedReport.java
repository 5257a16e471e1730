/*
 * For each selected row of the generated reports table, deletes the report file, removes its entry
 * from the properties loaded by OpenGeneratedReport.loadGenerated and disposes the row. The whole
 * set of properties is then written back to the same file.
 */
package com.ez.report.application.menuHandlers;

import com.ez.report.application.ezreport.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes the generated reports selected in the generated reports table: their files and their entries.
 */
public class DeleteGeneratedReport implements SelectionListener {
	private static final Logger L = LoggerFactory.getLogger(DeleteGeneratedReport.class);
	private final Table table;

	public DeleteGeneratedReport(Table table) {
		this.table = table;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Properties generated = OpenGeneratedReport.loadGenerated();
		for (TableItem item : table.getSelection()) {
			String values = generated.getProperty(item.getText());
			if (values != null) {
				// The fourth comma-separated value is the directory, and the file is that
				// directory joined with the row text. For example, "A,t,P,/out" with row R gives
				// /out/R.
				File file = new File(values.split(",")[3], item.getText());
				// A failed delete is only logged, and the entry is removed anyway.
				if (file.exists() && !file.delete()) {
					L.warn("cannot delete {}", file);
				}
				generated.remove(item.getText());
			}
			// Rows that have no entry are disposed as well.
			item.dispose();
		}
		// The properties are written even when nothing was removed, and a write error is only
		// logged.
		try (OutputStream out = new FileOutputStream(Utils.getGeneratedFileProperties())) {
			generated.store(out, "reportname=report type by identifier,time when was generated,projectName,generatedDir\n");
		} catch (IOException ex) {
			L.error("cannot write the generated reports", ex);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
