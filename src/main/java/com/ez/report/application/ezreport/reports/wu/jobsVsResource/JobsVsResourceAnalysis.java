/*
 * Turns a job selection into the parameter and context values that a jobs-versus-resource report
 * needs, either from inputs passed in directly or from a wizard page. setInputs passes
 * project-level inputs to the parent class unchanged. For job inputs, it reads each entity's
 * project and job segments, refreshes the project name and database engine when the project
 * changes, and collects job descriptors and names. getWizard builds a single selection page backed
 * by a jobs collector, and completeSelectedPrograms later reads that page's selection back into
 * the input-name context value. Subclasses supply only the wizard title.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsResource;

import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.JobInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.JobInput;
import com.ez.report.application.ui.collectors.JobsInputCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class JobsVsResourceAnalysis extends WUAbstractAnalysis
{
   public JobsVsResourceAnalysis(AbstractReport model)
   {
      super(model);
   }

   /**
    * A null list is ignored. Only the first element decides the route: if it is a project input,
    * the whole list goes to the parent, and no element is scanned for jobs here.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   @Override
   public void setInputs(List inputs)
   {
      if(inputs == null)
      {
         return;
      }
      if(inputs.size() > 0 && inputs.get(0) instanceof EZSourceProjectInputType)
      {
         super.setInputs(inputs);
         return;
      }

      // list keeps every job entity, including ones without a project segment, while sel and
      // inputNames only get jobs whose project segment is present.
      List list = new ArrayList();

      // params is replaced by an empty map up front, so if no job has a project segment, the
      // earlier parameters are dropped and no report parameters reach the context.
      params = new HashMap();
      List<JobInputNoGUI> sel = new ArrayList<JobInputNoGUI>();
      Set<String> inputNames = new HashSet<String>();
      for(Object inpObj : inputs)
      {
         if(inpObj instanceof EZJobInputType)
         {
            EZEntityID entity = ((EZJobInputType) inpObj).getEntID();
            list.add(entity);
            EZSourceProjectIDSg projectSegment = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
            if(projectSegment != null)
            {
               // Compared against the projectName field, so the project name, its context value
               // and the database engine are refreshed whenever a job's project differs from the
               // field's current value.
               if(!projectSegment.getProjectName().equals(projectName))
               {
                  // this is the first JOB entity - set the project name & project
                  // database vendor
                  setPrjName(projectSegment.getProjectName());
                  addContextValue("input_project_names", projectSegment.getProjectName());
                  ProjectInfo pInfo = projectSegment.getProjectInfo();
                  // Converts the workspace project info to the connection-layer form so the
                  // database engine value can be read from it.
                  com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
                  projectDatabasebEngine = prjInfo.getDbEngine().getValue();
               }
               // The job segment supplies the name, member name and numeric id; the id is stored
               // as a string in the descriptor.
               EZSourceJobIDSg sg = (EZSourceJobIDSg) entity.getSegment(EZSourceJobIDSg.class);
               String name = sg.getJobName();
               String memberName = sg.getMemberName();
               sel.add(new JobInputNoGUI(name, memberName, String.valueOf(sg.getJobId())));
               // Names go into a set, so two jobs with the same name but different members are
               // listed once.
               inputNames.add(name);
               addContextValue("input_project_names", projectSegment.getProjectName());
            }
         }
      }
      if(!sel.isEmpty())
      {
         // The fixed flags mark the run as a detailed report with an appendix over an explicit,
         // not complete, resource selection.
         params = new HashMap();
         params.put("project_name", projectName);
         params.put("report_model", report);
         params.put("selected resources", sel);
         params.put("show summary only", false);
         params.put("show appendix", true);
         params.put("all resources selected", false);
         // Every parameter is also copied into the context, along with the raw entity list and the
         // job-name set.
         addAllContextValues(params);
         addContextValue("input_list", list);
         addContextValue("inputs name string", inputNames);
      }
   }

   /**
    * Builds a one-page wizard whose page shows available jobs on the left and chosen ones on the
    * right. Both labels come from this class's message bundle whatever the subclass is.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   @Override
   protected PrepareReportWizard getWizard()
   {
      PrepareReportWizard wizard = new PrepareReportWizard();
      wizard.setWindowTitle(getWizardTitle());

      GenericSelectInputPage4Report<JobInput> selectProgramsPage = new GenericSelectInputPage4Report<JobInput>("programs page", true);
      selectProgramsPage.setLeftGroupLabel(Messages.getString(JobsVsResourceAnalysis.class, "av.object.type"));
      selectProgramsPage.setRightGroupLabel(Messages.getString(JobsVsResourceAnalysis.class, "sel.object.type"));
      JobsInputCollector jc = new JobsInputCollector();
      // The jobs collector fills the page's list of available jobs.
      selectProgramsPage.setResourcesCollector((ResourcesCollector) jc);
      wizard.addPage(selectProgramsPage);

      return wizard;
   }

   /**
    * Subclasses return the window title for the selection wizard.
    */
   protected abstract String getWizardTitle();

   /**
    * Reads the page's selected resources after the wizard and replaces the input-name context
    * value with their names. If the wizard holds no such list, the context is left unchanged.
    */
   @Override
   protected void completeSelectedPrograms(PrepareReportWizard wizard)
   {
      @SuppressWarnings("unchecked")
      Collection<JobInputNoGUI> sel = (Collection<JobInputNoGUI>) wizard.getList("selected resources");
      if(sel != null)
      {
         Set<String> inputNames = new HashSet<String>();
         for(JobInputNoGUI ji : sel)
         {
            inputNames.add(ji.getName());
         }
         addContextValue("inputs name string", inputNames);
      }
   }

}
