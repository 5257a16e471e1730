package com.ez.report.generation.common.datasource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRField;

/**
 * The rows of a table report, each a map from field name to value.
 */
public class TableDataSource extends AbstractReportDataSource {
	private final Iterator<Map<String, Object>> rows;
	private Map<String, Object> current;

	public TableDataSource(List<Map<String, Object>> rows) {
		this.rows = rows.iterator();
	}

	@Override
	public boolean nextItem() {
		current = rows.hasNext() ? rows.next() : null;
		return current != null;
	}

	@Override
	public Object getFieldValue(JRField field) {
		return current.get(field.getName());
	}
}
