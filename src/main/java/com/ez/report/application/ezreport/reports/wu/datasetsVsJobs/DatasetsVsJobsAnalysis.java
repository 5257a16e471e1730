/*
 * Prepares the datasets versus jobs where-used analysis. setInputs passes project inputs to the
 * superclass; dataset entities are instead turned into MultipleVSAMInput selections, stored in
 * params, and copied with the input names and entities into the context. The wizard offers a
 * single dataset selection page fed by an SQL query, and a preference decides whether temporary
 * datasets are listed. getJob fetches or reuses a DatasetsVsJclJob and hands it the current
 * params. completeSelectedPrograms swaps the wizard's GUI wrappers for plain inputs and records
 * their names.
 */
package com.ez.report.application.ezreport.reports.wu.datasetsVsJobs;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.collectors.MultipleVSAMCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDatasetIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatasetsVsJobsAnalysis extends WUAbstractAnalysis {

  public DatasetsVsJobsAnalysis() {
    this(null);
  }

  public DatasetsVsJobsAnalysis(AbstractReport model) {
    super(model);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void setInputs(List inputs) {
    // A null list changes nothing: params and context keep their earlier values.
    if (inputs != null) {
      // Only the first element is checked, so a list that begins with a project input goes wholly
      // to the superclass. An empty list takes the other branch and just leaves params as a new
      // empty map.
      if ( inputs.size() > 0 && inputs.get(0) instanceof EZSourceProjectInputType) {
          super.setInputs(inputs);
      } else {
        List list = new ArrayList<>();
        params = new HashMap<String, Object>();
        List<VSAMInput> sel = new ArrayList<>();
        Set<String> inputNames = new HashSet<>();
        for (Object inpObj : inputs) {
          // Elements that are not EZSourceDataset are skipped.
          if (inpObj instanceof EZSourceDataset) {
            EZEntityID entity = ((EZSourceDataset) inpObj).getEntID();
            // Every dataset entity goes into the input list, even one with no project segment;
            // such an entity adds no selection.
            list.add(entity);
            EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
            if (prjSg != null) {
              // A dataset from a different project switches the project name and takes that
              // project's database engine.
              if (!prjSg.getProjectName().equals(projectName)) {
                setPrjName(prjSg.getProjectName());
                addContextValue("input_project_names", prjSg.getProjectName());
                ProjectInfo pInfo = prjSg.getProjectInfo();
                com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
                // get the DBEngine.
                projectDatabasebEngine = prjInfo.getDbEngine().getValue();
              }
              // The dataset segment is read only after the project segment is found; its name,
              // member, id and generation number make up the input.
              EZSourceDatasetIDSg datasetSg = (EZSourceDatasetIDSg) entity.getSegment(EZSourceDatasetIDSg.class);
              String name = datasetSg.getDatasetName();
              MultipleVSAMInput mvsami = new MultipleVSAMInput(name, datasetSg.getDatasetMemberName(),
								datasetSg.getDatasetId(), datasetSg.getGenerationNumber());
				mvsami.setIncomplete(datasetSg.isIncompleteSegment());
              ((List) sel).add(mvsami);
              // Names go into a set, so the same listable name is recorded once.
              inputNames.add(mvsami.getListableName());
              addContextValue("input_project_names", prjSg.getProjectName());
            }
          }
        }

        // Context is filled only when at least one dataset gave a selection.
        if (!sel.isEmpty()) {
          params = new HashMap<String, Object>();
          params.put("project_name", projectName);
          params.put("report_model", report);
          params.put("selected resources", sel);
          params.put("show summary only", Boolean.FALSE);
          // Both display preferences are read when the inputs are set, not when the report runs.
          params.put("show appendix", PreferenceUtils.getPreferenceStore().getBoolean("showAppendix"));
          params.put("showInputDetails", PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails"));
          // Marked false because the datasets were picked one by one.
          params.put("all resources selected", Boolean.FALSE);
          // add the selection to the context
          addAllContextValues(params);
          // add the input list
          addContextValue("input_list", list);
          addContextValue("inputs name string", inputNames);

        }

      }

    }
  }

  @Override
  public PrepareReportWizard getWizard() {
    PrepareReportWizard wizard = new PrepareReportWizard();
    String wizardName = Messages.getString(DatasetsVsJobsAnalysis.class, "wizzard.title");
    wizard.setWindowTitle(wizardName);

    GenericSelectInputPage4Report<Listable> selectDatasetsPage = new GenericSelectInputPage4Report<Listable>(
            "programs page"); //$NON-NLS-1$
    selectDatasetsPage.setLeftGroupLabel(Messages.getString(DatasetsVsJobsAnalysis.class, "av.objectType.datasets")); //$NON-NLS-1$
    selectDatasetsPage.setRightGroupLabel(Messages.getString(DatasetsVsJobsAnalysis.class, "sel.objectType.datasets")); //$NON-NLS-1$
    // collector for resources
    boolean showTemporaryDatasets = com.ez.mainframe.gui.preferences.PreferenceUtils.getPreferenceStore().getBoolean(
            "displayTemporaryDatasets");
    InputsCollector ic = new MultipleVSAMCollector();
    // Both queries leave out instream datasets and sort by name, generation and member. The left
    // join keeps datasets that no DD reference names, with a null member. When the preference is
    // off, the query also drops temporary datasets.
    if (showTemporaryDatasets) {
        ic
                .setResourcesQuery("SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\nFROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID WHERE JCLPhysicalDataSet.IsInstream<>1 ORDER BY DataSetName,GenerationNumber, MemberName"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            ic
                    .setResourcesQuery("SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\nFROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID WHERE JCLPhysicalDataSet.IsInstream<>1 AND JCLPhysicalDataSet.Istemp<>1 ORDER BY DataSetName,GenerationNumber, MemberName");
      }
    selectDatasetsPage.setResourcesCollector((ResourcesCollector) ic);

    wizard.setWindowTitle(wizardName);
    wizard.addPage(selectDatasetsPage);
    return wizard;
  }

  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_DATASETS_VS_JOBS_ANALYSIS;
  }

  /**
   * The job is looked up from the workspace by id and class only on the first call; later calls
   * reuse it. The id is then ignored.
   */
  protected AbstractAnalysisJob getJob(EZEntityID id) {
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = (EZReportJob) wk.getJob(id, DatasetsVsJclJob.class);
    }
    ((EZReportJob) job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void completeSelectedPrograms(PrepareReportWizard wizard) {
    // The wizard's selection is replaced with the plain inputs. If that gives null, no names are
    // recorded.
    List<BaseResourceInput4GUI> old = wizard.getList("selected resources");
    List<VSAMInput> sel = BaseResourceInput4GUI.extractNonGUIObjects(old);
    wizard.set("selected resources", sel);
    if (sel != null) {
      Set<String> inputNames = new HashSet<>();
      for (VSAMInput ji : sel) {
        inputNames.add(ji.getListableName());
      }
      addContextValue("inputs name string", inputNames);
    }
  }
}
