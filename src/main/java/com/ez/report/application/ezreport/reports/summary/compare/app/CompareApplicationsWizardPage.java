/*
 * Builds the wizard page where the user picks a source application from a fixed project and a
 * target application from the same or another project, plus where the comparison output goes.
 * Choices are not kept in the page but written into the owning wizard under string keys ("source
 * application", "target project", "target application", "target output editor"), and the selection
 * listeners and isPageComplete read them back from there. setProject and, when the target project
 * must be locked, setTargetProject have to be called before createControl, because createControl
 * reads both fields to fill the combos and lists. Application names come from the project through
 * a shared-lock callback, and the target project names come from a cancelable progress runnable
 * run in the wizard container.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.ApplicationInput;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompareApplicationsWizardPage extends WizardPage {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2021.\n" //
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(CompareApplicationsWizardPage.class);

    /**
     * Name of the source project; it is the only entry of the source combo, and it is compared
     * with the target project to stop the same application being picked on both sides.
     */
    private String project;
    private PrepareReportWizard wizard;
    private List sourceAppList;
    private List targetAppList;
    private Combo targetProjectsCombo;
    /**
     * When non-empty, the target combo holds only this project and offers no way to pick another;
     * when null or empty, the user picks from every listed project.
     */
    private String targetProject;

    /**
     * @param pageName
     * @param wizard
     */
    protected CompareApplicationsWizardPage(String pageName, PrepareReportWizard wizard) {

        super(pageName);

        setTitle(Messages.getString(CompareApplicationsWizardPage.class, "compareApplications.pageTitle"));
        setDescription(Messages.getString(CompareApplicationsWizardPage.class, "compareApplications.pageDescription"));
        // The wizard is the shared store that all listeners, isPageComplete and
        // changeTargetApplications read and write, so it must be set before createControl runs.
        this.wizard = wizard;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        FormLayout fl = new FormLayout();
        c.setLayout(fl);

        FormData fd = null;

        Group source = new Group(c, SWT.NONE);
        source.setText(Messages.getString(CompareApplicationsWizardPage.class, "sourceApplication.label"));

        Group target = new Group(c, SWT.NONE);
        target.setText(Messages.getString(CompareApplicationsWizardPage.class, "targetApplication.label"));

        Group outGroup = new Group(c, SWT.NONE);
        outGroup.setText(Messages.getString(CompareApplicationsWizardPage.class, "compareOutput.groupName"));

        // The source and target groups split the width at 50% and both stretch down to the top
        // edge of the output group, which is itself pinned to the bottom of the page.
        fd = new FormData();
        fd.top = new FormAttachment(0, 0);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(50, 0);
        fd.bottom = new FormAttachment(outGroup, 0);
        source.setLayoutData(fd);
        source.setLayout(new FormLayout());

        fd = new FormData();
        fd.top = new FormAttachment(0, 0);
        fd.left = new FormAttachment(50, 2);
        fd.right = new FormAttachment(100, 0);
        fd.bottom = new FormAttachment(outGroup, 0);
        target.setLayoutData(fd);
        target.setLayout(new FormLayout());

        Label spl = new Label(source, SWT.NONE);
        spl.setText(Messages.getString(CompareApplicationsWizardPage.class, "project"));
        fd = new FormData();
        fd.top = new FormAttachment(0, 5);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        spl.setLayoutData(fd);

        // Read-only combo holding only the source project, so the source side can never switch
        // projects.
        Combo sac = new Combo(source, SWT.DROP_DOWN | SWT.READ_ONLY);
        sac.add(project);
        sac.select(0);
        fd = new FormData();
        fd.top = new FormAttachment(spl, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        sac.setLayoutData(fd);

        Label salb = new Label(source, SWT.NONE);
        salb.setText(Messages.getString(CompareApplicationsWizardPage.class, "application"));
        fd = new FormData();
        fd.top = new FormAttachment(sac, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        salb.setLayoutData(fd);

        sourceAppList = new List(source, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        fd = new FormData();
        fd.top = new FormAttachment(salb, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        fd.bottom = new FormAttachment(100, -2);
        sourceAppList.setLayoutData(fd);
        // Source applications are loaded on the UI thread while the page is built; if loading
        // fails the list is simply empty.
        java.util.List<String> appNames = new ArrayList<String>();
        fillApplications(project, appNames);
        sourceAppList.setItems(appNames.toArray(new String[0]));
        sourceAppList.deselectAll();
        sourceAppList.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Rejects picking the same application as the target when both sides are in one
                // project. For example, with project "P", target project "P" and target
                // application "A", choosing "A" here shows the error, clears the selection and
                // stores null. Choosing "B" instead clears the message.
                String[] leftSelection = sourceAppList.getSelection();
                String leftApp = leftSelection != null && leftSelection.length > 0 ? leftSelection[0] : null;
                String rightApp = (String) wizard.getValue("target application");
                String rightPrj = (String) wizard.getValue("target project");
                if (leftApp != null) {
                    if (project.equals(rightPrj) && leftApp.equals(rightApp)) {
                        setPageComplete(false);
                        setMessage(Messages.getString(CompareApplicationsWizardPage.class, "errorMessage"),
                                WizardPage.ERROR);
                        leftApp = null;
                        sourceAppList.deselectAll();
                    } else {
                        setMessage("");
                    }
                }
                // Stored even when null, so a rejected or cleared pick removes any earlier source
                // application from the wizard.
                wizard.set("source application", leftApp);

                pageComplete();
            }

        });

        Label tpl = new Label(target, SWT.NONE);
        tpl.setText(Messages.getString(CompareApplicationsWizardPage.class, "project"));
        fd = new FormData();
        fd.top = new FormAttachment(0, 5);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        tpl.setLayoutData(fd);
        targetProjectsCombo = new Combo(target, SWT.DROP_DOWN | SWT.READ_ONLY);
        fd = new FormData();
        fd.top = new FormAttachment(tpl, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        targetProjectsCombo.setLayoutData(fd);
        // the target project is fixed to the value that was set, if not empty
        if (targetProject != null && !targetProject.isEmpty()) {
            targetProjectsCombo.add(targetProject);
            targetProjectsCombo.select(0);
            // In the fixed mode no combo listener exists, so the target project value has to be
            // written to the wizard here.
            wizard.set("target project", targetProject);
        } else {
            // Project names are gathered through the wizard container's progress runnable; the
            // combo stays empty if that fails.
            ArrayList<String> prjNames = new ArrayList<String>();
            getProjectsList(prjNames);
            targetProjectsCombo.setItems(prjNames.toArray(new String[0]));
            targetProjectsCombo.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // A new target project makes any earlier target application meaningless, so it
                    // is cleared and the list is reloaded before completeness is checked again.
                    wizard.set("target project",
                            targetProjectsCombo.getItem(targetProjectsCombo.getSelectionIndex()));
                    wizard.set("target application", null);
                    targetAppList.deselectAll();
                    changeTargetApplications();
                    pageComplete();
                }

            });
        }

        Label talb = new Label(target, SWT.NONE);
        talb.setText(Messages.getString(CompareApplicationsWizardPage.class, "application"));
        fd = new FormData();
        fd.top = new FormAttachment(targetProjectsCombo, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        talb.setLayoutData(fd);

        targetAppList = new List(target, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        fd = new FormData();
        fd.top = new FormAttachment(talb, 2);
        fd.left = new FormAttachment(0, 2);
        fd.right = new FormAttachment(100, -2);
        fd.bottom = new FormAttachment(100, -2);
        targetAppList.setLayoutData(fd);
        targetAppList.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Mirror of the source check: with source application "A" in project "P" and
                // target project "P", picking "A" here is refused and the stored target
                // application becomes null.
                String leftApp = (String) wizard.getValue("source application");
                String[] rightSelection = targetAppList.getSelection();
                String rightApp = rightSelection != null && rightSelection.length > 0 ? rightSelection[0] : null;
                String rightPrj = (String) wizard.getValue("target project");
                if (rightApp != null) {
                    if (project.equals(rightPrj) && rightApp.equals(leftApp)) {
                        setPageComplete(false);
                        setMessage(Messages.getString(CompareApplicationsWizardPage.class, "errorMessage"),
                                WizardPage.ERROR);
                        rightApp = null;
                        targetAppList.deselectAll();
                    } else {
                        setMessage("");
                    }
                }
                wizard.set("target application", rightApp);

                pageComplete();
            }

        });

        // with a fixed target project, its applications are loaded right away
        if (targetProject != null && !targetProject.isEmpty()) {
            // Repeats what the combo listener does in the non-fixed mode; it has to run after
            // targetAppList exists because changeTargetApplications fills that list.
            wizard.set("target application", null);
            targetAppList.deselectAll();
            changeTargetApplications();
            pageComplete();
        }
        
        //out type destination
        outGroup.setLayout(new GridLayout());
        fd = new FormData();
        fd.left = new FormAttachment(0, 0);
        fd.right = new FormAttachment(100, 0);
        fd.bottom = new FormAttachment(100, 0);
        outGroup.setLayoutData(fd);

        Button inEditor = new Button(outGroup, SWT.RADIO);
        inEditor.setText(Messages.getString(CompareApplicationsWizardPage.class, "outputInEditor.label"));
        inEditor.setSelection(true);
        // The editor radio starts selected, so the wizard value is set to true at once to match
        // it.
        wizard.set("target output editor", true);

        SelectionListener listener = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // One listener serves both radios: the stored value is true only when the event
                // came from the editor button and false when it came from the report button.
                wizard.set("target output editor", e.getSource().equals(inEditor));
            }
        };
        inEditor.addSelectionListener(listener);
        Button asReport = new Button(outGroup, SWT.RADIO);
        asReport.setText(Messages.getString(CompareApplicationsWizardPage.class, "outputInReport.label"));
        asReport.addSelectionListener(listener);

        setControl(c);
    }

    /**
     * Fills prjNames with the name of every project returned by the helper query, running it in
     * the wizard container as a forked, cancelable operation. The list is read by the caller only
     * after run returns. Query errors and container failures are only logged, which can leave the
     * list partial or empty.
     */
    private void getProjectsList(final java.util.List<String> prjNames) {
        try {
            getContainer().run(true, true, new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    EZSourceConnection bridge = null;
                    try {
                        bridge = EZSourceConnectionManager.getCurrent();
                        java.util.List<ProjectInfo> prjs = Utils
                                .getUCMDBProjects(SubMonitor.convert(monitor, 10000), bridge);

                        for (Iterator<ProjectInfo> iterator = prjs.iterator(); iterator.hasNext();) {
                            ProjectInfo pjInfo = iterator.next();

                            prjNames.add(pjInfo.getProjectName());
                        }
                    } catch (EZSourceNativeException exGen) {
                        L.error("error in GetProjects(...)", exGen);
                    } finally {
                        // The connection taken from the manager is handed back here whether the
                        // query succeeded or threw.
                        if (bridge != null)
                            EZSourceConnectionManager.release(bridge);
                    }
                }

            });
        } catch (Exception e) {
            L.error("could not get project list", e);
        }
    }

    @Override
    public boolean isPageComplete() {
        // The page is complete only when a target project is selected in the combo and both
        // applications are stored in the wizard. In the fixed mode the combo has index 0 selected,
        // so only the two applications matter.
        if (targetProjectsCombo.getSelectionIndex() == -1 || wizard.getValue("source application") == null
                || wizard.getValue("target application") == null) {
            return false;
        } else {
            return true;
        }
    }

    public void setProject(String project) {
        this.project = project;

    }

    /**
     * sets the fixed target project name
     * 
     * @param projectName
     */
    public void setTargetProject(String projectName) {
        this.targetProject = projectName;
    }

    /**
     * Pushes the result of isPageComplete into the wizard page state so the wizard buttons follow
     * it; every listener calls this after updating the wizard values.
     */
    public void pageComplete() {
        if (isPageComplete()) {
            setPageComplete(true);
        } else {
            setPageComplete(false);
        }
    }

    /**
     * Rebuilds the target application list for the target project stored in the wizard. A null or
     * empty project yields an empty list. When the target project equals the source project, the
     * source list items are copied instead of querying again.
     */
    private void changeTargetApplications() {
        String targetPrj = (String) wizard.getValue("target project");
        java.util.List<String> appNames = new ArrayList<String>();
        if (targetPrj != null && !"".equals(targetPrj)) {
            if (project.equals(targetPrj)) {
                appNames.addAll(Arrays.asList(sourceAppList.getItems()));
            } else {
                fillApplications(targetPrj, appNames);
            }
        }
        targetAppList.setItems(appNames.toArray(new String[0]));
        targetAppList.deselectAll();
    }

    /**
     * Adds each available application's listable name to appNames by running the query under a
     * shared lock on the given project through its project handler. The parameter shadows the
     * field, so both source and target loading use it. Interruption or execution failures are
     * logged, and appNames keeps only what was added before the failure.
     */
    private void fillApplications(String project, final java.util.List<String> appNames) {
        IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
        IMFProjectHandler ph = service.getProjectHandler(project, null);
        try {
            ph.executeWithLock(ph, new IMFRunnable() {

                public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
                    java.util.List<ApplicationInput> apps = com.ez.mainframe.gui.utils.Utils
                            .getAvailableApplications(conn);
                    for (Iterator<ApplicationInput> iterator = apps.iterator(); iterator.hasNext();) {
                        ApplicationInput string = iterator.next();
                        appNames.add(string.getListableName());
                    }
                }

            }, LockType.Shared, new NullProgressMonitor());
        } catch (InterruptedException e) {
            L.error("could not get project list", e);
        } catch (ExecutionException e) {
            L.error("could not get project list", e);
        }
    }
}
