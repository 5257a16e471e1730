/*
 * Streams call-chain rows from a stored procedure and hands them to the report engine one chain at
 * a time. The first nextItem call runs getFirstElement, which starts the query. After that,
 * getData pulls batches into resultPool, and getGroup collects consecutive rows that share a root
 * program into a Group. nextItem then walks each group, emitting only the longest chain in each
 * run of prefix-extending rows. As each group finishes, its program name and chain statistics go
 * into calledPrograms and the chart dataset. When no group remains, the operation is closed and
 * summary counts are pushed to the builder. setConnection must supply the connection before the
 * first nextItem call.
 */
package com.ez.report.application.ezreport.reports.calltree;

import com.ez.common.model.BaseResourceInput;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.all.EZXYDataset;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jfree.data.xy.XYZDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data source for the Call Tree report.<br> 
 */

public class DataSource extends AbstractReportDataSource {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2023.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(DataSource.class);

	/**
	 * Null before the first group is read, between groups, and after the last one.
	 */
	protected Group currentGroup = null; // processed program

	protected EZXYZDataset xydataset = new EZXYZDataset();
	protected List programs = null;
	/**
	 * Receives the root program name of every fully emitted group; addFinalParams and
	 * getNotCallednumber read it.
	 */
	protected Set calledPrograms = new HashSet();

	/**
	 * FIFO of 18-column rows fetched but not yet assigned to a group.
	 */
	protected List resultPool = new LinkedList();

	protected IProgressMonitor monitor;

	protected int nrChain = 0; // number of each circuit group
	protected int maxLength = 1; // maximum circuit group length
	protected int max = 1; // maximum circuit length over all groups
	protected int nrPrgs = 0; // number of programs for maximum number
	/**
	 * Zero until getFirstElement has run, then 1, so the query is started only once.
	 */
	protected int i = 0;

	/**
	 * Cleared when starting the query fails; nextItem then returns false.
	 */
	protected boolean queryOk = false;

	protected NonBlockingOperationHandle handler;
	protected EZSourceConnection bridge;

	protected String direction;
	protected ReportBuilder builder;

	/**
	 * Batch size passed to the stored procedure call.
	 */
	protected int nrRows = 40;

	/**
	 * When true, getFirstElement opens a transaction and creates the calling temp table;
	 * closeOperation empties that table and ends the transaction.
	 */
	protected boolean openTransaction = false;
	boolean considerToFilterSCL = false;// set true when we apply the filter for
										// idms sql sel caller statements
	boolean hasSCL = false; // set true if there are scl statements in resource
	private String tempTableName = "calling_string_param_temp";
	boolean useAncestorFunction = true;
	private String callTempTable;
	protected CSVWriter csvWriter;

	/**
	 * Constructor.
	 * 
	 * @param builder
	 * @param programs
	 * @param pmonitor
	 * @param chainDirection
	 */
	public DataSource(ReportBuilder builder, Collection programs, IProgressMonitor pmonitor, String chainDirection) {
		this.builder = builder;
		this.programs = new ArrayList(programs);
		this.queryOk = true;
		this.monitor = pmonitor;
		this.direction = chainDirection;
		// The header is written here so it precedes every row written by writeRowToCSV.
		this.csvWriter = this.builder.initTempCSVFile();
		this.builder.writeCSVHeader(csvWriter);
	}

	@Override
	public Object getFieldValue(final JRField field) throws JRException {
		Object value = null;

		if (field.getName().equals("prg_name")) {
			value = currentGroup.prgName;
		} else if (field.getName().equals("chain")) {
			// Each read of this field also writes one CSV row, so CSV output follows the engine's
			// reads of "chain".
			value = currentGroup.getRowAsString();
			writeRowToCSV();
		} else if (field.getName().equals("count")) {
			value = Boolean.TRUE;
		}
		L.debug("fieldName: {} = ({}) {}", new Object[] {
			field.getName(), currentGroup.prgName, value
		});
		return value;
	}

	protected void writeRowToCSV() {
		if (csvWriter != null) {
			csvWriter.write(currentGroup.getRowAsList().toArray(new String[] {}));
		}
	}

	/**
	 * Call result circuit.
	 * 
	 * @return The Graph dataset.
	 */
	public XYZDataset getDistributionDataset() {
		return xydataset;
	}

