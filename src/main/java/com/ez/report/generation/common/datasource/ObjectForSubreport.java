package com.ez.report.generation.common.datasource;

/**
 * One entry of a sub-report list ({@link BaseSubreportDataSource} and its SC* subclasses).
 * <ul>
 * <li>{@code exp} / {@code expVal}: the label (or name) and its value, e.g. "Total number of files" / "12";</li>
 * <li>{@code elGroup}: the group the entry belongs to (grouped lists print it once as a group header);</li>
 * <li>{@code parent}: the element the entry belongs to (e.g. the program or resource type);</li>
 * <li>{@code hyperlink}: a hyperlink reference (an external file such as "./x.svg", or a local anchor);</li>
 * <li>{@code subreportName} / {@code subreportDS}: a nested sub-report printed under the entry (the compiled
 * template path and its data source).</li>
 * </ul>
 * The templates read these values through the data-source fields documented in {@link BaseSubreportDataSource}.
 */
public class ObjectForSubreport {

	private String exp;
	private String expVal;
	private String elGroup;
	private String parent;
	private String hyperlink;
	private String subreportName;
	private SubreportDataSource subreportDS;

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExpVal() {
		return expVal;
	}

	public void setExpVal(String expVal) {
		this.expVal = expVal;
	}

	public String getElGroup() {
		return elGroup;
	}

	public void setElGroup(String elGroup) {
		this.elGroup = elGroup;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public String getSubreportName() {
		return subreportName;
	}

	/**
	 * @param subreportName class-path path of the compiled template of the nested sub-report, e.g.
	 *        {@code "reports/subCols1-layout4.jasper"}
	 */
	public void setSubreportName(String subreportName) {
		this.subreportName = subreportName;
	}

	public SubreportDataSource getSubreportDS() {
		return subreportDS;
	}

	public void setSubreportDS(SubreportDataSource subreportDS) {
		this.subreportDS = subreportDS;
	}

	@Override
	public String toString() {
		return "[" + elGroup + "] " + exp + "=" + expVal;
	}
}
