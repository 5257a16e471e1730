/*
 * Turns mainframe performance query results into a queue of report elements for a JasperReports
 * report, plus one shared summary element. setData must run first. It groups job, program and CICS
 * rows by their first column, so rows with the same key must be adjacent. For each group it builds
 * one Obj4Report holding detail subreport data and an optional per-group summary, and it tracks
 * running maxima that addSummaryElement turns into a section block of summElem. nextItem then
 * takes elements off the queue in insertion order, and getFieldValue gives the report the current
 * element's data, name and group, and the shared summary.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.internal.utils.Pair;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.ReportRow;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SC2DataSource;
import com.ez.report.generation.common.datasource.SC7DataSource;
import com.ez.report.generation.common.utils.Triplet;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends AbstractReportDataSource {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final Logger LOG = LoggerFactory
			.getLogger(ReportDataSource.class);

	/**
	 * Queue of pending report elements. The build methods fill it in section order (jobs,
	 * programs, CICS) and nextItem empties it from the front. Every element added here is an
	 * Obj4Report, which the cast in nextItem relies on.
	 */
	private List<ElementGroupInfo> list = new ArrayList<>();
	/**
	 * Element most recently taken by nextItem. It is null before the first call and after the
	 * queue runs out; getFieldValue reads it.
	 */
	private Obj4Report currentValue;
	DBResults dbResults;
	/**
	 * Shared summary element that gets one SC2DataSource for each section that had at least one
	 * group. setData replaces it with null when the results are empty, so the summaryDataSource
	 * field is then null.
	 */
	ElementGroupInfo summElem = new ElementGroupInfo("");

	/**
	 * Advances by removing the head of the queue, so the elements can be walked only once. Returns
	 * false as soon as the queue is empty, including when setData got null results.
	 */
	public boolean nextItem() throws JRException {

		currentValue = list.size() > 0 ? (Obj4Report) list.remove(0) : null;

		if (currentValue != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts from the superclass value and overrides it for four field names. The three
	 * per-element fields are overridden only while an element is current, whereas
	 * summaryDataSource always returns summElem, which may be null.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = super.getFieldValue(field);
		if (field.getName().equals("testReportDataSource")
				&& currentValue != null) {
			value = currentValue.getDataSource();
		} else if (field.getName().equals("prg_name") && currentValue != null) {
			value = currentValue.getObjName();
		} else if (field.getName().equals("group_name")
				&& currentValue != null) {
			value = currentValue.getGroup();
		} else if (field.getName().equals("summaryDataSource")) {
			value = summElem;
		}

		return value;
	}

	/**
	 * Fills the queue and summElem from the query results; a null result leaves both untouched, so
	 * nextItem yields nothing. Jobs are always built when present, while programs and CICS are
	 * skipped once the monitor reports cancellation.
	 */
	public void setData(DBResults resultList, SubMonitor monitor) {

		dbResults = resultList;
		if (dbResults != null) {

			// An empty result still yields one placeholder element with a blank name and no group,
			// so the report gets one element, and the summary is dropped.
			if (dbResults.isEmpty()) {
				Obj4Report elem = new Obj4Report("", null);
				list.add(elem);
				summElem = null;
			} else {
				// Jobs and programs share one builder; only the seven column titles and the group
				// name differ, and the titles line up with columns 1 to 7 of each row.
				if (dbResults.jobsResults != null) {
					LOG.debug("preparing jobs");
					monitor.subTask(Messages.getString(ReportDataSource.class,
							"preparingJobs.subtaskName"));
					String[] titles = new String[] {
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column1.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column2.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column3.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column4.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column5.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column6.title"),
							Messages.getString(ReportDataSource.class,
									"jobGroup.table.column7.title") };
					buildJobsSubrepData(
							titles,
							dbResults.jobsResults,
							Messages.getString(ReportDataSource.class,
									"jobs.groupName"), monitor);
				}
				// Checked before each later section, so a cancellation during jobs skips programs
				// and CICS. The builders also stop their loops on cancellation, but groups already
				// added stay in the queue.
				if (dbResults.programsResults != null
						&& !monitor.isCanceled()) {
					LOG.debug("preparing programs");
					monitor.subTask(Messages.getString(ReportDataSource.class,
							"preparingPrograms.subtaskName"));
					String[] titles = new String[] {
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column1.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column2.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column3.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column4.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column5.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column6.title"),
							Messages.getString(ReportDataSource.class,
									"programGroup.table.column7.title") };
					buildJobsSubrepData(
							titles,
							dbResults.programsResults,
							Messages.getString(ReportDataSource.class,
									"programs.groupName"), monitor);
				}

				if (dbResults.cicsResults != null && !monitor.isCanceled()) {
					LOG.debug("preparing cics");
					monitor.subTask(Messages.getString(ReportDataSource.class,
							"preparingCics.subtaskName"));
					buildCicsSubrepData(monitor);
				}
			}
		}
	}

	/**
	 * Walks cicsResults once and starts a new Obj4Report whenever the first column changes
	 * (case-insensitively) from the previous row, so a key whose rows are not adjacent shows up as
	 * several groups. Each row becomes one SC2DatasourceLayout2 detail block. vals holds the 14
	 * running per-group totals and occ the number of distinct start dates; buildCicsElemSummary
	 * flushes both before the next group starts and after the loop. maxVals collects cross-group
	 * totals and maxima for the section summary.
	 */
	private void buildCicsSubrepData(SubMonitor monitor) {
		String cics = null;
		Obj4Report el = null;
		int occ = 0;
		int distincts = 0;
		List<Pair<String, Integer>> vals = new ArrayList<Pair<String, Integer>>();
		List<Triplet<String, Integer, String>> maxVals =
				new ArrayList<Triplet<String, Integer, String>>();

		for (int i = 0; i < dbResults.cicsResults.length
				&& !monitor.isCanceled(); i++) {
			String[] data = dbResults.cicsResults[i];

			// The first row always enters here because cics starts as null and equalsIgnoreCase
			// returns false for null.
			if (!data[0].equalsIgnoreCase(cics)) {
				if (el != null) {
					buildCicsElemSummary(el, vals, occ, maxVals);
				}
				distincts++;
				cics = data[0];
				occ = 0;
				vals.clear();
				el = new Obj4Report(
						cics,
						Messages.getString(ReportDataSource.class,
								"cics.groupName"));

				// Group header holds the program name from column 1 and the priority from column
				// 2, both taken from the group's first row only.
				SC1DataSource titleDS = new SC1DataSource();
				titleDS.setLayout(2);
				List<ObjectForSubreport> titleLst =
						new ArrayList<ObjectForSubreport>();
				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(ReportDataSource.class,
						"cicsGroup.programName.label"));
				obj.setExpVal(data[1]);
				titleLst.add(obj);

				obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(ReportDataSource.class,
						"cicsGroup.priority.label"));
				obj.setExpVal(data[2]);
				titleLst.add(obj);

				titleDS.setList(titleLst);
				el.setTitleVals(titleDS.getReportName(), titleDS);

				list.add(el);
			}

			SC2DatasourceLayout2 ds = new SC2DatasourceLayout2();
			String startDate =
					Messages.getString(ReportDataSource.class,
							"cicsGroup.startDate.label", new String[] { data[5] });

			// Example: rows (A, start t1), (A, t1), (A, t2) give three detail blocks, but the
			// second has a blank start-date title and occ ends at 2. Only a change of start date
			// against the directly preceding row of the same key counts.
			if (i > 0 && data[0].equalsIgnoreCase(dbResults.cicsResults[i - 1][0])) {
				String prevStartDate = dbResults.cicsResults[i - 1][5];
				if (data[5].equalsIgnoreCase(prevStartDate)) {
					startDate = "";
				} else {
					occ++;
				}
			} else {
				occ++;
			}

			ds.setTitle1(startDate);
			ds.setTitle2(Messages.getString(ReportDataSource.class,
					"cicsGroup.endDate.label", new String[] { data[6] }));
			List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
			ds.setList(lst);

			el.addDataSource(ds);
			// The block's list is handed to the data source while still empty; buildCicsObj then
			// appends the row's values to it and adds the row's metrics to vals.
			buildCicsObj(data, lst, vals);

		}

		// last element, the summary section from related group has not been
		// prepared yet

		if (el != null && !monitor.isCanceled()) {
			buildCicsElemSummary(el, vals, occ, maxVals);
		}

		// The CICS section gets a block in summElem only when at least one group was built. Its
		// maxVals then holds the total occurrences at index 0 and one maximum per metric after it.
		if (distincts > 0 && !monitor.isCanceled()) {
			addSummaryElement(
					Messages.getString(ReportDataSource.class,
							"report.summary.cicsGroup"), distincts, maxVals);
		}

	}

	/**
	 * Closes one CICS group. It adds occ to the cross-group occurrence total at maxVals[0] and
	 * compares each group total vals[k] with the running maximum at maxVals[k+1]. A larger total
	 * replaces both the value and the group name, an equal one rewraps the recorded name through
	 * the oneResourceName message, and a smaller one changes nothing. Example: CPU totals 40, 70,
	 * 70 for groups A, B, C leave 70 with B's name wrapped by that message.
	 */
	private void buildCicsElemSummary(Obj4Report el,
			List<Pair<String, Integer>> vals, int occ,
			List<Triplet<String, Integer, String>> maxVals) {
		if (occ > 0) {
			SummaryGroupDS summDS = new SummaryGroupDS();
			List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
			ObjectForSubreport obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(ReportDataSource.class,
					"cicsGroup.summary.occurences.label"));
			obj.setExpVal(String.valueOf(occ));
			lst.add(obj);
			Triplet<String, Integer, String> max =
					maxVals.size() > 0 ? maxVals.get(0) : null;
			if (max == null) {
				max = new Triplet<String, Integer, String>();
				max.setFirst(Messages.getString(ReportDataSource.class,
						"report.summary.cicsGroup.occurences.label"));
				max.setSecond(occ);
				maxVals.add(max);
			} else {
				max.setSecond(max.getSecond() + occ);
			}
			// i starts at 1 because maxVals[0] is the occurrence total. The indexes line up with
			// vals only because buildCicsObj always appends the metrics in the same fixed order.
			int i = 1;
			for (Pair<String, Integer> p : vals) {
				obj = new ObjectForSubreport();
				obj.setExp(p.getFirst());
				obj.setExpVal(p.getSecond().toString());
				lst.add(obj);
				max = maxVals.size() > i ? maxVals.get(i) : null;
				if (max == null) {
					max = new Triplet<String, Integer, String>();
					max.setFirst(Messages.getString(ReportDataSource.class,
							"report.summary.cicsGroup.max.labels",
							new String[] { p.getFirst() }));
					max.setSecond(p.getSecond());
					max.setThird(el.getGroupElem());
					maxVals.add(max);
				} else if (p.getSecond() > max.getSecond()) {
					max.setSecond(p.getSecond());
					max.setThird(el.getGroupElem());
				} else if (p.getSecond().equals(max.getSecond())) {
					max.setThird(Messages.getString(
							ReportDataSource.class,
							"report.summary.anyGroup.max.oneResourceName",
							new String[] { max.getThird() }));
				}
				i++;

			}
			summDS.setList(lst);
			// The per-group summary subreport is attached only for groups with more than one
			// distinct start date, but the maxima above are updated for every group.
			if (occ > 1) {
				el.setSummaryVals(summDS.getReportName(), summDS);
			}

		}
		// Cleared here as well as at the start of the next group, so the totals never carry over
		// between groups.
		vals.clear();
	}

	/**
	 * Appends 18 labelled values of one CICS row to lst: columns 3, 4 and 7 to 22, since columns 5
	 * and 6 are the block titles. It also adds the numeric columns 9 to 22 to vals at fixed
	 * indexes 0 to 13, creating each pair on a group's first row. Integer.valueOf throws
	 * NumberFormatException on a non-numeric cell, and the int sums wrap on overflow.
	 */
	private void buildCicsObj(String[] data, List<ObjectForSubreport> lst,
			List<Pair<String, Integer>> vals) {

		ObjectForSubreport obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.terminalID.label"));
		obj.setExpVal(data[3]);
		lst.add(obj);

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.userID.label"));
		obj.setExpVal(data[4]);
		lst.add(obj);

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.program.label"));
		obj.setExpVal(data[7]);
		lst.add(obj);

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.luName.label"));
		obj.setExpVal(data[8]);
		lst.add(obj);

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.userCPU.label"));
		obj.setExpVal(data[9]);
		lst.add(obj);

		// Index 0 takes column 9, and each later metric uses the next index, which
		// buildCicsElemSummary relies on when matching totals to maxima.
		Pair<String, Integer> p = vals.size() > 0 ? vals.get(0) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.userCPU.label"), Integer
							.valueOf(data[9]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[9]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.suspendCPU.label"));
		obj.setExpVal(data[10]);
		lst.add(obj);

		p = vals.size() > 1 ? vals.get(1) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.suspendCPU.label"), Integer
							.valueOf(data[10]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[10]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.elapseTime.label"));
		obj.setExpVal(data[11]);
		lst.add(obj);

		p = vals.size() > 2 ? vals.get(2) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.elapseTime.label"), Integer
							.valueOf(data[11]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[11]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.fileGetCount.label"));
		obj.setExpVal(data[12]);
		lst.add(obj);

		p = vals.size() > 3 ? vals.get(3) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.fileGetCount.label"), Integer
							.valueOf(data[12]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[12]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.filePutCount.label"));
		obj.setExpVal(data[13]);
		lst.add(obj);

		p = vals.size() > 4 ? vals.get(4) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.filePutCount.label"), Integer
							.valueOf(data[13]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[13]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.fileBrowseCount.label"));
		obj.setExpVal(data[14]);
		lst.add(obj);

		p = vals.size() > 5 ? vals.get(5) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.fileBrowseCount.label"),
					Integer.valueOf(data[14]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[14]));
		}

		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.fileAddCount.label"));
		obj.setExpVal(data[15]);
		lst.add(obj);

		p = vals.size() > 6 ? vals.get(6) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.fileAddCount.label"),
					Integer.valueOf(data[15]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[15]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.fileDeleteCount.label"));
		obj.setExpVal(data[16]);
		lst.add(obj);

		p = vals.size() > 7 ? vals.get(7) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.fileDeleteCount.label"),
					Integer.valueOf(data[16]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[16]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.fileTotalIOCount.label"));
		obj.setExpVal(data[17]);
		lst.add(obj);

		p = vals.size() > 8 ? vals.get(8) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.fileTotalIOCount.label"),
					Integer.valueOf(data[17]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[17]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.programLinkCount.label"));
		obj.setExpVal(data[18]);
		lst.add(obj);

		p = vals.size() > 9 ? vals.get(9) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.programLinkCount.label"),
					Integer.valueOf(data[18]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[18]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.programXctlCount.label"));
		obj.setExpVal(data[19]);
		lst.add(obj);

		p = vals.size() > 10 ? vals.get(10) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.programXctlCount.label"),
					Integer.valueOf(data[19]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[19]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.programLoadCount.label"));
		obj.setExpVal(data[20]);
		lst.add(obj);

		p = vals.size() > 11 ? vals.get(11) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.programLoadCount.label"),
					Integer.valueOf(data[20]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[20]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.imsCallCount.label"));
		obj.setExpVal(data[21]);
		lst.add(obj);

		p = vals.size() > 12 ? vals.get(12) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.imsCallCount.label"),
					Integer.valueOf(data[21]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[21]));
		}
		obj = new ObjectForSubreport();
		obj.setExp(Messages.getString(ReportDataSource.class,
				"cicsGroup.db2CallCount.label"));
		obj.setExpVal(data[22]);
		lst.add(obj);

		p = vals.size() > 13 ? vals.get(13) : null;
		if (p == null) {
			p = new Pair<String, Integer>(
					Messages.getString(ReportDataSource.class,
							"cicsGroup.summary.db2Callcount.label"),
					Integer.valueOf(data[22]));
			vals.add(p);
		} else {
			p.setSecond(p.getSecond() + Integer.valueOf(data[22]));
		}

	}

	/**
	 * Builds one Obj4Report for each run of rows sharing column 0. Each holds an SC7DataSource
	 * over a list that keeps receiving one ReportRow per row after it has been handed over. For
	 * each group it sums column 3 into IOCount, column 4 into CPUTime and column 7 into IOTime,
	 * and buildGroupSummary turns those into the group summary and the cross-group maxima.
	 * totalOcc counts rows across all groups.
	 */
	private void buildJobsSubrepData(String[] titles, String[][] results,
			String groupName, SubMonitor monitor) {

		int distincts = 0;
		int totalOcc = 0;
		String jobName = null;
		Obj4Report elem = null;
		List<ReportRow> objList = null;
		int CPUTime = 0;
		int IOCount = 0;
		int IOTime = 0;
		List<Triplet<String, Integer, String>> maxVals =
				new ArrayList<Triplet<String, Integer, String>>();
		for (int i = 0; i < results.length && !monitor.isCanceled(); i++) {
			String[] data = results[i];
			// The first row always starts a group since jobName is null; objList is set together
			// with elem, so it is not null here whenever elem is not.
			if (!data[0].equalsIgnoreCase(jobName)) {
				if (elem != null) {
					totalOcc += objList.size();
					buildGroupSummary(elem, objList, CPUTime, IOCount, IOTime,
							maxVals);
				}

				jobName = data[0];
				elem = new Obj4Report(jobName, groupName);
				objList = new ArrayList<ReportRow>();
				SC7DataSource elemDS = new SC7DataSource("", objList, titles);
				elemDS.setLayoutStyle(2);
				elem.addDataSource(elemDS);
				list.add(elem);
				distincts++;
				CPUTime = 0;
				IOCount = 0;
				IOTime = 0;

			}

			ReportRow obj =
					new ReportRow(data[1], data[2]);
			obj.setThirdField(data[3]);
			IOCount += Integer.valueOf(data[3]);
			obj.setFourthField(data[4]);
			CPUTime += Integer.valueOf(data[4]);
			obj.setFifthField(data[5]);
			obj.setSixthField(data[6]);
			// A value of -1 in column 7 is stored as null and left out of IOTime; any other value
			// must parse as an integer.
			String ioTime = data[7].equals("-1") ? null : data[7];
			obj.setSeventhField(ioTime);
			if (ioTime != null) {
				IOTime += Integer.valueOf(ioTime);
			}
			objList.add(obj);
		}
		// The last group has no following key change, so it is closed here unless the run was
		// cancelled.
		if (elem != null && !monitor.isCanceled()) {
			totalOcc += objList.size();
			buildGroupSummary(elem, objList, CPUTime, IOCount, IOTime, maxVals);
		}

		if (distincts > 0 && !monitor.isCanceled()) {

			// The total row count goes in front of the three maxima at index 0, and
			// addSummaryElement then puts the group count in front of it. The resulting order is
			// distincts, occurrences, max CPU, max I/O count, max I/O time, and some of the maxima
			// may be null placeholders.
			Triplet<String, Integer, String> max =
					new Triplet<String, Integer, String>();
			max.setFirst(Messages.getString(ReportDataSource.class,
					"report.summary.programOrJob.section.occurences.label"));
			max.setSecond(totalOcc);
			maxVals.add(0, max);

			addSummaryElement(groupName, distincts, maxVals);
		}

	}

	/**
	 * Adds one section block to summElem and fills it from maxVals, after inserting the
	 * distinct-group count at index 0, which changes the caller's list. Each non-null entry yields
	 * two rows: the label with its value, then the recorded group name, or a blank row when there
	 * is none. Null padding entries produce no rows. summElem is not null here because setData
	 * builds sections only for non-empty results.
	 */
	private void addSummaryElement(String groupName, int distincts,
			List<Triplet<String, Integer, String>> maxVals) {
		List<ObjectForSubreport> summLst = new ArrayList<ObjectForSubreport>();
		SC2DataSource ds = new SC2DataSource(groupName, summLst);
		summElem.addDataSource(ds);
		Triplet<String, Integer, String> max =
				new Triplet<String, Integer, String>();
		max.setFirst(Messages.getString(ReportDataSource.class,
				"report.summary.anySection.distincts.label"));
		max.setSecond(distincts);
		maxVals.add(0, max);

		for (Triplet<String, Integer, String> maxs : maxVals) {
			if (maxs != null) {
				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(maxs.getFirst());
				obj.setExpVal(String.valueOf(maxs.getSecond()));
				summLst.add(obj);

				if (maxs.getThird() != null) {
					obj = new ObjectForSubreport();
					obj.setExp(maxs.getThird());
					obj.setExpVal("");
					summLst.add(obj);
				} else {
					obj = new ObjectForSubreport();
					obj.setExp("");
					obj.setExpVal("");
					summLst.add(obj);
				}

			}

		}

	}

	/**
	 * Closes one job or program group. The summary subreport is attached only for groups with at
	 * least two rows and lists only totals above zero. The fixed-position maxima are likewise
	 * updated only for totals above zero, so a group with CPUTime 0 never becomes or ties the CPU
	 * maximum.
	 */
	private void buildGroupSummary(Obj4Report elem,
			List<ReportRow> objList,
			int CPUTime, int IOCount, int IOTime,
			List<Triplet<String, Integer, String>> maxVals) {
		int occ = objList.size();
		if (occ > 1) {
			SummaryGroupDS summDS = new SummaryGroupDS();
			List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
			ObjectForSubreport obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(ReportDataSource.class,
					"jobOrProgramGroup.occurences.label"));
			obj.setExpVal(String.valueOf(occ));
			lst.add(obj);
			if (CPUTime > 0) {
				obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(ReportDataSource.class,
						"jobOrProgramGroup.cpuTime.label"));
				obj.setExpVal(String.valueOf(CPUTime));
				lst.add(obj);
			}
			if (IOCount > 0) {
				obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(ReportDataSource.class,
						"jobOrProgramGroup.ioCount.label"));
				obj.setExpVal(String.valueOf(IOCount));
				lst.add(obj);
			}
			if (IOTime > 0) {
				obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(ReportDataSource.class,
						"jobOrProgramGroup.ioTime.label"));
				obj.setExpVal(String.valueOf(IOTime));
				lst.add(obj);
			}

			summDS.setList(lst);
			elem.setSummaryVals(summDS.getReportName(), summDS);
		}
		// maxima are kept at fixed positions: 0 CPU time, 1 I/O count,
		// 2 I/O time; missing ones are padded with null
		if (CPUTime > 0) {
			// A null here means either there is no slot yet or there is a null placeholder left by
			// the I/O branches. In the latter case the placeholder is removed before inserting, so
			// the later indexes stay in place.
			Triplet<String, Integer, String> max =
					maxVals.size() > 0 ? maxVals.get(0) : null;
			if (max == null) {
				max = new Triplet<String, Integer, String>();
				max.setFirst(Messages
						.getString(ReportDataSource.class,
								"jobOrProgramGroup.summary.maxCPUTime.label"));
				max.setSecond(CPUTime);
				max.setThird(elem.getGroupElem());
				if (maxVals.size() > 0) {
					maxVals.remove(0);
				}
				maxVals.add(0, max);
			} else {
				// Ties rewrap the recorded name through the oneResourceName message, while a
				// larger value takes this group's name. Example: CPU 5 for A, 8 for B and 8 for C
				// ends as 8 with B's name wrapped.
				if (CPUTime >= max.getSecond()) {
					if (CPUTime == max.getSecond()) {
						max.setThird(Messages.getString(
								ReportDataSource.class,
								"report.summary.anyGroup.max.oneResourceName",
								new String[] { max.getThird() }));
					} else {
						max.setThird(elem.getGroupElem());
					}
					max.setSecond(CPUTime);
				}
			}
		}
		if (IOCount > 0) {
			Triplet<String, Integer, String> max =
					maxVals.size() > 1 ? maxVals.get(1) : null;
			if (max == null) {
				max = new Triplet<String, Integer, String>();
				max.setFirst(Messages
						.getString(ReportDataSource.class,
								"jobOrProgramGroup.summary.maxIOCount.label"));
				max.setSecond(IOCount);
				max.setThird(elem.getGroupElem());
				// Padding keeps the I/O count at index 1. An empty list gets a null at 0, a list
				// of two or more has a null at 1 that is replaced, and a list of one simply grows.
				if (maxVals.isEmpty()) {
					maxVals.add(null);
				} else if (maxVals.size() > 1) {
					maxVals.remove(1);
				}
				maxVals.add(1, max);
			} else {
				if (IOCount >= max.getSecond()) {
					if (IOCount == max.getSecond()) {
						max.setThird(Messages.getString(
								ReportDataSource.class,
								"report.summary.anyGroup.max.oneResourceName",
								new String[] { max.getThird() }));
					} else {
						max.setThird(elem.getGroupElem());
					}
					max.setSecond(IOCount);
				}
			}
		}
		if (IOTime > 0) {
			Triplet<String, Integer, String> max =
					maxVals.size() > 2 ? maxVals.get(2) : null;
			if (max == null) {
				max = new Triplet<String, Integer, String>();
				max.setFirst(Messages
						.getString(ReportDataSource.class,
								"jobOrProgramGroup.summary.maxIOTime.label"));
				max.setSecond(IOTime);
				max.setThird(elem.getGroupElem());
				// Same padding for index 2: sizes 0 and 1 are filled with nulls up to index 1,
				// size 2 simply grows, and size 3 means index 2 holds a null that is replaced.
				if (maxVals.size() == 0) {
					maxVals.add(null);
					maxVals.add(null);
				} else if (maxVals.size() == 1) {
					maxVals.add(null);
				} else if (maxVals.size() == 3) {
					maxVals.remove(2);
				}
				maxVals.add(2, max);
			} else {
				// Same tie and replacement rule as the CPU maximum.
				if (IOTime >= max.getSecond()) {
					if (IOTime == max.getSecond()) {
						max.setThird(Messages.getString(
								ReportDataSource.class,
								"report.summary.anyGroup.max.oneResourceName",
								new String[] { max.getThird() }));
					} else {
						max.setThird(elem.getGroupElem());
					}
					max.setSecond(IOTime);
				}
			}
		}
	}

}
