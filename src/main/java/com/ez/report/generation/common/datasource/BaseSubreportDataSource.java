package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * A list of {@link ObjectForSubreport} entries rendered by a sub-template (the SC* "sub columns" data
 * sources). The data source walks its {@link #getList() list}: each call of {@link #next()} takes the next
 * {@link #columns} entries (one by default), hands them to {@link #constructCurrent(ArrayList)}, which builds
 * the {@link #currentValue current row} and advances {@link #idx}.
 * <p>
 * Fields (names are case-sensitive):
 * <table border="1">
 * <caption>data-source fields, the same for every row</caption>
 * <tr><td>{@code title}</td><td>String</td><td>title of the list ({@link #setTitle})</td></tr>
 * <tr><td>{@code extraTitle}</td><td>String</td><td>section title printed above the list ({@link #setExtraTitle})</td></tr>
 * <tr><td>{@code tocEntry}</td><td>String</td><td>table-of-contents entry of the list ({@link #setTocEntry})</td></tr>
 * <tr><td>{@code key}</td><td>String</td><td>lookup key ({@link #setKey})</td></tr>
 * <tr><td>{@code decision}</td><td>String</td><td>closing line printed under the list, e.g. a total ({@link #setDecision})</td></tr>
 * <tr><td>{@code layout}</td><td>Integer</td><td>layout variant ({@link #setLayout})</td></tr>
 * <tr><td>{@code column1Name} ... {@code column7Name}</td><td>String</td><td>column headers (set by the subclasses)</td></tr>
 * <tr><td>{@code grouped}</td><td>Boolean</td><td>true if the rows are grouped by {@code elGroup}</td></tr>
 * <tr><td>{@code listNamesDataSource}</td><td>JRDataSource</td><td>a nested list of names ({@link #setListNamesDataSource})</td></tr>
 * <tr><td>{@code listNamesTemplate}</td><td>JasperReport</td><td>the template of that nested list</td></tr>
 * </table>
 * <table border="1">
 * <caption>row fields, taken from the current entry (the first one of the row)</caption>
 * <tr><td>{@code exp}, {@code expVal}</td><td>String</td><td>label/name and value of the entry</td></tr>
 * <tr><td>{@code exp1}..{@code expN}, {@code expVal1}..{@code expValN}</td><td>String</td><td>the same for the
 * i-th entry of a multi-entry row ({@link #columns} &gt; 1)</td></tr>
 * <tr><td>{@code elGroup}, {@code parent}, {@code hyperlink}</td><td>String</td><td>see {@link ObjectForSubreport}</td></tr>
 * <tr><td>{@code leftExpresion}, {@code middleExpresion}, {@code rightExpresion}</td><td>String</td><td>the cells of
 * the current row (a {@link Object4TestReport}; for plain entries the {@code exp} of the 1st, 2nd and 3rd entry)</td></tr>
 * <tr><td>{@code parentElement}, {@code elementFromGroup}, {@code titleAnchor}, {@code leftTooltip}</td><td>String</td>
 * <td>see {@link Object4TestReport}</td></tr>
 * <tr><td>{@code leftHyperlink}</td><td>Boolean</td><td>see {@link Object4TestReport}</td></tr>
 * <tr><td>{@code thirdField} ... {@code seventhField}</td><td>String</td><td>columns 3-7 of a {@link ReportRow}</td></tr>
 * <tr><td>{@code subreportName}</td><td>String</td><td>template path of the entry's nested sub-report</td></tr>
 * <tr><td>{@code subreportDataSource}</td><td>JRDataSource</td><td>data source of the entry's nested sub-report</td></tr>
 * <tr><td>{@code subreportTemplate}</td><td>JasperReport</td><td>the compiled nested template: {@code subreportName}
 * (a missing {@code -layout<L>} variant falls back to the family's base template, a missing template to
 * {@code reports/subCols1.jasper}), else the template of the nested data source; null when the entry has none</td></tr>
 * <tr><td>{@code rowIndex}</td><td>Integer</td><td>0-based index of the current row</td></tr>
 * </table>
 */
public abstract class BaseSubreportDataSource extends SubreportDataSource {

	/** the entries ({@link ObjectForSubreport} or subclasses) */
	protected List list;
	/** index in {@link #list} of the next entry to read */
	protected int idx = 0;
	/** number of entries that make one row (1 unless a subclass lays several entries side by side) */
	protected int columns = 1;
	/** the current row */
	protected Object4TestReport currentValue;

	private List<ObjectForSubreport> currentValues;
	private int rowIndex = -1;

	private String title;
	private String extraTitle;
	private String tocEntry;
	private String key;
	private String decision;
	private int layout = 0;
	private BaseSubreportDataSource listNamesDataSource;
	/** column headers, column i is at index i-1 */
	protected final String[] columnNames = new String[7];

	public BaseSubreportDataSource() {
		this(null, null);
	}

	/**
	 * @param title the title of the list
	 * @param list the entries
	 */
	public BaseSubreportDataSource(String title, List<? extends ObjectForSubreport> list) {
		this.title = title;
		this.list = list;
	}

	/**
	 * @return the entries (the live list of {@link ObjectForSubreport} or subclasses; raw so that callers may
	 *         view it with the element type they filled it with)
	 */
	@SuppressWarnings("rawtypes")
	public List getList() {
		return list;
	}

	/**
	 * @param list the entries; the iteration restarts from the first one
	 */
	public void setList(List<? extends ObjectForSubreport> list) {
		this.list = list;
		moveFirst();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExtraTitle() {
		return extraTitle;
	}

	public void setExtraTitle(String extraTitle) {
		this.extraTitle = extraTitle;
	}

	public String getTocEntry() {
		return tocEntry;
	}

	public void setTocEntry(String tocEntry) {
		this.tocEntry = tocEntry;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @param key the key under which {@link ElementGroupInfo#getDS(String)} finds this data source
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public String getDecision() {
		return decision;
	}

	/**
	 * @param decision a closing line printed under the list (e.g. "Total: 12 programs")
	 */
	public void setDecision(String decision) {
		this.decision = decision;
	}

	public int getLayout() {
		return layout;
	}

	/**
	 * @param layout the layout variant; a variant L &gt; 0 is rendered by the template
	 *        {@code <base>-layout<L>.jasper} when it exists (see {@link #getReportName()})
	 */
	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * @param listNamesDataSource a list of names printed under this list (e.g. the names counted by a
	 *        summary entry)
	 */
	public void setListNamesDataSource(BaseSubreportDataSource listNamesDataSource) {
		this.listNamesDataSource = listNamesDataSource;
	}

	/**
	 * Restarts the iteration from the first entry.
	 */
	public void moveFirst() {
		idx = 0;
		rowIndex = -1;
		currentValue = null;
		currentValues = null;
	}

	@Override
	public boolean next() throws JRException {
		if (list == null || idx >= list.size()) {
			currentValue = null;
			currentValues = null;
			return false;
		}
		int n = Math.max(1, columns);
		ArrayList<ObjectForSubreport> values = new ArrayList<ObjectForSubreport>(n);
		for (int i = idx; i < list.size() && values.size() < n; i++) {
			values.add((ObjectForSubreport) list.get(i));
		}
		int before = idx;
		currentValues = values;
		constructCurrent(values);
		int consumed = idx - before;
		if (consumed <= 0) {
			// the hook did not advance: the row is consumed anyway
			idx = before + values.size();
		} else if (consumed < values.size()) {
			currentValues = new ArrayList<ObjectForSubreport>(values.subList(0, consumed));
		}
		rowIndex++;
		return true;
	}

	/**
	 * Builds {@link #currentValue} from the entries of the next row and advances {@link #idx} past the
	 * entries it used. The default uses all of them: an {@link Object4TestReport} alone is the row itself;
	 * otherwise a row is made whose left, middle and right cells are the {@code exp} of the first three
	 * entries.
	 *
	 * @param values the next (at most {@link #columns}) entries
	 */
	protected void constructCurrent(ArrayList<ObjectForSubreport> values) {
		if (values.isEmpty()) {
			currentValue = null;
			return;
		}
		ObjectForSubreport first = values.get(0);
		if (first instanceof Object4TestReport && values.size() == 1) {
			currentValue = (Object4TestReport) first;
		} else {
			Object4TestReport row = new Object4TestReport();
			row.setExp(first.getExp());
			row.setExpVal(first.getExpVal());
			row.setElGroup(first.getElGroup());
			row.setParent(first.getParent());
			row.setHyperlink(first.getHyperlink());
			row.setSubreportName(first.getSubreportName());
			row.setSubreportDS(first.getSubreportDS());
			row.setLeftExpresion(first.getExp());
			if (values.size() > 1) {
				row.setMiddleExpresion(values.get(1).getExp());
			}
			if (values.size() > 2) {
				row.setRightExpresion(values.get(2).getExp());
			}
			currentValue = row;
		}
		idx += values.size();
	}

	/**
	 * @return true if the rows are grouped by their {@code elGroup} (field {@code grouped})
	 */
	protected boolean isGrouped() {
		return false;
	}

	/**
	 * Template path of a sub-template family: {@code reports/<baseName>.jasper}, or
	 * {@code reports/<baseName>-layout<L>.jasper} for a layout L &gt; 0.
	 *
	 * @param baseName e.g. {@code "subCols1"}
	 * @return the class-path path
	 */
	protected String getTemplateName(String baseName) {
		return layout > 0 ? "reports/" + baseName + "-layout" + layout + ".jasper" : "reports/" + baseName + ".jasper";
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		String name = field.getName();
		// data-source fields
		switch (name) {
		case "title":
			return title;
		case "extraTitle":
			return extraTitle;
		case "tocEntry":
			return tocEntry;
		case "key":
			return key;
		case "decision":
			return decision;
		case "layout":
			return Integer.valueOf(layout);
		case "grouped":
			return Boolean.valueOf(isGrouped());
		case "listNamesDataSource":
			if (listNamesDataSource != null) {
				listNamesDataSource.moveFirst();
			}
			return listNamesDataSource;
		case "listNamesTemplate":
			return listNamesDataSource == null ? null : Utils.getCompiledReport(listNamesDataSource);
		case "rowIndex":
			return Integer.valueOf(rowIndex);
		default:
			break;
		}
		if (name.startsWith("column") && name.endsWith("Name") && name.length() == "column1Name".length()) {
			int i = name.charAt(6) - '1';
			return i >= 0 && i < columnNames.length ? columnNames[i] : null;
		}
		// row fields
		ObjectForSubreport first = currentValues != null && !currentValues.isEmpty() ? currentValues.get(0) : currentValue;
		if (first == null) {
			return null;
		}
		switch (name) {
		case "exp":
			return first.getExp();
		case "expVal":
			return first.getExpVal();
		case "elGroup":
			return first.getElGroup();
		case "parent":
			return first.getParent();
		case "hyperlink":
			return first.getHyperlink();
		case "subreportName":
			return first.getSubreportName();
		case "subreportDataSource":
			SubreportDataSource ds = first.getSubreportDS();
			if (ds instanceof BaseSubreportDataSource) {
				((BaseSubreportDataSource) ds).moveFirst();
			}
			return ds;
		case "subreportTemplate":
			if (first.getSubreportName() != null) {
				return Utils.getCompiledReport(first.getSubreportName(), Utils.DEFAULT_SUBREPORT_TEMPLATE);
			}
			return Utils.getCompiledReport(first.getSubreportDS());
		case "thirdField":
			return first instanceof ReportRow ? ((ReportRow) first).getThirdField() : null;
		case "fourthField":
			return first instanceof ReportRow ? ((ReportRow) first).getFourthField() : null;
		case "fifthField":
			return first instanceof ReportRow ? ((ReportRow) first).getFifthField() : null;
		case "sixthField":
			return first instanceof ReportRow ? ((ReportRow) first).getSixthField() : null;
		case "seventhField":
			return first instanceof ReportRow ? ((ReportRow) first).getSeventhField() : null;
		default:
			break;
		}
		if (currentValue != null) {
			switch (name) {
			case "leftExpresion":
				return currentValue.getLeftExpresion();
			case "middleExpresion":
				return currentValue.getMiddleExpresion();
			case "rightExpresion":
				return currentValue.getRightExpresion();
			case "parentElement":
				return currentValue.getParentElement();
			case "elementFromGroup":
				return currentValue.getElementFromGroup();
			case "titleAnchor":
				return currentValue.getTitleAnchor();
			case "leftHyperlink":
				return currentValue.getLeftHyperlink();
			case "leftTooltip":
				return currentValue.leftTooltip;
			default:
				break;
			}
		}
		if (currentValues != null && (name.startsWith("expVal") || name.startsWith("exp"))) {
			boolean isVal = name.startsWith("expVal");
			String num = name.substring(isVal ? 6 : 3);
			if (!num.isEmpty() && num.chars().allMatch(Character::isDigit)) {
				int i = Integer.parseInt(num) - 1;
				if (i >= 0 && i < currentValues.size()) {
					ObjectForSubreport o = currentValues.get(i);
					return isVal ? o.getExpVal() : o.getExp();
				}
			}
		}
		return null;
	}
}
