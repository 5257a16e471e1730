/*
 * Holds an id and name with lists of incoming and outgoing call entries, and renders them on
 * separate lines for logging.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.List;

public class CallsInfo {
  public String id, name;
  public List<PInfo> inCalls, outCalls;
  
@Override
public String toString() {
	return "CallsInfo [\nid=" + id + ", name=" + name + "\n inCalls=" + inCalls + "\n outCalls="
			+ outCalls + "\n]";
}

}
