package com.ez.report.generation.common.datasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Main data source of the summary/inventory reports ({@code reports/summaryReport.jasper}): one row per
 * {@link ElementGroupInfo} of {@link #list} (one group per program, resource type, application, ...).
 * <p>
 * Subclasses fill {@link #list} in {@link #init()} (typically from {@link #prgVsElemGroupMap}, which maps
 * each input to its group) or later, before the fill. When the list is empty the report still gets one
 * placeholder row (a group without name) so that its title and summary print.
 * <p>
 * Fields:
 * <table border="1">
 * <caption>fields</caption>
 * <tr><td>{@code prg_name}</td><td>String</td><td>name of the current group (null: no group header)</td></tr>
 * <tr><td>{@code prg_type}</td><td>String</td><td>type of the current group</td></tr>
 * <tr><td>{@code testReportDataSource}</td><td>JRDataSource</td><td>the current group as data source of the
 * group template {@code subBase.jasper} ({@link ElementGroupInfo#getDataSource()})</td></tr>
 * <tr><td>{@code summaryDataSource}</td><td>JRDataSource</td><td>the report summary ({@link #getReportSummaryDS()}),
 * the same object on every row; null if the report has none</td></tr>
 * <tr><td>{@code hasData}</td><td>Boolean</td><td>true once a named group has been read</td></tr>
 * <tr><td>{@code groupIndex}</td><td>Integer</td><td>0-based index of the current group</td></tr>
 * </table>
 */
public class SummaryGenericDataSource extends AbstractReportDataSource {

	/** Map&lt;input, ElementGroupInfo&gt;: the group of each input (may be null) */
	protected Map prgVsElemGroupMap;
	/** the groups ({@link ElementGroupInfo}), in report order */
	protected List list = new ArrayList();
	/** Map&lt;application or group name, Map&lt;total name, value&gt;&gt;: totals gathered while filling the groups */
	protected Map<String, Map<String, Number>> globalTotals = new HashMap<String, Map<String, Number>>();
	/** extra title of the summary section */
	protected String summaryExtraTitle;

	private int index = -1;
	private boolean rowDelivered = false;
	private boolean hasData = false;
	private ElementGroupInfo current;

	/**
	 * Does not call {@link #init()}: the subclass constructors call it once their own fields are set.
	 *
	 * @param prgVsElemGroupMap Map&lt;input, ElementGroupInfo&gt; (may be null)
	 */
	public SummaryGenericDataSource(Map prgVsElemGroupMap) {
		this.prgVsElemGroupMap = prgVsElemGroupMap;
	}

	/**
	 * (Re)builds {@link #list}; the base clears it and restarts the iteration, subclasses then add their
	 * groups.
	 */
	protected void init() {
		list.clear();
		index = -1;
		current = null;
	}

	/**
	 * @return the data source of the summary section (fields {@code totalSummaryDataSource},
	 *         {@code avgSummaryDataSource}, {@code programTypesDataSource}, {@code app_name} for
	 *         {@code reports/inventorySummary.jasper}), or null if the report has no summary; the base has none
	 */
	protected JRDataSource getReportSummaryDS() {
		return null;
	}

	/**
	 * Moves to the next group. At the end of the list the iteration restarts, so that a subclass may refill
	 * the list and call this method again to go on with the new groups.
	 */
	@Override
	public boolean nextItem() throws JRException {
		index++;
		if (list != null && index < list.size()) {
			current = (ElementGroupInfo) list.get(index);
			rowDelivered = true;
			if (current != null && current.getGroupElem() != null) {
				hasData = true;
			}
			return true;
		}
		index = -1;
		if (!rowDelivered) {
			// no group at all: one placeholder row, so that the title and the summary print
			rowDelivered = true;
			current = new ElementGroupInfo(null);
			return true;
		}
		current = null;
		return false;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		switch (field.getName()) {
		case "prg_name":
			return current != null ? current.getGroupElem() : null;
		case "prg_type":
			return current != null ? current.getGroupElemType() : null;
		case "testReportDataSource":
			return current != null ? current.getDataSource() : null;
		case "summaryDataSource":
			return getReportSummaryDS();
		case "hasData":
			return Boolean.valueOf(hasData);
		case "groupIndex":
			return Integer.valueOf(index);
		default:
			return null;
		}
	}
}