	public void clear() {
		if (calledPrograms != null) {
			calledPrograms.clear();
			calledPrograms = null;
		}
		if (currentGroup != null) {
			currentGroup.clear();
			currentGroup = null;
		}
		if (programs != null) {
			programs.clear();
			programs = null;
		}
		if (resultPool != null) {
			resultPool.clear();
			resultPool = null;
		}
		if (xydataset != null) {
			xydataset.clear();
			xydataset = null;
		}
	}

	/**
	 * Build a XYDataset.PlotGroup.
	 * 
	 * @param group  group data
	 * @return PlotGroup
	 */
	protected EZXYDataset.PlotGroup getPlotGroup(Group group) {
		// Uses nrChain and maxLength as accumulated for the group, so it must run before
		// changeGroup resets them.
		EZXYDataset.PlotGroup gr = xydataset.new PlotGroup(group.prgName);
		gr.nrChain = nrChain;
		gr.maxDeep = maxLength;

		L.debug("groupPlot: {} :: maxDeep - {}; chains: {}", new Object[] {
			gr.prgName, new Integer(gr.maxDeep), new Integer(gr.nrChain)
		});
		return gr;
	}

	/**
	 * Fetches at most one batch, and only when the handler reports data available. Returns false
	 * when nothing was fetched, which getGroup treats as the end of data.
	 */
	protected boolean getData() {
		List rows = null;

		if (rows == null) {
			if (handler.dataAvailable()) { // data is available
				L.debug("get more data");
				monitor.subTask(Messages.getString(DataSource.class, "monitor.getMoreData.subtask"));
				rows = handler.getAvailableData();
			}
		}
		if (rows != null) {
			// Only the first 18 columns are kept; Group reads them as nine name/parent pairs.
			// Values that Utils.filterNullValue maps to null are stored as null.
			int columns = 18;
			for (int i = 0; i < rows.size(); i++) {
				String oldRow[] = (String[]) rows.get(i);
				String newRow[] = new String[columns];
				for (int k = 0; k < columns; k++) {
					newRow[k] = (Utils.filterNullValue(oldRow[k]) == null) ? null : oldRow[k];
				}
				resultPool.add(newRow);
			}
		}
		if (rows != null) {
			return true;
		}
		return false;
	}

	/**
	 * Get a program group.
	 * 
	 * @return The program grouped by program name.
	 * @throws EZSourceNativeException  sql exception
	 */
	protected Group getGroup() {
		// Groups consecutive pooled rows by effective program name and stops at the first
		// differing row, leaving that row in the pool for the next call. Rows must arrive ordered
		// by program, or one program yields several groups. Returns null when the pool is empty
		// and no more data comes.
		boolean groupComplete = false;
		Group group = null;
		String[] entries;
		String prgName;
		String parentName;

		boolean moreData = true;
		while (!groupComplete) {
			if (resultPool.size() == 0) {
				moreData = getData();
			}
			if (resultPool.size() > 0) { // there is data
				entries = (String[]) resultPool.get(0);
				prgName = entries[0];
				parentName = entries[1];
				// for ims case
				if (parentName != null && !parentName.isEmpty()) {
					prgName = parentName;
				}
				if (group == null) {
					group = new Group(direction);
					group.prgName = prgName;
				}

				if (prgName.equals(group.prgName)) {
					resultPool.remove(0);
					group.rows.add(entries);
				} else {
					groupComplete = true;
				}
			}
			if (!moreData) {
				groupComplete = true;
			}
		}
		return group;
	}

