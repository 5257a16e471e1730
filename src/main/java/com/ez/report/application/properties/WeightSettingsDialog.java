/*
 * Builds a settings dialog page that adds a weights tab beside the threshold tabs of the base
 * dialog, where the user views and edits an integer weight for each statement type, grouped in a
 * tree. Statement groups are read from defProp and thisProp and turned into a tree model whose
 * first group gathers the types of every available group. Selecting a tree node fills the table
 * with that group's types, and selecting a row loads its weight into the edit box. Change and
 * Restore write either the selected weight or every weight of the current group, and each touched
 * weight is added to toSave. Moving to another row, group or tab with an unapplied edit asks
 * whether to apply it, and saving writes only weights that differ from their baseline, plus the
 * threshold properties.
 */
package com.ez.report.application.properties;

import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.model.StmtGroup;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.model.StmtWeight;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.selection.Manager;
import com.ez.report.application.ezreport.reports.threshold.ThresholdAbstractSettingsDialog;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.ui.ColumnResizer;
import com.ez.report.application.ui.StmtTreeObject;
import com.ez.report.application.ui.StmtTreeViewContentProvider;
import com.ez.report.application.ui.StmtTreeViewLabelProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeightSettingsDialog extends ThresholdAbstractSettingsDialog {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n" + "\u00a9 Copyright IBM Corp. 2003, 2018.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

  private static final Logger LOG = LoggerFactory.getLogger(WeightSettingsDialog.class);

  /**
   * Tree of statement groups; its single selection decides currentGroup and so what the table
   * shows.
   */
  private TreeViewer lstGroups;
  /**
   * Hidden root of the tree model, with an empty name, rebuilt by createStmtTreeModel; stays null
   * until a non-empty group list has been read.
   */
  private StmtTreeObject root = null;
  private Table tblValues;
  private Group groupSetVal;
  private Button btnGroupValue;
  private Label lblStmtType;
  private Text txtValue;
  private Button btnChange;
  private Button btnRestore;
  private TabItem weightsTab;
  /**
   * Group whose types fill the table; set by fillList and by GroupSelectionListener, and fillTable
   * does nothing while it is null.
   */
  private StmtGroup currentGroup;
  /**
   * Weight shown in txtValue; null until a row is selected, and verifyCurrWeightChanged compares
   * the text box against it.
   */
  private StmtWeight currentWeight;
  /**
   * Groups keyed by group name, the same string stored as the stmt id of each tree node; created
   * on first load and overwritten entry by entry on later loads.
   */
  private Map<String, StmtGroup> groups;
  /**
   * Weights touched by Change or Restore; being a set, a weight edited twice is held once.
   */
  private Set<StmtWeight> toSave = new HashSet<>();
  /**
   * Set once fillUI has run, so activating the tab again does not rebuild the tree and table.
   */
  private boolean isFilled;
  /**
   * The group at list index 0; its type set is emptied and refilled with the types of all
   * available groups, and saveToFile walks this set.
   */
  private StmtGroup allGroup;
  /**
   * Index used both for the top-level tree item chosen by fillList and for the table row chosen by
   * fillTable.
   */
  private int selIndex;
  /**
   * Default given to a weight before it is restored, and the value saveToFile leaves out when
   * writing the default file.
   */
  private static final Integer defaultWeightValue = 1;

  public WeightSettingsDialog(Shell shell, ProjectInfo pInfo) {
    super(shell, pInfo);
  }

  @Override
  protected void createPage(Composite page) {
    // The base page must be built first, since tabFolder comes from it.
    super.createPage(page);
    weightsTab = new TabItem(tabFolder, SWT.NULL);
    weightsTab.setText(Messages.getString(WeightSettingsDialog.class, "weight.tab.title")); //$NON-NLS-1$
    weightsTab.setControl(createWeightsTab(tabFolder));
    // Tab switches trigger the lazy first fill of this tab and the pending-edit check when leaving
    // it.
    tabFolder.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        tabChanged(e.item);
      }
    });
  }

  @Override
  protected void update(boolean justDefaults) {
    // The tree model is reloaded on every update, but the table is only refilled while the tab is
    // visible; otherwise tabChanged fills it on first activation.
    super.update(justDefaults);
    loadStatements();
    LOG.debug("after loadStatements");
    LOG.debug("before fillUI");
    if (weightsTab.getControl().isVisible()) {
      fillUI();
    }
    LOG.debug("after fillUI");
  }

  /**
   * Two-column grid: both captions on the first row, the group tree on the left spanning two rows,
   * the weights table on the right and the edit group under the table.
   */
  private Control createWeightsTab(TabFolder parent) {
    Composite myParent = new Composite(parent, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.horizontalSpacing = 8;
    myParent.setLayout(gridLayout);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessVerticalSpace = true;
    myParent.setLayoutData(data);
    Label lblGroups = new Label(myParent, SWT.NONE);
    lblGroups.setText(Messages.getString(WeightSettingsDialog.class, "label.stmtTypes.groups")); //$NON-NLS-1$
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    lblGroups.setLayoutData(data);
    Label lblValues = new Label(myParent, SWT.NONE);
    lblValues.setText(Messages.getString(WeightSettingsDialog.class, "label.stmtWeights")); //$NON-NLS-1$
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    lblValues.setLayoutData(data);
    createGroupsList(myParent, lblGroups);
    createTableValues(myParent, lblValues);
    createGroupSetValue(myParent);
    return myParent;
  }

  private void createGroupsList(Composite parent, Label lblGroups) {
    // SWT.SINGLE keeps at most one node selected, which GroupSelectionListener relies on when it
    // reads only the first element.
    lstGroups = new TreeViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
    lstGroups.setContentProvider(new StmtTreeViewContentProvider());
    lstGroups.setLabelProvider(new StmtTreeViewLabelProvider());
    GridData data = new GridData();
    // Spanning two rows lets the tree run beside both the table and the edit group.
    data.verticalSpan = 2;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    lstGroups.getControl().setLayoutData(data);
    lstGroups.addSelectionChangedListener(new GroupSelectionListener());
    Accessible accessibleTbl = lstGroups.getTree().getAccessible();
    // The label and the tree are linked in both directions so screen readers announce the caption
    // for the tree.
    lblGroups.getAccessible().addRelation(ACC.RELATION_LABEL_FOR, accessibleTbl);
    accessibleTbl.addRelation(ACC.RELATION_LABELLED_BY, lblGroups.getAccessible());

    accessibleTbl.addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getDescription(AccessibleEvent event) {
        // Only the tree control itself gets the caption as description; its child items keep
        // whatever result they already have.
        if (event.childID == ACC.CHILDID_SELF) {
          event.result = lblGroups.getText();
        }
        LOG.trace("statementTypes.getDescription: {} for: {}", event.result, event.childID);
      }
    });
  }

  private void createTableValues(Composite parent, Label caption) {
    tblValues = new Table(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    GridData data = new GridData();
    data.heightHint = 100;
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    tblValues.setLayoutData(data);
    // The titles are kept in an array because the accessible name below reuses them.
    String[] titles = { Messages.getString(WeightSettingsDialog.class, "stmtType.column.title"),
                        Messages.getString(WeightSettingsDialog.class, "stmtWeight.column.title"), };
    for (int i = 0; i < titles.length; i++) {
      TableColumn tc = new TableColumn(tblValues, SWT.NONE);
      tc.setText(titles[i]);
    }
    tblValues.setHeaderVisible(true);
    tblValues.setLinesVisible(true);
    tblValues.addSelectionListener(new StmtWeightSelectionListener());
    int[] lengths = new int[] { 0, 150 };
    tblValues.addControlListener(new ColumnResizer(tblValues, lengths));
    tblValues.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent event) {
        if (event.childID == ACC.CHILDID_SELF) {
          // Accessible name for the table built from the caption and both column titles.
          event.result = Messages.getString(WeightSettingsDialog.class, "stmtWeights.table.name", new Object[] { caption.getText(), titles[0], titles[1] });
        }
        LOG.trace("getName={} for: {}", event.result, event.childID);
      }

      @Override
      public void getDescription(AccessibleEvent event) {
        super.getDescription(event);
        LOG.trace("getDescription for {}={}", event.childID, event.result);
      }

    });
  }

  /**
   * Handles a row click: the pending edit is checked against the old currentWeight before the new
   * one is loaded, because swapping the order would compare the text box against the newly
   * selected weight and drop the edit.
   */
  private class StmtWeightSelectionListener extends SelectionAdapter {

    public void widgetSelected(SelectionEvent e) {
      TableItem item = (TableItem) e.item;
      StmtType type = (StmtType) item.getData();
      verifyCurrWeightChanged();
      setCurrWeight(type.getObj());
      LOG.debug("current weight: {}", currentWeight);
    }

  }

  /**
   * Loads a weight into the edit box, or clears it for null; while the group checkbox is ticked
   * the label keeps the group text instead of the type name.
   */
  private void setCurrWeight(StmtWeight obj) {
    currentWeight = obj;
    if (currentWeight != null) {
      txtValue.setText(currentWeight.getValue().toString());
      if (!btnGroupValue.getSelection()) {
        lblStmtType.setText(currentWeight.getStmtType().getName());
      }
    } else {
      txtValue.setText(""); //$NON-NLS-1$
      if (!btnGroupValue.getSelection()) {
        lblStmtType.setText(""); //$NON-NLS-1$
      }
    }
  }

  /**
   * Toggling the checkbox switches the label between the group and the current type; the group
   * name is looked up as a message key with spaces turned into dots, so a group named "A B" uses
   * key "A.B", and currentGroup must already be set.
   */
  protected void checkGroup(SelectionEvent e) {
    if (btnGroupValue.getSelection()) {
      lblStmtType.setText(Messages.getString(WeightSettingsDialog.class, "label.group.text",
                                             new Object[] { Messages.getString(ReportSettingsDialog.class, currentGroup.getName().replace(" ", ".")) }));  //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      lblStmtType.setText(currentWeight != null ? currentWeight.getStmtType().getName() : ""); //$NON-NLS-1$
    }
  }

  /**
   * Three-column group: the checkbox on its own full row, then the label, text box and Change
   * button on one row, then Restore alone on a row aligned right.
   */
  private void createGroupSetValue(Composite parent) {
    groupSetVal = new Group(parent, SWT.NONE);
    groupSetVal.setText(Messages.getString(WeightSettingsDialog.class, "label.setValue.group")); //$NON-NLS-1$
    GridLayout lay = new GridLayout(3, false);
    lay.marginBottom = 5;
    lay.marginLeft = 5;
    lay.marginRight = 5;
    lay.marginTop = 5;
    groupSetVal.setLayout(lay);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    groupSetVal.setLayoutData(data);
    SelectionListener listener = new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        checkGroup(e);
      }

    };
    btnGroupValue = new Button(groupSetVal, SWT.CHECK);
    btnGroupValue.setText(Messages.getString(WeightSettingsDialog.class, "label.setValue.check")); //$NON-NLS-1$
    btnGroupValue.addSelectionListener(listener);
    data = new GridData();
    data.horizontalSpan = 3;
    btnGroupValue.setLayoutData(data);
    lblStmtType = new Label(groupSetVal, 1);
    data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    lblStmtType.setLayoutData(data);
    txtValue = new Text(groupSetVal, SWT.BORDER | SWT.SINGLE);
    data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    txtValue.setLayoutData(data);
    SelectionListener changeListener = new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        changeVal(e);
      }

    };
    btnChange = new Button(groupSetVal, 1032);
    btnChange.setText(Messages.getString(WeightSettingsDialog.class, "change.button.text")); //$NON-NLS-1$
    btnChange.addSelectionListener(changeListener);
    SelectionListener restoreListener = new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        restoreDefault(e);
      }

    };
    btnRestore = new Button(groupSetVal, 1032);
    btnRestore.setText(Messages.getString(WeightSettingsDialog.class, "restore.button.text")); //$NON-NLS-1$
    btnRestore.addSelectionListener(restoreListener);
    data = new GridData();
    data.horizontalAlignment = SWT.RIGHT;
    data.grabExcessHorizontalSpace = true;
    data.horizontalSpan = 3;
    btnRestore.setLayoutData(data);
  }

  /**
   * Restoring never reads the text box, so no validation is done first.
   */
  protected void restoreDefault(SelectionEvent e) {
    saveWeight(btnGroupValue.getSelection(), true, false);

  }

  /**
   * hasErrors shows its own error dialog, so an invalid entry just leaves the weights unchanged.
   */
  protected void changeVal(SelectionEvent e) {
    if (!hasErrors()) {
      saveWeight(btnGroupValue.getSelection(), false, false);
    }
  }

  /**
   * Applies the text box value, or the default, to every type of currentGroup when allWeights is
   * set, else only to currentWeight; indexChanged is passed when the table selection may already
   * point at a newly clicked row, so the row holding currentWeight is found by scanning.
   */
  private void saveWeight(boolean allWeights, boolean restoreDefault, boolean indexChanged) {
    int oldIndex = tblValues.getSelectionIndex();
    if (indexChanged) {
      TableItem[] itms = tblValues.getItems();
      for (int i = 0; i < itms.length; i++) {
        TableItem itm = itms[i];
        if (itm.getData() instanceof StmtType) {
          if (((StmtType) itm.getData()).getObj().equals(currentWeight)) {
            oldIndex = i;
            // Pushing the index past the end stops the scan at the first row whose weight matches
            // currentWeight.
            i = itms.length + 1;
          }
        } else {
          LOG.warn("strange data in table {}", itm.getData().getClass()); //$NON-NLS-1$
        }
      }
    }
    // Only replaced when not restoring; the restore path never reads it.
    Integer newValue = new Integer(-1);
    if (!restoreDefault) {
      // An empty box ends the call with a log entry and no change; callers run hasErrors first,
      // which reports this to the user.
      if ((txtValue.getText() == null) || ("".equalsIgnoreCase(txtValue.getText()))) //$NON-NLS-1$
      {
        LOG.error("Value must be an Integer greater or equal with 0"); //$NON-NLS-1$
        return;
      }
      // Callers have validated the text, so this parses a non-negative integer.
      newValue = new Integer(txtValue.getText());
    }
    // Group path: each type's weight is updated and recorded, then the whole table is rebuilt
    // keeping the selected row index.
    if (allWeights) {
      Set types = currentGroup.getTypes();
      Iterator iter = types.iterator();
      while (iter.hasNext()) {
        StmtType type = (StmtType) iter.next();
        StmtWeight obj = type.getObj();
        if (restoreDefault) {
          obj.setDefValue(defaultWeightValue);
          obj.restoreDefault();
          // After the loop the text box holds the value of the last type the iteration reached.
          txtValue.setText(obj.getValue().toString());
        } else {
          obj.setValue(newValue);
        }
        toSave.add(obj);
      }
      fillTable(tblValues.getSelectionIndex());
    } else {
      if (restoreDefault) {
        currentWeight.setDefValue(defaultWeightValue);
        currentWeight.restoreDefault();
        txtValue.setText(currentWeight.getValue().toString());
      } else {
        currentWeight.setValue(newValue);
      }
      StmtType type = currentWeight.getStmtType();
      toSave.add(currentWeight);
      // The weight is also set back on the group's own entry for this type.
      currentGroup.getType(type).setWeight(currentWeight);
      tblValues.getItem(oldIndex).setData(type);
      tblValues.getItem(oldIndex).setText(1, currentWeight.getValue().toString());
    }

  }

  /**
   * Returns true, after showing an error dialog, for empty text, text that is not an integer or a
   * negative number; "0" and "5" pass, "-3" and "abc" fail.
   */
  private boolean hasErrors() {
    String newVal = txtValue.getText();
    boolean err = false;
    if ((newVal != null) && (!"".equalsIgnoreCase(newVal))) //$NON-NLS-1$
    {
      try {
        int nr = Integer.parseInt(newVal);
        if (nr < 0) {
          err = true;
          MessageDialog.openError(display.getActiveShell(), Messages.getString(WeightSettingsDialog.class, "error.dialog.title"), //$NON-NLS-1$
                                  Messages.getString(WeightSettingsDialog.class, "error.dialog.text.greater0")); //$NON-NLS-1$
        }
      } catch (NumberFormatException e1) {
        LOG.info("bad weight format", e1);
        err = true;
        MessageDialog.openError(display.getActiveShell(), Messages.getString(WeightSettingsDialog.class, "error.dialog.title"), //$NON-NLS-1$
                                Messages.getString(WeightSettingsDialog.class, "error.dialog.text.greater0")); //$NON-NLS-1$
      }
    } else {
      err = true;
      MessageDialog.openError(display.getActiveShell(), Messages.getString(WeightSettingsDialog.class, "error.dialog.title"), //$NON-NLS-1$
                              Messages.getString(WeightSettingsDialog.class, "error.dialog.text.notNull")); //$NON-NLS-1$
    }
    return err;
  }

  /**
   * Builds the tree and table with a wait cursor; isFilled is set before filling, so a failed fill
   * is not retried when the tab is shown again.
   */
  private void fillUI() {
    Shell shell;
    try {
      shell = display.getActiveShell();
      isFilled = true;
      if (shell != null) {
        shell.setCursor(waitCursor);
      }
      LOG.debug("fillUI call to fillList()");
      fillList();
      LOG.debug("list was filled");
      fillTable(selIndex);
      LOG.debug("table was filled");
      if (shell != null) {
        shell.setCursor(defCursor);
      }
    } catch (EZSourceNativeException e) {
      LOG.error("fill UI", e); //$NON-NLS-1$
    }
  }

  /**
   * Handles a group choice: empty selections and nodes with an empty name, such as the root, are
   * ignored, and the pending edit is offered before currentGroup changes.
   */
  private class GroupSelectionListener implements ISelectionChangedListener {

    public void selectionChanged(SelectionChangedEvent event) {
      ISelection selection = event.getSelection();
      if (selection.isEmpty()) {
        return;
      }
      StmtTreeObject treeObject = ((StmtTreeObject) ((TreeSelection) selection).getFirstElement());
      String name = treeObject.getName();
      if ((name == null) || (name.equalsIgnoreCase(""))) //$NON-NLS-1$
      {
        return;
      }
      verifyCurrWeightChanged();
      // Tree nodes carry the group name as their stmt id, which is the key of the groups map.
      currentGroup = groups.get(treeObject.getStmtId());
      lblStmtType.setText(Messages.getString(WeightSettingsDialog.class, "label.group.text", new Object[] { name })); //$NON-NLS-1$
      // The new group's table opens on row selIndex, and that row's weight becomes current.
      fillTable(selIndex);

    }

  }

  /**
   * Rebuilds the table for currentGroup, with rows sorted through a TreeSet by the natural order
   * of StmtType, each row carrying its StmtType as data so listeners can reach the weight.
   */
  private void fillTable(int selectedIndex) {
    if (currentGroup != null) {
      tblValues.removeAll();

      SortedSet<StmtType> types = new TreeSet<StmtType>(currentGroup.getTypes());
      Iterator iter = types.iterator();
      while (iter.hasNext()) {
        StmtType type = (StmtType) iter.next();
        TableItem ti = new TableItem(tblValues, SWT.CENTER);
        String[] texts = new String[2];
        texts[0] = type.getName();
        texts[1] = type.getObj().getValue().toString();
        ti.setText(texts);
        ti.setData(type);
      }

      tblValues.setSelection(selectedIndex);
      // currentWeight is only updated when the requested row exists; otherwise it keeps the
      // previous weight.
      if (selectedIndex < tblValues.getItemCount()) {
        TableItem item = tblValues.getItem(selectedIndex);
        if (item != null) {
          StmtType type = (StmtType) item.getData();
          StmtWeight weight = type.getObj();
          if (weight != null) {
            setCurrWeight(weight);
          }
        }
      }

    }
  }

  /**
   * Reads the groups from the default and current properties, rebuilds the model and refreshes the
   * tree, then sets the existing selection again after the refresh.
   */
  private void loadStatements() {
    List allGroupsList = Utils.readStmtGroups(defProp, thisProp, 5);
    createStmtTreeModel(allGroupsList);
    lstGroups.refresh();
    lstGroups.setSelection(lstGroups.getSelection());
  }

  /**
   * Turns the flat group list into the tree: a group's position in the list is its number for
   * availability checks and parent lookups, group 0 is always kept and becomes the all-types
   * group, and any other group is kept only when Manager reports it available. Kept child groups
   * hand their types to their parent and to allGroup. For example, [All, A(parent "0", types x),
   * B(parent "1", types y)] gives All > A > B, A gains y, and All holds x and y.
   */
  private void createStmtTreeModel(List allGroupsList) {
    Map stmtTreeObjects = new HashMap();
    // An empty or null list leaves root, groups and allGroup as they were.
    if ((allGroupsList != null) && (allGroupsList.size() > 0)) {
      if (groups == null) {
        groups = new HashMap<String, StmtGroup>();
      }
      root = new StmtTreeObject(""); //$NON-NLS-1$
      for (int k = 0; k < allGroupsList.size(); k++) {
        StmtGroup group = (StmtGroup) allGroupsList.get(k);
        boolean isAvailable = Manager.getInstance().checkAvailability(pInfo, "stmtType", new Integer(k).toString()); //$NON-NLS-1$
        if ((k == 0) || (isAvailable)) {
          String grDisplayName = Messages.getString(ReportSettingsDialog.class, group.getName());
          group.setDisplayName(grDisplayName);
          StmtTreeObject treeObject = new StmtTreeObject(grDisplayName);
          treeObject.setStmtId(group.getName());
          if (k == 0) {
            allGroup = group;
            root.addChild(treeObject);
            treeObject.setParent(root);
            stmtTreeObjects.put(group.getId(), treeObject);
            // Emptied so that it holds only the types added below from available groups.
            allGroup.getTypes().clear();
          } else {
            String parentString = group.getParent();
            // The parent value is used both as a key among nodes built so far and as a list index,
            // so a node is attached only when its parent appears earlier in the list.
            Integer parentId = new Integer(parentString);
            StmtTreeObject parentTreeObject = (StmtTreeObject) stmtTreeObjects.get(parentId);
            StmtGroup parentGroup = (StmtGroup) allGroupsList.get(parentId);
            if (parentTreeObject != null) {
              treeObject.setParent(parentTreeObject);
              parentTreeObject.addChild(treeObject);
            }
            // Parent groups accumulate their children's types, so selecting a parent lists its
            // subgroups' types too.
            if ((parentGroup != null) && (group.getTypes() != null)) {
              Set typesSet = group.getTypes();
              Iterator it = typesSet.iterator();
              while (it.hasNext()) {
                StmtType stmtType = (StmtType) it.next();
                parentGroup.addType(stmtType);
              }
            }
          }
          stmtTreeObjects.put(group.getId(), treeObject);
          groups.put(group.getName(), group);
          if (group.getTypes() != null) {
            allGroup.getTypes().addAll(group.getTypes());
          }
        } else {
          // A group that is not available is left out of the tree; when it has no types of its
          // own, the types of its subgroups are taken back out of allGroup.
          Set notAvailable = group.getTypes();
          Set allTypes = allGroup.getTypes();
          if (notAvailable != null) {
            LOG.debug("group not available: {}", group);
          } else {
            // remove the types of the subgroups from the group of all types
            Set subgroups = group.getSubgroups();
            if (subgroups != null) {
              Iterator it = subgroups.iterator();
              while (it.hasNext()) {
                Integer subgroupID = (Integer) it.next();
                StmtGroup subgroup = (StmtGroup) allGroupsList.get(subgroupID);
                Set types = subgroup.getTypes();
                if ((types != null) && (types.size() > 0)) {
                  allTypes.removeAll(types);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Loads the model again, shows it fully expanded and selects the top-level item at selIndex;
   * setting a selection on the tree widget itself does not notify the viewer's listeners, so
   * currentGroup is assigned here directly.
   */
  private void fillList() {
    loadStatements();
    lstGroups.setInput(root);
    lstGroups.refresh();
    lstGroups.expandAll();
    if (lstGroups.getTree().getItemCount() > selIndex) {
      TreeItem ti = lstGroups.getTree().getItem(selIndex);
      lstGroups.getTree().setSelection(ti);
      String name = ((StmtTreeObject) ti.getData()).getStmtId();
      currentGroup = groups.get(name);
    }
  }

  /**
   * Offers to apply an edit left in the text box; the check is a plain string compare, so "07"
   * against a stored 7 counts as changed. If the user agrees and the value is valid, it is saved
   * with indexChanged set, since the table selection may already have moved.
   */
  private void verifyCurrWeightChanged() {
    if ((currentWeight == null) || (currentWeight.getValue().toString().equalsIgnoreCase(txtValue.getText()))) {
      return;
    }
    LOG.info("value changed! old: {}; new: {}", currentWeight.getValue().toString(), txtValue.getText());
    final Shell shell = display.getActiveShell();
    Display.getDefault().syncExec(new Runnable() {

      @Override
      public void run() {
        // This local shadows the toSave field and only holds the user's answer.
        boolean toSave = MessageDialog
            .openQuestion(shell, Messages.getString(WeightSettingsDialog.class, "changedValue.dialog.title"), Messages.getString(WeightSettingsDialog.class, "changedValue.dialog.text")); //$NON-NLS-1$ //$NON-NLS-2$
        if (toSave && !hasErrors()) {
          saveWeight(btnGroupValue.getSelection(), false, true);
        }
      }
    });

  }

  /**
   * The first activation of the weights tab fills it, and switching to any other tab offers the
   * pending edit.
   */
  private void tabChanged(Widget widget) {
    if (widget instanceof TabItem) {
      TabItem tabItem = (TabItem) widget;
      if (tabItem.equals(weightsTab)) { // activate the tab containing weights
        if (!isFilled) {
          fillUI();
        }
      } else {
        verifyCurrWeightChanged();
      }
    }
  }

  /**
   * Builds a properties map keyed by statement type id: the default file keeps weights other than
   * 1, other files keep weights that differ from their own default, so a type with id 12 and
   * weight 3 over a default of 1 is written as "12=3" either way. Threshold properties are merged
   * in after the weights. For a non-default save, thisProp is replaced by the same map.
   */
  @Override
  protected void saveToFile(File where, boolean asDefault) {
    Properties properties = new Properties();
    // fetch program particular settings
    if (allGroup != null) {
      Iterator typeIter = allGroup.getTypes().iterator();
      while (typeIter.hasNext()) {
        StmtType type = (StmtType) typeIter.next();
        Integer value = type.getObj().getValue();
        Integer defValue = type.getObj().getDefValue();
        if (asDefault) {
          if (value.intValue() != 1) {
            properties.setProperty(type.getId().toString(), value.toString());
          }
        } else {
          if (value.intValue() != defValue.intValue()) {
            properties.setProperty(type.getId().toString(), value.toString());
          }
        }
      }
    }
    // fetch Threshold settings
    Properties prop = thresholdSelectionUI.getProperties();
    // putAll lets a threshold entry replace a weight entry that has the same key.
    properties.putAll(prop);
    if (!asDefault) {
      thisProp.clear();
      thisProp.putAll(properties);
    }
    // write to file
    LOG.debug("saving to file: {}", where);
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(where);
      properties.store(fileOutputStream, "#stmt type = weight value\n#if not present, falls to default. In default file, default value = 1"); //$NON-NLS-1$
    } catch (FileNotFoundException e) {
      LOG.error("error at saving to file: {}", where, e); //$NON-NLS-1$
    } catch (IOException e) {
      LOG.error("error at saving to file: {}", where, e); //$NON-NLS-1$
    } catch (Throwable t) {
      LOG.error("error at saving to file: {}", where, t); //$NON-NLS-1$
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        LOG.error("saveToFile", e); //$NON-NLS-1$
      }
    }
  }

  @Override
  public Properties getDefProp() {
    return defProp;
  }

  @Override
  public Properties getThisProp() {
    return thisProp;
  }

  /**
   * Loads the default settings file into defProp, fills the tab if it is already visible and marks
   * the page as initiated.
   */
  @Override
  protected void initPage() {
    defaultFile = getDefaultSettFile();
    defProp = com.ez.mainframe.data.utils.Utils.readSettings(defaultFile);
    if (!isFilled && weightsTab.getControl().isVisible()) {
      fillUI();
    }
    initiated = true;
  }

  /**
   * Disables or enables all four edit controls before the base class handles its own controls.
   */
  @Override
  public void setReadOnly(boolean readOnly) {
    btnChange.setEnabled(!readOnly);
    txtValue.setEditable(!readOnly);
    btnGroupValue.setEnabled(!readOnly);
    btnRestore.setEnabled(!readOnly);
    super.setReadOnly(readOnly);
  }

  @Override
  public String getThresholdTypeString() {
    return Messages.getString(WeightSettingsDialog.class, "threshold.tab.description"); //$NON-NLS-1$
  }

  @Override
  public String getFirstThresholdTypeString() {
    return Messages.getString(WeightSettingsDialog.class, "first.prag"); //$NON-NLS-1$
  }

  @Override
  public String getThirdThresholdTypeString() {
    return Messages.getString(WeightSettingsDialog.class, "second.prag"); //$NON-NLS-1$
  }

  /**
   * The stored default color is copied into an SWT RGB with the same channel values.
   */
  @Override
  public RGB getFirstDefaultColor() {
    com.ez.report.generation.common.utils.RGB color = com.ez.report.application.utils.Utils.DEF_COMPLEXITY_SIMPLE_COLOR;
    return new RGB(color.red, color.green, color.blue);
  }

  @Override
  public Integer getFirstDefaultThreshold() {
    return com.ez.report.application.utils.Utils.DEF_COMPLEXITY_SIMPLE;
  }

  @Override
  public RGB getSecondDefaultColor() {
    com.ez.report.generation.common.utils.RGB color = com.ez.report.application.utils.Utils.DEF_COMPLEXITY_MEDIUM_COLOR;
    return new RGB(color.red, color.green, color.blue);
  }

  @Override
  public Integer getSecondDefaultThreshold() {
    return com.ez.report.application.utils.Utils.DEF_COMPLEXITY_MEDIUM;
  }

  @Override
  public RGB getThirdDefaultColor() {
    com.ez.report.generation.common.utils.RGB color = com.ez.report.application.utils.Utils.DEF_COMPLEXITY_COMPLEX_COLOR;
    return new RGB(color.red, color.green, color.blue);
  }

}
