/*
 * Builds the JasperReports data source for a VSAM file documentation report. Each nextItem call
 * takes the next selected input, collects its rows through getData, and exposes them to the
 * template through getFieldValue. For positive dataset ids, getData loads (id, member) rows into a
 * temporary table, runs Q1, and groups the returned rows by consecutive DD card. processEachDD
 * then adds variable, program-usage and job-usage sections to one ElementGroupInfo per DD card.
 * With no positive id, the DD name is looked up by dataset name and only CICS usage is reported;
 * setConnection must be called before the first nextItem.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.gui.utils.DatasetUtils;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.AbstractGeneratorBuilder;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.documentation.DocumentationReportsUtil;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.Object4TestReport;
import com.ez.report.generation.common.datasource.SC3TableDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Datasource extends AbstractReportDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00A9 Copyright IBM Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //NOSONAR

	private static final Logger LOG = LoggerFactory.getLogger(Datasource.class);

	/**
	 * Sorted copy of the selection, consumed from the front: each nextItem removes the head until
	 * the list is empty.
	 */
	List<VSAMInput> inputs;
	/**
	 * Null before the first nextItem and after the last one; getFieldValue dereferences it, so it
	 * is only valid after nextItem returned true.
	 */
	VSAMReportElement currentValue = null;

	EZSourceProjectIDSg ezsourcePrj = null;
	Runnable stopCode;
	private SubMonitor monitor;
	/**
	 * Null until setConnection is called; nextItem, completeAllDbidForDSName and data all use it.
	 */
	private EZSourceConnection bridge;

	static final String Q1 = "EZReports_VSAMFile_Q1";
	/**
	 * Only a prefix: getData appends the quoted dataset name as the literal.
	 */
	static final String Q11 = "SELECT DDNAME FROM MFCICSFile WHERE DSNAME = ";//NOSONAR
	static final String Q2 = "EZReports_VSAMFile_Q2";
	/**
	 * Filled with (dataset id, member name) rows just before Q1 and Q5 run and emptied right after
	 * each, so one query's rows never leak into the next.
	 */
	private static final String tempTableName = "ds_param_temp";

	static final String Q5 = "EZReports_VSAMFile_Q5";

	private static final String Q6 = "EZReports_VSAMFile_Q6";

	/**
	 * 
	 * @param selected
	 * @param builder
	 * @param pmonitor
	 */
	public Datasource(Collection<VSAMInput> selected, VSAMFileViewerReportBuilder builder, IProgressMonitor pmonitor) {
		this.inputs = new ArrayList<VSAMInput>(selected);
		// A null comparator sorts by the elements' natural ordering.
		this.inputs.sort(null);
		// Ten work units per input.
		this.monitor = SubMonitor.convert(pmonitor, this.inputs.size()*10);
		this.monitor.subTask(Messages.getString(Datasource.class, "monitor.startprocess.subtask"));
		this.stopCode = builder.getStopCode();
		this.ezsourcePrj = builder.getProjectIdSg();
	}

	/**
	 * Complete all DBIDs for this DSName
	 * 
	 * @param inp
	 */
	private void completeAllDbidForDSName(MultipleVSAMInput inp) {
		Set<String> dsNames = new HashSet<String>();
		dsNames.add(inp.getName());
		// The type list must be as long as the value list, which here always holds the single
		// dataset name.
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[dsNames.size()]);
		Collections.fill(types, EZSourceDataType.String);
		// The query text is chosen per database engine of the current project.
		String[][] infoToCompleteInput = bridge.executeSQL(DatasetUtils.getDatasetInputInfoQuery(bridge.getProjectInfo().getDbEngine()), types, new ArrayList<String>(dsNames));
		if(infoToCompleteInput != null) {
			for (String[] info : infoToCompleteInput) {
				// Column 0 is parsed as the id and column 2 is the paired info; a non-numeric
				// column 0 throws NumberFormatException.
				inp.addInfo(Integer.valueOf(info[0]), info[2]);
			}
		}
	}

	public boolean nextItem() throws JRException {
		// Reset first so that an empty input list yields false.
		currentValue = null;
		if(!this.inputs.isEmpty()) {
			// The temporary table is created per item and cleaned and dropped after it, so each
			// dataset starts from a fresh table.
			bridge.executeUpdate(buildCreateStr(bridge)); //create the temporary dataset parameter table
			VSAMInput inpt = this.inputs.remove(0);
			currentValue = buildDetails4VSAM(inpt);
			Utils.cleanTable(bridge, tempTableName);
			Utils.dropTempTable(bridge, tempTableName);
		}
		if(currentValue != null) {
			return true;
		}
		return false;
	}

	private String buildCreateStr(EZSourceConnection conn) {
		return com.ez.report.application.ezreport.utils.Utils.buildCreateStr4DSParamTable(conn,tempTableName);
	}

	/**
	 * 
	 * @param inpt
	 * @return
	 */
	private VSAMReportElement buildDetails4VSAM(VSAMInput inpt) {

		// The display name has invalid XML characters removed; the unaltered name is kept as the
		// tooltip.
		String vsamName = ReportsUtils.stripNonValidXMLCharacters(inpt.getListableName() , false);
		List<Object4Report> resultList = data(inpt);

		VSAMReportElement vsamElem = new VSAMReportElement(vsamName , resultList);
		vsamElem.setTooltip(inpt.getListableName());
		return vsamElem;
	}

	/**
	 * 
	 * @param inpt
	 * @return
	 */
	private List<Object4Report> data(VSAMInput inpt) {
		String vsamName = inpt.getName();
		// Only multiple inputs carry a member name; otherwise null goes into the member column of
		// the temporary table.
		String memberName= inpt instanceof MultipleVSAMInput ? ((MultipleVSAMInput)inpt).getMemberName() : null;
		Set<String> ids = new HashSet<String>();
		if(inpt instanceof MultipleVSAMInput){
			// Incomplete inputs have their ids filled from the database first, which needs the
			// connection to be set.
			if(((MultipleVSAMInput)inpt).isIncomplete()) {
				completeAllDbidForDSName((MultipleVSAMInput)inpt);
			}
			Collection<Integer> ids2 = ((MultipleVSAMInput)inpt).getIds();
			// Null ids are dropped; ids are kept as strings because getData parses them back to
			// integers.
			for (Iterator iterator = ids2.iterator(); iterator.hasNext();) {
				Integer id = (Integer) iterator.next();
				if(id != null){
					ids.add(id.toString());
				}
			}
		}else{
			ids.add(inpt.getResourceID().toString());
		}

		// Cancellation checkpoint before the database work for this input.
		stopCode.run();

		List<Object4Report> results = getData(this.bridge, this.ezsourcePrj, vsamName ,memberName, ids,this.stopCode, monitor.newChild(100));

		return results;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		// Field names must match the report template; any other name yields null.
		if (field.getName().equals("detailsDataSource")) {
			value = currentValue.getDS();
		} else if (field.getName().equals("detailName")) {
			value = currentValue.getDetailName();
		}else if (field.getName().equals("detailTOC") ) {
			value = currentValue.getDetailTOC();
		} else if(field.getName().equals("tocTooltip")){
			value=ReportsUtils.prepareTooltip(currentValue.getTooltip());
		}

		return value;
	}

	/**
	 * 
	 * @param bridge
	 * @param elemDetails
	 * @param datasetIds
	 * @param memberName
	 * @param ddCard
	 * @return
	 */
	static boolean usageInJobs(EZSourceConnection bridge ,
			ElementGroupInfo elemDetails,
			Set<Integer> datasetIds,
			String memberName,
			String ddCard) {
		// Loads every dataset id paired with memberName into the temporary table and runs Q5 for
		// the DD card. Each returned row becomes job, step and program, with the job shown only on
		// the first of consecutive rows for that job. For example, rows (J1,S1), (J1,S2), (J2,S1)
		// show J1, blank, J2. Returns true and adds a section only when Q5 returned rows.
		boolean hasResults = false;

		List<EZSourceDataType> dstypes=new ArrayList<EZSourceDataType>();
		dstypes.add(EZSourceDataType.Integer);
		dstypes.add(EZSourceDataType.String);

		// Sized exactly to the set, so every row is filled.
		String[][] selectedDSs = new String[datasetIds.size()][2];
		int ii=0;
		for (Integer dsid : datasetIds) {
			selectedDSs[ii][0] = String.valueOf(dsid);
			selectedDSs[ii++][1] = memberName; 
		}

		bridge.insertBatch(Utils.getTempTableName(bridge, tempTableName), selectedDSs, dstypes);
		String[][] results5 = bridge.execNonTransactionalStoredProc(Q5, new Object[] { ddCard });
		// Emptied right after the procedure so later inserts start from an empty table.
		Utils.cleanTable(bridge, tempTableName);
		if(results5 != null && results5.length > 0) {
			LOG.debug("results5.size={}", results5.length);
			hasResults = true;
			List<Object4TestReport> listWUResults5 = new ArrayList<>();
			String currJob = "",
					job,
					step,
					progName;
			for (int j=0; j<results5.length;j++) {
				job = results5[j][0];
				step = results5[j][1];
				// prefer the program name from column 7, fall back to column 2
				progName = results5[j][7] != null && !results5[j][7].isEmpty() ? results5[j][7]
						: results5[j][2];

				Object4TestReport obj = new Object4TestReport();
				if(!currJob.equals(job)) {
					currJob = job;
					obj.setLeftExpresion(ReportsUtils.stripNonValidXMLCharacters(job, false));
				}
				obj.setMiddleExpresion(ReportsUtils.stripNonValidXMLCharacters(step,false));
				obj.setRightExpresion(ReportsUtils.stripNonValidXMLCharacters(progName,false));
				obj.setParentElement(ddCard);
				listWUResults5.add(obj);
			}
			results5 = null;

			String columnLbl1 = Messages.getString(Datasource.class, "jobs.column.name");
			String columnLbl2 = Messages.getString(Datasource.class, "steps.column.name");
			String columnLbl3 = Messages.getString(Datasource.class, "programs.column.name");

			SC3TableDataSource ds = new SC3TableDataSource(columnLbl1, columnLbl2, columnLbl3, listWUResults5);
			ds.setLayout(2);
			// The title count is the number of rows, not distinct jobs.
			ds.setExtraTitle(Messages.getString(Datasource.class, "fileUsageInJobs.group.name", new String[] { String.valueOf(listWUResults5.size()) } ));
			ds.setTocEntry(Messages.getString(Datasource.class, "toc.fileUsageInJobs.group.name"));
			elemDetails.addDataSource(ds);
		}
		return hasResults;
	}

	/**
	 * 
	 * @param params
	 * @param stopCode
	 * @param bridge
	 * @param elemDetails
	 * @param ddCard
	 * @param programs
	 * @param fileIds
	 * @param isUsingCICSFile
	 * @return
	 */
	static boolean usageInPrograms(Set<String> params, 
			Runnable stopCode, 
			EZSourceConnection bridge, 
			ElementGroupInfo elemDetails, 
			String ddCard, 
			Map<Integer, String> programs, 
			Set<String> fileIds, 
			boolean isUsingCICSFile ) {
		// Runs only for a program map or in CICS mode. Q6 returns ids in column 1, which are
		// merged with the Q2 file ids into params. Those ids then drive the files-vs-programs
		// query, whose rows become program, statement type and count.
		boolean hasResults = false;
		if (programs != null || isUsingCICSFile) {
			String[][] res = null;
			// A non-empty map sends its program ids as extra integer parameters. CICS mode sends
			// only the DD card. A non-null but empty map outside CICS mode leaves res null.
			if (programs != null && !programs.isEmpty()) {
				List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[programs.keySet().size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				res = bridge.execNonTransactionalStoredProc(Q6, new Object[] { ddCard }, types,new ArrayList<Integer>(programs.keySet()));
			} else if (isUsingCICSFile) {
				res = bridge.execNonTransactionalStoredProc(Q6, new Object[] { ddCard });
			}

			if (res != null) {
				for (int j = 0; j < res.length; j++) {
					params.add(res[j][1]);
				}
			}
			// fileIds belongs to the caller and is emptied here after being merged.
			params.addAll(fileIds);
			res = null;
			fileIds.clear();

			if (!params.isEmpty()) {
				List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[params.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				String[][] results4 = bridge.execNonTransactionalStoredProc("EZReports_FilesVsPrograms_Selective_BY_ID", new Object[] {}, types,new ArrayList<String>(params));

				if (results4 != null && results4.length > 0) {
					LOG.debug("results4.size={}", results4.length);
					List<Object4TestReport> listWUResults4 = new ArrayList<>();
					String currPrg = "";
					String prg, stmtType, prgPath; Integer stmtCount;
					int total = 0;

					for (int j = 0; j < results4.length; j++) {
						prg = results4[j][1];
						prgPath = results4[j][6];
						if (prgPath != null && !prgPath.isEmpty()) {
							// Builds the same "NAME (file)" form used for the values of programs,
							// so the containment check below can match.
							prgPath = com.ez.report.application.utils.Utils.getFileName(prgPath);
							prg = prg.concat(" (").concat(prgPath).concat(")");
						}						
						// Outside CICS mode, only programs found among the map's display names are
						// kept; the rest are logged and skipped.
						if (isUsingCICSFile || programs.values().contains(prg)) {
							stmtType = results4[j][2];
							// Column 3 must be numeric. total sums the counts, so counts 2 and 3
							// give a title total of 5.
							stmtCount = Integer.valueOf(Integer.parseInt(results4[j][3]));
							Object4TestReport obj = new Object4TestReport();
							// The program name is shown only on the first of consecutive rows for
							// that program.
							if (!currPrg.equals(prg)) {
								currPrg = prg;
								obj.setLeftExpresion(ReportsUtils.stripNonValidXMLCharacters(prg, false));
							}
							obj.setMiddleExpresion(ReportsUtils.stripNonValidXMLCharacters(stmtType, false));
							obj.setRightExpresion(stmtCount.toString());

							obj.setParentElement(ddCard);
							listWUResults4.add(obj);
							total += stmtCount.intValue();
						} else {
							LOG.info("prg not in call tree: {}", prg);
						}

					}
					results4 = null;
					if (!listWUResults4.isEmpty()) {
						hasResults = true;

						String columnLbl1 = Messages.getString(Datasource.class, "programs.column.name");
						String columnLbl2 = Messages.getString(Datasource.class, "stmtType.column.name");
						String columnLbl3 = Messages.getString(Datasource.class, "count.column.name");

						SC3TableDataSource ds = new SC3TableDataSource(columnLbl1, columnLbl2, columnLbl3, listWUResults4);
						ds.setLayout(2);
						ds.setExtraTitle(Messages.getString(Datasource.class, "fileUsageInPrograms.group.name", new String[] { String.valueOf(total) } ));
						ds.setTocEntry(Messages.getString(Datasource.class, "toc.fileUsageInPrograms.group.name"));
						elemDetails.addDataSource(ds);
					}
					// Checkpoint reached only when the query returned rows.
					stopCode.run();
				}
			}
		}
		return hasResults;
	}

	/**
	 * 
	 * @param datasetName
	 * @param params
	 * @param stopCode
	 * @param monitor
	 * @return
	 */
	public static List<Object4Report> getData(String datasetName, Set<String> params,
			Runnable stopCode, SubMonitor monitor) {
		// Variant that borrows the current connection, creates and drops the temporary table
		// itself, and passes no project or member name.
		List<Object4Report> ret = null;
		EZSourceConnection bridge = null;
		try {
			bridge = EZSourceConnectionManager.getCurrent();
			bridge.executeUpdate(com.ez.report.application.ezreport.utils.Utils.buildCreateStr4DSParamTable(bridge, tempTableName));
			ret = getData(bridge, null, datasetName, null, params, stopCode, monitor);
			Utils.dropTempTable(bridge, tempTableName);
		} finally {
			if(bridge != null){
				// Released in finally, so the connection is returned even when the query throws.
				EZSourceConnectionManager.release(bridge);
			}
		}
		return ret;
	}

	public static List<Object4Report> getData(EZSourceConnection conn, EZSourceProjectIDSg ezsourcePrj, String datasetName, String memberName, Set<String> params,
			Runnable stopCode, SubMonitor monitor) {
		List<Object4Report> resultList=null;
		// The monitor label shows the dataset being processed.
		monitor.subTask(datasetName);
		try {
			String dsid;
			String[][] selectedDSs = new String[params.size()][2];
			int ii=0;
			boolean runQ1 = false;
			for (Iterator<String> iterator = params.iterator(); iterator.hasNext();) {
				dsid =  iterator.next();
				// Zero or negative ids are skipped, and a non-numeric id throws. runQ1 turns true
				// once any positive id is found.
				if (Integer.valueOf(dsid).intValue()>0) {
					selectedDSs[ii][0] = dsid;
					selectedDSs[ii++][1] = memberName; 
					runQ1 = true;
				}
			}

			if(runQ1) {

				List<EZSourceDataType> dstypes=new ArrayList<>();
				dstypes.add(EZSourceDataType.Integer);
				dstypes.add(EZSourceDataType.String);
				conn.insertBatch(Utils.getTempTableName(conn, tempTableName), selectedDSs, dstypes);

				// Any Q1 rows are grouped by processingResults; when there are none, resultList
				// stays null.
				String[][] results1 = AbstractGeneratorBuilder.runProc(conn, Q1, null, monitor);
				Utils.cleanTable(conn, tempTableName);
				int res1Length = results1 != null ? results1.length : 0;

				if (results1 != null && res1Length > 0) {
					LOG.debug("results1.size={}", res1Length);
					resultList=processingResults(conn, memberName, params, stopCode, monitor, results1);
				}
			}else{

				// quotes in the dataset name are doubled so the SQL literal stays intact
				String[][] results1 = conn.executeSQL(Q11.concat(new StringBuilder("'").append(String.valueOf(datasetName).replace("'", "''")).append("'").toString()));
				int res1Length = results1 != null ? results1.length : 0;
				String ddName=null;
				if (results1 != null && res1Length>0){
					// Only the first matching DDNAME is used; it stays null when nothing matches.
					ddName=results1[0][0];
				}	
				ElementGroupInfo elemDetails = new ElementGroupInfo("");
				// CICS mode: no program map and no dataset ids, so job usage is not queried.
				boolean hasResults = processEachDD(conn, memberName,params,stopCode, monitor, elemDetails, null, ddName, null, true);
				if(hasResults){
					resultList=new ArrayList<>();
					// One entry keyed by the DD name, which may be null.
					Object4Report obj4Rep=new Object4Report(ddName,elemDetails);
					resultList.add(obj4Rep);
				}
			}
		} catch (EZSourceConnectionException e) {
			LOG.error("error at executing of report", e);
		}

		// Null when nothing was found or when a connection exception was logged.
		return resultList;
	}

	/**
	 * Reads Q1 rows as columns 1 program name, 2 program id, 3 DD card, 4 occurrence id, 5 dataset
	 * id, 6 path. Rows for one DD card must be adjacent. A new group starts when the DD card
	 * differs from the previous row and is processed on the last row of its run. For DD cards A,
	 * A, B, group A is processed at row 1 and group B at row 2.
	 */
	private static List<Object4Report> processingResults(EZSourceConnection conn, String memberName, Set<String> params,
			Runnable stopCode, SubMonitor monitor, String[][] results1) {
		List<Object4Report> resultList=new ArrayList<>();
		// Keyed by DD card across all rows, so a DD card that reappears later reuses its earlier
		// programs.
		Map<String, Map<Integer, String>> ddProgs = new HashMap<String, Map<Integer, String>>();
		String prgName, prgID, ddCard, occurID, prgPath, nextDDCard;
		String currentTarget;
		ElementGroupInfo elemDetails = null;
		String prevDDCard = null;
		Set<Integer> datasetIds = new HashSet<Integer>();

		boolean hasResults;

		for (int i = 0; i < results1.length; i++) {
			prgName = results1[i][1];
			prgID = results1[i][2];
			ddCard = results1[i][3];
			occurID = results1[i][4];
			currentTarget = results1[i][5];
			// Collected across rows and cleared only when a group produced results, so ids from a
			// group without results carry into the next group's job query.
			datasetIds.add(Integer.valueOf(currentTarget));
			prgPath = results1[i][6];
			if (prgPath != null && !prgPath.isEmpty()) {
				prgPath = com.ez.report.application.utils.Utils.getFileName(prgPath);
				prgName = prgName.concat(" (").concat(prgPath).concat(")");
			}
			hasResults = false;

			nextDDCard = ((i+1) < results1.length) ? results1[i+1][3] : null;				
			// Rows with an empty DD card are only logged, but still add their dataset id and set
			// prevDDCard.
			if (!"".equals(ddCard)) {
				if (ddCard.equals(prevDDCard) == false) {
					elemDetails = new ElementGroupInfo("");
				}
				Map<Integer, String> programs = ddProgs.get(ddCard);
				if (programs == null) {
					programs = new HashMap<Integer, String>();
					ddProgs.put(ddCard, programs);
				}
				if (Utils.filterNullValue(prgID) == null) {
					LOG.info("program {} not exist in project. it will be ignored", prgName);
				} else if (!occurID.equals("0")) {
					// The program and each program returned by EZViewer_CalledProgramID (id column
					// 1, name column 2) become part of the DD card's set.
					programs.put(Integer.valueOf(prgID), prgName);
					String[][] prgCgResults = conn.execNonTransactionalStoredProc("EZViewer_CalledProgramID",
							new Object[] { Integer.valueOf(prgID), Integer.valueOf(1) });
					if (prgCgResults != null) {
						for (String[] rez : prgCgResults)
							programs.put(Integer.valueOf(rez[1]), rez[2]);
					}
				} else {
					LOG.info("program with id {} has occurID=0. it will be ignored", prgID);
				}

				// The last row of a run for this DD card.
				if (ddCard.equals(nextDDCard) == false) { // next ddCard is different than current one 							
					hasResults = processEachDD(conn, memberName, params, stopCode,
							monitor, elemDetails, datasetIds, ddCard, programs, false);
				}
				programs = null;
			} else {
				LOG.info("empty DDCardName for dataset {} -- {}", currentTarget, prgName);
			}

			// Only groups with some result become report entries.
			if (hasResults && ddCard.equals(nextDDCard) == false ) { // next ddCard is different 
				datasetIds.clear();
				Object4Report obj4Rep=new Object4Report(ddCard,elemDetails);
				resultList.add(obj4Rep);
			}

			prevDDCard = ddCard;
		}

		results1 = null;
		return resultList;
	}

	/**
	 * 
	 * @param bridge
	 * @param memberName
	 * @param params
	 * @param stopCode
	 * @param monitor
	 * @param elemDetails
	 * @param datasetIds
	 * @param ddCard
	 * @param programs
	 * @param isUsingCICSFile
	 */
	private static boolean processEachDD(EZSourceConnection bridge, 
			String memberName,
			Set<String> params, 
			Runnable stopCode, 
			SubMonitor monitor,
			ElementGroupInfo elemDetails, 
			Set<Integer> datasetIds, 
			String ddCard, 
			Map<Integer, String> programs, 
			boolean isUsingCICSFile) {
		// Q2 is run with the DD card plus the program ids, or with the DD card alone in CICS mode.
		// Its rows give variable ids in column 2 and file ids in column 3. The results then feed
		// the variable, program-usage and job-usage sections.
		boolean hasResults = false;
		Set<String> fileIds = new HashSet<String>();
		Set<Integer> varIDs = new HashSet<Integer>();

		String[][] results2 = null;
		if (programs != null && !programs.keySet().isEmpty()) {
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[programs.keySet().size()]);
			Collections.fill(types,EZSourceDataType.Integer);					
			results2 = bridge.execNonTransactionalStoredProc(Q2, new Object[] {ddCard}, types, new ArrayList<Integer>(programs.keySet()));
		} else if (isUsingCICSFile) {
			results2 = bridge.execNonTransactionalStoredProc(Q2, new Object[] { ddCard });
		}
		if(results2 != null && results2.length > 0) {
			LOG.debug("results2.size={}", results2.length);
			for (int j=0; j<results2.length; j++) {
				String varID = results2[j][2];
				varIDs.add(Integer.valueOf(varID));
				fileIds.add(results2[j][3]);
			}
			results2 = null;
		}

		// A non-empty returned list marks this DD card as having results.
		List lst = DocumentationReportsUtil.buildVariables(varIDs, elemDetails, bridge, stopCode, monitor);
		if(lst.isEmpty()==false) {
			LOG.debug("variables.size={}", lst.size());
			hasResults = true;
		}
		varIDs.clear();

		// params is the id set passed to getData. It is emptied here and reused by usageInPrograms
		// as its own id set.
		params.clear();

		// The call sits on the left of || so it always runs, even when variables already produced
		// results.
		hasResults = usageInPrograms(params, stopCode, bridge, elemDetails, ddCard, programs, fileIds, isUsingCICSFile) || hasResults;
		// Job usage needs dataset ids, so it is skipped in CICS mode.
		if(datasetIds != null && datasetIds.isEmpty()==false){
			hasResults = usageInJobs( bridge, elemDetails, datasetIds, memberName,ddCard) || hasResults;
		}

		return hasResults;
	}

	/**
	 * Must be called before nextItem, which uses this connection.
	 */
	public void setConnection(EZSourceConnection conn) {
		bridge = conn;
	}
}