	public boolean nextItem() throws JRException {
		if (!queryOk) {
			return false;
		}
		if (i == 0) {
			monitor.subTask(Messages.getString(DataSource.class, "monitor.getFirstData.subtask"));
			getFirstElement();
			if (!queryOk) {
				return false;
			}
		}
		monitor.subTask(Messages.getString(DataSource.class, "monitor.preparingData.subtask"));

		if (currentGroup != null) {
			// Moves past the row just emitted; selectRow below may jump further.
			if (!currentGroup.isParsed()) {
				currentGroup.index++;
			} else {
				if (currentGroup != null && currentGroup.isParsed()) {
					calledPrograms.add(currentGroup.prgName);
					xydataset.addData(getPlotGroup(currentGroup));
				}

				changeGroup();

				try {
					currentGroup = getGroup();
					if (currentGroup != null) {
						L.debug("new group: {} : {} row(s): {}", new Object[] {
								currentGroup.prgName, new Integer(currentGroup.rows.size()), currentGroup.rows
						});
					}
				} catch (EZSourceNativeException e) {
					L.error("getGroup()", e);
				}

			}
		} else {
			changeGroup();
			try {
				currentGroup = getGroup();
				if (currentGroup != null) {
					L.debug("new group: {} : {} row(s): {}", new Object[] {
						currentGroup.prgName, new Integer(currentGroup.rows.size()), currentGroup.rows
					});
				}
			} catch (EZSourceNativeException e) {
				L.error("getGroup()", e);
			}
		}
		if (currentGroup != null) {
			monitor.subTask(Messages.getString(DataSource.class, "monitor.preparingData4Group.subtask", new String[] {
				currentGroup.prgName
			}));
			// Moves index to the last row of a run where each row's names are a prefix of the
			// next, so only the longest of those chains is emitted.
			currentGroup.selectRow();
			nrChain++;
			String[] currentRow = (String[]) currentGroup.rows.get(currentGroup.index);

			L.debug("currentGroup.index={}; currentRow={}", new Integer(currentGroup.index), currentRow);

			// from end to beginning to avoid empty calls are calculated
			int length = currentRow.length;
			// Finds the index of the last non-null name column, assuming column 0 holds a name.
			// Example: names only at 0, 2 and 4 give row[16] null, then the loop steps 16, 14, …
			// down to 4. With all names present, length becomes 16.
			Object val = currentRow[length - 2];
			if (val != null) {
				length -= 2;
			}

			while (val == null) {
				length -= 2;
				val = currentRow[length];
			}

			// length/2 is the number of calls in the chain: names at 0, 2 and 4 give length 4, and
			// 4 > 2 sets maxLength to 2.
			if (length > maxLength * 2) {
				maxLength = length / 2; // the number of resources is the number
																// of procedures + 1
				if (maxLength > max) {
					max = maxLength;
					this.nrPrgs = 1;
				} else {
					if (maxLength == max) {
						this.nrPrgs++;
					}
				}
			}
		} else { // groups are finished
			L.debug("currentGroup is NULL");
			// close transaction
			if (this.bridge != null) {
				// The operation is closed only when the handler reports it finished.
				if (handler.finished()) {
					closeOperation();
				}
			}
			// clear IDMS SCL table
			if (hasSCL) {
				Utils.cleanTable(bridge, tempTableName);
				Utils.dropTempTable(bridge, tempTableName);
				L.debug("clear SCL procs table");
			}

			monitor.subTask(Messages.getString(DataSource.class, "monitor.finishData.subtask"));
			// This ends chart generation.
			builder.noMoreData(); // stop the chart generation (steps inside
															// the chart class)
			addFinalParams();

			if (csvWriter != null) {
				csvWriter.close();
			}
		}
		if (currentGroup != null) {
			return true;
		}
		return false;
	}

	/**
	 * Resets only per-group counters; max and nrPrgs carry across groups.
	 */
	protected void changeGroup() {
		currentGroup = null;
		nrChain = 0;
		maxLength = 1;

	}

	protected void addFinalParams() {
		if (programs == null || programs.isEmpty()) { // no data
			builder.h.setMax(new Integer(0));
			builder.h.setPrgs(new Integer(0));
			builder.h.setNotCalled(new Integer(0));
		} else {
			this.builder.h.setMax(new Integer(max));
			// max still at its initial 1 means no chain longer than one call was seen. The program
			// count is then the number of emitted groups, and max drops to 0 when there were none.
			if (max == 1) {
				int noCalledPrgs = calledPrograms.size();
				builder.h.setPrgs(new Integer(noCalledPrgs));
				if (noCalledPrgs == 0) {
					this.builder.h.setMax(new Integer(0));
				}
			} else {
				builder.h.setPrgs(new Integer(nrPrgs));
			}

			int notCalled = this.getNotCallednumber();
			builder.h.setNotCalled(new Integer(notCalled));
		}
	}

