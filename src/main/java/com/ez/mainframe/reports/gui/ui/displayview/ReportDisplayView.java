/*
 * Shows a filled JasperReports document inside an Eclipse view, built from a one-column stack of a
 * toolbar, a ReportViewer and a status bar. createPartControl builds the export, print, paging,
 * zoom and go-back controls around the viewer and registers a hyperlink listener, so it must run
 * before showInViewer, addExportedFile or dispose, which all use the actions it creates. Clicked
 * report hyperlinks either launch an external program, open a file from the graphs directory, or
 * open a source file in an editor chosen by language and scroll to a line. Each clicked anchor is
 * handed to the go-back action. dispose releases the actions, listener, toolbar, viewer canvas and
 * lazily created images.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.editors.EZEditor;
import com.ez.mainframe.editors.adsp.ADSProcessEditor;
import com.ez.mainframe.editors.assembler.AssemblerEditor;
import com.ez.mainframe.editors.cobol.CobolEditor;
import com.ez.mainframe.editors.natural.NaturalEditor;
import com.ez.mainframe.editors.pl1.PL1Editor;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.StatusBar;
import com.jasperassistant.designer.viewer.actions.FirstPageAction;
import com.jasperassistant.designer.viewer.actions.LastPageAction;
import com.jasperassistant.designer.viewer.actions.NextPageAction;
import com.jasperassistant.designer.viewer.actions.PageNumberContributionItem;
import com.jasperassistant.designer.viewer.actions.PreviousPageAction;
import com.jasperassistant.designer.viewer.actions.PrintAction;
import com.jasperassistant.designer.viewer.actions.ZoomActualSizeAction;
import com.jasperassistant.designer.viewer.actions.ZoomComboContributionItem;
import com.jasperassistant.designer.viewer.actions.ZoomFitPageAction;
import com.jasperassistant.designer.viewer.actions.ZoomFitPageWidthAction;
import com.jasperassistant.designer.viewer.actions.ZoomInAction;
import com.jasperassistant.designer.viewer.actions.ZoomOutAction;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameters;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.engine.util.JRProperties;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.ViewPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDisplayView extends ViewPart {

  private static final Logger L = LoggerFactory.getLogger(ReportDisplayView.class);

  public static final String ID = "com.ez.report.application.ReportDisplayView";

  protected Display display = Display.getDefault();

  protected final Cursor waitCursor = new Cursor(display, SWT.CURSOR_WAIT);

  protected final Cursor defCursor = new Cursor(display, SWT.CURSOR_ARROW);

  /**
   * Loaded from this plugin's Activator class and used as both the enabled and disabled image of
   * the PDF export action.
   */
  private static final ImageDescriptor PDF_EXPORT_ICON = ImageDescriptor.createFromFile(Activator.class, "/icons/pdf.png");

  private JasperPrint document;

  private ReportViewer reportViewer;

  private GoBackAction gba;

  public boolean notifyOnOpen = true;

  private EZExportAsPdfAction pdfAction;

  private ExportAsRtfAction rtfAction;

  private EZExportAsXlsAction xlsAction;

  /**
   * Set by dispose; once true, getResourceManager returns null instead of creating a new manager.
   */
  private boolean fDisposed;

  /**
   * Created lazily by getResourceManager and disposed in dispose, which also frees every image
   * made through getImage, including the title image.
   */
  private ResourceManager fResourceManager;

  private ToolBarManager tbManager;

  private JRHyperlinkListener hypListener;

  private FindTextContributionItem textContributionItem;

  /**
   * Sets the title image from an icon of the given bundle, trying the .gif file first and then the .png file.
   */
  public void setTitleImageName(String titleImageName, String bundleName) {
    // The .png lookup runs only when no .gif descriptor was found; for example, name "report" with
    // another bundle tries "/icons/report.gif" from that bundle, then "/icons/report.png".
    ImageDescriptor idDescriptor = null;
    String gifImageName = "/icons/".concat(titleImageName).concat(".gif");
    // The bundle name is compared case-insensitively; a match loads from this plugin, otherwise
    // the lookup goes to the named bundle.
    boolean isEmbedded = "com.ez.mainframe.reports.gui".equalsIgnoreCase(bundleName);
    if (isEmbedded) {
      idDescriptor = Activator.getImageDescriptor(gifImageName);
    } else {
      idDescriptor = Activator.getImageDescriptor(bundleName, gifImageName);
    }
    if (idDescriptor == null) {
      String pngImageName = "/icons/".concat(titleImageName).concat(".png");
      if (isEmbedded) {
        idDescriptor = Activator.getImageDescriptor(pngImageName);
      } else {
        idDescriptor = Activator.getImageDescriptor(bundleName, pngImageName);
      }
    }
    Image image = getImage(idDescriptor);
    // A null image leaves the current title image unchanged.
    if (image != null) {
      super.setTitleImage(image);
    }
  }

  /**
   * This is a callback that will allow us to create the viewer and initialize it.
   */
  public void createPartControl(Composite parent) {
    parent.setLayout(new FillLayout());
    // A one-column grid stacks toolbar, viewer and status bar vertically; only the viewer control
    // takes extra height (FILL_BOTH).
    final Composite ctrl = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 2;
    layout.marginWidth = 2;
    layout.verticalSpacing = 2;
    ctrl.setLayout(layout);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    ctrl.setLayoutData(gd);

    // Create a new viewer
    reportViewer = new ReportViewer(SWT.BORDER);
    // Create a tool bar manager
    tbManager = new ToolBarManager(SWT.FLAT);
    // Add some actions to the tool bar
    EZExportMenuAction exportMenu = new EZExportMenuAction(reportViewer);
    // The three export actions are kept in fields so showInViewer can set their default file names
    // and addExportedFile can pass exported paths to them.
    pdfAction = new EZExportAsPdfAction(reportViewer);
    pdfAction.setImageDescriptor(PDF_EXPORT_ICON);
    pdfAction.setDisabledImageDescriptor(PDF_EXPORT_ICON);
    exportMenu.getMenuManager().add(pdfAction);
    exportMenu.setDefaultAction(pdfAction);

    rtfAction = new ExportAsRtfAction(reportViewer);
    exportMenu.getMenuManager().add(rtfAction);
    xlsAction = new EZExportAsXlsAction(reportViewer);
    exportMenu.getMenuManager().add(xlsAction);

    tbManager.add(exportMenu);
    tbManager.add(new PrintAction(reportViewer));
    tbManager.add(new Separator());
    tbManager.add(new FirstPageAction(reportViewer));
    tbManager.add(new PreviousPageAction(reportViewer));
    if (SWT.getPlatform().equals("win32")) {
      // the page number field is only offered on Windows
      tbManager.add(new PageNumberContributionItem(reportViewer));
    }
    tbManager.add(new NextPageAction(reportViewer));
    tbManager.add(new LastPageAction(reportViewer));
    tbManager.add(new Separator());
    tbManager.add(new ZoomActualSizeAction(reportViewer));
    tbManager.add(new ZoomFitPageAction(reportViewer));
    tbManager.add(new ZoomFitPageWidthAction(reportViewer));
    tbManager.add(new Separator());
    // Kept in a field because the hyperlink listener feeds it each clicked anchor name through
    // registerAnchor.
    gba = new GoBackAction(reportViewer);
    tbManager.add(gba);
    tbManager.add(new Separator());
    tbManager.add(new ZoomOutAction(reportViewer));
    tbManager.add(new ZoomComboContributionItem(reportViewer));
    tbManager.add(new ZoomInAction(reportViewer));

    // Create the tool bar control together with the SWT Toolbar widget
    final ToolBar toolbar = tbManager.createControl(ctrl);
    GridData gd_toolbar = new GridData(GridData.FILL_HORIZONTAL);
    toolbar.setLayoutData(gd_toolbar);

    // Create the report viewing component, and build the user interface
    final Control reportViewerControl = reportViewer.createControl(ctrl);
    GridData gd_reportViewerControl = new GridData(GridData.FILL_BOTH);
    reportViewerControl.setLayoutData(gd_reportViewerControl);
    // Create a status bar
    StatusBar statusBar = new StatusBar();
    statusBar.setReportViewer(reportViewer);
    final Control statusBarControl = statusBar.createControl(ctrl);
    GridData gd_statusBarControl = new GridData(GridData.FILL_HORIZONTAL);
    statusBarControl.setLayoutData(gd_statusBarControl);
    ctrl.setVisible(true);

    // Handles only JRTemplatePrintText hyperlinks; any other hyperlink object is ignored.
    hypListener = new JRHyperlinkListener() {

      public void gotoHyperlink(JRPrintHyperlink hyperlink) throws JRException {

        if (hyperlink instanceof JRTemplatePrintText) {

          String anchorName = ((JRTemplatePrintText) hyperlink).getAnchorName();

          L.debug(new StringBuilder("hyperlink pressed; anchorName=").append(anchorName).toString());

          HyperlinkTypeEnum hyperlinkType = ((JRTemplatePrintText) hyperlink).getHyperlinkTypeValue();

          // Only REFERENCE and CUSTOM links are followed; other types still reach the anchor
          // registration below.
          if (HyperlinkTypeEnum.REFERENCE.equals(hyperlinkType) || HyperlinkTypeEnum.CUSTOM.equals(hyperlinkType)) {

            L.debug("type reference");

            String link = ((JRTemplatePrintText) hyperlink).getHyperlinkReference();
            L.debug(new StringBuilder("ref: ").append(link).toString());
            if (link != null) {
              JRPrintHyperlinkParameters p = hyperlink.getHyperlinkParameters();

              // let's check if this link asks for a program launch
              boolean wasOpen = false;
              if (p != null) {
                List paramList = p.getParameters();
                Iterator it = paramList.iterator();
                while (it.hasNext()) {
                  JRPrintHyperlinkParameter parameter = (JRPrintHyperlinkParameter) it.next();
                  // The parameter name is matched case-insensitively and only its presence counts;
                  // the first match launches once and ends the loop.
                  if (parameter.getName().equalsIgnoreCase("isProgramLaunch")) {
                    wasOpen = true;
                    String str[] = link.split(",");

                    // launch with the associated external program
                    Program.launch(str[1].concat(str[0]));

                    break;
                  }
                }
              }
              // let's check if this is a link to a graphic file inside the graphs directory
              if (link.startsWith("./")) {
                wasOpen = true;
                String graphsDir = Utils.getGraphsDirectory();
                link = link.substring(2);
                // open in default associated application
                Program.launch(graphsDir.concat(link));
              }
              // Only links not handled by either launch above are parsed as "path,type[,line]" and
              // opened in an editor.
              if (!wasOpen) {
                // open link inside an editor
                openLink(link);
              }
            }

          }
          // Runs for every template text hyperlink, whatever its type, so the go-back action
          // always knows the last anchor clicked.
          if (anchorName != null) {
            registerAnchor(anchorName);
          }
        }

      }

    };
    reportViewer.addHyperlinkListener(hypListener);
  }

  /**
   * Hands the anchor to the go-back action; requires createPartControl to have run, since gba is
   * created there.
   */
  private void registerAnchor(String anchorName) {
    gba.setAnchorName(anchorName);
  }

  /**
   * @param link Is a link of <FilePath>,<FileType>[,<Line>] pattern
   */
  private void openLink(String link) {
    String strs[] = link.split(",");
    String path = strs[0].trim();
    String type = strs[1].trim();
    int line = 0;
    // A missing third element or the literal "null" leaves line at 0, which later skips scrolling;
    // a non-numeric value throws NumberFormatException.
    if (strs.length > 2 && !strs[2].equals("null")) {
      line = Integer.valueOf(strs[2].trim());
    }
    if (type != null) {
      if (path != null && path.length() > 0) {
        File file = new File(path);
        IWorkbenchWindow window = getSite().getWorkbenchWindow();
        // A path that does not exist on disk shows a warning dialog naming the path instead of
        // opening an editor.
        if (file != null && file.exists()) {
          IWorkbenchPage page = window.getActivePage();
          try {

            IEditorPart editor = null;
            IFileStore fileStore = EFS.getStore(file.toURI());
            // Type names are matched case-insensitively; any unmatched type falls back to the
            // generic "ezeditor.id" editor.
            if (type.equalsIgnoreCase("NATURAL")) {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), NaturalEditor.NATURAL_EDITOR_ID);
            } else if (type.equalsIgnoreCase("PL1")) {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), PL1Editor.PL1_EDITOR_ID);
            } else if (type.equalsIgnoreCase("COBOL")) {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), CobolEditor.COBOL_EDITOR_ID);
            } else if (type.equalsIgnoreCase("ASSEMBLER")) {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), AssemblerEditor.ASSEMBLER_EDITOR_ID);
            } else if (type.equalsIgnoreCase("ADS Process")) {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), ADSProcessEditor.ADSP_EDITOR_ID);
            } else {
              editor = page.openEditor(new FileStoreEditorInput(fileStore), "ezeditor.id");
            }
            // Scrolling is done only for editors that are EZEditor instances and only for a
            // positive line, by setting the target on the editor's "CUSTOM_SCROLL_LINE_UP" action
            // and running it.
            if (line > 0 && editor instanceof EZEditor) {
              L.debug("open an Application Discovery file: {}", path);

              EZEditor.CustomScrollLinesAction action = (EZEditor.CustomScrollLinesAction) ((EZEditor) editor).getAction("CUSTOM_SCROLL_LINE_UP");
              action.setLineToJump(line);
              action.run();
            }
          } catch (CoreException e) {
            L.error("error at opening file in editor", e);
            EZReportErrorLog.err(Messages.getString(ReportDisplayView.class, "openFile.logError.message"), e);
          }
        } else {
          L.warn(new StringBuilder("try to open a null file: ").append(file).toString());
          String param[] = new String[1];
          param[0] = path;
          String msg = Messages.getString(ReportDisplayView.class, "openNullFile.warning.message", param);
          String title = Messages.getString(ReportDisplayView.class, "openNullFile.warning.title");
          MessageDialog.openWarning(window.getShell(), title, msg);
        }
      }
    }
  }

  public void setFocus() {
  }

  public JasperPrint getDocument() {
    return document;
  }

  public void setDocument(JasperPrint document) {
    this.document = document;
  }

  public void showInViewer(AbstractReport report, JasperPrint document) {
    showInViewer(report.name, document);
  }

  /**
   * Also names the part and the default export file names after the report, so exports are offered
   * under the report's name.
   */
  public void showInViewer(String reportName, JasperPrint document) {
    setPartName(reportName);
    pdfAction.setFileName(reportName);
    rtfAction.setFileName(reportName);
    xlsAction.setFileName(reportName);

    // A global JasperReports property set before the document reaches the viewer so that fonts
    // missing on this machine do not raise errors while rendering; it affects every report
    // rendered in this JVM.
    JRProperties.setProperty("net.sf.jasperreports.awt.ignore.missing.font", Boolean.TRUE.toString());

    // The document is held both here, for getDocument, and in the viewer, which renders it.
    setDocument(document);
    reportViewer.setDocument(document);
  }

  @Override
  public void dispose() {
    // Each field is disposed and then nulled; the listener is removed while reportViewer is still
    // set, since the viewer is nulled a few lines later.
    pdfAction.dispose();
    pdfAction = null;
    rtfAction.dispose();
    rtfAction = null;
    xlsAction.dispose();
    xlsAction = null;
    gba.dispose();
    gba = null;
    reportViewer.removeHyperlinkListener(hypListener);
    hypListener = null;
    tbManager.dispose();
    tbManager = null;
    reportViewer.getViewerCanvas().dispose();
    reportViewer = null;
    // The document's styles map is cleared and the field nulled only when both are non-null;
    // otherwise the document reference is kept.
    if (document != null && document.getStylesMap() != null) {
      document.getStylesMap().clear();
      document = null;
    }
    display = null;
    fDisposed = true;
    if (fResourceManager != null) {
      fResourceManager.dispose();
    }
    super.dispose();
  }

  public ReportViewer getReportViewer() {
    return reportViewer;
  }

  public void updateToolBar() {
    // no action
  }

  /**
   * Returns null after dispose, so getImage must not be called on a disposed view.
   */
  private ResourceManager getResourceManager() {
    if (fDisposed)
      return null;

    if (fResourceManager == null)
      fResourceManager = new LocalResourceManager(JFaceResources.getResources());

    return fResourceManager;
  }

  /**
   * The image belongs to the resource manager and is freed when that manager is disposed, so
   * callers must not dispose it themselves.
   */
  private Image getImage(ImageDescriptor desc) {
    ResourceManager rm = getResourceManager();
    return rm.createImage(desc);
  }

  public void addExportedFile(String exportedFile) {
    // A null path is ignored; a non-null path is passed to all three export actions.
    if (exportedFile != null) {
      pdfAction.addExportedFile(exportedFile);
      rtfAction.addExportedFile(exportedFile);
      xlsAction.addExportedFile(exportedFile);
    }
  }
}
