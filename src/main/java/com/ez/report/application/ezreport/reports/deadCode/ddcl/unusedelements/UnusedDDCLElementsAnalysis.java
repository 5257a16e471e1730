/*
 * Sets up the wizard and input handling for a report of DDCL elements that nothing references. The
 * first wizard page lets the user pick root element types and starts with three default type
 * codes. On leaving that page, the wizard subtracts the picked roots from a fixed set of twelve
 * type codes and hands the rest to the query that lists elements on the second page.
 * processSpecificInput turns the chosen elements into DDCLElementInput objects. getJob binds the
 * shared params to one cached UnusedDDCLElementsJob, and the selected-roots key carries the roots
 * from the wizard into params and the report builder.
 */
package com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.BaseMainframeResource4GUI;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.GenericSelectPage;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnusedDDCLElementsAnalysis extends EZReportAnalysis {
  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright Example Vendor 2003, 2016.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
  private final static Logger L = LoggerFactory.getLogger(UnusedDDCLElementsAnalysis.class);
  
  /**
   * Key under which the selected root types travel from the wizard into params and on to the
   * report model; UnusedDDCLElementsReportBuilder reads roots back under this same key.
   */
  static final String SELECTED_ROOTS_PROP_NAME = "selected roots"; //$NON-NLS-1$
  static final String AVAILABLE_ROOTS_PROP_NAME = "available roots"; //$NON-NLS-1$
  
  public UnusedDDCLElementsAnalysis() {
    this(null);
  }

  public UnusedDDCLElementsAnalysis(AbstractReport model) {
    super(model);
  }

  @Override
  protected PrepareReportWizard getWizard() {
    PrepareReportWizard wizard = new UnusedDDCLElemsReportWizard();
    String wizardName = Messages.getString(UnusedDDCLElementsAnalysis.class, "wizard.title"); //$NON-NLS-1$
    wizard.setWindowTitle(wizardName);

    // The name "roots page" is only a label, but "programs page" below is matched by string in
    // UnusedDDCLElemsReportWizard, so renaming it breaks the type filtering and canFinish.
    RootsPage resTypePage = new RootsPage("roots page");
    resTypePage.setDescription(Messages.getString(UnusedDDCLElementsAnalysis.class, "wizard.rootsPage.description")); //$NON-NLS-1$
    resTypePage.setTitle(Messages.getString(UnusedDDCLElementsAnalysis.class, "wizard.rootsPage.title")); //$NON-NLS-1$
    resTypePage.setLeftGroupLabel(Messages.getString(UnusedDDCLElementsAnalysis.class, "av.wizard.rootsPage.objectType")); //$NON-NLS-1$
    resTypePage.setRightGroupLabel(Messages.getString(UnusedDDCLElementsAnalysis.class, "sel.wizard.rootsPage.objectType")); //$NON-NLS-1$
    
    resTypePage.setAvailablePropName(AVAILABLE_ROOTS_PROP_NAME);
    resTypePage.setSelectedPropName(SELECTED_ROOTS_PROP_NAME);
    
    resTypePage.setResourcesCollector(new DDCLRootsCollector());
    // Zero selected roots is allowed here; RootsPage.isPageComplete instead requires at least one
    // type to stay in the available list.
    resTypePage.setMinSizeOfSelected(0);
    List<Listable> defRoots = buildDefaultRootProperty();
    // Stored in the wizard before any page exists, so the selected-roots property is set even
    // before RootsPage.fillUIWithProgress writes the same defaults again.
    wizard.set(SELECTED_ROOTS_PROP_NAME, defRoots);
    resTypePage.setDefaultSelected(defRoots);    
    wizard.addPage(resTypePage);

    SelectProgramsPage<BaseResourceInput4GUI> selectInputsPage = new SelectProgramsPage<BaseResourceInput4GUI>("programs page", true, false);
    selectInputsPage.setLeftGroupLabel(Messages.getString(UnusedDDCLElementsAnalysis.class, "av.wizard.objectType")); //$NON-NLS-1$
    selectInputsPage.setRightGroupLabel(Messages.getString(UnusedDDCLElementsAnalysis.class, "sel.wizard.objectType")); //$NON-NLS-1$
    // Lists only non-local elements whose type id is among the parameter values, ordered by type
    // and then name; getNextPage supplies those values each time the programs page is reached.
    String filesQuery = "SELECT DDCLElement.Id, DDCLElement.Name, DDCLElement.DdsTypeId "+
    "FROM DDCLElement "+
    "WHERE DDCLElement.isLocal='false' AND DDCLElement.DdsTypeId IN (select * from #numeric_param_temp)" +
    "ORDER BY DDCLElement.DdsTypeId, DDCLElement.Name ";

    DDCLElementCollector pc = new DDCLElementCollector();
    pc.setResourcesQuery(filesQuery);
    selectInputsPage.setResourcesCollector((ResourcesCollector) pc); 
    wizard.addPage(selectInputsPage);
    
    return wizard;
  }
  
  /**
   * Every input's entity id goes into list, but an input becomes a report input only when it has
   * both a project segment and a DDCL element segment. A project name that differs from the
   * current one switches the analysis to that project and reloads the database engine from its
   * converted project info; an input from the already current project skips that step.
   */
  @Override
  protected void processSpecificInput(EZObjectType inpObj, 
      List<EZEntityID> list, 
      List<BaseMainframeResourceInput> sel,
      Set<String> inputNames) {
    EZEntityID entity = inpObj.getEntID();
    list.add(entity);

    EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
    if (prjSg != null) {
      if (!prjSg.getProjectName().equals(projectName)) {
        setPrjName(prjSg.getProjectName());
        addContextValue("input_project_names", prjSg.getProjectName());
        ProjectInfo pInfo = prjSg.getProjectInfo();
        com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
        projectDatabasebEngine = prjInfo.getDbEngine().getValue();
      }
      
      EZEntityID entityId = inpObj.getEntID();
      if (entityId != null) {
        EZSourceDDCLElementIDSg ddclSg = entityId.getSegment(EZSourceDDCLElementIDSg.class);
        if (ddclSg != null) {
          String name = ddclSg.getName();
          L.debug("input is an ddcl element {}", name); //$NON-NLS-1$
          Integer type = ddclSg.getType();
          Integer dbID = ddclSg.getId();
          
          sel.add(new DDCLElementInput(name, type, dbID));
          inputNames.add(name);
        }
      } else {
        L.debug("resource or ddcl segment id null for: {}", inpObj.getName());
      }
    } 
  }

  /**
   * The three default root codes are exactly those missing from DDCLRootsCollector; together with
   * its nine they make up the twelve codes in getAllTypes. Each call builds a new list.
   */
  private List<Listable> buildDefaultRootProperty() {
    List<Listable> defRoots = new ArrayList<Listable>();
    defRoots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(24))));
    defRoots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(28))));
    defRoots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(27))));
    return defRoots;
  }
  
  /**
   * The job is fetched from the workspace only on the first call and reused afterwards, but each
   * call pushes the current params and this analysis into it, so a later run sees changed
   * parameters.
   */
  protected AbstractAnalysisJob getJob(EZEntityID id) {
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = (EZReportJob) wk.getJob(id, UnusedDDCLElementsJob.class);
    }
    ((EZReportJob) job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }
  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_UNUSEDDDCLELEMENTS_ANALYSIS;
  }
  
  /**
   * Adds the selected roots to the base comparison, and checks them only if the base comparison
   * already matched. Both lists are compared after extractNonGUIObjects removes the GUI wrappers.
   * Two missing lists count as equal. One missing and one present count as different, because
   * comparing a list with null gives false.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected boolean parametersEquals (Map<String, Object> params1, 
                                      Map<String, Object> params2) {
    boolean ret = super.parametersEquals(params1, params2);
    
    if (ret) { // selected roots
      Collection<BaseMainframeResource4GUI> lst1 = 
          (Collection<BaseMainframeResource4GUI>) params1.get(SELECTED_ROOTS_PROP_NAME);
      Collection<BaseMainframeResource4GUI> lst2 = 
          (Collection<BaseMainframeResource4GUI>) params2.get(SELECTED_ROOTS_PROP_NAME);
      if (lst1 != null) {
        List<BaseResourceInput> nonGuiLst1 = 
            BaseResourceInput4GUI.extractNonGUIObjects(lst1);
        List<BaseResourceInput> nonGuiLst2 = null;
        if (lst2 != null) {
          nonGuiLst2 = BaseResourceInput4GUI.extractNonGUIObjects(lst2);
        }
        ret = nonGuiLst1.equals(nonGuiLst2);
      } else {
        ret = (lst2 == null);
      }
    }
    
    return ret;
  }

  
  /**
   * After the superclass fills params, the selected-roots entry is overwritten with a fresh
   * default root list.
   */
  @Override
  protected void setParams(List<BaseMainframeResourceInput> selInputs) {
    super.setParams(selInputs);
    List<Listable> defRoots = buildDefaultRootProperty();
    params.put(SELECTED_ROOTS_PROP_NAME, defRoots);
  }
  
  // Restricts the element types offered on the programs page to those not selected as roots
  class UnusedDDCLElemsReportWizard extends PrepareReportWizard {
    
    @SuppressWarnings("unchecked")  
    @Override
    public IWizardPage getNextPage(IWizardPage page) {
      IWizardPage next = super.getNextPage(page);
      if (next != null) {
        if (next.getName().equals("programs page")) {
          DDCLElementCollector collector = (DDCLElementCollector) 
              ((SelectProgramsPage<BaseResourceInput4GUI>) next).getResourcesCollector();
          Collection<BaseMainframeResource4GUI> selectedRootId =
              (Collection<BaseMainframeResource4GUI>) super.getList(SELECTED_ROOTS_PROP_NAME);
          Set<Integer> ids = getAllTypes();
          for (BaseMainframeResource4GUI ri : selectedRootId) {
            Integer rootId = (Integer) ri.getTypeCode();
            ids.remove(rootId);
          }
          collector.setParameters(ids, EZSourceDataType.Integer);
          return next;
        } else {
          return next;
        }
      } else {
        return next;
      }
    }
    
    /**
     * Finishing is offered only while the programs page is current and complete, so the wizard can
     * never be finished from the roots page.
     */
    @Override
    public boolean canFinish() { 
      boolean ret = false;
      if (getContainer().getCurrentPage() == getPage("programs page")) {
        ret = getContainer().getCurrentPage().isPageComplete();
      } 

      return ret;
    }
    
    /**
     * Every root the user can pick must be in this set, or getNextPage cannot remove it. A new set
     * is built per call because getNextPage removes entries from the result.
     */
    private Set<Integer> getAllTypes() {
      Set<Integer> types = new HashSet<Integer>();
      types.add(24);
      types.add(25);
      types.add(26);
      types.add(16);
      types.add(11);
      types.add(14);
      types.add(4);
      types.add(28);
      types.add(27);
      types.add(3);
      types.add(10);
      types.add(12);
      return types;
    }
  }
  
  /**
   * The first wizard page, where root types move between an available list and a selected list. It
   * also shows the report options group, with input details preset from the showInputDetails
   * preference.
   */
  class RootsPage extends GenericSelectPage {
    List<Listable> defSelected = null;
    
    public RootsPage(String pageName) {
      super(pageName);
      showReportsOptionGroup = true;
      showInputsOption = true;
      optionValue = PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails");
    }

    public void setDefaultSelected(List<Listable> defRoots) {
      defSelected = defRoots;
    }
    
    @Override
    public void fillUIWithProgress() {
      super.fillUIWithProgress();
      // Runs after the superclass has filled the lists, so the defaults appear selected. It then
      // stores the same list in the wizard and refreshes the buttons so that completion and
      // canFinish are re-evaluated.
      propertiesGroup.setSelected(defSelected);
      wizard.set(SELECTED_ROOTS_PROP_NAME, defSelected);  
      
      wizard.getContainer().updateButtons();
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public boolean isPageComplete() {
      boolean ret = super.isPageComplete();
      if (ret) {
        List sel = propertiesGroup.getAvObjectList();
        L.trace("available types: {}", sel);
        if (sel != null && sel.size() >= 1) {
          ret = true;
        } else {
          ret = false;
        }
      }
      return ret;
    }

    protected boolean getShowAppendixValue() {
      Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
      return showAppendix;
    }

    protected void addShowAppendixOptions(Composite optionsGroup) {
      defaultAddAppendixOptions(optionsGroup);
    }
  }
  
  @SuppressWarnings("rawtypes")
  class DDCLRootsCollector extends InputsCollector {

    public List collect (boolean useFilters, Set apps, EZSourceConnection conn) {
      List<BaseMainframeResource4GUI> roots = new ArrayList<BaseMainframeResource4GUI>();
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(25))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(26))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(16))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(11))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(14))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(4))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(3))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(10))));
      roots.add(new BaseMainframeResource4GUI(new DDCLRoot(new Integer(12))));
      
      return roots;
    }

    public List getAvailableImages() {
      return null;
    }
  }
  
  /**
   * The name starts empty, and the constructor replaces it with the externalized label for the
   * type code, so list entries show a readable type name.
   */
  class DDCLRoot extends BaseMainframeResourceInput {
    private static final long serialVersionUID = 1L;

    public DDCLRoot(Integer type) {
      super("", type);
      name = Utils.getExternalizedType4DDCLComponent(type);
    }
    
    /**
     * Roots are equal when their types match, and names are compared only when the type is
     * non-null, so two roots with a null type are equal whatever their names.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      DDCLRoot other = (DDCLRoot) obj;
      if (type == null) {
        if (other.type != null)
          return false;
      } else {
        if (!type.equals(other.type))
          return false;
        if (name == null) {
          if (other.name != null)
            return false;
        } else if (!name.equals(other.name))
          return false;
      }
      return true;
    }
  }
}