	/**
	 * Gets the number of resources not called in the call tree.
	 */
	protected int getNotCallednumber() {
		// Counts report inputs missing from calledPrograms. For ProgramInputNoGUI inputs with type
		// code 15 or 16, the ancestor name is checked instead, because getGroup groups rows under
		// the parent name.
		int notCalled = 0;
		Collection<BaseResourceInput> prgs = (Collection) this.builder.getReportModel().getProperty("inputs");
		for (BaseResourceInput inpt : prgs) {
			String prg = inpt.getName();
			boolean isCalled = calledPrograms.contains(prg);
			// for these program types the ancestor program name is checked
			if (inpt instanceof ProgramInputNoGUI && (15 == inpt.getTypeCode().intValue() || 16 == inpt.getTypeCode().intValue())) {
				isCalled = calledPrograms.contains(((ProgramInputNoGUI) inpt).getAncestorName());
			}
			// if not called then increment not called number
			if (!isCalled) {
				L.debug("program {} is not called!", prg);
				notCalled++;
			}
		}
		return notCalled;
	}

	/**
	 * Order matters: the SCL temp table is filled and the transaction begun before the stored
	 * procedure starts. On a connection failure, queryOk is cleared and the finally block closes
	 * whatever was opened. i is set to 1 even after a failure.
	 */
	protected void getFirstElement() {
		String procParam[] = new String[0];
		Exception e = null;
		try {
			// apply IDMS SCL filter if the resources have sql idms code filter
			// to be consider, filter is applied in builder but first should be call
			// the datasource
			if (considerToFilterSCL && hasSCL) {
				Utils.createTempTable(bridge, tempTableName);
				com.ez.report.application.ezreport.utils.Utils.insertSCLProcs(bridge, tempTableName);
			}
			L.trace("after consider SCL");
			if (openTransaction) {
				L.trace("before begin transaction");
				bridge.beginTransaction();
				L.trace("after begin transaction");

				this.callTempTable = com.ez.report.application.ezreport.utils.Utils.createCallingTempTable(bridge, L);
			}

			if (this.builder.getReportModel().useAllResources()) {
				// apply non selective filter
				String proc = this.builder.getProcedure();
				Assert.isNotNull(proc);
				handler = bridge.beginNonTransactionalStoredProc(proc, procParam, nrRows);
				L.debug("queryForDataAsync() after execStoredProcAsync() for all resources");
			} else {
				// get filtered ids from the builder
				Collection selected = this.builder.getFilteredIds();

				// apply selective filter
				List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[selected.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				String selectiveProc = this.builder.getSelectiveProcedure();
				Assert.isNotNull(selectiveProc);
				handler = bridge.beginNonTransactionalStoredProc(selectiveProc, procParam, types, new ArrayList(selected), nrRows);

				L.debug("queryForDataAsync() after execStoredProcAsync() for {} resources", Integer.valueOf(selected.size()));
			}

			L.trace("after getting handler");
		} catch (EZSourceConnectionException ex) {
			L.error("exception at getting first element of datasource", ex);
			EZReportErrorLog.err(Messages.getString(DataSource.class, "storedProcedureError.logMessage"), ex);
			e = ex;
			queryOk = false;
		} finally {
			L.trace("begin finally");
			if (bridge != null) {
				if (e != null) {
					closeOperation();
				}
			}
			L.trace("end finally");
		}

		i = 1;
	}

	/**
	 * Close the open connection.
	 */
	@Override
	public void closeDatasource() {
		closeOperation();
	}

	/**
	 * Runs both when nextItem finds no more groups and from closeDatasource.
	 */
	protected void closeOperation() {
		L.trace("begin of closeOp");
		if (handler != null) {
			handler.close();
			L.trace("after close handler");
		}

		if (openTransaction) {
			// Empties the table created in getFirstElement before the transaction ends.
			String delQ = String.format("delete from %s", callTempTable);
			bridge.executeUpdate(delQ);
			L.trace("after delete temp {} table", callTempTable);

			bridge.endTransaction();
			L.trace("after end transaction");
		}
		if (csvWriter != null) {
			csvWriter.close();
		}
	}



	public void setConnection(EZSourceConnection conn) {
		this.bridge = conn;

	}
}
