package com.ez.report.generation.common.datasource;

/**
 * Creates the sub-lists of a group and their entries by kind:
 * <table border="1">
 * <caption>kinds</caption>
 * <tr><th>kind</th><th>{@link #createDS(int)}</th><th>{@link #createObj(int, String[], String)} from a result
 * row {@code r}</th></tr>
 * <tr><td>0 {@link #SUMMARY}</td><td>{@link SC1DataSource}: "label value" summary lines</td>
 * <td>exp = r[0], expVal = r[1]</td></tr>
 * <tr><td>1 {@link #NAMES}</td><td>{@link SC3DataSource}: names in three columns</td>
 * <td>exp = r[1] (the name), parent = r[0], elGroup = prefix</td></tr>
 * <tr><td>2 {@link #GROUPED}</td><td>{@link SC2DataSourceWithGroup}: rows grouped by element</td>
 * <td>elGroup = "prefix: r[1]" (the element), exp = r[2], expVal = r[3], parent = r[0]</td></tr>
 * <tr><td>3 {@link #TABLE}</td><td>{@link SC1DataSource}: "label value" lines with column headers
 * (appendices, notes)</td><td>as kind 0</td></tr>
 * <tr><td>4 {@link #PAGE_BREAK}</td><td>an empty {@link SC1DataSource} keyed {@link #PAGE_BREAK_KEY}: a page
 * break in the group</td><td>as kind 0</td></tr>
 * <tr><td>5 {@link #EMPTY}</td><td>an empty {@link SC1DataSource} (empty space)</td><td>as kind 0</td></tr>
 * </table>
 * Other kinds behave as kind 0. Missing cells of the result row give null values.
 */
public class DSFactory {

	public static final int SUMMARY = 0;
	public static final int NAMES = 1;
	public static final int GROUPED = 2;
	public static final int TABLE = 3;
	public static final int PAGE_BREAK = 4;
	public static final int EMPTY = 5;

	/** key of the page-break sub-lists */
	public static final String PAGE_BREAK_KEY = "pageBreak";

	/**
	 * @param kind the kind of sub-list (see the class comment)
	 * @return a new, empty sub-list of that kind (its list is set by the caller)
	 */
	public BaseSubreportDataSource createDS(int kind) {
		switch (kind) {
		case NAMES:
			return new SC3DataSource();
		case GROUPED:
			return new SC2DataSourceWithGroup();
		case TABLE:
			return new SC1DataSource();
		case PAGE_BREAK:
			SC1DataSource pageBreak = new SC1DataSource(null, new java.util.ArrayList<ObjectForSubreport>());
			pageBreak.setKey(PAGE_BREAK_KEY);
			return pageBreak;
		case EMPTY:
			return new SC1DataSource(null, new java.util.ArrayList<ObjectForSubreport>());
		case SUMMARY:
		default:
			return new SC1DataSource();
		}
	}

	/**
	 * @param kind the kind of the sub-list the entry goes to (see the class comment)
	 * @param row a result row
	 * @param prefix the group prefix (a label such as "File", may be null or empty)
	 * @return the entry
	 */
	public ObjectForSubreport createObj(int kind, String[] row, String prefix) {
		ObjectForSubreport obj = new ObjectForSubreport();
		switch (kind) {
		case NAMES:
			obj.setParent(cell(row, 0));
			obj.setExp(cell(row, 1));
			obj.setElGroup(prefix);
			break;
		case GROUPED:
			obj.setParent(cell(row, 0));
			String element = cell(row, 1);
			obj.setElGroup(prefix == null || prefix.isEmpty() ? element : prefix + ": " + element);
			obj.setExp(cell(row, 2));
			obj.setExpVal(cell(row, 3));
			break;
		default:
			obj.setExp(cell(row, 0));
			obj.setExpVal(cell(row, 1));
			obj.setElGroup(prefix);
			break;
		}
		return obj;
	}

	private static String cell(String[] row, int i) {
		return row != null && i < row.length ? row[i] : null;
	}
}
