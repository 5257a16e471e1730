/*
 * Wizard page where the user sets impact analysis options: an optional forward or backward
 * direction and an optional maximum depth. Each change is written straight into the shared
 * PrepareReportWizard values ("impact direction", "impact_direction_changed", "max cycles").
 * Completion goes through the overridden setPageComplete, which passes true on only when a
 * direction is chosen and any requested depth is a whole number from 1 to 1000. getNextPage skips
 * to the excluded-variables page when the wizard already holds a variable name.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.VariableOrBrowsePage;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class ImpactSettingsPage extends WizardPage {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ImpactSettingsPage.class);

    private Group directionGroup;

    private Button forward;
    private Button backward;
    private boolean showDirectionChoice;
    
    private Group depthChoiceGroup;
    private Button depthChoice;
    private Text depthText;
    
    /**
     * This is kept so checkDepthValue can restore the normal description after it has shown an
     * error message.
     */
    private String description;

    private static final String DESCRIPTION_TEXT = Messages.getString(ImpactSettingsPage.class, "page.description");
    private static final String DESCRIPTION_DIRECTION_TEXT = Messages.getString(ImpactSettingsPage.class, "page.desc.direction");

    public ImpactSettingsPage(String pageName, boolean showDirectionChoice) {
        super(pageName);
        setTitle(Messages.getString(ImpactSettingsPage.class, "page.title"));
        // The direction wording is used only when the radio group will be shown.
        if (showDirectionChoice) {
            description = DESCRIPTION_DIRECTION_TEXT;
        } else {
            description = DESCRIPTION_TEXT;
        }
        setDescription(description);
        this.showDirectionChoice = showDirectionChoice;
    }

    @Override
    public void createControl(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout(1, true);
        gl.marginTop = 30;
        gl.marginLeft = 20;
        gl.verticalSpacing = 20;
        page.setLayout(gl);
        if (showDirectionChoice) {
            createDirectionGroup(page);
        }
        createDepthChoiceGroup(page);
        // Passing false skips the overridden checks, so the page starts incomplete until
        // setVisible or a widget event checks it again.
        setPageComplete(false);
        setControl(page);
    }

    private void createDirectionGroup(Composite page) {
        // setup the container
        directionGroup = new Group(page, SWT.NONE);
        directionGroup.setText(Messages.getString(ImpactSettingsPage.class, "direction.grp.txt"));
        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        directionGroup.setLayout(gl);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalAlignment = SWT.LEFT;
        gd.minimumWidth = 300;
        gd.grabExcessHorizontalSpace = true;
        directionGroup.setLayoutData(gd);
        // create the buttons
        DirectionAdapter da = new DirectionAdapter();
        forward = new Button(directionGroup, SWT.RADIO);
        forward.setText(Messages.getString(ImpactSettingsPage.class, "forward.btn.txt"));
        // Neither radio starts selected, so the setDirection call at the end of this method stores
        // BACKWARD, while checkDirection still keeps the page incomplete.
        forward.setSelection(false);
        forward.addSelectionListener(da);
        backward = new Button(directionGroup, SWT.RADIO);
        backward.setText(Messages.getString(ImpactSettingsPage.class, "backward.btn.txt"));
        backward.setSelection(false);
        backward.addSelectionListener(da);
        // set impact direction in wizard context
        setDirection();
    }
    
    private void createDepthChoiceGroup(Composite page) {
        // setup the container
        depthChoiceGroup = new Group(page, SWT.NONE);
        depthChoiceGroup.setText(Messages.getString(ImpactSettingsPage.class, "depth.grp.txt"));
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        gl.makeColumnsEqualWidth = false;
        depthChoiceGroup.setLayout(gl);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalAlignment = SWT.LEFT;
        gd.minimumWidth = 300;
        gd.grabExcessHorizontalSpace = true;
        depthChoiceGroup.setLayoutData(gd);
        
        // create button
        depthChoice = new Button(depthChoiceGroup, SWT.CHECK);
        depthChoice.setText(Messages.getString(ImpactSettingsPage.class, "depth.btn.txt"));
        depthChoice.setSelection(false);
        depthChoice.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                boolean selected = depthChoice.getSelection();
                depthText.setEnabled(selected);
                // Unchecking the box requests completion, and checking it requests completion only
                // for a valid depth. The overridden setPageComplete then checks the direction as
                // well.
                ImpactSettingsPage.this.setPageComplete(!selected || checkDepthValue());
                setDepth();
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // nothing
            }
        });
        
        // create text field
        depthText = new Text(depthChoiceGroup, SWT.BORDER | SWT.SINGLE);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalIndent = 5;
        gd.minimumWidth = 50;
        gd.widthHint = 50;
        depthText.setLayoutData(gd);
        // The text starts disabled and the box unchecked, so the closing setDepth call stores 0 as
        // max cycles.
        depthText.setEnabled(false);
        depthText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // The true request is checked again by the overridden setPageComplete, so text
                // such as "abc" still leaves the page incomplete. With the box unchecked,
                // completeness is left unchanged.
                if (depthChoice.getSelection()) {
                    setPageComplete(true);
                }
                setDepth();
            }
        });
        
        // set the impact depth in wizard context
        setDepth();
    }
    
    private class DirectionAdapter extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            // Both radios share this listener. setDirection reads only the forward button, so an
            // event from either one stores the same value.
            setDirection();
            setPageComplete(true);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Completeness is recomputed whenever the visibility changes, and the wizard's
        // "directionchanged" flag is cleared.
        boolean complete = checkDirection();
        if (complete) {
            complete = checkDepthValue();
        }
        setPageComplete(complete);
        ((PrepareReportWizard) getWizard()).set("directionchanged", false);
    }
    
    private boolean checkDepthValue() {
        boolean complete = true;
        if (depthChoice != null) {
            if (depthChoice.getSelection()) {
                String depth = depthText.getText();
                try {
                    int depthInt = Integer.valueOf(depth);
                    // The accepted range is 1 to 1000 inclusive. "0" or "1001" parse but give
                    // false and keep the normal description. Only text that fails to parse, such
                    // as "", "12a" or " 5", shows the error message.
                    complete = (depthInt > 0 && depthInt <= 1000);
                    setMessage(description, NONE);
                } catch (NumberFormatException ex) {
                    L.warn("wrong value for depth", ex);
                    setMessage(Messages.getString(ImpactSettingsPage.class, "wrongDepth.error.message", new String[] {String.valueOf(1), String.valueOf(1000)}), ERROR);
                    complete = false;
                }
            } else {
                setMessage(description, NONE);
            }
        }
        
        return complete;
    }
    
    private void setDirection() {
        // With neither radio selected this yields BACKWARD, because only the forward button is
        // tested.
        int direction = forward.getSelection() ? VariableOrBrowsePage.FORWARD : VariableOrBrowsePage.BACKWARD;
        ((PrepareReportWizard) getWizard()).set("impact direction", direction);
        ((PrepareReportWizard) getWizard()).set("impact_direction_changed", true);
    }
    
    private void setDepth() {
        // An unchecked box or text that fails to parse stores 0. A parsed value is stored as it
        // is, even outside 1 to 1000; for example, "5000" stores 5000 while checkDepthValue keeps
        // the page incomplete.
        int depthInt = 0;
        if (depthChoice != null && depthChoice.getSelection()) {
            String depth = depthText.getText();
            try {
                depthInt = Integer.valueOf(depth);
            } catch (NumberFormatException ex) {
                L.info("wrong value for depth; default ({}) is used", depthInt, ex);
            }
        }
        ((PrepareReportWizard) getWizard()).set("max cycles", depthInt);
    }

    @Override
    public IWizardPage getNextPage() {
        // A variable name already in the wizard sends the user to the "browseExcludedVariables"
        // page instead of the default next page.
        if (((PrepareReportWizard) getWizard()).getValue("variableName") != null) {
            return ((PrepareReportWizard) getWizard()).getPage("browseExcludedVariables");
        }
        return super.getNextPage();
    }

    @Override
    public void setPageComplete(boolean complete) {
        // Only a request for true is checked; it becomes false when no direction is chosen or the
        // depth is invalid. A request for false always passes through unchanged.
        if (complete) {
            complete = checkDirection();
        }
        if (complete && depthChoice != null) {
            complete = checkDepthValue();
        }
        super.setPageComplete(complete);
    }
    
    private boolean checkDirection() {
        // This is true when the direction group was never built (showDirectionChoice false) or
        // when either radio is selected.
        return (forward == null && backward == null)
                || (forward != null && forward.getSelection())
                || (backward != null && backward.getSelection());
    }
}
