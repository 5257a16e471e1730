/*
 * A toolbar item holding a labelled text field for the text to find in a report viewer. It
 * registers with the viewer when it is built, so each viewer state change clears the field and
 * enables it only when a document is loaded. Modify listeners added before the field exists wait
 * in a list and are attached when fill creates the control. The field's text is read through
 * getFindText.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.IReportViewerListener;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class FindTextContributionItem extends ContributionItem implements IReportViewerListener {
	private IReportViewer viewer;
	private Text text;
	private ToolItem toolitem;
	/**
	 * Holds listeners registered while the field does not yet exist; createControl attaches them
	 * and dispose detaches them.
	 */
	private List<ModifyListener> listeners = new ArrayList<ModifyListener>();

	public FindTextContributionItem(IReportViewer reportViewer) {
		this.viewer = reportViewer;
		this.viewer.addReportViewerListener(this);
	}
	/**
	 * Clears the find text and enables it only when the viewer has a document.
	 */
	void refresh() {
		if (text == null || text.isDisposed())
			return;

		if (!viewer.hasDocument()) {
			text.setEnabled(false);
			text.setText("");
		} else {
			text.setText("");
			text.setEnabled(true);
		}
	}

	/*
	 * (non-Javadoc) 
	 * @see org.eclipse.jface.action.ContributionItem#dispose()
	 */
	@Override
	public void dispose() {
		// Only listeners kept in the list are detached here; listeners added while the field
		// already existed were never put in the list.
		if (text != null && !text.isDisposed()) {
			for (ModifyListener ml : listeners) {
				text.removeModifyListener(ml);
			}
		}
		
		// Dropping these references makes getFindText return "" and refresh do nothing from now
		// on.
		text = null;
		viewer = null;
		super.dispose();
	}

	private Control createControl(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		RowLayout rl = new RowLayout(SWT.HORIZONTAL);
		rl.fill = true;
		rl.wrap = false;
		rl.pack = true;
		group.setLayout(rl);

		Label findLabel = new Label(group, SWT.LEFT);
		findLabel.setText(Messages.getString(FindTextContributionItem.class, "find.label.txt"));
		findLabel.pack();

		text = new Text(group, SWT.BORDER);
		text.setText("");
		// The user can type at most 30 characters.
		text.setTextLimit(30);
		text.pack();
		// Attaches the listeners collected before the widget existed, then syncs the enabled state
		// with the viewer's current document.
		for (ModifyListener ml : listeners) {
			text.addModifyListener(ml);
		}
		refresh();

		return group;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.ToolBar, int)
	 */
	@Override
	public void fill(ToolBar parent, int index) {
		// A SEPARATOR tool item is the kind that can hold a custom control; its width is fixed at
		// 100 pixels so the label and field fit.
		toolitem = new ToolItem(parent, SWT.SEPARATOR, index);
		Control control = createControl(parent);
		toolitem.setWidth(100);
		toolitem.setControl(control);
	}

	/*
	 * (non-Javadoc) @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void fill(Composite parent) {
		super.fill(parent);
	}

	/**
	 * Get the text we are searching for.
	 * 
	 * @return Returns the find string.
	 */
	public String getFindText() {
		// Returns an empty string, never null, when there is no live widget.
		if (text == null || text.isDisposed()) {
			return "";
		}
		
		return text.getText();
	}

	/*
	 * (non-Javadoc)
	 * @see com.jasperassistant.designer.viewer.IReportViewerListener#viewerStateChanged(com.jasperassistant.designer.viewer.ReportViewerEvent)
	 */
	public void viewerStateChanged(ReportViewerEvent event) {
		refresh();
	}

	/**
	 * Add a listener to the text
	 * 
	 * @param listener
	 */
	public void addTextModifyListener(ModifyListener listener) {
		// Once the field exists, a new listener is attached straight away and not stored in the
		// list.
		if (text == null) {
			listeners.add(listener);
		} else {
			text.addModifyListener(listener);
		}
	}

	/**
	 * Remove a listener from the text
	 * 
	 * @param listener
	 */
	public void removeTextModifyListener(ModifyListener listener) {
		// Removes the listener from both places, so it works whether or not the field has been
		// created yet.
		listeners.remove(listener);
		if (text != null && !text.isDisposed()) {
			text.removeModifyListener(listener);
		}
	}
}
