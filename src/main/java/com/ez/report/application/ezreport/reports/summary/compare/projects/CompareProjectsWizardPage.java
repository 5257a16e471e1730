/*
 * Builds a wizard page where the user picks a target project to compare against and chooses
 * whether the result opens in an editor or as a report. When the page is created, it reads the
 * project names from the current source connection inside the wizard container's progress runner.
 * It leaves out the project given to setProject, so setProject has to be called before
 * createControl for that exclusion to work. Choices are stored in the owning wizard under the keys
 * "target project" and "target output editor", and the page counts as complete once a list item is
 * selected.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: CompareProjectsWizardPage.java</p>
 * <p>Description: wizard page for compare projects</p> 
 */

public class CompareProjectsWizardPage extends WizardPage {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

    private static final Logger L = LoggerFactory.getLogger(CompareProjectsWizardPage.class);

    /**
     * Single-selection list of candidate projects; its selection drives isPageComplete and the
     * "target project" wizard value.
     */
    private List prjList;

    /**
     * Source project, removed from the list by a case-insensitive match; when null, no name
     * matches, so every project is listed.
     */
    private String project;

    private PrepareReportWizard wizard;

    /**
     * @param pageName
     */
    protected CompareProjectsWizardPage(String pageName, PrepareReportWizard wizard) {
        super(pageName);
        setTitle(Messages.getString(CompareProjectsWizardPage.class, "compareProjects.pageTitle"));
        setDescription(Messages.getString(CompareProjectsWizardPage.class, "compareProjects.pageDescription"));
        this.wizard = wizard;
    }

    /** 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        FormLayout fl = new FormLayout();
        c.setLayout(fl);
        
        Group prjGroup = new Group(c, SWT.NONE);
        Group outGroup = new Group(c, SWT.NONE);
        
        FormData fd = new FormData();
        fd.top = new FormAttachment(0, 0);
        fd.left = new FormAttachment(0, 0);
        fd.right = new FormAttachment(100, 0); 
        // Attaching the bottom to outGroup makes the project list fill all the space above the
        // output group, which is pinned 5 pixels above the page bottom.
        fd.bottom = new FormAttachment(outGroup, 2);
        prjGroup.setLayoutData(fd);
        
        fd = new FormData();
        fd.left = new FormAttachment(0, 0);
        fd.right = new FormAttachment(100, 0);
        fd.bottom = new FormAttachment(100, -5);
        outGroup.setLayoutData(fd);
        
        //*****************
        //* PROJECTS GROUP *
        //*******************
        prjGroup.setText(Messages.getString(CompareProjectsWizardPage.class, "targetProject.label"));
        prjGroup.setLayout(new FillLayout());
        
        prjList = new List(prjGroup, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        final ArrayList<String> prjNames = new ArrayList<String>();
    
        try {
        
    		// Forked and cancelable, so getProjects runs off the UI thread; run blocks until it
    		// ends, and names are gathered into prjNames and only put into the widget afterwards
    		// on the UI thread.
    		getContainer().run(true, true, new IRunnableWithProgress() {
    			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    EZSourceConnection bridge = null;
    				try {
    					// The connection taken here is handed back in the finally block whether or
    					// not getProjects throws.
    					bridge = EZSourceConnectionManager.getCurrent();
    
    					String[] projects = bridge.getProjects();
    					for(String prj : projects){
    						// With project "PAY" and projects "pay" and "HR", only "HR" is added.
    						if(!prj.equalsIgnoreCase(project))
    							prjNames.add(prj);
    					}
    				} catch (EZSourceNativeException exGen) {
                        L.error("error in GetProjects(...)", exGen);
                    }
    				finally {
    				    if(bridge!=null)
    				    	EZSourceConnectionManager.release(bridge);
    				}
    			}
    		});
		} catch (Exception e1) {
			// Cancellation or any runner failure lands here, leaving prjNames holding whatever was
			// collected before it stopped.
			L.error("could not get project list", e1);
		}
		
		// If fetching failed, the list stays empty and the page can never become complete.
		prjList.setItems(prjNames.toArray(new String[0]));
		prjList.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		setPageComplete(true);
        		// The list is SWT.SINGLE, so element 0 is the one chosen project.
        		wizard.set("target project", prjList.getSelection()[0]);
        	}
        });
        
        //*********************
        //* OUTPUT TYPE GROUP *
        //*********************
        outGroup.setLayout(new GridLayout());
        outGroup.setText(
                Messages.getString(CompareProjectsWizardPage.class, "compareOutput.groupName"));
        final Button inEditor = new Button(outGroup, SWT.RADIO);
        inEditor.setText(Messages.getString(CompareProjectsWizardPage.class, "outputInEditor.label"));
        inEditor.setSelection(true);
        // Records the default up front to match the preselected radio, so the wizard holds a value
        // even if the user never touches the buttons.
        wizard.set("target output editor", true);
        SelectionListener listener = new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// One listener serves both radios: the value is true when the event comes from the
        		// editor button and false when it comes from the report button.
        		wizard.set("target output editor", e.getSource().equals(inEditor));
        	}
        };
        inEditor.addSelectionListener(listener);
        Button asReport = new Button(outGroup, SWT.RADIO);
        asReport.setText(Messages.getString(CompareProjectsWizardPage.class, "outputInReport.label"));
        asReport.addSelectionListener(listener);   
        
        setControl(c);
    }
    
    /** 
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     */
    @Override
    public boolean isPageComplete() {
        // Completion is read from the live list selection, not from the flag set by
        // setPageComplete.
        if(prjList.getSelectionCount() != 0)
            return true;
        return false;
    }

	/**
	 * Must be called before createControl, because the project list is filtered only once, while
	 * the page is being built.
	 */
	public void setProject(String project) {
		this.project = project;
	}
}
