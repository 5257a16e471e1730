package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.Objects;

/**
 * A program, include or resource met by the impact search (an input, a source of definitions or a
 * resource of a statement); ordered by name, then path and id.
 */
public class Program implements Comparable<Program> {

	public String id;
	public String name;
	public String path;
	public String type;
	public boolean isInclude;
	public boolean isResource;
	public int backID = -1;
	public String startRow;
	public String varID;
	public String stmtType;
	public String stmtPath;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public int compareTo(Program o) {
		int ret = String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
		if (ret == 0) {
			ret = String.valueOf(path).compareToIgnoreCase(String.valueOf(o.path));
		}
		return ret != 0 ? ret : String.valueOf(id).compareTo(String.valueOf(o.id));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Program)) {
			return false;
		}
		Program p = (Program) obj;
		return Objects.equals(id, p.id) && Objects.equals(name, p.name) && Objects.equals(path, p.path)
				&& Objects.equals(type, p.type) && isInclude == p.isInclude;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, path, type);
	}

	@Override
	public String toString() {
		return name + "(" + id + ")";
	}
}
