// Stand-in for the host's dataset-flow result: one step from dataset id1/name1 to dataset id2/name2 through a job step.
package com.ez.mainframe.gui.datasetflow;

public class InfoData {
	public String id1;
	public String name1;
	public String id2;
	public String name2;
	public String jobName;
	public String stepName;
	public String procName;
	public String pgmName;
	public String[] cardInfo;
}
