/*
 * Jasper data source for the unused-DDCL-elements report. The constructor records the selected
 * element IDs and the distinct element types. On each nextItem call, one type is removed and its
 * stored procedure is run under a shared project lock. The returned names become one report group
 * and are also written to the optional CSV writer, and each non-empty type adds a count line to a
 * summary list. After the last type, nextItem emits a single "no data" row if nothing was found
 * and then closes the CSV writer. getTotalsDS exposes the summary list as a separate data source.
 */
package com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.programSummary.SummaryDS;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;
import com.ez.report.generation.common.utils.Triplet;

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
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Datasource extends AbstractReportDataSource
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n"
			+ "5737-B16\n" + "\u00A9 Copyright Example Vendor 2003, 2021.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * The logger is used by the inner runnable to report missing procedures, result counts and
	 * connection errors.
	 */
	private static final Logger L = LoggerFactory.getLogger(Datasource.class);

	/**
	 * Stored procedure names, one for each DDCL element type that getProcedure maps.
	 */
	private static final String UNUSED_DDCL_TpService_SP_Name = "EZViewer_UnusedDDCL_TP_Service";
	private static final String UNUSED_DDCL_Applications_SP_Name = "EZViewer_UnusedDDCL_Applications";
	private static final String UNUSED_DDCL_Dialogues_SP_Name = "EZViewer_UnusedDDCL_Dialogues";
	private static final String UNUSED_DDCL_Exchanges_SP_Name = "EZViewer_UnusedDDCL_Exchanges";
	private static final String UNUSED_DDCL_Components_SP_Name = "EZViewer_UnusedDDCL_Components";
	private static final String UNUSED_DDCL_Modules_SP_Name = "EZViewer_UnusedDDCL_Modules";
	private static final String UNUSED_DDCL_Screens_SP_Name = "EZViewer_UnusedDDCL_Screens";
	private static final String UNUSED_DDCL_ReportPrograms_SP_Name = "EZViewer_UnusedDDCL_ReportPrograms";
	private static final String UNUSED_DDCL_BatchPrograms_SP_Name = "EZViewer_UnusedDDCL_BatchPrograms";
	private static final String UNUSED_DDCL_Records_SP_Name = "EZViewer_UnusedDDCL_Records";
	private static final String UNUSED_DDCL_Files_SP_Name = "EZViewer_UnusedDDCL_Files";
	private static final String UNUSED_DDCL_Sets_SP_Name = "EZViewer_UnusedDDCL_Sets";

	/**
	 * all the IDs for elements which have DDCL elements in input
	 */
	Set<Integer> inptIds;

	/**
	 * list of all the available types of DDCL elements selected by users, for which it will execute a stored procedure
	 * to get the unused elements
	 */
	private List<Integer> avTypes = new ArrayList<Integer>();

	/**
	 * list of current elements IDs (DDCL elements) to be sent as parameter for stored procedure call
	 */
	private List<Integer> values;

	/**
	 * list of data types for this.values
	 */
	private List<EZSourceDataType> types;
	/**
	 * Holds the group produced by the latest nextItem call, which getFieldValue reads. It is null
	 * when a type returned no rows.
	 */
	private ElementGroupInfo currentObj;

	/**
	 * true if there is at least a selected element returned by the stored procedure call
	 */
	boolean hasData = false;

	/**
	 * true once all the selected element types have been processed
	 */
	boolean isLast = false;
	/**
	 * The factory builds the subreport data source and its row objects for each element group.
	 */
	DSFactory factory = new DSFactory();
	private SubMonitor monitor;
	List<ObjectForSubreport> lst;
	/**
	 * Holds summary data sources keyed by group name. Only the "" key is filled, and its third
	 * slot carries the totals list lst.
	 */
	Map<String, Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>> summDS;
	String projectName = null;

	/**
	 * csv writer receiving the output of each stored procedure call
	 */
	private CSVWriter csvWriter;

	public Datasource(Collection<DDCLElementInput> selected, String project, CSVWriter csvWriter, IProgressMonitor pmonitor)
	{
		this.monitor = SubMonitor.convert(pmonitor, avTypes.size() * 10); 
		// Project name and CSV writer are set before prepareInputs and buildSummaryDS, and they
		// are used later on every stored procedure call.
		this.projectName = project;
		this.csvWriter = csvWriter;
		prepareInputs(selected);
		buildSummaryDS();
	}

	private void buildSummaryDS()
	{
		summDS = new HashMap<String, Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>>();
		lst = new ArrayList<ObjectForSubreport>();
		Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource> pair =
				new Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>();
		// The SC1DataSource wraps lst itself, so the count lines that getUnusedElems appends later
		// appear in the summary.
		pair.setThird(new SC1DataSource(null, lst));
		summDS.put("", pair);
	}

	/**
	 * Collects the resource IDs of the selected elements into inptIds and the distinct element types into avTypes,
	 * then prepares the parameter values and their data types for the stored procedure calls.
	 * 
	 * @param selected the selected DDCL elements
	 */
	private void prepareInputs(Collection<DDCLElementInput> selected)
	{
		// A set removes duplicate resource IDs. For example, selections with IDs 5, 5 and 7 and
		// types 4, 12, 4 give inptIds {5, 7} and avTypes [4, 12].
		inptIds = new HashSet<Integer>();
		for (Iterator iterator = selected.iterator(); iterator.hasNext();)
		{
			DDCLElementInput elem = (DDCLElementInput) iterator.next();
			inptIds.add(elem.getResourceID());
			Integer type = elem.getTypeCode();
			// avTypes keeps the first-seen order of types without duplicates, and nextItem
			// processes them in that order.
			if (!avTypes.contains(type))
			{
				avTypes.add(type);
			}
		}

		// values and types have equal length, one Integer type per ID, because the procedure call
		// pairs them position by position. Arrays.asList gives a fixed-size list of nulls that
		// Collections.fill then overwrites.
		values = new ArrayList<Integer>(inptIds);
		types = Arrays.asList(new EZSourceDataType[inptIds.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
	}

	/** {@inheritDoc} */
	public boolean nextItem() throws JRException
	{
		// Cleared on every call so that a type with no rows never exposes the previous group.
		currentObj = null;
		if (!avTypes.isEmpty())
		{
			// Each call consumes exactly one element type.
			Integer idElemType = avTypes.remove(0);
			monitor.subTask(Utils.getExternalizedType4DDCLComponent(idElemType));
			currentObj = getUnusedElems(idElemType);
			// Once set, hasData stays true even if later types return nothing.
			if (!hasData)
			{
				hasData = (currentObj != null);
			}
			monitor.worked(10);
			monitor.subTask("");
		}
		// A type with no rows still yields a row (with currentObj null) while other types remain.
		// For example, with types [4, 12] both empty: the first call returns true, the second
		// returns true with the no-data row, and the third returns false.
		boolean hasNext = currentObj != null || !avTypes.isEmpty();
		// isLast makes this final block run only once, so the no-data row is emitted at most once
		// and the writer is closed once.
		if (!hasNext && !isLast)
		{
			isLast = true;
			if (!hasData)
			{
				currentObj =
					new ElementGroupInfo("", null, Messages.getString(Datasource.class, "noData.message"));
				hasNext = true;
			}

			if (csvWriter != null)
			{
				csvWriter.close();
			}
		}

		return hasNext;
	}

	/**
	 * Returns null when the procedure produced no rows or failed. Otherwise it returns a group
	 * holding one row per result.
	 */
	private ElementGroupInfo getUnusedElems(Integer idElemType)
	{
		ElementGroupInfo elem = null;
		String elemTypeName = Utils.getExternalizedType4DDCLComponent(idElemType);
		String[][] results = getData(idElemType);
		if (results != null && results.length > 0)
		{
			elem =
				new ElementGroupInfo(Messages.getString(Datasource.class, "report.details.group.name",
					new String[] { elemTypeName }));
			BaseSubreportDataSource elemDS = factory.createDS(1);
			List<ObjectForSubreport> objList = new ArrayList<ObjectForSubreport>();
			elemDS.setList(objList);
			elem.addDataSource(elemDS);
			for (int i = 0; i < results.length; i++)
			{
				// Only the first column of each result row is used, as the element name.
				String name = results[i][0];
				String[] tmp = new String[] { elemTypeName, name };
				ObjectForSubreport obj = factory.createObj(1, tmp, "");
				objList.add(obj);
				if (csvWriter != null)
				{
					// The CSV row carries the same type-and-name pair as the report row.
					csvWriter.write(tmp);
				}
			}
			// Adds one summary line per non-empty type, whose value is the row count, for example
			// "3" for three unused elements.
			ObjectForSubreport obj = new ObjectForSubreport();
			String totalString = Messages.getString(Datasource.class, "report.summary.group.entry",
				new String[] { elemTypeName });
			obj.setExp(totalString);
			obj.setExpVal("" + results.length);
			lst.add(obj);
			return elem;
		}

		return elem;
	}

	private String[][] getData(final Integer idElemType)
	{
		String[][] results = null;

		IMFConnectionService connService =
				(IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(projectName, null);
		try
		{
			TmpIMFRunnable runn = new TmpIMFRunnable(idElemType);
			// The runnable runs with a project connection under a shared lock, and its results are
			// read back afterwards.
			ph.executeWithLock(ph, runn, LockType.Shared, monitor.newChild(100));
			results = runn.getResults();
		}
		catch (InterruptedException e)
		{
			// Interruption is turned into a CanceledException, which ends the report run.
			throw new CanceledException("connection interrupted");
		}
		catch (ExecutionException e)
		{
			// Execution failures go to ErrorUtils. If that returns, results stay null and the type
			// counts as having no data.
			ErrorUtils.handleExecutionException(e);
		}
		return results;
	}

	private String[] getParameters(Integer idElemType)
	{
		String[] params = null;
		// the modules procedure (type 4) takes one extra flag parameter
		if (4 == idElemType.intValue())
		{
			params = new String[1];
			params[0] = "true";
		}
		else
		{
			// Types other than 4 get an empty array, never null.
			params = new String[0];
		}
		return params;
	}

	/**
	 * @param idElemType Integer
	 * @return the stored procedure name for the element type, or null if there is none
	 */
	private String getProcedure(Integer idElemType)
	{
		// The Integer is unboxed for the switch, so a null type would throw NullPointerException.
		// Unmapped codes return null, and the runnable then logs a warning and yields no rows.
		switch (idElemType)
		{
		case 4:
			return UNUSED_DDCL_Modules_SP_Name;
		case 26:
			return UNUSED_DDCL_Dialogues_SP_Name;
		case 16:
			return UNUSED_DDCL_Exchanges_SP_Name;
		case 10:
			return UNUSED_DDCL_Sets_SP_Name;
		case 14:
			return UNUSED_DDCL_Screens_SP_Name;
		case 28:
			return UNUSED_DDCL_BatchPrograms_SP_Name;
		case 27:
			return UNUSED_DDCL_ReportPrograms_SP_Name;
		case 24:
			return UNUSED_DDCL_TpService_SP_Name;
		case 3:
			return UNUSED_DDCL_Records_SP_Name;
		case 12:
			return UNUSED_DDCL_Files_SP_Name;
		case 11:
			return UNUSED_DDCL_Components_SP_Name;
		case 25:
			return UNUSED_DDCL_Applications_SP_Name;
		default:
			return null;
		}

	}

	/**
	 * @param field
	 * @return value
	 * @throws JRException
	 */
	public Object getFieldValue(JRField field) throws JRException
	{
		Object value = null;
		String fname = field.getName();
		// While a group is current, its data source and its group name and type are served under
		// the template's field names.
		if (currentObj != null)
		{
			if (fname.equals("testReportDataSource"))
			{
				value = currentObj.getDataSource();
			}
			else if (fname.equals("prg_name"))
			{
				value = currentObj.getGroupElem();
			}
			else if (fname.equals("prg_type"))
			{
				value = currentObj.getGroupElemType();
			}
		}
		else
		{
			// With no current group, prg_name is null once any data has been seen. Otherwise it is
			// an empty string, which matches the no-data row.
			if (fname.equals("prg_name"))
			{
				if (hasData)
				{
					value = null;
				}
				else
				{
					value = "";
				}
			}
		}

		// hasData is answered in every state, whether or not a group is current.
		if (fname.equals("hasData"))
		{
			value = hasData;
		}
		return value;
	}

	AbstractReportDataSource getTotalsDS()
	{
		// The totals view is built from the same summDS map, so it reflects only the types
		// processed so far.
		return new SummaryDS(summDS);
	}

	/**
	 * Runnable passed to executeWithLock. It runs one element type's procedure and keeps its rows
	 * for getData.
	 */
	class TmpIMFRunnable implements IMFRunnable
	{
		String[][] results = null;
		Integer idElemType = null;

		/**
		 * Constructor
		 * @param elementTypeId
		 */
		public TmpIMFRunnable(final Integer elementTypeId)
		{
			this.idElemType = elementTypeId;
		}

		/** {@inheritDoc} */
		@Override
		public void run(final EZSourceConnection conn, final IProgressMonitor pmonitor)
		{
			try
			{
				String procName = getProcedure(idElemType);
				if (procName == null)
				{
					L.warn("no procedure for type: {}", idElemType);
					results = null;
					return;
				}
				String[] params = getParameters(idElemType);
				// Every call passes the full set of selected IDs from values and types, whatever
				// the element type.
				results = conn.execNonTransactionalStoredProc(procName, params, types, values);
				if (results != null && results.length > 0)
				{
					L.trace("results.size={} of typeId={}", results.length, idElemType);
				}
			}
			catch (EZSourceConnectionException e)
			{
				// A connection error is only logged, which leaves results null so that the type
				// produces no group.
				L.error("error at executing of report", e);
			}

		}

		/**
		 * @return the results
		 */
		String[][] getResults()
		{
			return results;
		}

	}

}
