/*
 * Builds the input for a compare editor that shows how two projects, or two applications within
 * projects, differ by folder and file. The project and application setters are read by
 * prepareInput, so they take effect only if set before it runs. prepareInput copies them into the
 * CompareManager, runs its comparison and turns the added, removed and changed folder maps into a
 * tree of FolderInput and DiffNode elements. createContents wraps the standard compare area with a
 * report button and an encoding button. The encoding chosen there is shared through
 * currentEncoding with every FileInput, which reports it as the charset of its contents.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.internal.utils.LogUtil;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * input for the diff viewer.<br>
 * The diff viewer is constructed based on server diff.<br>
 * 
 */
class DefaultCompareEditorInput extends CompareEditorInput {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  private static final Logger L = LoggerFactory.getLogger(DefaultCompareEditorInput.class);

  /**
   * Must be set before the report button is pressed, because the button's listener calls it
   * directly.
   */
  private Runnable generateReportAction;
  /**
   * name of first project
   */
  protected String leftProject;
  /**
   * name of first application
   */
  protected String leftApplication;
  /**
   * name of second project
   */
  protected String rightProject;
  /**
   * name of second application
   */
  protected String rightApplication;
  /**
   * Runs the comparison in prepareInput and holds the result maps that the tree is built from.
   */
  private CompareManager cm;
  private EZCompareConfiguration config;

  private static final String DEFAULT_ENCODING = "UTF-8";
  /**
   * Encoding picked in the encoding dialog; it is null until the user picks one, and getEncoding
   * falls back to UTF-8 while it is null or empty.
   */
  String currentEncoding = null;

  /**
   * @param leftPrj
   *          id of the first project
   */
  public void setLeftProject(String leftPrj) {
    leftProject = leftPrj;
  }

  /**
   * @param rightPrj
   *          id of the second project
   */
  public void setRightProject(String rightPrj) {
    rightProject = rightPrj;
  }

  /**
   * @param leftApplication
   *          the leftApplication to set
   */
  public void setLeftApplication(String leftApplication) {
    this.leftApplication = leftApplication;
  }

  /**
   * @param rightApplication
   *          the rightApplication to set
   */
  public void setRightApplication(String rightApplication) {
    this.rightApplication = rightApplication;
  }

  /**
   * @param config
   *          configuration object
   */
  public DefaultCompareEditorInput(EZCompareConfiguration config, CompareManager cm) {
    super(config);
    this.config = config;
    this.cm = cm;
  }

  /**
   * Folder node of the diff tree. Its name is the last path segment, or a full parent path for
   * placeholder folders made in prepareInput, and every folder shows the project compare icon
   * whatever its kind.
   */
  class FolderInput extends DiffNode {
    private String name;

    public FolderInput(String name, DiffNode parent, int type) {
      super(parent, type);
      this.name = name;
    }

    @Override
    public Image getImage() {
      return config.getImage(Activator.getImageDescriptor("icons/compareProjects.png"));
    }

    @Override
    public String getName() {
      return name;
    }
  }

  /**
   * Wraps one EZFile as one side of a compare node; the content viewer reads its bytes through
   * getContents and decodes them with getCharset, which follows the encoding currently chosen in
   * the editor.
   */
  private class FileInput implements ITypedElement, IEncodedStreamContentAccessor {

    private EZFile file;

    public FileInput(EZFile file) {
      this.file = file;
    }

    @Override
    public Image getImage() {
      return getImageForType(file.idFileType);
    }

    @Override
    public String getName() {
      return file.fileName;
    }

    @Override
    public String getType() {
      return "type: file.idFileType";
    }

    @Override
    public String getCharset() throws CoreException {
      return getEncoding();
    }

    @Override
    public InputStream getContents() throws CoreException {
      // May be null when the file cannot be opened, since EZFile.getInputStream logs that error
      // instead of throwing.
      return file.getInputStream();
    }

  }

  /**
   * @param generateReportAction
   *          the generateReportAction to set
   */
  public void setGenerateReportAction(Runnable generateReportAction) {
    this.generateReportAction = generateReportAction;
  }

  /**
   * Lets the compare framework run prepareInput in a background job rather than on the UI thread.
   */
  @Override
  public boolean canRunAsJob() {
    return true;
  }

  /**
   * Set in createDiffViewer; editorOpened turns true the first time the user opens an element, and
   * the encoding button reloads the viewer only after that.
   */
  private EZDiffTreeViewer diffTreeViewer;
  private boolean editorOpened = false;

