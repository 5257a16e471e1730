/*
 * Adapts the IDMS sets-versus-programs analysis so that its inputs are DDCL elements instead of
 * programs. The constructor turns off UCMDB use and wizard input filtering and sets the wizard's
 * object-type label. The wizard lists candidates through a DDCLElementCollector driven by an SQL
 * query. processSpecificInput turns each chosen input into an entity id, a DDCLElementInput and a
 * name, and switches project name and database engine when the input belongs to another project.
 * completeSelectedPrograms stores the selected names as a context value. getJob creates the job
 * once and reuses it.
 */
package com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.IDMSSetsVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SetsVsDDCLElementsAnalysis extends IDMSSetsVsProgramsAnalysis {
    public static final String COPYRIGHT = "\n\n"  //$NON-NLS-1$
	+ "Licensed Materials - Property of Examplesoft" + "\n"   //$NON-NLS-1$ //$NON-NLS-2$
	+ "5737-B16" + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "\251 Copyright Examplesoft 2003, 2016." + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
	+ "\n" //$NON-NLS-1$
	+ "restricted by GSA ADP Schedule Contract with Examplesoft." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$

    public SetsVsDDCLElementsAnalysis() {
	// The no-argument form passes a null model to the main constructor.
	this(null);
    }

    public SetsVsDDCLElementsAnalysis(AbstractReport model) {
	super(model);
	considerUcmdb = false;
	wizObjType = Messages.getString(SetsVsDDCLElementsAnalysis.class, "wizard.objectType");
	filterWizardInputs = false;
    }


    @Override
    protected ResourcesCollector getCollector4Wizard() {
	// DISTINCT keeps one row per element even when several DDCLValue rows reference the same name.
	// The WHERE clause narrows rows to one referenced type id and two value type ids.
	String filesQuery = "select distinct DDCLElement.Id, ReferenceName, DDCLElement.DdsTypeId\r\n" + 
        	"from DDCLValue INNER JOIN DDCLElement on DDCLElement.Name = ReferenceName where DDCLValue.referenceddstypeid=10 AND DDCLValue.ValueTypeId in (2,4)";
        DDCLElementCollector pc = new DDCLElementCollector();
        pc.setResourcesQuery(filesQuery);
        return pc;
    }
    
    @Override
    protected AnalysisType getAnalysisType() {
	return AnalysisType.EZSOURCE_EZREPORT_SETS_VS_DDCL_ELEMENTS_ANALYSIS;
    }
    
    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
	// The job is created once per analysis. The parameters and the analysis are set on every call,
	// so a reused job always gets the current params.
	if (job == null) {
	    EZWorkspace wk = EZWorkspace.getInstance();
	    job = (EZReportJob) wk.getJob(id, SetsVsDDCLElementsJob.class);
        }
	
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }
    
    @Override
    protected void processSpecificInput(EZObjectType inpObj, List<EZEntityID> list,
	    List<BaseMainframeResourceInput> sel, Set<String> inputNames) {
      
	EZObjectType objType = inpObj;
	EZEntityID entity = objType.getEntID();
	// The entity is added before any segment check, so it is listed even when it has no project or
	// DDCL segment.
	list.add(entity);

	EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
	if(prjSg != null){
	    // Only an input from a different project updates the project name, the
	    // "input_project_names" context value and the database engine read from the converted
	    // project info.
	    if(!prjSg.getProjectName().equals(projectName)){
		setPrjName(prjSg.getProjectName());
		addContextValue("input_project_names", prjSg.getProjectName());
		ProjectInfo pInfo = prjSg.getProjectInfo();
		com.ez.ezsource.connection.ProjectInfo prjInfo =
		    ProjectInfoConverter.convert(pInfo.getInfo());
		projectDatabasebEngine = prjInfo.getDbEngine().getValue();
	    }
	    
	    EZEntityID entityId = objType.getEntID();
	    if (entityId != null) {
	        EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) entityId.getSegment(EZSourceDDCLElementIDSg.class);
		if (ddclSg != null) {
		    String name = ddclSg.getName();
		    Integer type = ddclSg.getType();
		    Integer dbID = ddclSg.getId();
		    // Name, type and database id all come from the DDCL segment. Because inputNames is a
		    // set, repeated names collapse to one.
		    sel.add(new DDCLElementInput(name, type, dbID));
		    inputNames.add(name);
		}
	    }

	}
    }
    
    @Override
    protected void completeSelectedPrograms(PrepareReportWizard wizard) throws Exception {
	// A null list from the wizard adds no context value.
	Collection<DDCLElementInput> sel = wizard.getList("selected resources");
	 if (sel != null) {
	     // collect the names of the selected DDCL elements
	     Set<String> inputNames = new HashSet<String>();
	     for (DDCLElementInput input : sel) {
		// The instanceof test skips null entries.
		if (input instanceof DDCLElementInput) {
		    inputNames.add(input.getName());
		}
	    }
	     // The context value under "inputs name string" is the set of names, not a joined string.
	     addContextValue("inputs name string", inputNames);
	 }
   }

}
