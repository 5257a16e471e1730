// Stand-in for the SWTJasperViewer class AbstractReportViewerAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import java.net.URL;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.IReportViewerListener;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Base of the viewer's actions: listens to the viewer and re-evaluates {@link #calculateEnabled()} on every state
 * change; {@link #run()} calls {@link #runBusy()} under a busy cursor.
 */
public abstract class AbstractReportViewerAction extends Action implements IReportViewerListener {

	private static final String ICON_PATH = "/com/jasperassistant/designer/viewer/icons/";

	private IReportViewer reportViewer;

	public AbstractReportViewerAction(IReportViewer reportViewer) {
		this(reportViewer, AS_PUSH_BUTTON);
	}

	/**
	 * @param style one of the {@code IAction.AS_*} styles
	 */
	protected AbstractReportViewerAction(IReportViewer reportViewer, int style) {
		super(null, style);
		this.reportViewer = reportViewer;
		reportViewer.addReportViewerListener(this);
		setEnabled(calculateEnabled());
	}

	protected IReportViewer getReportViewer() {
		return reportViewer;
	}

	/** @return whether the action can run in the viewer's current state */
	protected abstract boolean calculateEnabled();

	/** The work of the action; {@link #run()} calls it under a busy cursor. */
	protected abstract void runBusy();

	@Override
	public void run() {
		Display display = Display.getCurrent();
		if (display == null) {
			runBusy();
		} else {
			BusyIndicator.showWhile(display, this::runBusy);
		}
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		setEnabled(calculateEnabled());
	}

	/** Stops listening to the viewer. */
	public void dispose() {
		if (reportViewer != null) {
			reportViewer.removeReportViewerListener(this);
		}
	}

	/**
	 * @return the viewer's icon of that name from the classpath, or null when the icon is not there
	 */
	static ImageDescriptor loadIcon(String name) {
		URL url = AbstractReportViewerAction.class.getResource(ICON_PATH + name);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}

	/** Sets the text, the tooltip and (if present on the classpath) the icon. */
	void init(String text, String toolTip, String iconName) {
		setText(text);
		setToolTipText(toolTip);
		ImageDescriptor icon = loadIcon(iconName);
		if (icon != null) {
			setImageDescriptor(icon);
		}
	}
}
