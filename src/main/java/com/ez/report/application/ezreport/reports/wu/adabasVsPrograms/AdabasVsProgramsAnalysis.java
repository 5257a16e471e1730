/*
 * Builds a one-page wizard that lists Adabas files read from a cache view, turns the chosen inputs
 * into AdabasFileInput objects, and hands the report parameters to an AdabasVsProgramsJob.
 * getWizard wires in an AdabasFileCollector, which prepares the cache view before running the
 * query. completeSelectedPrograms swaps the wizard's GUI wrappers for plain inputs and records
 * their names as a context value, while prepareInputFromResourceSg builds the same kind of input
 * from workspace resource segments. getJob keeps the job in a field after the first lookup and
 * pushes the current parameters and this analysis into it on every call.
 */
package com.ez.report.application.ezreport.reports.wu.adabasVsPrograms;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.AdabasFileInput;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.BaseMainframeResource4GUI;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceAdabasIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdabasVsProgramsAnalysis extends WUAbstractAnalysis
{
	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AdabasVsProgramsAnalysis.class);

	/**
	 * Default constructor 
	 */
	public AdabasVsProgramsAnalysis()
	{
		// Leaves the report model null; the superclass receives it unchanged.
		this(null);
	}
	
	/**
	 * Constructor 
	 * @param model
	 */
	public AdabasVsProgramsAnalysis(AbstractReport model)
	{
		super(model);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public PrepareReportWizard getWizard()
	{
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(AdabasVsProgramsAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		//select programs page
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(AdabasVsProgramsAnalysis.class,
				"available.objectType.adabas"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(AdabasVsProgramsAnalysis.class,
				"selected.objectType.adabas"));
		
		// The collector prepares the view under the name EZViewer_Adabas_View, and this query
		// reads it with the cache prefix; collect expects columns 0, 1 and 2 of each row to hold
		// the database number, the file name and the database name.
		String sqlQuery = "select * FROM cacheEZViewer_Adabas_View";
		AdabasFileCollector collector = new AdabasFileCollector();
		collector.setResourcesQuery(sqlQuery);
		selectProgramsPage.setResourcesCollector(collector);

		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	/** {@inheritDoc} */
	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_ADABAS_VS_PROGRAMS_ANALYSIS;
	}

	/** {@inheritDoc} */
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
		// The workspace is asked for the job only while the field is null, but params and this
		// analysis are set on every call, so a reused job still gets the current parameters.
		if (job == null)
		{
			EZWorkspace workspace = EZWorkspace.getInstance();
			job = (EZReportJob) workspace.getJob(id, AdabasVsProgramsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);

		return job;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void completeSelectedPrograms(PrepareReportWizard wizard)
	{
		// The selection is stored under "selected resources" as GUI wrappers; the unwrapped
		// AdabasFileInput list is written back under the same key, so later readers get non-GUI
		// objects. Nothing changes when no selection is stored.
		List<BaseResourceInput4GUI> old = (List<BaseResourceInput4GUI>) wizard.getList("selected resources");
		if (old != null)
		{
			List<AdabasFileInput> sel = BaseResourceInput4GUI.extractNonGUIObjects(old);
			wizard.set("selected resources", sel);

			if (sel != null)
			{
				// A set keeps each listable name once, so two inputs that share a name give one
				// entry.
				Set<String> inputNames = new HashSet<String>();
				for (AdabasFileInput input : sel)
				{
					inputNames.add(input.getListableName());
				}
				addContextValue("inputs name string", inputNames);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void prepareInputFromResourceSg(List<BaseMainframeResourceInput> sel, Set<String> inputNames, EZSourceResourceIDSg resourceSg)
	{
		// An Adabas segment becomes an AdabasFileInput built from its number, file name and
		// database name; any other segment type is logged and kept as a name-only
		// ProgramInputNoGUI, so every segment still adds one entry to sel.
		String name = resourceSg.getResourceName();
		if (resourceSg.isOfType(EZSourceAdabasIDSg.class))
		{
			int dbID = ((EZSourceAdabasIDSg) resourceSg).getNumber();
			AdabasFileInput fileInput = new AdabasFileInput(dbID, //
					((EZSourceAdabasIDSg) resourceSg).getFileName(), //
					((EZSourceAdabasIDSg) resourceSg).getDbName());
			sel.add(fileInput);
		}
		else
		{// set only the name without any details
			LOG.warn("wrong input type for AdabasVsPrograms report: {}", resourceSg.getClass());
			sel.add(new ProgramInputNoGUI(name));
		}

		// The resource name is recorded for both kinds of segment.
		inputNames.add(name);
	}

	/**
	 * Supplies rows for the selection page. collect returns null when the cache cannot be
	 * prepared, the list gathered so far after a connection error, and otherwise one wrapped
	 * AdabasFileInput per result row.
	 */
	class AdabasFileCollector extends InputsCollector
	{
		/** {@inheritDoc} */
		@Override
		public List<BaseResourceInput4GUI> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn)
		{ // collect
			List<BaseResourceInput4GUI> resources = new ArrayList<BaseResourceInput4GUI>();
			try
			{
				boolean preparedCache = prepareCacheIfNecessary("EZViewer_Adabas_View", conn);

				if (preparedCache == false)
				{
					LOG.warn("Cache not prepared. Retry later.");
					return null;
				}

				String[][] results = conn.executeSQL(resourcesQuery);
				if ((results != null) && (results.length > 0))
				{
					for (String[] result : results)
					{
						// Columns are read by position, so a row {"12", "F", "D"} gives an input
						// with dbID 12, file F and database D; a non-numeric first column throws
						// NumberFormatException, which the catch below does not cover.
						String adabFile = result[1];
						String dbName = result[2];
						Integer dbID = new Integer(Integer.parseInt(result[0]));

						AdabasFileInput dbiRes = new AdabasFileInput(dbID, adabFile, dbName);
						resources.add(new BaseMainframeResource4GUI(dbiRes));
					}
				}
			}
			catch (EZSourceConnectionException e)
			{
				LOG.error("connection error", e);
			}
			return resources;
		}

		/**
		 * Based on the name of the view in cache DB check if the cache have to be prepared.
		 * @param viewName - name of the view in cache DB
		 * @param conn
		 * @return true when no view is given or the cache is prepared, false when the cache is not prepared
		 */
		public boolean prepareCacheIfNecessary(String viewName, EZSourceConnection conn)
		{
			boolean preparedCache = (viewName == null);
			if (preparedCache == false)
			{
				preparedCache = Utils.prepareCache(conn, viewName, new NullProgressMonitor());
			}
			return preparedCache;
		}
	}

}
