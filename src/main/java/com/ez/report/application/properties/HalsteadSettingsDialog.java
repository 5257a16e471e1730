/*
 * Shows a tree of statement groups beside a table that lists the statement types of the selected
 * group, each with a check button, and saves the check states to a project properties file.
 * initPage reads the default settings. update then reads the project-specific file, builds the
 * group tree through loadStatements and createStmtTreeModel, and fills the tree and table.
 * Choosing a tree item refills the table, and toggling a check flips the type's StmtState value
 * between "true" and "false". The shared set stmtTypeUnchecked tracks cleared types so that an
 * error message appears once every type of allGroup is unchecked. save writes the states back as
 * type id to value properties.
 */
package com.ez.report.application.properties;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.StmtGroup;
import com.ez.mainframe.model.StmtState;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.selection.Manager;
import com.ez.report.application.ui.ColumnResizer;
import com.ez.report.application.ui.StmtTreeObject;
import com.ez.report.application.ui.StmtTreeViewContentProvider;
import com.ez.report.application.ui.StmtTreeViewLabelProvider;
import com.ez.report.generation.common.model.Constants;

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
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The overrides below fill the hooks of ReportSettingsDialog, and fields such as projectName,
 * fileName, pInfo, display, the cursors and initiated are inherited from it.
 */
public class HalsteadSettingsDialog extends ReportSettingsDialog {

  public static final String COPYRIGHT = 
      "\n"
    + "\nLicensed Materials - Property of Example Corp."
    + "\n5737-B16\n© Copyright Example Corp. 2003, 2018."
    + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
    + "\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private static final Logger L = LoggerFactory.getLogger(HalsteadSettingsDialog.class);
  
  /**
   * Single-selection tree of statement groups, and its GroupSelectionListener swaps the table
   * content when the selection changes.
   */
  private TreeViewer lstGroups;

  /**
   * Invisible root of the group tree, rebuilt by every createStmtTreeModel call that gets a
   * non-empty group list.
   */
  private StmtTreeObject root = null;

  /**
   * One row per statement type of currentGroup, where column 0 holds the type name and column 1
   * hosts a check button placed by a TableEditor.
   */
  private Table tblValues; 

  private Group groupSetVal;
  private Button btnSelectAll;
  private Button btnDeselectAll;
  private Button btnRestoreDefaults;

  private TabFolder tabFolder;
  private TabItem stmtsTab;

  /**
   * Group whose types fill the table, set by fillList and by the tree selection listener.
   */
  private StmtGroup currentGroup;
  /**
   * State object of the type whose check was toggled last, and the toggle listener writes the
   * flipped value into it.
   */
  private StmtState currentState;
  /**
   * Maps a group's name (getName, not its display name) to the StmtGroup, so tree items find their
   * group through getStmtId.
   */
  private Map groups;
  
  /**
   * default.properties in the project's analysis folder, set by initPage, or by setReadOnly when
   * still null.
   */
  File defaultFile=null;

  /**
   * Group at index 0 of the loaded list, which is emptied and then collects the types of every
   * available group, so its size is the total used by the all-unchecked check.
   */
  private StmtGroup allGroup;

  /**
   * Row and tree-item index selected when filling, used by fillList and fillTable.
   */
  private int selIndex;

  /**
   * Default settings read from defaultFile in initPage and again in each update.
   */
  private Properties defProp;

  /**
   * Project-specific settings file whose path update builds from the project path, analysis folder
   * and fileName.
   */
  private File thisFile;

  /**
   * Settings read from thisFile, replaced in memory by saveToFile when it is not saving as
   * default.
   */
  private Properties thisProp;

  /**
   * Types whose value is "false". When its size reaches allGroup's type count, e.g. 12 unchecked
   * out of 12, hasErrors reports true and the no-operators message is shown.
   */
  private Set stmtTypeUnchecked=new HashSet();

  String connFailedMes=Messages.getString(HalsteadSettingsDialog.class, "connectionError.message");

  private final static String no_operators_err = Messages.getString(HalsteadSettingsDialog.class, "empty.operators.list.message");

