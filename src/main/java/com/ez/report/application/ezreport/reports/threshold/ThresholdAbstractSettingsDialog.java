/*
 * Provides the settings dialog for threshold reports, with one tab holding a ThresholdSelectionUI
 * that edits the values. initPage resolves the default settings file and reads it. createPage
 * builds the tab and passes the negative-value flags to the UI. update re-reads both the default
 * file and this analysis's own properties file, then asks the UI to load them. Because update,
 * setReadOnly and saveToFile all use thresholdSelectionUI, createPage must run before them.
 * saveToFile also writes into thisProp, so update must have filled it before a non-default save.
 */
package com.ez.report.application.ezreport.reports.threshold;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.properties.ReportSettingsDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ThresholdAbstractSettingsDialog extends
  ReportSettingsDialog{

	public static final String	COPYRIGHT						= "\n\nLicensed Materials - Property of Example Corp\n" +
																		"5737-B16\n" +
																		"\u00a9 Copyright Example Corp. 2003, 2016.\n" +
																		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
																		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  /**
   * Logs the paths read and written, and any failures, since the file methods report errors here
   * instead of throwing.
   */
  private static final Logger L = LoggerFactory.getLogger(ThresholdAbstractSettingsDialog.class);
  
  /**
   * Platform separator used when building the settings paths below.
   */
  public static final String PATH_SEPARATOR = File.separator;

  /**
   * The tab folder.
   */
  protected TabFolder tabFolder;

  /**
   * The threshold tab
   */
  protected TabItem threshTab;

  /**
   * Created in createPage; it holds the edited values and supplies the properties that saveToFile
   * writes.
   */
  protected ThresholdSelectionUI thresholdSelectionUI;

  /**
   * The default settings file.
   */
  protected File defaultFile = null;

  /**
   * The default settings.
   */
  protected Properties defProp;

  /**
   * This settings file.
   */
  protected File thisFile;

  /**
   * The settings of this analysis.
   */
  protected Properties thisProp;

  /**
   * Read only when createPage builds the UI, so a subclass must set it before the page is created
   * to have any effect.
   */
  protected boolean simpleAcceptNegativeValues = false;

  protected boolean mediumAcceptNegativeValues = false;


  /**
   * Subclasses supply the labels, default colours and default threshold values for their threshold
   * kind.
   */
  public abstract String getThresholdTypeString();
  public abstract String getFirstThresholdTypeString();
  public abstract String getThirdThresholdTypeString();
  public abstract RGB getFirstDefaultColor();
  public abstract RGB getSecondDefaultColor();
  public abstract RGB getThirdDefaultColor();
  public abstract Integer getFirstDefaultThreshold();
  public abstract Integer getSecondDefaultThreshold();
  
  /**
   * Constructor.
   * 
   * @param shell
   *          shell
   * @param pInfo
   *          project info
   */
  public ThresholdAbstractSettingsDialog(Shell shell,
                            ProjectInfo pInfo) {
    super(shell, pInfo);
  }

  /**
   * Creates the content of the page.
   * 
   * @param page
   *          parent composite.
   */
  @Override
  protected void createPage(Composite page) {    
    tabFolder = new TabFolder(page, SWT.NONE);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.verticalAlignment = SWT.FILL;
    data.horizontalAlignment = SWT.FILL;
    tabFolder.setLayoutData(data);

    threshTab = new TabItem(tabFolder, SWT.NONE);
    threshTab.setText(Messages.getString(ThresholdAbstractSettingsDialog.class,"threshold.tab.title"));
    thresholdSelectionUI = new ThresholdSelectionUI(tabFolder, this);
    thresholdSelectionUI.setSimpleAcceptNegativeValues(simpleAcceptNegativeValues);
    thresholdSelectionUI.setMediumAcceptNegativeValues(mediumAcceptNegativeValues);
    threshTab.setControl(thresholdSelectionUI.getPanel());
  }

  /**
   * @see com.ez.report.application.properties.ReportSettingsDialog#update(boolean)
   */
  @Override
  protected void update(boolean justDefaults) {
	  L.debug("update {}", justDefaults);
   // Both property sets are re-read on every call, so values edited in the UI but not saved are
   // discarded.
   defProp = Utils.readSettings(defaultFile);
   L.debug("after readSettings {}", defaultFile);
    // Builds <project>/<analysisFolder>/<fileName>.properties; for example, fileName "x" becomes
    // ".../x.properties", while "x.properties" is left unchanged.
    String prjPath = Utils.getProjectPathName(projectName);
    String path = prjPath.concat(File.separator).concat(getAnalysisFolder());
    path = path.concat(PATH_SEPARATOR).concat(fileName);
    if (!path.endsWith(".properties")) {
     path = path.concat(".properties");
   }
   thisFile = new File(path);
      L.debug("before readSettings {}", thisFile);
   thisProp = Utils.readSettings(thisFile);
   L.debug("after readSettings {}", thisFile);
   
   // Runs last, so the UI sees the freshly read defProp and thisProp.
   thresholdSelectionUI.loadDefaults(justDefaults);
  }

  /**
   * @see com.ez.report.application.properties.ReportSettingsDialog#save()
   */
  @Override
  protected void save() {
    // Uses the same path rule as update, so a save goes to the file that update reads.
    String prjPath = Utils.getProjectPathName(projectName);
    String path = prjPath.concat(File.separator).concat(getAnalysisFolder());
    path = path.concat(PATH_SEPARATOR).concat(fileName);
    if (!path.endsWith(".properties")) {
      path = path.concat(".properties");
    }
    File sFile = new File(path);
    saveToFile(sFile, false);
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

  /**
   * @see com.ez.report.application.properties.ReportSettingsDialog#
   *      initPage()
   */
  @Override
  protected void initPage() {
    // Remembers the default file so later saves and setReadOnly can reuse it.
    defaultFile = getDefaultSettFile();
    defProp = Utils.readSettings(defaultFile);
    // Marks the page as set up; the flag is declared in the parent dialog.
    initiated = true;
  }

  /**
   * Returns the default settings file, creating the analysis folder if needed.
   * 
   * @return the default settings file.
   */
  @Override
  protected File getDefaultSettFile() {
    String prjPath = Utils.getProjectPathName(projectName);
    String analysisPath = prjPath.concat(File.separator)
        .concat(getAnalysisFolder());
    File folder = new File(analysisPath);
    boolean created = false;
    // Creates the analysis folder only when it is missing; a failure is only logged, and the file
    // path is returned either way.
    if (!folder.exists()) {
      try {
        created = folder.mkdirs();
      } catch (Exception e) {
    	  L.error("error at creating analysis setting directory: {}", analysisPath,e);
      }
    }
    String path = analysisPath.concat(PATH_SEPARATOR).concat(
    "default.properties");
    return new File(path);
  }

  /**
   * @see com.ez.report.application.properties.ReportSettingsDialog#setReadOnly(boolean)
   */
  @Override
  public void setReadOnly(boolean readOnly) {
    thresholdSelectionUI.setReadOnly(readOnly);
    // When the dialog becomes editable and no default file has been resolved yet, it is resolved
    // here so a save as default has a target.
    if (!readOnly && defaultFile == null) {
    	defaultFile = getDefaultSettFile();
    }
  }
  
  /**
   * Save this properties.
   * 
   * @param where
   *    file
   * @param asDefault
   *    if false, the current properties are replaced by the saved ones
   *          
   */
  @Override
  protected void saveToFile(File where, boolean asDefault) {
	  // Copies the UI values into a fresh Properties object, so the UI's own object is never the
	  // one written.
	  Properties properties = new Properties();
	  final Properties prop = thresholdSelectionUI.getProperties();

	  properties.putAll(prop);
	  if (!asDefault) {
		  // Replaces the contents of thisProp in place, so callers that got it from getThisProp
		  // see the saved values.
		  thisProp.clear();
		  thisProp.putAll(properties);
	  }
	  L.debug("saving to file: {}", where);
	  FileOutputStream fileOutputStream = null;
	  // Every failure, including unchecked ones, is logged and not rethrown, so the caller cannot
	  // tell whether the write succeeded.
	  try {
		  fileOutputStream = new FileOutputStream(where);
		  properties.store(fileOutputStream, "#comment");
	  } catch (FileNotFoundException e) {
		  L.error("error at saving to file: {}", where,e);
	  } catch (IOException e) {
		  L.error("error at saving to file: {}", where,e);
	  }catch (Throwable t){ 
		  L.error("error at saving to file: {}", where,t);
	  }finally {
		  try {
			  // The stream is null when opening the file failed, so it is closed only when it was
			  // actually opened.
			  if(fileOutputStream!=null) {
				  fileOutputStream.close();
			  }
		  } catch (IOException e) {
			  L.error("saveToFile",e);
		  }
	  }
  }

  public String getMessage() {
    return msg.getMessage();
  }
  
}
