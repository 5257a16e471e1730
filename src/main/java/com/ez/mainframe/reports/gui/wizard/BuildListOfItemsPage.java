/*
 * Lets a wizard user build a list of items, stored in the wizard's map under the page's key with
 * one Properties per entry. Entries come from typed text, from a plain-text file with one name per
 * line, or from addEntry, which is for entries carrying resource details and is reached from
 * outside, for example through the runnable given to setBrowseAction. Typed and imported entries
 * use their list text as map key; addEntry entries use a composite id, recorded in entryIds
 * against their label so deletion can find the right map key. setWizardItemKey must be called
 * before createControl, which builds the widgets and starts a fresh map.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class BuildListOfItemsPage extends WizardPage {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(BuildListOfItemsPage.class);
	private Text text;
	private Button add, browse, importList, del;
	private List list;
	private PrepareReportWizard wizard;
	/**
	 * Name under which the entry map is stored in the wizard; null until setWizardItemKey runs.
	 */
	private String key;
	private Runnable browseAction;
	/**
	 * Maps a list label shown for an addEntry entry to the composite id it is stored under in the
	 * wizard map; labels added in other ways have no entry here.
	 */
	private Map<String, String> entryIds = new HashMap<String, String>();

	public BuildListOfItemsPage(String pageName, String title,
			String description) {
		super(pageName);
		setTitle(title);
		setDescription(description);
	}

	public void setWizardItemKey(String key) {
		this.key = key;
	}

	@Override
	public IWizardPage getNextPage() {
		// The next page is looked up by its page name, so it changes if that wizard page is
		// renamed.
		return wizard.getPage("Datasets to be excluded");
	}

	@Override
	public void createControl(Composite page) {
		wizard = (PrepareReportWizard) getWizard();

		// Replaces any map already stored under key, so each control creation starts with no
		// entries.
		wizard.set(key, new HashMap<String, Properties>());

		Composite parent = new Composite(page, SWT.NONE);
		FormLayout layout = new FormLayout();
		parent.setLayout(layout);

		text = new Text(parent, SWT.BORDER);

		add = new Button(parent, SWT.PUSH);
		add.setText(Messages.getString(BuildListOfItemsPage.class, "add.btn.txt"));
		browse = new Button(parent, SWT.PUSH);
		browse.setText(Messages.getString(BuildListOfItemsPage.class, "browse.btn.txt"));
		importList = new Button(parent, SWT.PUSH);
		importList.setText(Messages.getString(BuildListOfItemsPage.class, "importList.btn.txt"));
		list = new List(parent, SWT.BORDER | SWT.V_SCROLL);
		del = new Button(parent, SWT.PUSH);
		del.setText(Messages.getString(BuildListOfItemsPage.class, "delete.btn.txt"));

		FormData fd = new FormData();
		fd.top = new FormAttachment(0, 5);
		fd.left = new FormAttachment(0, 5);
		// Buttons are chained right to left from importList at the right edge, and the text field
		// stretches up to the left side of add.
		fd.right = new FormAttachment(add, -5);
		text.setLayoutData(fd);

		fd = new FormData();
		fd.top = new FormAttachment(0, 5);
		fd.right = new FormAttachment(browse, -5);
		add.setLayoutData(fd);

		fd = new FormData();
		fd.top = new FormAttachment(0, 5);
		fd.right = new FormAttachment(importList, -5);
		browse.setLayoutData(fd);

		fd = new FormData();
		fd.top = new FormAttachment(0, 5);
		fd.right = new FormAttachment(100, -5);
		importList.setLayoutData(fd);

		fd = new FormData();
		fd.top = new FormAttachment(text, 5);
		fd.bottom = new FormAttachment(del, -5);
		fd.left = new FormAttachment(0, 5);
		fd.right = new FormAttachment(100, -5);
		list.setLayoutData(fd);

		fd = new FormData();
		fd.bottom = new FormAttachment(100, -5);
		fd.left = new FormAttachment(0, 5);
		del.setLayoutData(fd);

		add.setEnabled(false);
		del.setEnabled(false);

		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// test if already added
				boolean found = false;
				// Exact, case-sensitive comparison against the displayed list text, which for
				// addEntry entries is a label rather than a variable name.
				for (String item : list.getItems()) {
					if (item.equals(text.getText())) {
						found = true;
						break;
					}
				}
				if (!found) {
					Map<String, Properties> rez = wizard.getMap(key);
					Properties p = new Properties();
					p.setProperty("varName", text.getText());
					// The typed text is both the map key and the varName, so deletion can find it
					// without an entryIds lookup.
					rez.put(text.getText(), p);

					list.add(text.getText());
					// The whole list is re-sorted, which mixes typed names with addEntry labels in
					// one alphabetical order.
					String[] sortedItems = list.getItems();
					Arrays.sort(sortedItems);
					list.setItems(sortedItems);
					text.setText("");
					add.setEnabled(false);
				} else {
				    // The message is cleared again by the text modify listener as soon as the
				    // field is edited.
				    setErrorMessage(Messages.getString(BuildListOfItemsPage.class, "msg.entry.txt"));
				}
				
				doDeleteEnablement();
			}
		});

		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (browseAction != null)
					browseAction.run();
			}
		});

		importList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Set<String> items = new HashSet<String>();
				Shell shell = Display.getDefault().getActiveShell();
				FileDialog fd = new FileDialog(shell, SWT.OPEN);

				BufferedReader br = null;
				String vName;

				// Seeding the set with existing items makes items.add return false for names
				// already listed, so those lines are skipped.
				items.addAll(Arrays.asList(list.getItems()));
				Map<String, Properties> rez = wizard.getMap(key);
				String fName = fd.open();
				if (fName != null) {
					try {
						br = new BufferedReader(new FileReader(new File(fName)));
						while ((vName = br.readLine()) != null) {
							// Lines are trimmed but not upper-cased, unlike typed text, so "abc"
							// and "ABC" become two separate entries.
							vName = vName.trim();
							if (!vName.isEmpty() && items.add(vName)) {
								Properties p = new Properties();
								p.setProperty("varName", vName);
								rez.put(vName, p);
							}
						}
					} catch (Exception ex) {
						L.error("could not load file {}", fName, ex);
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException closeEx) {
								L.error("can't close {}", fName, closeEx);
							}
						}
					}
					// Runs after a read failure too, so any lines read before the exception still
					// appear in the list.
					list.removeAll();
					String[] newItems = items.toArray(new String[] {});
					Arrays.sort(newItems);
					list.setItems(newItems);
				}
				
				doDeleteEnablement();
			}
		});

		del.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = 0;
				int pos = -1;
				String name = null;
				for (String item : list.getItems()) {
					// Only the first selected item is used; the button is enabled only while a
					// selection exists. With duplicate texts the first matching position is
					// removed.
					if (item.equals(list.getSelection()[0])) {
					    pos = index;
                        name = item;
						break;
					}
					index++;
				}

				if (pos != -1) {
				    Map<String, Properties> rez = wizard.getMap(key);
	                String id = entryIds.remove(name);
	                // addEntry entries are stored under their composite id, so that id is removed
	                // from the map; other entries are stored under the list text itself.
	                rez.remove(id != null ? id : name);
	                list.remove(pos);
				}
				doDeleteEnablement();
			}
		});

		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
			    setErrorMessage(null);
			    if (!text.getText().isEmpty()) {
					add.setEnabled(true);
				} else {
					add.setEnabled(false);
				}
			}
		});

		text.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// Every inserted chunk is upper-cased and trimmed, so typing a single space
				// inserts nothing; pasted "a b" becomes "A B".
				e.text = e.text.toUpperCase().trim();
			}
		});

		list.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The item count check adds nothing beyond the selection count, since a selection
				// implies at least one item.
				if (list.getItemCount() > 0 && list.getSelectionCount() > 0) {
					del.setEnabled(true);
				} else {
					del.setEnabled(false);
				}
			}
		});

		setControl(parent);
	}
	
	/**
	 * Shares its rule with the list selection listener: delete is enabled only when something is
	 * selected, and is called after each add, import and delete.
	 */
	private void doDeleteEnablement() {
        if (list.getItemCount() > 0 && list.getSelectionCount() > 0) {
            del.setEnabled(true);
        } else {
            del.setEnabled(false);
        }
	}

	public void setBrowseAction(Runnable browseAction) {
		this.browseAction = browseAction;
	}

	@Override
	public boolean isPageComplete() {
		// Always reports complete, so an empty list does not block the wizard.
		return true;
	}

	@Override
	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage();
	}

	public void addEntry(Properties entryProp) {
		Map<String, Properties> rez = wizard.getMap(key);
		// The id is resourceName, varName and startRow joined with no separator; for "PAY01", "X"
		// and "12" it is "PAY01X12". A missing property becomes the text "null", and different
		// splits such as "AB"+"C" and "A"+"BC" give the same id.
		String id = new StringBuilder(String.valueOf(entryProp.getProperty("resourceName")))
			.append(entryProp.getProperty("varName"))
			.append(entryProp.getProperty("startRow"))
			.toString();
		// An entry whose id is already in the map is ignored, so no label is added for it.
		if (!rez.containsKey(id)) {
			rez.put(id, entryProp);
			String resourceName = entryProp.getProperty("resourceName");
			String isProgram = entryProp.getProperty("isProgram");
			String startRow = entryProp.getProperty("startRow");
            String paragraph = entryProp.getProperty("paragraph");
			// Any isProgram value other than "true" in any case, including a missing one, selects
			// the include resource type.
			String resType = Boolean.valueOf(isProgram) ? 
					Utils.RESOURCE_TYPE_PROGRAM : Utils.RESOURCE_TYPE_INCLUDE;
			String varName = entryProp.getProperty("varName");
			String msgKey = "variable.entry.short";
			Object[] messageArguments = new Object[] {varName, resType, resourceName};
			// The message form follows which optional parts are present: paragraph and start row
			// give "full", only paragraph gives "noLine", only start row gives "noPara", and
			// neither keeps "short".
			if (paragraph != null && !paragraph.isEmpty()) {
			    if (startRow != null && ! startRow.isEmpty()) {
			        msgKey = "variable.entry.full";
		            messageArguments = new Object[] {varName, resType, resourceName, paragraph, startRow};
			    } else {
                    msgKey = "variable.entry.noLine";
                    messageArguments = new Object[] {varName, resType, resourceName, paragraph};
			    }
			} else if (startRow != null && ! startRow.isEmpty()) {
			    msgKey = "variable.entry.noPara";
			    messageArguments = new Object[] {varName, resType, resourceName, startRow};
			}
			String label = Messages.getString(BuildListOfItemsPage.class, msgKey, messageArguments);
			entryIds.put(label, id);
			// Appended without re-sorting, unlike entries added through the add and import
			// buttons.
			list.add(label);
			if (list.getSelectionCount() > 0) {
			    del.setEnabled(true);
			}
		}
	}
}
