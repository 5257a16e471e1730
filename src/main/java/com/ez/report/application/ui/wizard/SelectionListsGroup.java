/*
 * Keeps two lists, allItems (everything offered, selected or not) and selected (ordered, without
 * duplicates), and shows the unselected available items that pass the text and type filters on the
 * left and all selected items on the right. Every public change first edits these lists, then
 * calls refreshAll, which feeds the right viewer and calls refreshAvailable to rebuild the left
 * view, the counts, the column widths and the button states; change listeners are told only after
 * that refresh. The filter text, the type combo and the pattern filter change only what
 * refreshAvailable shows, never the lists themselves.
 */
package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.ListChangeEvent;
import com.ez.common.ui.listselection.ListChangeListener;
import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * The two lists of a wizard selection page: the available items on the left, the selected items on the right, the
 * buttons that move items between them and a filter of the available items (by text, and by type when the page uses
 * filters). Listeners are told when the selected items change.
 *
 * @param <T> the type of the items
 */
public class SelectionListsGroup<T extends Listable> extends Composite {
	/**
	 * Upper bound of the type column; layoutColumns also caps it at half of the table's width.
	 */
	private static final int TYPE_COLUMN_WIDTH = 140;

	/**
	 * Holds every offered item, including the selected ones; the left table shows these minus the
	 * selected ones, then filtered.
	 */
	private final List<T> allItems = new ArrayList<T>();
	/**
	 * Kept in the order items were added and free of duplicates (by equals), because each path
	 * that adds checks contains first.
	 */
	private final List<T> selected = new ArrayList<T>();
	private final List<ListChangeListener> listeners = new ArrayList<ListChangeListener>();
	private final LocalResourceManager resources;
	private List<ImageObj4Wizard> availableImages;
	private PatternFilter patternFilter = new WildcardPatternFilter();
	/**
	 * Type code the shown available items must have, or null for all types; set from the combo
	 * index through availableImages.
	 */
	private Integer typeFilter;

	private final Text filterText;
	private final Combo typeCombo;
	private final Group leftGroup;
	private final Group rightGroup;
	private final TableViewer availableViewer;
	private final TableViewer selectedViewer;
	private final Label availableCount;
	private final Label selectedCount;
	private final Button addButton;
	private final Button addAllButton;
	private final Button removeButton;
	private final Button removeAllButton;

