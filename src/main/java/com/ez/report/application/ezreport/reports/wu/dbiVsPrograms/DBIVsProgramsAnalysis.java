/*
 * Configures the DBI-versus-programs analysis. The wizard page lists DBI resources that the inner
 * DBICollector fetches with DBI_RESOURCES_QUERY. completeSelectedPrograms then unwraps the chosen
 * GUI entries into DBIInput objects and records their names as a context value. When inputs arrive
 * as entity IDs instead, processSpecificInput records the project name and database engine
 * whenever the project changes, and turns the entity's DBI segment into a DBIInput. getJob obtains
 * one DBIVsProgramsJob from the workspace the first time and pushes the current params and this
 * analysis into it on every call.
 */
package com.ez.report.application.ezreport.reports.wu.dbiVsPrograms;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.BaseMainframeResource4GUI;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDBIIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DB Source Analysis 
 * 
 *
 */
@SuppressWarnings("nls")
public class DBIVsProgramsAnalysis extends WUAbstractAnalysis
{
	private static final Logger L = LoggerFactory.getLogger(DBIVsProgramsAnalysis.class);

	/**
	 * Selects distinct resources that have at least one StatementReference row of resource type
	 * 190 and whose OccurID is not -1. Column 0 is the ID and column 1 the name, which is the
	 * order DBICollector.collect reads them in.
	 */
	private static final String DBI_RESOURCES_QUERY = "SELECT DISTINCT Resources.ResourceID, Resources.Name FROM Resources " +
			"INNER JOIN StatementReference ON Resources.ResourceID =StatementReference.ResourceID " +
			"WHERE StatementReference.ResourceType = 190 AND Resources.OccurID<>-1 ";

	public DBIVsProgramsAnalysis()
	{
		this(null);
	}
	
	public DBIVsProgramsAnalysis(AbstractReport model)
	{
		super(model);
	}

	
	/**
	 * The entity is always added to list, but project and DBI data are read only when the entity
	 * carries a project segment. An entity with no DBI segment, either under the "mainframe
	 * resource id sg" property or on the entity itself, adds nothing to sel or inputNames.
	 */
	@Override
	protected void processSpecificInput(
			EZObjectType objType, 
			List<EZEntityID> list, 
			List<BaseMainframeResourceInput> sel, 
			Set<String> inputNames)
	{
		EZEntityID entity = objType.getEntID();
		list.add(entity);
		EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg)(entity.getSegment(EZSourceProjectIDSg.class));
		if (prjSg != null)
		{
			// The project name, the context value and the database engine are refreshed only when
			// the project differs from the current projectName, so repeated inputs from one
			// project convert its info once.
			if (! prjSg.getProjectName().equals(projectName))
			{
				setPrjName(prjSg.getProjectName());
				addContextValue("input_project_names", prjSg.getProjectName());
				
				ProjectInfo pInfo = prjSg.getProjectInfo();
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}
			// The property set on the object type takes precedence; the entity's own DBI segment
			// is only the fallback.
			EZSourceDBIIDSg dbiIDSg = (EZSourceDBIIDSg) objType.getProperty("mainframe resource id sg");
			if (dbiIDSg == null)
			{
				dbiIDSg = (EZSourceDBIIDSg)(entity.getSegment(EZSourceDBIIDSg.class));
			}
			if (dbiIDSg != null)
			{
				String name = dbiIDSg.getResourceName();
				Integer dbiID = dbiIDSg.getTableID();
				
				sel.add(new DBIInput(name, Integer.valueOf(190), dbiID));		
				inputNames.add(name);
			}
		}
	}
	
	@Override
	public PrepareReportWizard getWizard()
	{
		PrepareReportWizard wizard = new PrepareReportWizard();
		
		String wizardName = Messages.getString(DBIVsProgramsAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		GenericSelectInputPage4Report<Listable> selectProgramsPage = new GenericSelectInputPage4Report<Listable>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(DBIVsProgramsAnalysis.class, "av.objectType.DBISource"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(DBIVsProgramsAnalysis.class, "sel.objectType.DBISource"));
		
		InputsCollector pc = new DBICollector(); 
		pc.setResourcesQuery(DBI_RESOURCES_QUERY);
		
		selectProgramsPage.setResourcesCollector((ResourcesCollector)pc);
		selectProgramsPage.setSelectedPropName("selected resources");
		
		wizard.addPage(selectProgramsPage);
		
		return wizard;
	}


	
	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_DBI_VS_PROGRAMS_ANALYSIS;
	}

	
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
		// The job is looked up once per analysis and then reused. Parameters and the analysis
		// back-reference are reassigned on every call, so a reused job always sees the latest
		// params.
		if(job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, DBIVsProgramsJob.class);			
		}
		
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}


	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected void completeSelectedPrograms(PrepareReportWizard wizard) 
	{
		// The wizard holds GUI wrappers; they are replaced under the same key by the plain inputs,
		// so later steps read DBIInput objects.
		List<BaseResourceInput4GUI> old = (List)wizard.getList("selected resources");
		List<DBIInput> sel = (List)BaseResourceInput4GUI.extractNonGUIObjects(old);
		
		wizard.set("selected resources", sel);

		// If extraction returns null, the property is left null and no input names are recorded in
		// the context.
		if(sel != null)
		{
			Set<String> inputNames = new HashSet<String>();
			for (DBIInput ji : sel)
			{
				inputNames.add(ji.getName());
			}
			
			addContextValue("inputs name string", inputNames);
		}
	}

	
	/**
	 * Runs the query that getWizard installs on the given connection and wraps each result row as
	 * a GUI resource for the selection page.
	 */
	class DBICollector extends InputsCollector
	{

		@Override
		public List<BaseResourceInput4GUI> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn)
		{	
			List<BaseResourceInput4GUI> resources = new ArrayList<BaseResourceInput4GUI>();
			
			try
			{
				// A connection failure is logged and yields the empty list, so the page shows no
				// resources instead of failing.
				String[][] results = conn.executeSQL(this.resourcesQuery);
				if(results != null && results.length > 0)
				{
					for(String[] result : results )
					{
						String resourceID = result[0];
						String resourceName = result[1];
						DBIInput dbiRes = new DBIInput(resourceName, Integer.valueOf(190), Integer.valueOf(resourceID));	
						resources.add(new BaseMainframeResource4GUI(dbiRes));
					}
				}
			}
			catch(EZSourceConnectionException e)
			{
				L.error("connection error", e);
			}		
			return resources;
		}	
	}
}
