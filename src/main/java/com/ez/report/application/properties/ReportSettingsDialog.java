/*
 * Base JFace dialog for editing report settings that are kept in .properties files under a
 * project's analysis folder. createDialogArea builds a title label, accessibility links and an
 * ErrorMessage area whose events enable or disable OK, then hands the page to the subclass's
 * createPage. setDetails must come after that, since it writes to the title; it loads
 * default.properties once and refreshes through update, checkInitiated and refreshGUI. Pressing OK
 * writes the subclass-collected properties to <fileName>.properties and closes.
 */
package com.ez.report.application.properties;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.event.ErrorEvent;
import com.ez.report.application.event.ErrorEventListener;
import com.ez.report.application.event.ErrorMessage;
import com.ez.report.generation.common.model.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report settings dialog
 * 
 *
 */
public abstract class ReportSettingsDialog extends Dialog {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n5737-B16\n© Copyright Example Software Ltd. 2003, 2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Software Ltd.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ReportSettingsDialog.class);
	
	protected Display display = Display.getDefault();

	protected final Cursor waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
	protected final Cursor defCursor = new Cursor(display, SWT.CURSOR_ARROW);
	protected final Color redColor = new Color(display, 255, 0, 0);

	protected Font titleFont = null;
	protected ErrorMessage msg;
	protected Label title = null;
	
	protected String projectName;
	protected ProjectInfo pInfo; 
	/**
	 * With this default, save writes to the same default.properties file that initPage reads.
	 */
	protected String fileName="default";
	
	public boolean addToHistory = true;
	protected File defaultFile = null;
	protected Properties defProp;
	public boolean addInMyreportsOnSaveAs = false;
	/**
	 * This flag is read by checkInitiated, and nothing in this class sets it to true, so the
	 * not-initiated error stays until a subclass changes it.
	 */
	protected boolean initiated = false;
	
	/**
	 * This field must be set through setAnalysisFolder before initPage or save runs, because
	 * String.concat throws NullPointerException on a null argument.
	 */
	private String analysisFolder;

	
	public ReportSettingsDialog(Shell shell, ProjectInfo pInfo) {
		super(shell);
		this.pInfo = pInfo;
	}

	public void setDetails(String projectName, String fileName) {
		this.projectName=projectName;
		this.fileName=fileName;
		// initPage runs after the names are stored, because the default file path is built from
		// projectName.
		initPage();
		String viewName=Messages.getString(this.getClass(),"view.name");
		String titleText=Messages.getString(this.getClass(),"view.title",new String[]{viewName,projectName});
		// title is created in createDialogArea, so calling setDetails before the dialog area
		// exists throws NullPointerException.
		title.setText(titleText);
		
		refreshView();
	}

	/** Updates the page controls. */
	protected abstract void update(boolean refreshed);

	@Override
	public Control createDialogArea(Composite parent) {
		Composite page = (Composite) super.createDialogArea(parent);
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
		
		GridLayout layout = new GridLayout();
		page.setLayout(layout);
		
		title = new Label(page, SWT.NONE);
		titleFont = new Font(display, new FontData("Arial", 12, SWT.NORMAL));
		title.setFont(titleFont);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		title.setLayoutData(data);
		
		Accessible accessibleDlg = getShell().getAccessible();
		// The title and the shell are linked both ways so that screen readers announce the title
		// as the dialog's label.
		title.getAccessible().addRelation(ACC.RELATION_LABEL_FOR, accessibleDlg);
		accessibleDlg.addRelation(ACC.RELATION_LABELLED_BY, title.getAccessible());

		accessibleDlg.addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getDescription(AccessibleEvent e) {
				// Only the dialog itself gets the title as its description; for child IDs the
				// result is left as it is.
				if(e.childID==ACC.CHILDID_SELF){
					e.result=title.getText();
				}
				L.trace("dialog.getDescription={} for: {}", e.result,e.childID);
			}
		});
		
		msg = new ErrorMessage(page, SWT.NONE);
		msg.addErrorListener(new ErrorEventListener() {
			public void errorEventHappend(ErrorEvent errEv) {
				Button okB=getButton(IDialogConstants.OK_ID);
				if (errEv.error != null && !errEv.error.equals("")) {
					// getButton returns null until the button bar exists, which JFace builds after
					// this dialog area, so events raised while the page is being built leave OK
					// untouched.
					if(okB!=null)okB.setEnabled(false);
				} else {
					if(okB!=null)okB.setEnabled(true);
				}
			}
		});

		createPage(page);
		// This runs after createPage so that any initiated value set while building the page is
		// taken into account.
		checkInitiated();

		return page;
	}
	
	protected void checkInitiated(){
		String message=Messages.getString(ReportSettingsDialog.class,"notInitiated.errorMessage");
    	if(initiated==false){
    		setErrorMessage(message);
    	}else{
    		removeErrorMessage(message);
    	}
	}

	protected abstract void createPage(Composite parent);

	@Override
	protected void okPressed() {
		// Saving happens before super.okPressed closes the dialog; saveToFile only logs its
		// failures, so the dialog still closes.
		save();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	public void setErrorMessage(String message) {
		L.info( "ERROR: {}", message);
		msg.notify(message);
	}

	public void removeErrorMessage(String messageErr) {
		L.info("ERROR: {}", messageErr);
		msg.remove(messageErr);
	}

	protected void initPage(){
		if(defaultFile==null){
			// The check on defaultFile means defProp is read only once per dialog, even if
			// setDetails is called again with another project.
			defaultFile=getDefaultSettFile();
			defProp=Utils.readSettings(defaultFile);
		}
	}

	protected File getDefaultSettFile(){
		String path=Utils.getProjectPathName(projectName).concat(File.separator).concat(getAnalysisFolder()).concat(Constants.PATH_SEPARATOR).concat("default.properties");
		return new File(path);
	}

	public void setAnalysisFolder(String analysisFolder) {
		this.analysisFolder = analysisFolder;
	}

	public String getAnalysisFolder() {
		return analysisFolder;
	}

	protected void save(){
		// For example, fileName "q1" gives project path + separator + analysis folder +
		// PATH_SEPARATOR + "q1.properties", and FileOutputStream overwrites an existing file.
		String path=Utils.getProjectPathName(projectName).concat(File.separator).concat(getAnalysisFolder()).concat(Constants.PATH_SEPARATOR).concat(fileName).concat(".properties");	
		File sFile=new File(path);
		saveToFile(sFile, false);
	}
	
	protected void saveToFile(File where, boolean asDefault) {
		Properties properties = new Properties();
		// Subclasses fill the empty Properties through this hook; with the base hook, the written
		// file holds only the header comment and timestamp line.
		collectProperties4Save(properties);
		
		L.debug("saving to file: {}", where);
		FileOutputStream fileOutputStream=null;
		try {
			fileOutputStream = new FileOutputStream(where);
			properties.store(fileOutputStream, "#comment");
		} catch (FileNotFoundException e) {
			L.error("error at saving to file: {}", where, e);
		}catch (IOException e) {
			L.error("error at saving to file: {}", where, e);
		} catch(Throwable t){
			L.error("error at saving to file: {}", where, t);
		}finally{
			try{
				if(fileOutputStream!=null){
					fileOutputStream.close();
				}
			} catch(IOException e){
				L.error("saveToFile {}", where, e);
			}
		}
	}
	

	protected void collectProperties4Save(Properties properties) {
		
	}

	public void refreshView() {
		try{
			// update(false) runs first so that subclass controls hold current values before the
			// initiated check and read-only state are applied; any Throwable is logged instead of
			// thrown.
			update(false);
			checkInitiated();
			refreshGUI();
		}catch(Throwable e){
			L.error("refreshView",e);
		}
	}

    public String getActionText(){
    	return title.getText();
    }

	public void setFocus() {
		
	}

	public void refreshGUI() {
		boolean enabled = isSaveEnabled();
		// isSaveEnabled always returns true, so this always calls setReadOnly(false).
		setReadOnly(!enabled);
	}

	private boolean isSaveEnabled() {
		return true;
	}
	
    /**
     * set controls within settings dialog page as ReadOnly or not.
     * @param readOnly
     */
	public abstract void setReadOnly(boolean readOnly);

    @Override
    protected boolean isResizable() {
    	return true;
    }
	
	
}
