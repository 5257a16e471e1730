// Stand-in for the host's TreeSelectionUI: available items as a tree, selected items as a list, add/remove buttons.
package com.ez.common.ui.listselection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TreeSelectionUI<T> extends Composite {
	private final List<Object> available = new ArrayList<Object>();
	private final List<T> selected = new ArrayList<T>();
	private final List<ListChangeListener> listeners = new ArrayList<ListChangeListener>();
	private final TreeViewer tree;
	private final ListViewer list;

	public TreeSelectionUI(Composite parent, String label, ITreeContentProvider contentProvider, ViewerFilter availableFilter) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(3, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		LabelProvider labels = new LabelProvider() {
			@Override
			public String getText(Object element) {
				return element instanceof Listable ? ((Listable) element).getListableName() : String.valueOf(element);
			}
		};

		Group left = new Group(this, SWT.NONE);
		left.setText(label == null ? "" : label);
		left.setLayout(new GridLayout(1, false));
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tree = new TreeViewer(left, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tree.setContentProvider(contentProvider);
		tree.setLabelProvider(labels);
		tree.setData("AVAILABLE", Boolean.TRUE);
		if (availableFilter != null) {
			tree.addFilter(availableFilter);
		}

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText(">");
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				for (Object o : ((IStructuredSelection) tree.getSelection()).toList()) {
					if (!selected.contains(o)) {
						selected.add((T) o);
					}
				}
				changed();
			}
		});
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("<");
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selected.removeAll(((IStructuredSelection) list.getSelection()).toList());
				changed();
			}
		});

		Group right = new Group(this, SWT.NONE);
		right.setText(label == null ? "" : label);
		right.setLayout(new GridLayout(1, false));
		right.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		list = new ListViewer(right, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		list.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		list.setContentProvider(ArrayContentProvider.getInstance());
		list.setLabelProvider(labels);
		list.setInput(selected);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		tree.addSelectionChangedListener(listener);
	}

	public void addChangeListener(ListChangeListener listener) {
		listeners.add(listener);
	}

	public List<T> getSelObjectList() {
		return new ArrayList<T>(selected);
	}

	@SuppressWarnings("rawtypes")
	public void setAvailable(List items) {
		available.clear();
		if (items != null) {
			available.addAll(items);
		}
		tree.setInput(available);
	}

	public void clearUILists() {
		available.clear();
		selected.clear();
		updateAll();
	}

	public void updateAll() {
		tree.refresh();
		list.refresh();
	}

	private void changed() {
		updateAll();
		ListChangeEvent event = new ListChangeEvent(this);
		for (ListChangeListener listener : new ArrayList<ListChangeListener>(listeners)) {
			listener.listChangeEventHappend(event);
		}
	}
}
