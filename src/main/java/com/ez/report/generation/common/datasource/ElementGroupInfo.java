package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * One group of a report (e.g. a program, a resource type, an appendix): its name and the
 * {@link SubreportDataSource sub-lists} printed for it, in the order they were
 * {@link #addDataSource(SubreportDataSource) added}.
 * <p>
 * The group is itself the data source of the generic group template ({@code reports/subBase.jasper}): it has
 * one row per sub-list, and each row hands out the sub-list with its template so that the template prints
 * it through a nested sub-report. A group without sub-lists but with a "no data" message has a single row
 * carrying the message. Fields:
 * <table border="1">
 * <caption>fields</caption>
 * <tr><td>{@code subreportDataSource}</td><td>JRDataSource</td><td>the current sub-list (rewound)</td></tr>
 * <tr><td>{@code subreportTemplate}</td><td>JasperReport</td><td>its compiled template, loaded (and cached) from
 * {@link SubreportDataSource#getReportName()} / {@link SubreportDataSource#getReportTemplate()}; a missing
 * {@code -layout<L>} variant falls back to the family's base template, a missing template to
 * {@code reports/subCols1.jasper}</td></tr>
 * <tr><td>{@code subreport1Template}</td><td>InputStream</td><td>a fresh stream over the same compiled template
 * ({@link SubreportDataSource#getReportTemplate()})</td></tr>
 * <tr><td>{@code subReportName}</td><td>String</td><td>its template path</td></tr>
 * <tr><td>{@code title}, {@code extraTitle}, {@code tocEntry}, {@code key}</td><td>String</td><td>those of the
 * current sub-list (null if it is not a {@link BaseSubreportDataSource})</td></tr>
 * <tr><td>{@code pageBreak}</td><td>Boolean</td><td>true if the current sub-list only asks for a page break
 * ({@link DSFactory#createDS(int) kind 4})</td></tr>
 * <tr><td>{@code groupElem} (alias {@code prg_name})</td><td>String</td><td>the group name</td></tr>
 * <tr><td>{@code groupElemType} (alias {@code prg_type})</td><td>String</td><td>the group type</td></tr>
 * <tr><td>{@code noDataMessage}</td><td>String</td><td>the "no data" message (only on the message row)</td></tr>
 * <tr><td>{@code dsIndex}</td><td>Integer</td><td>0-based index of the current sub-list</td></tr>
 * </table>
 */
public class ElementGroupInfo extends AbstractReportDataSource {

	/** set by the builders once the summary sub-list of the group has been added */
	public boolean hasSummaryAdded = false;

	private final String groupElem;
	private final String groupElemType;
	private final String noDataMessage;
	private final List<SubreportDataSource> dataSources = new ArrayList<SubreportDataSource>();

	private int index = -1;
	private SubreportDataSource current;

	/**
	 * @param groupElem the group name (null for a placeholder group that prints no header)
	 */
	public ElementGroupInfo(String groupElem) {
		this(groupElem, null, null);
	}

	/**
	 * @param groupElem the group name
	 * @param groupElemType the group type (e.g. the resource type of the element)
	 */
	public ElementGroupInfo(String groupElem, String groupElemType) {
		this(groupElem, groupElemType, null);
	}

	/**
	 * @param groupElem the group name
	 * @param groupElemType the group type
	 * @param noDataMessage the message printed when the group has no sub-list
	 */
	public ElementGroupInfo(String groupElem, String groupElemType, String noDataMessage) {
		this.groupElem = groupElem;
		this.groupElemType = groupElemType;
		this.noDataMessage = noDataMessage;
	}

	/**
	 * @param sds a sub-list printed for the group (ignored if null)
	 */
	public void addDataSource(SubreportDataSource sds) {
		if (sds != null) {
			dataSources.add(sds);
		}
	}

	/**
	 * @param key a key given with {@link BaseSubreportDataSource#setKey(String)}
	 * @return the first sub-list with that key, or null
	 */
	public BaseSubreportDataSource getDS(String key) {
		for (SubreportDataSource ds : dataSources) {
			if (ds instanceof BaseSubreportDataSource) {
				String k = ((BaseSubreportDataSource) ds).getKey();
				if (k == null ? key == null : k.equals(key)) {
					return (BaseSubreportDataSource) ds;
				}
			}
		}
		return null;
	}

	/**
	 * @return the sub-lists, in order (read-only)
	 */
	public List<SubreportDataSource> getDataSources() {
		return Collections.unmodifiableList(dataSources);
	}

	public String getGroupElem() {
		return groupElem;
	}

	public String getGroupElemType() {
		return groupElemType;
	}

	public String getNoDataMessage() {
		return noDataMessage;
	}

	/**
	 * @return true if no sub-list was added to the group
	 */
	public boolean hasNoData() {
		return dataSources.isEmpty();
	}

	/**
	 * @return this group as the data source of the group template, rewound to its first row
	 */
	public JRDataSource getDataSource() {
		moveFirst();
		return this;
	}

	/**
	 * Restarts the iteration over the sub-lists.
	 */
	public void moveFirst() {
		index = -1;
		current = null;
	}

	@Override
	public boolean nextItem() throws JRException {
		index++;
		if (dataSources.isEmpty()) {
			current = null;
			// a single row carrying the "no data" message
			return index == 0 && noDataMessage != null;
		}
		if (index < dataSources.size()) {
			current = dataSources.get(index);
			if (current instanceof BaseSubreportDataSource) {
				((BaseSubreportDataSource) current).moveFirst();
			}
			return true;
		}
		current = null;
		return false;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		String name = field.getName();
		switch (name) {
		case "groupElem":
		case "prg_name":
			return groupElem;
		case "groupElemType":
		case "prg_type":
			return groupElemType;
		case "noDataMessage":
			return dataSources.isEmpty() ? noDataMessage : null;
		case "dsIndex":
			return Integer.valueOf(index);
		default:
			break;
		}
		if (current == null) {
			return null;
		}
		BaseSubreportDataSource base = current instanceof BaseSubreportDataSource ? (BaseSubreportDataSource) current : null;
		switch (name) {
		case "subreportDataSource":
			return current;
		case "subreportTemplate":
			return Utils.getCompiledReport(current);
		case "subreport1Template":
			return current.getReportTemplate();
		case "subReportName":
			return current.getReportName();
		case "pageBreak":
			return Boolean.valueOf(base != null && DSFactory.PAGE_BREAK_KEY.equals(base.getKey()));
		case "title":
			return base != null ? base.getTitle() : null;
		case "extraTitle":
			return base != null ? base.getExtraTitle() : null;
		case "tocEntry":
			return base != null ? base.getTocEntry() : null;
		case "key":
			return base != null ? base.getKey() : null;
		default:
			return null;
		}
	}

	@Override
	public String toString() {
		return "ElementGroupInfo[" + groupElem + ", " + dataSources.size() + " lists]";
	}
}
