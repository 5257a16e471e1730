// Stand-in for the SWTJasperViewer class ExportMenuAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * A tool bar drop-down whose menu holds the export actions; pressing the button runs the default action.
 */
public class ExportMenuAction extends AbstractReportViewerAction implements IMenuCreator {

	private final MenuManager menuManager = new MenuManager();

	private IAction defaultAction;

	private Menu menu;

	public ExportMenuAction(IReportViewer reportViewer) {
		super(reportViewer, AS_DROP_DOWN_MENU);
		setMenuCreator(this);
		init("Export", "Export the report", "export.gif");
	}

	/** @return the manager of the drop-down menu; add the export actions to it */
	public MenuManager getMenuManager() {
		return menuManager;
	}

	/** @param action the action run when the button itself is pressed */
	public void setDefaultAction(IAction action) {
		defaultAction = action;
		if (getImageDescriptor() == null && action != null && action.getImageDescriptor() != null) {
			setImageDescriptor(action.getImageDescriptor());
		}
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	@Override
	public void run() {
		runBusy();
	}

	@Override
	protected void runBusy() {
		if (defaultAction != null && defaultAction.isEnabled()) {
			defaultAction.run();
		}
	}

	@Override
	public Menu getMenu(Control parent) {
		if (menu == null || menu.isDisposed()) {
			menu = menuManager.createContextMenu(parent);
		}
		return menu;
	}

	@Override
	public Menu getMenu(Menu parent) {
		return null;
	}

	private void disposeMenu() {
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}
		menu = null;
	}

	@Override
	public void dispose() {
		super.dispose();
		disposeMenu();
		menuManager.dispose();
	}
}