	// the button within an item, for updating event
	private static final String BTN_KEY = "btn";
	/**
	 * Data key on each check button holding its row index, so the shared listener can find the
	 * TableItem and its StmtType.
	 */
	private static final String IDX_KEY = "idx";
  
  /**
   * @param shell Shell
   * @param pInfo ProjectInfo
   */
  public HalsteadSettingsDialog(Shell shell, ProjectInfo pInfo) {
    super(shell, pInfo);
  }

  @Override
  protected void createPage(Composite page) {

    // The page holds a single tab whose control is the composite built by createWeightsTab.
    tabFolder = new TabFolder(page, SWT.NONE);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.verticalAlignment=GridData.FILL;
    data.horizontalAlignment=GridData.FILL;
    tabFolder.setLayoutData(data);

    stmtsTab = new TabItem(tabFolder, SWT.NONE);
    stmtsTab.setText(
      Messages.getString(HalsteadSettingsDialog.class, "operator.tab.title"));
    stmtsTab.setControl(createWeightsTab(tabFolder));

  }

  @Override
  protected void update(boolean justDefaults) {
    L.debug("update {}", justDefaults);
      // Defaults are re-read on every update, so edits to the default file show up without
      // reopening.
      defProp = Utils.readSettings(defaultFile);
      L.debug("after readSettings {}", defaultFile);
			L.debug("after readSettings {}", defaultFile);
			String prjPath = Utils.getProjectPathName(projectName);
			// The path is project path, File.separator, analysis folder, PATH_SEPARATOR, fileName,
			// and ".properties" is appended when missing. For example, a fileName of "halstead"
			// gives ".../halstead.properties".
			String path = prjPath.concat(File.separator).concat(getAnalysisFolder()).concat(Constants.PATH_SEPARATOR).concat(fileName);
			if (!path.endsWith(".properties")) {
				path = path.concat(".properties");
			}      
			thisFile=new File(path);
			L.debug("before readSettings {}", thisFile);      
      thisProp = Utils.readSettings(thisFile);
      L.debug("after readSettings {}", thisFile);
      // The group model must be loaded before fillUI, because fillTable relies on groups,
      // currentGroup and allGroup.
      loadStatements();
      L.debug("after loadStatements");
      L.debug("before fillUI");
      // The tree and table are only filled while the tab's composite is visible.
      if (stmtsTab.getControl().getVisible()) {
    	  fillUI(); 
      }
      L.debug("after fillUI");
  }

  private Control createWeightsTab(final TabFolder parent) {

    // Two-column grid where the captions take the first row, the tree spans two rows on the left,
    // and the table and then the button group stack on the right.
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

    // The text of this caption also serves as the tree's accessible name and description.
    Text lblGroups = new Text(myParent,SWT.READ_ONLY);
    lblGroups.setText(
      Messages.getString(HalsteadSettingsDialog.class, "label.stmtTypes.groups"));
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    lblGroups.setLayoutData(data);

    Label lblValues = new Label(myParent, SWT.NONE);
    lblValues.setText(
      Messages.getString(HalsteadSettingsDialog.class, "label.stmtStates"));
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    lblValues.setLayoutData(data);

    createGroupsList(myParent, lblGroups);

    createTableValues(myParent, lblValues);

    createGroupSetValue(myParent);

    return myParent;

  }

