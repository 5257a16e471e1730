/*
 * Drives the wizard and parameter setup for DDCL element call-tree reports, in a forward or
 * backward direction chosen by isForward. getWizard builds a one-page wizard whose page lists
 * non-local DDCL elements from a database query and adds generation options, writing the user's
 * choices into the wizard under string keys. processSpecificInput turns each chosen object into an
 * entity ID plus a DDCLElementInput, and switches the current project when the input belongs to
 * another one. setParams fills report parameters from workspace preferences under the same keys,
 * and parametersEquals compares those keys, so runs with different limits or continuation settings
 * are told apart.
 */
package com.ez.report.application.ezreport.reports.calltree.ddcl;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DDCLCalltreeAnalysis extends EZReportAnalysis {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n" + "5737-B16\n"
            + "© Copyright Northwind Software 2003, 2018.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

    private static final Logger L = LoggerFactory.getLogger(DDCLCalltreeAnalysis.class);

    /**
     * Key under which the wizard and params hold whether a forward graph continues through program
     * call graphs; it is only written when the analysis is forward.
     */
    protected static final String CONTINUE_PROGRAM_CALLGRAPH = "continue with program callgraph";

    /**
     * Used as the wizard window title; it stays empty unless it is assigned before getWizard runs.
     */
    protected String wizardName = "";
    /**
     * Controls whether the page shows the continue-on-programs checkbox and whether setParams adds
     * CONTINUE_PROGRAM_CALLGRAPH.
     */
    protected boolean isForward = false;
    
    public DDCLCalltreeAnalysis(AbstractReport model) {
        super(model);
    }

    @Override
    protected PrepareReportWizard getWizard() {
    	PrepareReportWizard wizard = null;
        if(wizard == null) {
            wizard = new PrepareReportWizard();
        }

        wizard.setWindowTitle(wizardName);

        DDCLChainsWizardPage<DDCLElementInput> selectInputsPage = 
        		new DDCLChainsWizardPage<DDCLElementInput>("programs page", true, isForward);
        // The left and right group labels are message lookups keyed on this class, so renaming the
        // class changes which messages are found.
        selectInputsPage.setLeftGroupLabel(Messages.getString(DDCLCalltreeAnalysis.class, "av.wizard.objectType"));
        selectInputsPage.setRightGroupLabel(Messages.getString(DDCLCalltreeAnalysis.class, "sel.wizard.objectType"));
        
        // Keeps only non-local elements, either whose type ID is in the first list, or whose type
        // is 3 or 10 and whose name appears in the cached viewer table, sorted by type ID and then
        // name so that same-type elements are grouped.
        String filesQuery = "SELECT DDCLElement.Id, DDCLElement.Name, DDCLElement.DdsTypeId "
        		+ "FROM DDCLElement " + 
        		"WHERE DDCLElement.isLocal='false' "
        		+ "AND ("
				+ "\t DDCLElement.DdsTypeId IN (4,11,12,14,16,24,25,26,27,28)"
				+ "\t or (" + 
						"\t\tDDCLElement.DdsTypeId IN (3,10) " + 
						"\t\tand DDCLElement.Name in (" + 
						"\t\t\tselect distinct ElementName from cacheEZViewer_IDMSX_View)" + 
				"\t )"
				+ " )"
				
        		+ "ORDER BY DDCLElement.DdsTypeId, DDCLElement.Name ";
        
        // The collector is named after the same viewer table whose cache the query reads, so both
        // must stay in step.
        DDCLElementCollector pc = new DDCLElementCollector("EZViewer_IDMSX_View");

        pc.setResourcesQuery(filesQuery);
		selectInputsPage.setResourcesCollector(pc);
        wizard.addPage(selectInputsPage);
        
        return wizard;
    }

    @Override
    protected void processSpecificInput(EZObjectType inpObj, final List<EZEntityID> list,
    									final List<BaseMainframeResourceInput> sel, final Set<String> inputNames) 
    {
        EZObjectType objType = inpObj;
        EZEntityID entity = objType.getEntID();

        // The entity is always added, even when it has no DDCL segment and so yields no
        // DDCLElementInput.
        list.add(entity);

        EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
        if(prjSg != null) 
        {
            // When an input belongs to a project other than the current one, the analysis switches
            // to that project, records its name as a context value and takes the database engine
            // from the project's connection info, so later queries target the right database.
            if(!prjSg.getProjectName().equals(projectName))
            {
                setPrjName(prjSg.getProjectName());
                addContextValue("input_project_names", prjSg.getProjectName());
                ProjectInfo pInfo = prjSg.getProjectInfo();
                com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
                projectDatabasebEngine = prjInfo.getDbEngine().getValue();
            }

            EZEntityID entityId = objType.getEntID();

            if(entityId != null) 
            {
	            EZSourceDDCLElementIDSg ddclSg = entityId.getSegment(EZSourceDDCLElementIDSg.class);
	            if(ddclSg != null) 
	            {
	                // Name, type and database ID together form the selection entry, and the name
	                // alone is collected into inputNames.
	                String name = ddclSg.getName();
	                L.debug("input is an ddcl element {}", name);
	                Integer type = ddclSg.getType();
	                Integer dbID = ddclSg.getId();
	                sel.add(new DDCLElementInput(name, type, dbID));
	                inputNames.add(name);
	            }
            } else {
            	L.debug("resource or ddcl segment id null for: {}", objType.getName());
            }
        }
    }


    

   
    /**
     * The selection page with an extra options group; every option is written straight into the
     * wizard under the same keys that setParams and parametersEquals use.
     */
    class DDCLChainsWizardPage<T extends Listable> extends SelectProgramsPage<T>
    {

        private Button btnlimited;
        private Text thresholdLimit;
        private Label thresholdLimitLbl;
        private Button btnContinueCG;
        
        /**
         * Copied from the constructor argument; when true, the page adds the continue-on-programs
         * checkbox.
         */
        private boolean analysisIsForward = false;

        /**
         * Shared message for any threshold that is not a non-negative integer.
         */
        private final String errorMsg = Messages.getString(DDCLCalltreeAnalysis.class, "level.thresold.error");
        
        public DDCLChainsWizardPage(String pageName, boolean useFilters, boolean isForward) {
        	super(pageName, useFilters);
        	this.analysisIsForward = isForward;
        }

        @Override
        public void createControl(Composite parent)
        {
            // The wrapper composite fills the page in both directions, so the inherited selection
            // controls and the options group stack in one column.
            Composite composite = new Composite(parent, SWT.NONE);

            GridLayout gridLayout = new GridLayout();

            composite.setLayout(gridLayout);

            GridData data = new GridData();
            data.grabExcessHorizontalSpace = true;
            data.grabExcessVerticalSpace = true;
            data.horizontalAlignment = SWT.FILL;
            data.verticalAlignment = SWT.FILL;
            composite.setLayoutData(data);

            // The inherited controls go in first, so the options group sits below them.
            super.createControl(composite);

            // extend with the generation options group
            createFilteredGroup(composite);

            // force the layout of the composite to fill the entire wizard page
            composite.pack();
            parent.layout();

            setControl(composite);

            // allow big dialog size
            parent.getShell().setMinimumSize(700, 550);
        }

        private void createFilteredGroup(Composite parent)
        {

            // The intermediate composite lets the options group align to the bottom-right corner
            // with a right margin, rather than stretching across the page.
            Composite fakeParent = new Composite(parent, parent.getStyle());

            GridData data = new GridData();
            data.grabExcessHorizontalSpace = true;
            data.grabExcessVerticalSpace = false;
            data.horizontalAlignment = SWT.END;
            data.verticalAlignment = SWT.END;
            fakeParent.setLayoutData(data);

            GridLayout gl = new GridLayout();
            gl.marginRight = 10;
            fakeParent.setLayout(gl);

            Group summGroup = new Group(fakeParent, SWT.NONE);
            summGroup.setText(Messages.getString(DDCLCalltreeAnalysis.class, "generationOptions.lbl"));
            data = new GridData();
            data.grabExcessHorizontalSpace = true;
            data.grabExcessVerticalSpace = true;
            data.horizontalAlignment = SWT.END;
            data.verticalAlignment = SWT.END;
            summGroup.setLayoutData(data);
            gl = new GridLayout(2, false);
            gl.marginWidth = 10;
            gl.marginBottom = 7;
            summGroup.setLayout(gl);

            // For a forward analysis the checkbox starts unchecked and the wizard value is set to
            // FALSE up front, so the key holds a value even if the user never clicks it.
            if(analysisIsForward)
            {
		        // continue on programs option
		        wizard.set(CONTINUE_PROGRAM_CALLGRAPH, Boolean.FALSE);
		        btnContinueCG = new Button(summGroup, SWT.CHECK);
		        btnContinueCG.setText(Messages.getString(DDCLCalltreeAnalysis.class, "continueGraphOnPrograms.lbl"));
		        btnContinueCG.setSelection(false);
		        btnContinueCG.addSelectionListener(new SelectionListener()
		        {
		            @Override
		            public void widgetSelected(SelectionEvent e)
		            {
		                boolean continueCG = btnContinueCG.getSelection();
		                wizard.set(CONTINUE_PROGRAM_CALLGRAPH, continueCG);
		            }
		
		            @Override
		            public void widgetDefaultSelected(SelectionEvent e)
		            {
		            }
		        });
		        data = new GridData();
		        data.horizontalSpan = 2;
		        btnContinueCG.setLayoutData(data);
            }

            // The limit checkbox and the threshold field start from the workspace preferences; the
            // stored level count is shown even when limiting is off.
            IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
            int levelLimit = store.getInt("callgraphLimitExceed");
            boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");

            wizard.set("is graph limited", isLimited);
            btnlimited = new Button(summGroup, SWT.CHECK);
            btnlimited.setText(Messages.getString(DDCLCalltreeAnalysis.class, "showFiltered.lbl"));
            btnlimited.setSelection(isLimited);
            btnlimited.addSelectionListener(new SelectionListener()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    // Turning the limit on re-parses the current text, so an invalid value shows
                    // its error at once; turning it off clears both the stored limit and any error
                    // message.
                    boolean isCgLimited = btnlimited.getSelection();
                    wizard.set("is graph limited", isCgLimited);
                    thresholdLimitLbl.setEnabled(isCgLimited);
                    thresholdLimit.setEnabled(isCgLimited);
                    if(isCgLimited)
                    {
                        catchThresholdLimit();
                    }
                    else
                    {
                        wizard.set("limit number for graph levels", null);
                        setErrorMessage(null);
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e)
                {
                }
            });
            data = new GridData();
            data.horizontalSpan = 2;
            btnlimited.setLayoutData(data);

            thresholdLimitLbl = new Label(summGroup, SWT.NONE);
            thresholdLimitLbl.setText(Messages.getString(DDCLCalltreeAnalysis.class, "level.threshold.txt"));
            data = new GridData();
            data.grabExcessVerticalSpace = false;
            thresholdLimitLbl.setLayoutData(data);

            thresholdLimit = new Text(summGroup, SWT.BORDER);
            thresholdLimit.setText(levelLimit + "");
            // The initial limit is stored only when limiting is on: with a preference of 5 and
            // limiting enabled, 5 is stored; with limiting off, null is stored.
            wizard.set("limit number for graph levels", isLimited ? levelLimit : null);
            data = new GridData();
            data.grabExcessHorizontalSpace = true;
            data.minimumWidth = 120;
            thresholdLimit.setLayoutData(data);
            thresholdLimit.addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    // Each edit re-parses the text and re-evaluates page completion, so the Finish
                    // state follows the error message.
                    catchThresholdLimit();
                    setPageComplete(isPageComplete());
                }
            });

            // The label and the field are only editable while limiting is on.
            thresholdLimitLbl.setEnabled(isLimited);
            thresholdLimit.setEnabled(isLimited);

            // apply limit from preferences if set
            if(isLimited)
            {
                catchThresholdLimit();
            }
        }

        /**
         * Parses the threshold text and always stores the result in the finally block: "7" stores
         * 7 with no error, "-2" stores -2 and shows the error, and "abc" stores null and shows the
         * error.
         */
        private void catchThresholdLimit()
        {
            String text = thresholdLimit.getText();
            Integer threshold = null;
            try
            {
                threshold = Integer.valueOf(text);
                if(threshold < 0)
                {
                    setErrorMessage(errorMsg);
                }
                else
                {
                    setErrorMessage(null);
                }
            }
            catch(NumberFormatException e)
            {
                setErrorMessage(errorMsg);
            }
            finally
            {
                wizard.set("limit number for graph levels", threshold);
            }
        }
    }

    
    @Override
    protected void setParams(final List<BaseMainframeResourceInput> selInputs) 
    {
        // These values come from the preferences, not from the wizard page, so any change made on
        // the page is not reflected here.
        super.setParams(selInputs);
        IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
        boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");
        params.put("is graph limited", isLimited);
        // The limit key is only added when limiting is on; otherwise it stays absent and
        // parametersEquals treats it as null.
        if(isLimited)
        {
            int levelLimit = store.getInt("callgraphLimitExceed");
            params.put("limit number for graph levels", levelLimit);
        }
        // A forward analysis always sets continuation to FALSE here; a backward one leaves the key
        // absent.
        if(isForward)
        	params.put(CONTINUE_PROGRAM_CALLGRAPH, Boolean.FALSE);
    }

    
    @Override
    protected boolean parametersEquals(final Map<String, Object> params1, final Map<String, Object> params2) 
    {
        // Each key is checked only if the previous checks matched, so the first difference ends
        // the comparison.
        boolean ret = super.parametersEquals(params1, params2);

        if (ret) {
            Boolean pBool1 = (Boolean) params1.get("is graph limited");
            Boolean pBool2 = (Boolean) params2.get("is graph limited");
            // A null-safe comparison: two missing values count as equal, while a missing value and
            // a present one do not, so a map without the limit key differs from one holding 10.
            if (pBool1 != null) {
                ret = pBool1.equals(pBool2);
            } else {
                ret = (pBool2 == null);
            }

            if (ret) {
                Integer p1 = (Integer) params1.get("limit number for graph levels");
                Integer p2 = (Integer) params2.get("limit number for graph levels");
                if (p1 != null) {
                    ret = p1.equals(p2);
                } else {
                    ret = (p2 == null);
                }
                
                if(ret) 
                {
	                // In backward analyses neither map holds this key, so the two null values
	                // compare as equal.
	                pBool1 = (Boolean) params1.get(CONTINUE_PROGRAM_CALLGRAPH);
	                pBool2 = (Boolean) params2.get(CONTINUE_PROGRAM_CALLGRAPH);
	                if (pBool1 != null) {
	                    ret = pBool1.equals(pBool2);
	                } else {
	                    ret = (pBool2 == null);
	                }
                }
            }
        }
        return ret;
    }
    
}
