/*
 * Save-as dialog for a settings file. The user types a name or picks one of the .properties files
 * that already exist in a directory. On each edit, NewSettingNameListener checks the name, enables
 * OK, and relabels OK as overwrite when the name matches an existing setting. Picking from the
 * list fills the text field, which runs the same check. setSettingDirectoryName must be called
 * before the dialog opens. The list is filled while the contents are built, and okPressed joins
 * that directory with the trimmed name and ".properties"; getChoosenSettingName returns the
 * result.
 */
package com.ez.report.application.ui;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.tree.PropertiesFileFilter;
import com.ez.report.application.utils.Utils;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Save As Dialog
 *
 */
public class SaveAsDialog extends TrayDialog
{
	/**
     * constant holding the copyright
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" +
                                           "5737-B16\n" + 
                                           "© Copyright Examplesoft 2003, 2016.\n" +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                           "restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$
    
    /**
     * Title and overwrite label come from the message bundle when the class loads.
     */
    private static final String   DEFAULT_TITLE  = 
    	Messages.getString(SaveAsDialog.class, "saveAs.title");
    private static final String OVERWRITE_BUTTON  = 
    	Messages.getString(SaveAsDialog.class, "overwrite.button");
    /** Dimensions */
    private static final int DIALOG_MIN_HEIGHT = 300;
    /**
     * Used as the starting size in configureShell.
     */
    private static final int DIALOG_MIN_WIDTH = 400;
    /**the length of the setting name */
    private static final int SETTING_NAME_MAX_LENGTH = 40;

    /** the red color */
    protected final Color redColor = new Color(null, 255, 0, 0);

    /** the setting directory name */
    private String settingDirectoryName;
    /**
     * Selecting a list row writes into settingNameTxt, and each edit of it updates
     * existentSettingList, so the two stay in step.
     */
    private Text settingNameTxt;
    private List existentSettingList;
    /** the existent settings array */
    private String[] existentSettings;

    /** pathname for the choosen setting */
    private String choosenSettingPathName;

    /** message label */
    private Label errorMsgLbl;

    /** ok button */
    private Button ok_button;

    /**
     * Constructs a new simple dialog.
     * 
     * @param shell
     *            the parent shell
     */
    public SaveAsDialog(Shell shell)
    {
        super(shell);
        // Adds non-modal, maximizable and resizable behavior to the inherited shell style.
        setShellStyle(getShellStyle() | SWT.MODELESS | SWT.MAX | SWT.RESIZE);
    }

    /**
     * Sets the setting directory name.
     * 
     * @param settingDirectoryName
     *            the setting dir nane
     */
    public void setSettingDirectoryName(String settingDirectoryName)
    {
        this.settingDirectoryName = settingDirectoryName;
    }

    /**
     * Returns the choosen setting name.
     * 
     * @return the choosen setting pathname
     */
    public String getChoosenSettingName()
    {
        return choosenSettingPathName;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(DEFAULT_TITLE);

        newShell.setSize(DIALOG_MIN_WIDTH, DIALOG_MIN_HEIGHT);

        // get the bounds from the main shell
        Composite sh = newShell.getParent();
        // Places the dialog relative to the parent's bounds. For a parent at (100,50) sized
        // 800x600, it opens at (300,150).
        Rectangle rect = sh.getBounds();

        newShell.setLocation(rect.x + rect.width / 4, rect.y + rect.height / 6);
    }

