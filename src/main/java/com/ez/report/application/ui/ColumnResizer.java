package com.ez.report.application.ui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Keeps the widths of a table's columns when the table is resized: each column keeps the width given for it; a
 * column given 0 gets what the others leave.
 */
public class ColumnResizer extends ControlAdapter {
	private final Table table;
	private final int[] widths;

	public ColumnResizer(Table table, int[] widths) {
		this.table = table;
		this.widths = widths;
	}

	@Override
	public void controlResized(ControlEvent e) {
		int width = table.getClientArea().width;
		TableColumn[] columns = table.getColumns();
		int used = 0;
		int free = -1;
		for (int i = 0; i < columns.length && i < widths.length; i++) {
			if (widths[i] == 0) {
				free = i;
			} else {
				columns[i].setWidth(widths[i]);
				used += widths[i];
			}
		}
		if (free >= 0) {
			columns[free].setWidth(Math.max(width - used, 50));
		}
	}
}
