package com.ez.report.application.ui.wizard;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wizard page that lists the items of a {@link ListDetailProvider} (each time the page is shown) and stores the
 * chosen item in the wizard under {@link #setSelectionKey(String) its selection key}: the {@link ListItem} itself
 * for a single choice, a List of them when the provider offers check boxes (several choices). A
 * {@link SelectionVerifier} may refuse an item; a {@link PatternFilter} decides what the filter text shows.
 */
public class SelectSingleFromListPage extends WizardPage {
	private static final Logger L = LoggerFactory.getLogger(SelectSingleFromListPage.class);

	/**
	 * An item of the list.
	 */
	public interface ListItem {

		/**
		 * @return the text shown in the list
		 */
		String getListText();

		/**
		 * @return the data of the item
		 */
		Object getObject();
	}

	/**
	 * An item whose data is a row of texts (e.g. a query result row); its text is the first of them unless set.
	 */
	public static class ArrayListItem implements ListItem, Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		private String[] stringArray;
		private String listText;
		private boolean duplicateName;

		public String[] getStringArray() {
			return stringArray;
		}

		public void setStringArray(String[] stringArray) {
			this.stringArray = stringArray;
		}

		/**
		 * Sets one text of the row, growing the row if needed.
		 */
		public void setElementAt(int index, String value) {
			if (stringArray == null) {
				// The row grows to index + 1: a row of 2 set at index 4 gets length 5, with
				// indexes 2 and 3 left null. A negative index throws.
				stringArray = new String[index + 1];
			} else if (index >= stringArray.length) {
				stringArray = Arrays.copyOf(stringArray, index + 1);
			}
			stringArray[index] = value;
		}

		/**
		 * Adds a text at the end of the row.
		 */
		public void appendStringToArray(String value) {
			setElementAt(stringArray == null ? 0 : stringArray.length, value);
		}

		public String getListText() {
			if (listText != null) {
				return listText;
			}
			// A set list text wins; otherwise the first field, and an empty or missing row shows
			// as an empty text.
			return stringArray != null && stringArray.length > 0 ? stringArray[0] : "";
		}

		public void setListText(String listText) {
			this.listText = listText;
		}

		/**
		 * @return the row of texts
		 */
		public Object getObject() {
			return stringArray;
		}

		/**
		 * @return true when other items of the list have the same name
		 */
		public boolean hasDuplicateName() {
			return duplicateName;
		}

		public void setDuplicateName(boolean duplicateName) {
			this.duplicateName = duplicateName;
		}

		@Override
		public Object clone() {
			try {
				ArrayListItem clone = (ArrayListItem) super.clone();
				// The row array is copied so changing the clone's row leaves the original's
				// unchanged; the strings themselves are shared.
				clone.stringArray = stringArray == null ? null : stringArray.clone();
				return clone;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean equals(Object obj) {
			// Equality and hash use only the row, so list text and duplicate flag are ignored;
			// showItems relies on this to find a chosen item again after the items are reread.
			return obj instanceof ArrayListItem && Arrays.equals(stringArray, ((ArrayListItem) obj).stringArray);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(stringArray);
		}

		@Override
		public String toString() {
			return getListText();
		}
	}

	/**
	 * Provides the items of the page and its texts.
	 */
	public interface ListDetailProvider {

		/**
		 * @return the title of the page
		 */
		String getTitle();

		/**
		 * @return the description of the page
		 */
		String getDescription();

		/**
		 * @return the name of the kind of the items
		 */
		String getEntityType();

		/**
		 * @param bridge a connection to the current project's repository
		 * @param monitor the progress monitor
		 * @return the items, or null when there are none
		 */
		List<ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor);

		/**
		 * @return true to let the user choose several items
		 */
		boolean isCheckBox();

		/**
		 * @return true to show the filter text
		 */
		boolean hasFilters();
	}

	/**
	 * Decides whether an item may be chosen.
	 */
	public interface SelectionVerifier {

		/**
		 * @return null when the item may be chosen, else the reason why not
		 */
		String checkSelectionOK(ListItem listItem);
	}

	/** the items the list shows (those that pass the filter) */
	protected List<ListItem> items = new ArrayList<ListItem>();
	/** the key of the chosen item(s) in the wizard */
	protected String selectionKey = "selected id";
	protected org.eclipse.swt.widgets.List listControl;
	private List<ListItem> allItems = new ArrayList<ListItem>();
	private ListDetailProvider itemProvider;
	private SelectionVerifier selectionVerifier;
	private PatternFilter patternFilter = new WildcardPatternFilter();
	private String headerInfo;
	private Label headerLabel;
	private Text filterText;

	public SelectSingleFromListPage(String pageName) {
		super(pageName);
		// The page starts incomplete; completeness then follows the value the wizard holds.
		setPageComplete(false);
	}

	public void setSelectionKey(String key) {
		selectionKey = key;
	}

	public void setItemProvider(ListDetailProvider provider) {
		itemProvider = provider;
	}

	public void setSelectionVerifier(SelectionVerifier verifier) {
		selectionVerifier = verifier;
	}

	public void setPatternFilter(PatternFilter filter) {
		// Null falls back to the wildcard filter so showItems never meets a null filter.
		patternFilter = filter != null ? filter : new WildcardPatternFilter();
	}

	/**
	 * @param info a text shown above the list; null for none
	 */
	public void setHeaderInfo(String info) {
		headerInfo = info;
		if (headerLabel != null && !headerLabel.isDisposed()) {
			headerLabel.setText(info == null ? "" : info);
			((GridData) headerLabel.getLayoutData()).exclude = info == null;
			headerLabel.setVisible(info != null);
			headerLabel.getParent().layout();
		}
	}

	private PrepareReportWizard getReportWizard() {
		return (PrepareReportWizard) getWizard();
	}

	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		headerLabel = new Label(page, SWT.WRAP);
		GridData headerData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		// Same rule as setHeaderInfo, for a header set before the controls exist.
		headerData.exclude = headerInfo == null;
		headerLabel.setLayoutData(headerData);
		headerLabel.setText(headerInfo == null ? "" : headerInfo);
		headerLabel.setVisible(headerInfo != null);
		// The filter text exists only when there is no provider yet or the provider asks for it;
		// otherwise filterText stays null and showItems filters nothing.
		if (itemProvider == null || itemProvider.hasFilters()) {
			new Label(page, SWT.NONE).setText(Messages.getString(SelectSingleFromListPage.class, "filter.label"));
			filterText = new Text(page, SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL);
			filterText.setMessage(Messages.getString(SelectSingleFromListPage.class, "filter.hint"));
			filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// Every change of the filter text refilters the list.
			filterText.addModifyListener(e -> showItems());
		}
		createListOfInputs(page);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		listData.heightHint = 250;
		listData.widthHint = 400;
		listControl.setLayoutData(listData);
		setControl(page);
	}

	/**
	 * Creates {@link #listControl}: one choice, or several when the provider offers check boxes.
	 */
	protected void createListOfInputs(Composite page) {
		// Single or multiple choice is fixed when the list is created; a provider set afterwards
		// does not change it.
		boolean multi = itemProvider != null && itemProvider.isCheckBox();
		listControl = new org.eclipse.swt.widgets.List(page, (multi ? SWT.MULTI : SWT.SINGLE) | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		listControl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (multi) {
					selectValues(listControl.getSelectionIndices());
				} else {
					selectValue(listControl.getSelectionIndex());
				}
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// The items are read again each time the page is shown.
			init();
		}
	}

	/**
	 * Prepares the page when it is shown: texts of the provider, then {@link #fillPage()}.
	 */
	protected void init() {
		if (itemProvider != null) {
			if (itemProvider.getTitle() != null) {
				setTitle(itemProvider.getTitle());
			}
			// The provider's title always replaces the page's, but its description is used only
			// when the page has none.
			if (getDescription() == null && itemProvider.getDescription() != null) {
				setDescription(itemProvider.getDescription());
			}
		}
		fillPage();
	}

	/**
	 * Reads the items of the provider (with the progress of the wizard dialog) and shows them; the item the wizard
	 * holds as chosen stays chosen.
	 */
	protected void fillPage() {
		final List<ListItem> read = new ArrayList<ListItem>();
		if (itemProvider != null) {
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
					try {
						List<ListItem> provided = itemProvider.getItems(conn, monitor);
						if (provided != null) {
							read.addAll(provided);
						}
					} finally {
						EZSourceConnectionManager.release(conn);
					}
				}
			};
			try {
				IWizardContainer container = getContainer();
				// The wizard's progress is used only once its shell is visible; otherwise the
				// items are read on the calling thread with no progress shown.
				if (container != null && container.getShell() != null && container.getShell().isVisible()) {
					container.run(false, false, operation);
				} else {
					operation.run(new NullProgressMonitor());
				}
			} catch (InvocationTargetException e) {
				// The items read before the failure are still shown below.
				L.error("cannot read the items of page {}", getName(), e.getCause());
				setErrorMessage(Messages.getString(SelectSingleFromListPage.class, "read.error"));
			} catch (InterruptedException e) {
				// The interrupt flag is restored for the caller.
				Thread.currentThread().interrupt();
			}
		}
		// The old items are replaced even after a failure.
		allItems = read;
		showItems();
		if (allItems.isEmpty()) {
			setMessage(Messages.getString(SelectSingleFromListPage.class, "noItems.message"), IMessageProvider.WARNING);
		}
	}

	/** shows the items that pass the filter and selects the chosen ones */
	private void showItems() {
		if (listControl == null || listControl.isDisposed()) {
			return;
		}
		String filter = filterText != null ? filterText.getText().trim() : "";
		items = new ArrayList<ListItem>();
		List<String> texts = new ArrayList<String>();
		for (ListItem item : allItems) {
			// Null items are skipped, and an empty or blank filter shows every item.
			if (item != null && (filter.isEmpty() || patternFilter.complies(item.getListText(), filter))) {
				items.add(item);
				texts.add(item.getListText());
			}
		}
		listControl.setItems(texts.toArray(new String[texts.size()]));
		// The wizard's value may be one item, a collection or null; the shown items equal to it
		// are selected again.
		Object chosen = getReportWizard() != null ? getReportWizard().getValue(selectionKey) : null;
		Collection<?> chosenItems = chosen instanceof Collection ? (Collection<?>) chosen
				: chosen == null ? Collections.emptyList() : Collections.singletonList(chosen);
		for (int i = 0; i < items.size(); i++) {
			if (chosenItems.contains(items.get(i))) {
				listControl.select(i);
			}
		}
		// Completeness follows the wizard's value, so a chosen item hidden by the filter still
		// completes the page.
		setPageComplete(isPageComplete());
	}

	/**
	 * @return null when the shown item at the index may be chosen, else the reason why not
	 */
	protected String checkSelectionOK(int index) {
		// With no verifier, or an index outside the shown items, nothing is refused.
		if (selectionVerifier == null || index < 0 || index >= items.size()) {
			return null;
		}
		return selectionVerifier.checkSelectionOK(items.get(index));
	}

	/**
	 * Stores the shown item at the index as the choice, when the verifier accepts it.
	 */
	protected void selectValue(int index) {
		if (index < 0 || index >= items.size()) {
			// An index of -1, when nothing is selected, clears the choice.
			getReportWizard().set(selectionKey, null);
			setPageComplete(false);
			return;
		}
		String message = checkSelectionOK(index);
		if (message != null) {
			setMessage(message, IMessageProvider.WARNING);
			getReportWizard().set(selectionKey, null);
			setPageComplete(false);
		} else {
			setMessage(null);
			getReportWizard().set(selectionKey, items.get(index));
			setPageComplete(true);
		}
	}

	/** stores the shown items at the indexes (those the verifier accepts) as the choice */
	private void selectValues(int[] indexes) {
		List<ListItem> chosen = new ArrayList<ListItem>();
		// The list's selection covers only the shown items, so earlier choices hidden by the
		// filter are kept; those no longer among the read items are dropped.
		Object previous = getReportWizard().getValue(selectionKey);
		if (previous instanceof Collection) {
			for (Object item : (Collection<?>) previous) {
				if (item instanceof ListItem && allItems.contains(item) && !items.contains(item)) {
					chosen.add((ListItem) item);
				}
			}
		}
		String refused = null;
		for (int index : indexes) {
			String message = checkSelectionOK(index);
			if (message == null) {
				chosen.add(items.get(index));
			} else {
				refused = message;
				// Refused items are deselected, and only the last refusal's message is shown.
				listControl.deselect(index);
			}
		}
		// With nothing refused this clears the message.
		setMessage(refused, IMessageProvider.WARNING);
		// An empty choice is stored as null so the wizard never holds an empty list.
		getReportWizard().set(selectionKey, chosen.isEmpty() ? null : chosen);
		setPageComplete(!chosen.isEmpty());
	}

	/**
	 * @return true when the wizard holds a choice
	 */
	@Override
	public boolean isPageComplete() {
		PrepareReportWizard wizard = getReportWizard();
		Object chosen = wizard != null ? wizard.getValue(selectionKey) : null;
		// An empty collection counts as no choice.
		return chosen != null && !(chosen instanceof Collection && ((Collection<?>) chosen).isEmpty());
	}
}