    /** {@inheritDoc} 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The JFace base class gives this composite a GridLayout, which the cast below relies on.
        Composite area = (Composite) super.createDialogArea(parent);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.FILL;
        area.setLayoutData(data);
        // dialog area layout
        GridLayout gridLayout = (GridLayout) area.getLayout();
        area.setLayout(gridLayout);

        Label lbl = new Label(area, SWT.NONE);
        lbl.setText(Messages.getString(SaveAsDialog.class, "saveAs.lbl"));
        lbl.setFocus();

        // setting name input
        settingNameTxt = new Text(area, SWT.SINGLE | SWT.BORDER);
        // A setting name is limited to 40 characters.
        settingNameTxt.setTextLimit(SETTING_NAME_MAX_LENGTH);
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        settingNameTxt.setLayoutData(data);
        // The name is checked again on every change, including text set by SelectSettingListener.
        settingNameTxt.addModifyListener(new NewSettingNameListener());

        // existent setting list
        createExistentSettingGroup(area);

        return area;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createButtonBar(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        composite.setFont(parent.getFont());

        // error message label
        errorMsgLbl = new Label(composite, SWT.NONE);
        // Empty until the name listener reports an error.
        errorMsgLbl.setForeground(redColor);
        errorMsgLbl.setText("");
        
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.horizontalIndent = convertHorizontalDLUsToPixels(7);
        errorMsgLbl.setLayoutData(data);
        

        // The base class builds the standard OK and Cancel buttons inside this one-column
        // composite, so they sit under the error label.
        Control buttonSection = super.createButtonBar(composite);
        ((GridData) buttonSection.getLayoutData()).grabExcessHorizontalSpace = true;

        ok_button = getButton(IDialogConstants.OK_ID);
        // OK starts disabled, so an empty name can't be submitted; only a valid edit enables it.
        ok_button.setEnabled(false);
        
        return composite;
    }

    /**
     * Creates the setting info part.
     * 
     * @param parent
     *            the parent control
     */
    private void createExistentSettingGroup(Composite parent)
    {
    	existentSettingList = new List(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.FILL;
        existentSettingList.setLayoutData(data);

        // file fill
        if (settingDirectoryName != null)
        {
            // the files from setting name dir
            File settDirectory = new File(settingDirectoryName);
            // File.list returns null when the directory is missing or cannot be read.
            existentSettings = settDirectory.list(new PropertiesFileFilter(false));
            if (existentSettings == null)
            {
                // the directory does not exist or cannot be read
                existentSettings = new String[0];
            }

            if (existentSettings.length > 0)
            {
                // get rid of the .properties extention.
                for (int ii = 0; ii < existentSettings.length; ii++)
                {
                    // Cuts from the last dot, so "daily.properties" becomes "daily".
                    existentSettings[ii] = existentSettings[ii].substring(0, existentSettings[ii].lastIndexOf("."));
                }
            }
            existentSettingList.setItems(existentSettings);
            // The listener is added only when a directory was given.
            existentSettingList.addSelectionListener(new SelectSettingListener());
        }
    }

    /**
     * Setting selection listener
     *  
     */
    class SelectSettingListener extends SelectionAdapter
    {
        /** {@inheritDoc} */
        public void widgetSelected(SelectionEvent e)
        {
        	List list = (List) e.widget;
            String[] selection = list.getSelection();
            // A single-selection list gives at most one entry, which is copied into the text
            // field.
            if (selection.length > 0)
            {
                settingNameTxt.setText(selection[0]);
            }
        }
    }

    /**
     * SettingName listener. Listens for text modifications.
     *  
     */
    class NewSettingNameListener implements ModifyListener
    {
        public void modifyText(ModifyEvent e)
        {
            String choosenSettName = settingNameTxt.getText().trim();

            // An empty or all-blank name shows an error, keeps OK disabled and stops here.
            if (choosenSettName.length() == 0)
            {
                // no setting name
                errorMsgLbl.setText(Messages.getString(SaveAsDialog.class, "empty.fileName.err"));
                ok_button.setEnabled(false);
                return;
            }
            if (Utils.hasIlegalCharacter(choosenSettName))
            {
                // illegal characters in the setting name
                errorMsgLbl.setText(Messages.getString(SaveAsDialog.class, "illegal.fileName.err"));
                ok_button.setEnabled(false);
                return;
            }

            boolean exist = false;
            // Case-insensitive match: typing "Daily" selects the "daily" row and relabels OK with
            // the overwrite text. The loop stops at the first match.
            for (int ii = 0; ii < existentSettings.length; ii++)
            {
                if (existentSettings[ii].equalsIgnoreCase(choosenSettName.trim()))
                {
                	existentSettingList.select(ii);
                    ok_button.setEnabled(true);
                    ok_button.setText(OVERWRITE_BUTTON);
                    exist = true;
                    break;
                }
            }
            if (!exist)
            {
            	// A new name clears any list selection and restores the standard OK label.
            	existentSettingList.deselectAll();
                ok_button.setEnabled(true);
                ok_button.setText(IDialogConstants.OK_LABEL);
            }

            // Reached only for a valid name, so an earlier error message is cleared.
            errorMsgLbl.setText("");
        }
    }

    /**
     * {@inheritDoc} 
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close()
    {
        // Frees the color made in the field initializer before the shell closes.
        redColor.dispose();
        return super.close();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed()
    {
        // With directory "/cfg" and input " daily ", the stored path is "/cfg/daily.properties" on
        // a system whose separator is "/". It is saved before the base class closes the dialog, so
        // it can be read afterwards.
        choosenSettingPathName = settingDirectoryName.concat(File.separator).concat(settingNameTxt.getText().trim())
                .concat(".properties");
        super.okPressed();
    }
}