	/**
	 * @param parent the parent
	 * @param useFilters true to also filter the available items by type
	 */
	public SelectionListsGroup(Composite parent, boolean useFilters) {
		super(parent, SWT.NONE);
		// Images made for the type icons are owned by this composite and released when it is
		// disposed.
		resources = new LocalResourceManager(JFaceResources.getResources(), this);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		setLayout(layout);

		// filter row
		Composite filterRow = new Composite(this, SWT.NONE);
		filterRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		// Four columns when the type label and combo join the row, otherwise two (label and text).
		GridLayout filterLayout = new GridLayout(useFilters ? 4 : 2, false);
		filterLayout.marginWidth = 0;
		filterLayout.marginHeight = 0;
		filterRow.setLayout(filterLayout);
		new Label(filterRow, SWT.NONE).setText(text("filter.label"));
		filterText = new Text(filterRow, SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL);
		filterText.setMessage(text("filter.hint"));
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Each edit of the filter text reruns the filter over the available items.
		filterText.addModifyListener(e -> refreshAvailable());
		if (useFilters) {
			new Label(filterRow, SWT.NONE).setText(text("type.label"));
			typeCombo = new Combo(filterRow, SWT.READ_ONLY | SWT.DROP_DOWN);
			GridData comboData = new GridData(SWT.FILL, SWT.CENTER, false, false);
			comboData.widthHint = 160;
			typeCombo.setLayoutData(comboData);
			typeCombo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int index = typeCombo.getSelectionIndex();
					// Index 0 is the "all types" entry that fillTypeCombo adds first, so combo
					// index i maps to availableImages.get(i - 1); for example index 2 filters on
					// the type of the second image.
					typeFilter = index <= 0 || availableImages == null ? null
							: Integer.valueOf(availableImages.get(index - 1).getType().getType());
					refreshAvailable();
				}
			});
			fillTypeCombo();
		} else {
			// Null when the page uses no type filter; fillTypeCombo returns early in that case.
			typeCombo = null;
		}

		// available items
		leftGroup = new Group(this, SWT.NONE);
		leftGroup.setText(text("available.label"));
		availableViewer = createList(leftGroup);
		availableCount = new Label(leftGroup, SWT.NONE);
		availableCount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// buttons
		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
		buttons.setLayout(new GridLayout(1, true));
		addButton = createButton(buttons, ">", "add.tooltip");
		addAllButton = createButton(buttons, ">>", "addAll.tooltip");
		removeButton = createButton(buttons, "<", "remove.tooltip");
		removeAllButton = createButton(buttons, "<<", "removeAll.tooltip");
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addToSelection(selectionOf(availableViewer));
			}
		});
		addAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Adds only the items the filters currently show, not every unselected available
				// item.
				addToSelection(shownAvailable());
			}
		});
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeFromSelection(selectionOf(selectedViewer));
			}
		});
		removeAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes a snapshot of the selected list, so the collection being removed is not
				// the list being emptied.
				removeFromSelection(new ArrayList<T>(selected));
			}
		});

		// selected items
		rightGroup = new Group(this, SWT.NONE);
		rightGroup.setText(text("selected.label"));
		selectedViewer = createList(rightGroup);
		selectedCount = new Label(rightGroup, SWT.NONE);
		selectedCount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		availableViewer.addDoubleClickListener(e -> addToSelection(selectionOf(availableViewer)));
		selectedViewer.addDoubleClickListener(e -> removeFromSelection(selectionOf(selectedViewer)));
		availableViewer.addSelectionChangedListener(e -> updateButtons());
		selectedViewer.addSelectionChangedListener(e -> updateButtons());
		// Starts with both tables empty, counts set and the buttons disabled.
		refreshAll();
	}

	private static String text(String key) {
		return Messages.getString(SelectionListsGroup.class, key);
	}

	private TableViewer createList(Group group) {
		GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, true);
		groupData.widthHint = 250;
		groupData.heightHint = 220;
		group.setLayoutData(groupData);
		group.setLayout(new GridLayout(1, false));
		final Table table = new Table(group, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Column 0 holds the name and icon, column 1 the type text (see ItemLabelProvider).
		new TableColumn(table, SWT.LEFT);
		new TableColumn(table, SWT.LEFT);
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// Column widths follow the table size, so they are recomputed on every resize.
				layoutColumns(table);
			}
		});
		TableViewer viewer = new TableViewer(table);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new ItemLabelProvider());
		return viewer;
	}

	private Button createButton(Composite parent, String label, String tooltipKey) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setToolTipText(text(tooltipKey));
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 40;
		button.setLayoutData(data);
		return button;
	}

	/** the name column takes the width the type column (shown when the items have type texts) leaves */
	private void layoutColumns(Table table) {
		Rectangle area = table.getClientArea();
		// Example: client width 500 with type texts gives type 140 and name 360; width 200 gives
		// 100 and 100; with no type texts the type column is 0 wide and the name takes all; the
		// name column never drops below 20.
		int typeWidth = hasTypeTexts() ? Math.min(TYPE_COLUMN_WIDTH, area.width / 2) : 0;
		table.getColumn(1).setWidth(typeWidth);
		table.getColumn(0).setWidth(Math.max(area.width - typeWidth, 20));
	}

	/**
	 * Checks both lists, so the type column appears as soon as any item in either list has a type
	 * text.
	 */
	private boolean hasTypeTexts() {
		for (T item : allItems) {
			if (item.getTypeText() != null) {
				return true;
			}
		}
		for (T item : selected) {
			if (item.getTypeText() != null) {
				return true;
			}
		}
		return false;
	}

	public void setLeftGroupLabel(String label) {
		if (label != null) {
			leftGroup.setText(label);
		}
	}

	public void setRightGroupLabel(String label) {
		if (label != null) {
			rightGroup.setText(label);
		}
	}

	/**
	 * @param filter decides which available items the filter text shows; null for the default (wildcards, contains)
	 */
	public void setPatternFilter(PatternFilter filter) {
		// Null restores the default filter instead of storing null, which shownAvailable would
		// dereference.
		patternFilter = filter != null ? filter : new WildcardPatternFilter();
		refreshAvailable();
	}

	public void addChangeListener(ListChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ListChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sets the items to choose from; the selected items that are among them stay selected.
	 */
	public void setAvailable(Collection<? extends T> items) {
		allItems.clear();
		if (items != null) {
			allItems.addAll(items);
		}
		// A HashSet makes the retain lookups fast; membership goes by equals and hashCode of the
		// items.
		Set<T> offered = new HashSet<T>(allItems);
		int before = selected.size();
		selected.retainAll(offered);
		refreshAll();
		// Listeners hear of it only when some selected items were dropped for no longer being
		// offered.
		if (before != selected.size()) {
			fireChange();
		}
	}

	/**
	 * Sets the selected items (they need not be among the available ones).
	 */
	public void setSelected(List<? extends T> items) {
		// Duplicates keep their first position; listeners are told even when the selection did not
		// change.
		selected.clear();
		if (items != null) {
			for (T item : items) {
				if (!selected.contains(item)) {
					selected.add(item);
				}
			}
		}
		refreshAll();
		fireChange();
	}

	/**
	 * @param images the types of the items (for the type filter), or null
	 */
	public void setAvailableImages(List<ImageObj4Wizard> images) {
		// Stores a copy, and treats an empty list like null, which leaves the combo with only the
		// "all types" entry.
		availableImages = images == null || images.isEmpty() ? null : new ArrayList<ImageObj4Wizard>(images);
		// The combo entries are rebuilt, so the old type filter no longer matches any index and is
		// reset.
		typeFilter = null;
		fillTypeCombo();
		refreshAvailable();
	}

	/**
	 * Empties both lists.
	 */
	public void clearUILists() {
		// Listeners are told only if something had been selected.
		boolean hadSelection = !selected.isEmpty();
		allItems.clear();
		selected.clear();
		refreshAll();
		if (hadSelection) {
			fireChange();
		}
	}

	/**
	 * @return the available items that are not selected (whatever the filter shows)
	 */
	public List<T> getAvObjectList() {
		// Items are compared by equals, so an available item equal to a selected one is left out.
		Set<T> sel = new HashSet<T>(selected);
		List<T> ret = new ArrayList<T>();
		for (T item : allItems) {
			if (!sel.contains(item)) {
				ret.add(item);
			}
		}
		return ret;
	}

	/**
	 * @return the selected items, in the order they were selected
	 */
	public List<T> getSelObjectList() {
		// A copy, so callers cannot change the selection behind the viewers.
		return new ArrayList<T>(selected);
	}

	/**
	 * Moves items to the selected list.
	 */
	public void addToSelection(Collection<? extends T> items) {
		boolean changed = false;
		// Items already selected are skipped; items need not be among the available ones. With
		// nothing new, no refresh and no event.
		for (T item : items) {
			if (!selected.contains(item)) {
				selected.add(item);
				changed = true;
			}
		}
		if (changed) {
			refreshAll();
			fireChange();
		}
	}

	/**
	 * Moves items back to the available list.
	 */
	public void removeFromSelection(Collection<? extends T> items) {
		// removeAll compares by equals and returns true only when at least one item was removed.
		if (selected.removeAll(items)) {
			refreshAll();
			fireChange();
		}
	}

	private List<T> shownAvailable() {
		// The type filter is checked first, then the trimmed text through patternFilter; empty
		// text lets every item pass. With a type filter set, items whose type code is null are
		// hidden, since Integer.equals(null) is false.
		String filter = filterText.getText().trim();
		List<T> shown = new ArrayList<T>();
		for (T item : getAvObjectList()) {
			if (typeFilter != null && !typeFilter.equals(item.getTypeCode())) {
				continue;
			}
			if (!filter.isEmpty() && !patternFilter.complies(item.getListableName(), filter)) {
				continue;
			}
			shown.add(item);
		}
		return shown;
	}

	@SuppressWarnings("unchecked")
	private List<T> selectionOf(TableViewer viewer) {
		// The viewers' input arrays hold only items of type T, so the unchecked cast holds.
		return ((IStructuredSelection) viewer.getSelection()).toList();
	}

	private void fillTypeCombo() {
		if (typeCombo == null) {
			return;
		}
		typeCombo.removeAll();
		typeCombo.add(text("type.all"));
		if (availableImages != null) {
			for (ImageObj4Wizard image : availableImages) {
				typeCombo.add(image.getText());
			}
		}
		typeCombo.select(0);
		// Enabled only with two or more types; with one there is nothing to choose.
		typeCombo.setEnabled(availableImages != null && availableImages.size() > 1);
	}

	private void refreshAll() {
		selectedViewer.setInput(selected.toArray());
		selectedCount.setText(Messages.getString(SelectionListsGroup.class, "selected.count", new Object[] { selected.size() }));
		layoutColumns(selectedViewer.getTable());
		refreshAvailable();
	}

	private void refreshAvailable() {
		// Returns when the left viewer does not exist yet or its table is gone, since there is
		// nothing to show then.
		if (availableViewer == null || availableViewer.getTable().isDisposed()) {
			return;
		}
		List<T> shown = shownAvailable();
		availableViewer.setInput(shown.toArray());
		// Counts available items that are not selected; for example 10 available with 3 of them
		// selected gives 7, however many selected items lie outside the available list.
		// shown.size() can be smaller because of the filters.
		int notSelected = allItems.size() - countSelectedAvailable();
		availableCount.setText(Messages.getString(SelectionListsGroup.class, "available.count",
				new Object[] { shown.size(), notSelected }));
		layoutColumns(availableViewer.getTable());
		updateButtons();
	}

	private int countSelectedAvailable() {
		Set<T> sel = new HashSet<T>(selected);
		int n = 0;
		for (T item : allItems) {
			if (sel.contains(item)) {
				n++;
			}
		}
		return n;
	}

	private void updateButtons() {
		addButton.setEnabled(!availableViewer.getSelection().isEmpty());
		// Follows the rows actually shown, which matches what the ">>" button adds.
		addAllButton.setEnabled(availableViewer.getTable().getItemCount() > 0);
		removeButton.setEnabled(!selectedViewer.getSelection().isEmpty());
		removeAllButton.setEnabled(!selected.isEmpty());
	}

	private void fireChange() {
		ListChangeEvent event = new ListChangeEvent(this);
		// Iterates over a copy, so a listener can add or remove listeners while being told.
		for (ListChangeListener listener : new ArrayList<ListChangeListener>(listeners)) {
			listener.listChangeEventHappend(event);
		}
	}

	/** name (with the type icon) and type text of an item */
	private class ItemLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			// Only the name column gets the type icon.
			if (columnIndex != 0 || !(element instanceof Listable)) {
				return null;
			}
			ImageDescriptor descriptor = ((Listable) element).getTypeImageDescriptor();
			// The resource manager creates the image and disposes it with this composite.
			return descriptor == null ? null : resources.create(descriptor);
		}

		public String getColumnText(Object element, int columnIndex) {
			if (!(element instanceof Listable)) {
				// Elements that are not Listable show their String.valueOf text in every column.
				return String.valueOf(element);
			}
			Listable item = (Listable) element;
			String text = columnIndex == 0 ? item.getListableName() : item.getTypeText();
			// Null texts show as empty cells.
			return text == null ? "" : text;
		}
	}
}