	private void createGroupsList(Composite parent, final Text lblGroups) {
    lstGroups = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
    lstGroups.setContentProvider(new StmtTreeViewContentProvider());
    lstGroups.setLabelProvider(new StmtTreeViewLabelProvider());
    Accessible accessibleTbl = lstGroups.getTree().getAccessible();
    // Only the tree control itself (CHILDID_SELF) gets the caption as its accessible name and
    // description, and the child items keep what the event already holds.
    accessibleTbl.addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getDescription(AccessibleEvent event) {
        if (event.childID == ACC.CHILDID_SELF) {
          event.result = lblGroups.getText();
        }
        L.trace("statementTypes.getDescription={} for {}", event.result, event.childID);
      }

      public void getName(AccessibleEvent event) {
        if (event.childID == ACC.CHILDID_SELF) {
          event.result = lblGroups.getText();
        }
        L.trace("statementTypes.getName={} for {}", event.result, event.childID);
      }
    });

    GridData data = new GridData();
    // Spanning two rows lets the tree run alongside both the table and the button group below it.
    data.verticalSpan = 2;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.horizontalAlignment = SWT.FILL;
    data.verticalAlignment = SWT.FILL;
    lstGroups.getControl().setLayoutData(data);

    lstGroups.addSelectionChangedListener(new GroupSelectionListener());
    
  }

  private void createTableValues(Composite parent, final Label caption) {
    tblValues = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
    GridData data = new GridData();
    data.heightHint = 100;
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    tblValues.setLayoutData(data);

    final TableColumn typeColumn = new TableColumn(tblValues, SWT.LEFT);
    typeColumn.setText(
        Messages.getString(HalsteadSettingsDialog.class, "stmtType.column.title"));
    typeColumn.setWidth(200);

    final TableColumn stateColumn = new TableColumn(tblValues, SWT.RIGHT);
    stateColumn.setText(
        Messages.getString(HalsteadSettingsDialog.class, "state.column.title"));
    stateColumn.setWidth(50);
    

    tblValues.setHeaderVisible(true);
    tblValues.setLinesVisible(true);

    tblValues.addControlListener(new ColumnResizer(tblValues, new int[] {0, 100}));

    Accessible accessibleTbl = tblValues.getAccessible();
    // The accessible name of the table is a message built from the caption and both column titles.
    accessibleTbl.addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent event) {
        if (event.childID == ACC.CHILDID_SELF) {
          event.result =
            Messages.getString(HalsteadSettingsDialog.class, "statements.table.name",
          new Object[] { caption.getText(), typeColumn.getText(), stateColumn.getText() });
        }
        L.trace("table.getName={} for: {}", event.result, event.childID);
      }

      @Override
      public void getDescription(AccessibleEvent event) {
        L.trace("table.getDescription={} for: {}", event.result, event.childID);
      }
    });

  }

  /**
   * A separate instance is attached to every check button. It reads the row index stored under
   * IDX_KEY, so the stored indexes must match table positions, which holds because fillTable
   * rebuilds all rows together.
   */
  private class StmtWeightSelectionListener implements Listener {
    public void handleEvent(Event e) {
      Integer tiIdx=(Integer) e.widget.getData(IDX_KEY);
      TableItem item=tblValues.getItem(tiIdx);
      StmtType type=(StmtType) item.getData();
      if (e.type == SWT.Selection) {
				// Clearing a check adds the type to the unchecked set and shows the error if that
				// leaves every type unchecked. Setting it again removes the type and drops the
				// message.
				if (((Button) e.widget).getSelection() == false) {
					// check deselect condition
					stmtTypeUnchecked.add(type);
					if (hasErrors()) {
						setErrorMessage(no_operators_err);
					}
				} else {
					// check reselect condition
					stmtTypeUnchecked.remove(type);
					removeErrorMessage(no_operators_err);
				}
				// The value is flipped case-insensitively, so "true" becomes "false" and "false"
				// becomes "true", and any other value is left as it is. currentState is the type's
				// own state object, so the same object is set back on currentGroup's matching
				// type.
				setCurrState(type.getState());
        if (currentState != null) {
          if (type.getState().getValue().equalsIgnoreCase("true")) currentState.setValue(
            Boolean.FALSE.toString());
          else if (type.getState().getValue().equalsIgnoreCase(Boolean.FALSE.toString())) currentState.setValue(
            "true");
          currentGroup.getType(type).setState(currentState);
          item.setData(type);
        }
      }
    }
  }

  private void setCurrState(StmtState obj) {
    currentState = obj;
  }
  
  private void createGroupSetValue(Composite parent) {
    groupSetVal = new Group(parent, SWT.NONE);
    groupSetVal.setText(
      Messages.getString(HalsteadSettingsDialog.class, "label.setValue.group"));
    // Four equal columns: select all and deselect all take one each, and restore defaults spans
    // the remaining two at the right edge.
    GridLayout lay = new GridLayout(4, true);
    lay.marginBottom = 5;
    lay.marginLeft = 5;
    lay.marginRight = 5;
    lay.marginTop = 5;
    groupSetVal.setLayout(lay);
    GridData data = new GridData();
    data.horizontalAlignment = SWT.END;
    data.grabExcessHorizontalSpace = true;    
    groupSetVal.setLayoutData(data);

    SelectionListener selectAllListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        checkAll();
      }
    };

		// Every row of the current table is unchecked and its state set to "false". The error
		// appears only when the unchecked set then equals allGroup's size, so deselecting a group
		// with fewer types than the whole list raises no message.
		SelectionListener deselectAllListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] items = tblValues.getItems();
				for (int i = 0; i < items.length; i++) {
					Button btn = (Button) items[i].getData(BTN_KEY);
					btn.setSelection(false);
					btn.update();
					StmtType type = (StmtType) items[i].getData();
					StmtState state = type.getState();
					state.setValue(Boolean.FALSE.toString());
					items[i].setData(type);
					stmtTypeUnchecked.add(type);
				}
				tblValues.update();
				if (allGroup.getTypes().size() == stmtTypeUnchecked.size()) {
					setErrorMessage(no_operators_err);
				}
			}
		};

    btnSelectAll = new Button(groupSetVal, 1032);
    data = new GridData();
    data.horizontalAlignment = SWT.LEFT;
    data.horizontalSpan = 1;
    btnSelectAll.setLayoutData(data);
    btnSelectAll.setText(
      Messages.getString(HalsteadSettingsDialog.class, "selall.button.text"));
    btnSelectAll.addSelectionListener(selectAllListener);

    btnDeselectAll = new Button(groupSetVal, 1032);
    data = new GridData();
    data.horizontalAlignment = SWT.LEFT;
    data.horizontalSpan = 1;
    btnDeselectAll.setLayoutData(data);
    btnDeselectAll.setText(
      Messages.getString(HalsteadSettingsDialog.class, "deselall.button.text"));
    btnDeselectAll.addSelectionListener(deselectAllListener);

    // Restoring defaults runs the same checkAll as select all, so every row becomes checked.
    SelectionListener restoreDefaultsListener = new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        checkAll();
      }
    };

    btnRestoreDefaults = new Button(groupSetVal, 1032);
    btnRestoreDefaults.setText(
      Messages.getString(HalsteadSettingsDialog.class, "restoreDefaults.button.text"));
    btnRestoreDefaults.addSelectionListener(restoreDefaultsListener);
    data = new GridData();
    data.horizontalAlignment = SWT.END;
    data.horizontalSpan = 2;
    btnRestoreDefaults.setLayoutData(data);
  }

	/**
	 * Checks every row of the current table and sets its state to "true", but clears the whole
	 * unchecked set, including types of groups not shown, before removing the error.
	 */
	private void checkAll() {
		TableItem[] items = tblValues.getItems();
		for (int i = 0; i < items.length; i++) {
			((Button) items[i].getData(BTN_KEY)).setSelection(true);
			StmtType type = (StmtType) items[i].getData();
			StmtState state = type.getState();
			state.setValue("true");
			items[i].setData(type);
		}
		stmtTypeUnchecked.clear();
		tblValues.update();
		removeErrorMessage(no_operators_err);
	}
  
  

	/**
	 * Compares only the sizes of the two sets, so with no types at all (0 and 0) it also reports
	 * an error.
	 */
	private boolean hasErrors() {
		boolean err = false;
		if (allGroup.getTypes().size() == stmtTypeUnchecked.size()) {
			err = true;
		}
		return err;
	}

  private void fillUI() {
    // Shows the wait cursor on the active shell while filling. With no active shell the cursor is
    // left alone.
    Shell shell = display.getActiveShell();
    if (shell != null) shell.setCursor(waitCursor);

    L.debug("fillUI call to fillList()");
    // fillList sets currentGroup, which fillTable needs before it can build rows.
    fillList();
    L.debug("list was filled");
    fillTable(selIndex);
    L.debug("table was filled");
    if (shell != null) shell.setCursor(defCursor);
  }

  private class GroupSelectionListener implements ISelectionChangedListener {

    public void selectionChanged(SelectionChangedEvent event) {
      ISelection selection = event.getSelection();
      // Empty selections are ignored, and items with a null or empty id leave the table unchanged.
      if (selection.isEmpty()) return;
      StmtTreeObject to = (StmtTreeObject) ((TreeSelection) selection).getFirstElement();
      String name = to.getStmtId();
      if (name != null && !name.equalsIgnoreCase("")) {
        currentGroup = (StmtGroup) groups.get(name);
        // The table is refilled with selIndex rather than the position of the clicked item.
        fillTable(selIndex);
      }
    }

  }

  private void fillTable(int selectedIndex) {
 
  	// Without a current group the existing rows stay, and only the unchecked set is topped up
  	// below.
  	if (currentGroup != null) {
  		
  		// The check buttons are children of the table, not of the items, so removeAll would not
  		// dispose them and each must be disposed here first.
  		for (TableItem ti : tblValues.getItems()) {
        Button button = (Button) ti.getData(BTN_KEY);
        button.dispose();  			
  		}
  		tblValues.removeAll();
  		
      // The set is emptied here and rebuilt from allGroup after the rows, so it covers every group
      // and not only the shown one.
      stmtTypeUnchecked.clear();
  		
      // A TreeSet orders rows by the natural ordering of StmtType, and types that compare equal
      // collapse into one row.
      SortedSet types = new TreeSet(currentGroup.getTypes());
      Iterator iter = types.iterator();

      while (iter.hasNext()) {
        StmtType type = (StmtType) iter.next();
        TableItem ti = new TableItem(tblValues, SWT.RIGHT);
        
        TableEditor editor = new TableEditor(tblValues);
        Button checkButton = new Button(tblValues, SWT.CHECK);
        checkButton.addListener(SWT.Selection, new StmtWeightSelectionListener());
        checkButton.pack();
        editor.minimumWidth = checkButton.getSize().x;
        editor.horizontalAlignment = SWT.LEFT;
        editor.setEditor(checkButton, ti, 1);
        ti.setData(BTN_KEY, checkButton);
        // Right after the item is created the item count minus one is this row's position, e.g.
        // the third row gets index 2.
        checkButton.setData(IDX_KEY, new Integer(tblValues.getItemCount()-1));
        
        String[] cells = new String[2];
        cells[0] = type.getName();
        String value = type.getState().getValue();
        // The match is case-insensitive. A value that is neither "true" nor "false" leaves the
        // button in its default unchecked state.
        if (value.equalsIgnoreCase("true")) checkButton.setSelection(true);
        if (value.equalsIgnoreCase(Boolean.FALSE.toString())) {
        	checkButton.setSelection(false);
        }
        ti.setText(cells);
        ti.setData(type);
      }
      // An out-of-range index is ignored by setSelection, and the following check keeps getItem
      // from failing for it.
      tblValues.setSelection(selectedIndex);
      if (selectedIndex < tblValues.getItemCount()) {
        TableItem item = tblValues.getItem(selectedIndex);
        if (item != null) {
          StmtType type = (StmtType) item.getData();
          StmtState s = type.getState();
          if (s != null) {
            setCurrState(s);
          }
        }
      }
    }
  	// Every type of allGroup whose value is "false" is added, so the error check counts unchecked
  	// types across all groups.
  	if (allGroup != null) {
  		Iterator stit = allGroup.getTypes().iterator();
      while (stit.hasNext()) {
        StmtType type = (StmtType) stit.next();
        String value = type.getState().getValue();
        if (value.equalsIgnoreCase(Boolean.FALSE.toString())) {
					stmtTypeUnchecked.add(type);
        }
      }
  	}
}

  @SuppressWarnings("unchecked")
  private void loadStatements() {
    // The group list is built from both the default and the project property sets.
    List allGroupsList = com.ez.report.application.ezreport.utils.Utils.readStmtGroups(defProp, thisProp, 4);
    createStmtTreeModel(allGroupsList);
    lstGroups.refresh();
    // Re-applies the tree's current selection after the refresh of the rebuilt model.
    lstGroups.setSelection(lstGroups.getSelection());
  }

  @SuppressWarnings("unchecked")
  private void createStmtTreeModel(List allGroupsList) {
    // Maps each group's id to its tree node, so later groups can find their parent's node.
    Map stmtTreeObjects = new HashMap();
    // An empty or null list returns before any change, so root, groups and allGroup keep their
    // earlier contents.
    if (allGroupsList == null || allGroupsList.size() <= 0) return;
    if (groups == null) groups = new HashMap();

    // root is rebuilt on each call, but groups is reused, so names seen before stay in it and
    // repeated names overwrite their entries.
    root = new StmtTreeObject("");
    for (int k = 0; k < allGroupsList.size(); k++) {
      StmtGroup gr = (StmtGroup) allGroupsList.get(k);
      boolean isAvailable = Manager.getInstance().checkAvailability(pInfo,
          "stmtType", new Integer(k).toString());
      // The group at index 0 is always kept, and every other group only when Manager reports it
      // available for the key "stmtType" and its index.
      if (k == 0 || isAvailable) {

        String grDisplayName = Messages.getString(ReportSettingsDialog.class,
            gr.getName());
        gr.setDisplayName(grDisplayName);

        StmtTreeObject to = new StmtTreeObject(grDisplayName);
        to.setStmtId(gr.getName());
        if (k == 0) {
          // Index 0 becomes allGroup and its own types are cleared, so afterwards it holds only
          // the union of the available groups' types added below.
          allGroup = gr;
          root.addChild(to);
          to.setParent(root);
          stmtTreeObjects.put(gr.getId(), to);
          allGroup.getTypes().clear();
        }
        else {
          String parentString = gr.getParent();
          // The parent is parsed from a string, and the result serves both as a key into
          // stmtTreeObjects and as a list index, so a group's id must match its position in the
          // list.
          Integer parentId = new Integer(parentString);
          StmtTreeObject parentTreeObject = (StmtTreeObject) stmtTreeObjects.get(parentId);
          StmtGroup parentGroup = (StmtGroup) allGroupsList.get(parentId);
          if (parentTreeObject != null) {
            to.setParent(parentTreeObject);
            parentTreeObject.addChild(to);
          }
          // A group's types are also added to its direct parent group, so selecting a parent shows
          // its subgroups' types too.
          if (parentGroup != null && gr.getTypes() != null) {
            Set typesSet = gr.getTypes();
            for (Iterator it = typesSet.iterator(); it.hasNext();) {
              StmtType stmtType = (StmtType) it.next();
              parentGroup.addType(stmtType);
            }
          }
        }

        stmtTreeObjects.put(gr.getId(), to);
        groups.put(gr.getName(), gr);
        // Every available group adds its types to allGroup, which yields the total used by
        // hasErrors and saveToFile.
        if (gr.getTypes() != null) {
          allGroup.getTypes().addAll(gr.getTypes());
        }
      }
      else {
        // An unavailable group with its own types is only logged. One with no type set has the
        // types of each listed subgroup, by list index, removed from allGroup.
        Set notAvailable = gr.getTypes();
        // remove the subgroup types of non-available groups from allGroup
        Set allTypes = allGroup.getTypes();
        if (notAvailable != null) {
          L.debug("group not available: {}", gr);
        }
        else {
          Set subgroups = gr.getSubgroups();
          if (subgroups != null) {
            for (Iterator it = subgroups.iterator(); it.hasNext();) {
              Integer subgroupID = (Integer) it.next();
              StmtGroup subgroup = (StmtGroup) allGroupsList.get(subgroupID);
              Set types = subgroup.getTypes();
              if (types != null && types.size() > 0) {
                allTypes.removeAll(types);
              }
            }

          }
        }
      }
    }

  }

  private void fillList() {
    // The statements are reloaded before the tree is given its input, expanded and the item at
    // selIndex selected.
    loadStatements();
    lstGroups.setInput(root);
    lstGroups.refresh();
    lstGroups.expandAll();
    // Only top-level items are indexed here. With the single node of group 0 at the top, selIndex
    // 0 selects that node.
    if (lstGroups.getTree().getItemCount() > selIndex) {
      TreeItem ti = lstGroups.getTree().getItem(selIndex);
      lstGroups.getTree().setSelection(ti);
      String name = ((StmtTreeObject) ti.getData()).getStmtId();
      currentGroup = (StmtGroup) groups.get(name);
    }
  }

  @Override
  protected void save() {
		String prjPath = Utils.getProjectPathName(projectName);
		// The target is the same path that update builds for thisFile, written with asDefault set
		// to true.
		String path = prjPath.concat(File.separator).concat(getAnalysisFolder()).concat(Constants.PATH_SEPARATOR).concat(fileName);
		if (!path.endsWith(".properties")) {
			path = path.concat(".properties");
		}      
		File sFile=new File(path);
    saveToFile(sFile, true);
  }

  @SuppressWarnings("unchecked")
	@Override
  protected void saveToFile(File where, boolean asDefault) {
		Properties properties = new Properties();
		// As default, only "false" values are written, so checked types are absent and fall back
		// to checked, e.g. an unchecked type with id 17 gives "17=false". Otherwise, each value
		// that differs from its default value is written.
		if (allGroup!=null) {
			Iterator stit = allGroup.getTypes().iterator();
			while (stit.hasNext()) {
				StmtType type = (StmtType) stit.next();
				String value = type.getState().getValue();
				String defValue = type.getState().getDefValue();
				if (asDefault) {
					if (value.equalsIgnoreCase(Boolean.FALSE.toString())) {
						properties.setProperty(type.getId().toString(), value.toString());
					}
				} else {
					if (!value.equals(defValue)) {
						properties.setProperty(type.getId().toString(), value.toString());
					}
				}
			}
		}
    // Only a non-default save replaces the in-memory project settings with what was written.
    if (!asDefault) {
      thisProp.clear();
      thisProp.putAll(properties);
    }
    L.debug("saving to file: {}", where);
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(where);
      // The header comment explains that missing keys fall back to the default file, and that
      // there a missing key means checked.
      properties.store(fileOutputStream,
          "#stmt type = check state\n"
          + "#if not present, falls to default. In default file, default value = check");
    }
    catch (FileNotFoundException e) {
      L.error("error at saving to file: {}", where, e);
    } 
    catch (IOException e) {
      L.error("error at saving to file: {}", where, e);
    } 
    catch (Throwable t) {
      // Any failure while writing, including non-IO errors, is only logged, so the caller is not
      // told that the save failed.
      L.error("error at saving to file: {}", where, t);
    } 
    finally {
      try {
        // The stream is closed in finally so that a failed store still releases the file, and a
        // close failure is only logged.
        if (fileOutputStream != null) fileOutputStream.close();
      } 
      catch (IOException e) {
        L.error("saveToFile", e);
      }
    }
  }

  /**
   * @return Returns the defProp.
   */
  public Properties getDefProp() {
    return defProp;
  }

  /**
   * @return Returns the thisProp.
   */
  public Properties getThisProp() {
    return thisProp;
  }

  /*
   * init dialog window
   */
  @Override
	protected void initPage() {
		// Resolves the default file, which also creates the analysis folder, then reads its
		// settings and marks the page as initiated.
		defaultFile = getDefaultSettFile();
		defProp = Utils.readSettings(defaultFile);
		initiated = true;
  }

@Override
protected File getDefaultSettFile() {
	String prjPath = Utils.getProjectPathName(projectName);
	String analysisPath=prjPath.concat(File.separator).concat(getAnalysisFolder());
	File folder = new File(analysisPath);
	boolean created = false;
	if (!folder.exists()) {
		try {
			created = folder.mkdirs();
		} catch (Exception e) {
			L.error("error at creating analysis setting directory: {}", analysisPath, e);
		}
	}
	// The folder is joined with File.separator, and the file name is then joined with
	// Constants.PATH_SEPARATOR.
	String path=analysisPath.concat(Constants.PATH_SEPARATOR).concat("default.properties");
	return new File(path);

}

	@Override
	public void setReadOnly(boolean readOnly) {
		btnDeselectAll.setEnabled(!readOnly);
		btnSelectAll.setEnabled(!readOnly);
		btnRestoreDefaults.setEnabled(!readOnly);
		if (!readOnly) {
			if(defaultFile==null) {
				defaultFile=getDefaultSettFile();
			}
		}
	}

}