  @Override
  public Control createContents(Composite parent) {
    Composite c = new Composite(parent, SWT.NONE);
    // FormLayout lets the two buttons sit at the top-right corner of the standard compare area,
    // which is stretched to fill the whole composite.
    FormLayout fl = new FormLayout();
    c.setLayout(fl);
    // add a button do generate report
    Button button = new Button(c, SWT.PUSH | SWT.FLAT);
    button.setImage(config.getImage(Activator.getImageDescriptor("icons/generate.gif")));
    final String tooltip = Messages.getString(DefaultCompareEditorInput.class, "btn.tooltip");
    button.setToolTipText(tooltip);
    // Screen readers get the tooltip text as the button's name, since the button shows only an
    // image.
    button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        e.result = tooltip;
      }
    });
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        generateReportAction.run();
      }
    });
    // add encoding button
    Button btnEncoding = new Button(c, SWT.PUSH | SWT.FLAT);
    btnEncoding.setImage(config.getImage(Activator.getImageDescriptor("icons/encoding.gif")));
    final String etooltip = Messages.getString(DefaultCompareEditorInput.class, "btnEncoding.tooltip");
    btnEncoding.setToolTipText(etooltip);
    btnEncoding.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        e.result = etooltip;
      }
    });
    // The shell is taken here, on the UI thread, and reused as the dialog's parent when the button
    // is pressed.
    final Shell shell = getWorkbenchPart().getSite().getShell();
    btnEncoding.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        final ChangeEncodingDialog dialog = new ChangeEncodingDialog(shell, getEncoding());
        // syncExec runs the open on the UI thread and waits until it returns.
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            dialog.open();
          }
        });
        // The new encoding is taken only when the dialog closes with OK; choosing the current
        // encoding again, ignoring case, changes nothing.
        if (dialog.close() && dialog.getReturnCode() == Dialog.OK) {
          String selEncoding = dialog.getSelectedEncoding();
          L.debug("selected encoding: {}", selEncoding);
          if (!selEncoding.equalsIgnoreCase(currentEncoding)) {
            currentEncoding = selEncoding;
            if (editorOpened) {
              L.debug("reload editor with new encoding: {}", currentEncoding);
              // reload viewer
              Object inpt = diffTreeViewer.getInput();
              ISelection sel = diffTreeViewer.getSelection();
              // Clearing and then restoring the same input forces the tree to rebuild. The saved
              // selection is put back, and openElement fires an open event so the content viewer
              // reloads the selected files, whose FileInput now reports the new charset.
              diffTreeViewer.setInput(null);
              diffTreeViewer.setInput(inpt);
              diffTreeViewer.setSelection(sel);
              diffTreeViewer.openElement();
            }
          }
        }
      }
    });

    // The standard compare area is created inside the new composite as a sibling of the buttons;
    // the layout data below is attached once it exists.
    Control inside = super.createContents(c);
    FormData fd = new FormData();
    // Report button sits 1 pixel from the top and 1 pixel in from the right edge.
    fd.top = new FormAttachment(0, 1);
    fd.right = new FormAttachment(100, -1);
    button.setLayoutData(fd);

    fd = new FormData();
    fd.top = new FormAttachment(0, 1);
    // The encoding button sits directly left of the report button.
    fd.right = new FormAttachment(button);
    btnEncoding.setLayoutData(fd);

    fd = new FormData();
    // The compare area fills the composite edge to edge, so the buttons overlap its top-right
    // corner.
    fd.top = new FormAttachment(0, 0);
    fd.left = new FormAttachment(0, 0);
    fd.right = new FormAttachment(100, 0);
    fd.bottom = new FormAttachment(100, 0);
    inside.setLayoutData(fd);
    // Keyboard focus moves from the compare area to the encoding button and then to the report
    // button.
    c.setTabList(new Control[] { inside, btnEncoding, button });
    return c;
  }

  @Override
  public Viewer createDiffViewer(Composite parent) {
    // Kept in a field so the encoding button can reload it later.
    diffTreeViewer = new EZDiffTreeViewer(parent, getCompareConfiguration());
    diffTreeViewer.getControl().setData(CompareUI.COMPARE_VIEWER_TITLE,
        Messages.getString(DefaultCompareEditorInput.class, "viewer.title"));
    // The accessible name is the viewer title followed directly, with no separator, by the text of
    // each selected item; for example, title T with items A and B gives TAB.
    diffTreeViewer.getTree().getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        TreeItem[] tis = diffTreeViewer.getTree().getSelection();
        String s = (String) diffTreeViewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE);
        for (TreeItem ti : tis)
          s += ti.getText();
        e.result = s;
      }
    });
    // Records that an element has been opened, which enables reloading on an encoding change.
    diffTreeViewer.addOpenListener(new IOpenListener() {
      @Override
      public void open(OpenEvent event) {
        editorOpened = true;
      }
    });
    return diffTreeViewer;
  }

  @Override
  public Image getTitleImage() {
    // The application icon is used when a left application is set, and the project icon otherwise;
    // only the left side is checked.
    Image img = null;
    if (leftApplication != null) {
      img = config.getImage(Activator.getImageDescriptor("icons/compareApplications.png"));
    } else {
      img = config.getImage(Activator.getImageDescriptor("icons/compareProjects.png"));
    }
    return img;
  }

  @Override
  protected Object prepareInput(IProgressMonitor pmonitor) throws InvocationTargetException, InterruptedException {
    // The 1000 ticks are split as 30 for setup, 670 for the comparison and up to 300 spread over
    // the folders.
    final SubMonitor monitor = SubMonitor.convert(pmonitor, 1000);
    StringBuilder titleBuilder = new StringBuilder();
    // Each side is shown as 'app (project)' when it has an application, or else as the project
    // name; for example, left app A in P1 and right project P2 give 'A (P1) - P2'.
    if (leftApplication != null) {
      titleBuilder.append(leftApplication);
      titleBuilder.append(" (").append(leftProject).append(")");
    } else
      titleBuilder.append(leftProject);
    titleBuilder.append(" - ");
    if (rightApplication != null) {
      titleBuilder.append(rightApplication);
      titleBuilder.append(" (").append(rightProject).append(")");
    } else
      titleBuilder.append(rightProject);

    setTitle(titleBuilder.toString());
    cm.setLeftProject(leftProject);
    cm.setRightProject(rightProject);
    cm.setLeftApplication(leftApplication);
    cm.setRightApplication(rightApplication);
    monitor.worked(30);
    // The root is returned even when the comparison fails, so after the error message the editor
    // shows a root with no children.
    DiffNode root = new DiffNode(Differencer.NO_CHANGE);
    IStatus st = cm.execute(monitor.newChild(670));
    if (st.isOK()) {
      // Folder paths from all three categories are merged into one sorted set. A string always
      // sorts before any string that extends it, so a parent folder present in the result is built
      // before its children.
      Set<String> allFolders = new TreeSet<>();
      Set<String> addFolders = cm.getAdded().keySet();
      Set<String> remFolders = cm.getRemoved().keySet();
      Set<String> leftChangedFolders = cm.getLeftChanged().keySet();

      allFolders.addAll(addFolders);
      allFolders.addAll(remFolders);
      allFolders.addAll(leftChangedFolders);
      int foldersSize = allFolders.size();

      DiffNode parent = null;
      // Maps each full folder path to its node, so a child finds its parent by the text before its
      // last '/'.
      Map<String, FolderInput> folders = new HashMap<>();
      // using a sorted set and looping only once I don't have to worry about the case that these sets are
      // not sorted (1.x, 1.x.y)
      for (final String folder : allFolders) {
        parent = root;
        String fName = folder;
        int pos = folder.lastIndexOf("/");// $NON-NLS-1$
        // Paths without '/' hang under the root with their full name.
        if (pos >= 0) {
          String parentName = folder.substring(0, pos);
          parent = folders.get(parentName);
          // A parent missing from all three categories gets a CHANGE placeholder under the root,
          // named by its full parent path, and later siblings reuse it. For example, with 'a/b/c'
          // and no 'a/b', node 'a/b' goes under the root and 'c' under it.
          if (parent == null) {
            L.warn("parent is null in diff for: {}. It will be added as changed.", folder);
            // create it as changed and next time will display ok
            parent = new FolderInput(parentName, root, Differencer.CHANGE);
            folders.put(parentName, (FolderInput) parent);
          }
          fName = folder.substring(pos + 1);
        }
        FolderInput df = new FolderInput(fName, (DiffNode) parent, Differencer.NO_CHANGE);
        folders.put(folder, df);
        // i counts how many categories the folder is in; it is at least 1 because the folder came
        // from one of the three key sets.
        int i = 0;
        if (addFolders.contains(folder)) {
          addFiles(df, cm.getAdded().get(folder).getSecond(), null, Differencer.ADDITION);
          df.setKind(Differencer.ADDITION);
          i++;
        }
        if (remFolders.contains(folder)) {
          addFiles(df, null, cm.getRemoved().get(folder).getSecond(), Differencer.DELETION);
          df.setKind(Differencer.DELETION);
          i++;
        }
        if (leftChangedFolders.contains(folder)) {
          i++;
          // The right-hand files are looked up with the same folder key in the right-changed map.
          addFiles(df, cm.getLeftChanged().get(folder).getSecond(), cm.getRightChanged().get(folder).getSecond(),
              Differencer.CHANGE);
          df.setKind(Differencer.CHANGE);
        }
        if (i != 1)
          // a folder found in more than one category is shown as changed
          df.setKind(Differencer.CHANGE);
        // This is an integer share of the 300 ticks; for example, 7 folders give 42 each, 294 in
        // total. The division happens only inside the loop, so an empty set never divides by zero.
        monitor.worked(300 / foldersSize);
      }
    } else
      LogUtil.displayErrorMessage(st.getException(), st.getMessage(), Activator.getDefault(), true);
    return root;
  }

  /**
   * Picks the file icon for a numeric file type id. Several ids share one icon, and any id not
   * listed gets the generic root icon. The switch unboxes the Integer, so it must not be null.
   */
  private Image getImageForType(Integer idFileType) {
    Image image = null;
    switch (idFileType) {
    case 1:
    case 52:
    case 53:
    case 54:
    case 55:
    case 59:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/cobol.png"));
      break;
    case 2:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/cobol.png"));
      break;
    case 5:
    case 28:
    case 46:
    case 47:
    case 48:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/job.png"));
      break;
    case 17:
    case 60:
    case 62:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/Pl1.png"));
      break;
    case 18:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/Pl1.png"));
      break;
    case 19:
    case 20:
    case 21:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/natural.png"));
      break;
    case 49:
    case 63:
    case 64:
    case 65:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/assembler.png"));
      break;
    case 51:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/ico_REXX_programs.gif"));
      break;
    case 56:
    case 57:
    case 58:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/adsProcess.png"));
      break;
    default:
      image = config.getImage(Activator.getImageDescriptor("icons/ezsource/root.gif"));
      break;
    }
    return image;
  }

  /**
   * Adds one DiffNode per file under parent, since the DiffNode constructor attaches each node to
   * parent. Pass left only for additions, right only for deletions, or both for changes; at least
   * one set must be non-null.
   */
  private void addFiles(DiffNode parent, Set<EZFile> left, Set<EZFile> right, final int type) {
    // side is 1 for left only, 2 for right only, 12 for both
    int side = 0;
    if (left != null)
      side = 1;
    // Right adds 2 after shifting any left flag one decimal place, so both sides give 1 * 10 + 2.
    if (right != null)
      side = 10 * side + 2;

    if (side < 10) {
      // means that it is add or remove (one is null)
      Set<EZFile> list = side == 1 ? left : right;
      for (final EZFile f : list) {
        // One-sided nodes show the file type icon, and the file goes to the side it came from.
        DiffNode df = new DiffNode(parent, type) {
          public String getName() {
            return f.fileName;
          };

          @Override
          public Image getImage() {
            return getImageForType(f.idFileType);
          }
        };
        if (side == 1)
          df.setLeft(new FileInput(f));
        else
          df.setRight(new FileInput(f));
      }
    } else {
      // With both sets given, left is non-null here, so list is left and other is right.
      Set<EZFile> list = left != null ? left : right;
      Set<EZFile> other = left != null ? right : left;
      // Each left file is paired with the first right file whose name matches ignoring case, and a
      // left file with no match keeps only its left side. These nodes do not override getImage.
      nextFile: for (final EZFile f : list) {
        DiffNode df = new DiffNode(parent, type) {
          public String getName() {
            return f.fileName;
          };
        };
        if (left != null)
          df.setLeft(new FileInput(f));
        else
          df.setRight(new FileInput(f));

        if (other != null)
          for (EZFile fr : other)
            if (fr.fileName.equalsIgnoreCase(f.fileName)) {
              if (left != null)
                df.setRight(new FileInput(fr));
              else
                df.setLeft(new FileInput(fr));
              // The labelled continue moves to the next left file once a match is found, so later
              // right files with the same name are skipped for it.
              continue nextFile;
            }
      }
    }
  }

  private String getEncoding() {
    // A null or empty selection falls back to UTF-8.
    return currentEncoding != null && !currentEncoding.isEmpty() ? currentEncoding : DEFAULT_ENCODING;
  }
}
