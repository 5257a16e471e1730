// Stand-in for the workbench window and page of the host: opens the views that plugin.xml declares in tabs of the
// launcher's tab folder (showView by id and secondary id), opens editors in the host's editor stand-in and compare
// editors in windows of their own, and is the workbench's active window. It also registers the platform's local file
// system, which the editors' inputs (EFS stores) need outside OSGi, and the text compare viewer.
package com.ez.analysisbrowser.launcher;

import com.ez.mainframe.editors.SourceWindowEditor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorkbenchWindowStandIn {
	private final Shell shell;
	private final CTabFolder tabs;
	private final Map<String, String> viewClasses = new HashMap<String, String>();
	private final Map<String, CTabItem> openViews = new HashMap<String, CTabItem>();
	private final IWorkbenchWindow window;
	private final IWorkbenchPage page;

	public WorkbenchWindowStandIn(Shell shell, CTabFolder tabs) throws Exception {
		registerFileSystems();
		this.shell = shell;
		this.tabs = tabs;
		try (InputStream in = WorkbenchWindowStandIn.class.getResourceAsStream("/plugin.xml")) {
			NodeList views = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("view");
			for (int i = 0; i < views.getLength(); i++) {
				Element view = (Element) views.item(i);
				viewClasses.put(view.getAttribute("id"), view.getAttribute("class"));
			}
		}
		page = (IWorkbenchPage) proxy(IWorkbenchPage.class, this::onPage);
		window = (IWorkbenchWindow) proxy(IWorkbenchWindow.class, (m, args) -> {
			switch (m.getName()) {
			case "getActivePage":
				return page;
			case "getShell":
				return shell;
			default:
				return null;
			}
		});
		CompareEditorStandIn.install();
		ActivitySupportStandIn.setActiveWindow(window);
	}

	private static synchronized void registerFileSystems() throws CoreException {
		if (RegistryFactory.getRegistry() != null) {
			return;
		}
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		String contribution = "<plugin><extension-point id=\"filesystems\" name=\"File systems\"/>"
				+ "<extension point=\"org.eclipse.core.filesystem.filesystems\"><filesystem scheme=\"file\"><run class=\""
				+ LocalFileSystemStandIn.class.getName() + "\"/></filesystem></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(contribution.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.core.filesystem"), false, "file systems", null, token);
		String viewers = "<plugin><extension-point id=\"contentMergeViewers\" name=\"Content merge viewers\"/>"
				+ "<extension point=\"org.eclipse.compare.contentMergeViewers\"><viewer id=\"text\" extensions=\"txt\" class=\""
				+ TextCompareStandIn.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(viewers.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.compare"), false, "compare viewers", null, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	public IWorkbenchWindow getWindow() {
		return window;
	}

	interface Handler {
		Object handle(Method m, Object[] args) throws Exception;
	}

	static Object proxy(Class<?> type, Handler handler) {
		InvocationHandler h = (p, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName();
			}
			Object result = handler.handle(m, args);
			if (result == null && m.getReturnType() == boolean.class) {
				return false;
			}
			if (result == null && m.getReturnType() == int.class) {
				return 0;
			}
			return result;
		};
		return Proxy.newProxyInstance(WorkbenchWindowStandIn.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	private Object onPage(Method m, Object[] args) throws Exception {
		switch (m.getName()) {
		case "showView":
			// The mode argument of showView(id, secondaryId, mode) is ignored, so every call
			// selects the tab, whereas the workbench with VIEW_CREATE makes the view without
			// bringing it to the front.
			return showView((String) args[0], args.length > 1 ? (String) args[1] : null);
		case "openEditor":
			if (args[0] instanceof CompareEditorInput) {
				CompareEditorStandIn.open(shell, (CompareEditorInput) args[0]);
				// For a compare input this gives null instead of the editor part that the
				// workbench's openEditor returns.
				return null;
			}
			return SourceWindowEditor.open(shell, (IEditorInput) args[0], (String) args[1]);
		case "getWorkbenchWindow":
			return window;
		// Any other page call, such as findView or getActivePart, answers null, false or 0 through
		// proxy, where the workbench's page would report its open parts.
		default:
			return null;
		}
	}

	/**
	 * Opens the view in a tab of its own (one per id and secondary id), or brings its tab to the front.
	 */
	public IViewPart showView(String id, String secondaryId) throws PartInitException {
		String key = id + ":" + secondaryId;
		CTabItem open = openViews.get(key);
		if (open != null && !open.isDisposed()) {
			tabs.setSelection(open);
			return (IViewPart) open.getData();
		}
		String className = viewClasses.get(id);
		if (className == null) {
			throw new PartInitException("no view " + id);
		}
		ViewPart view;
		try {
			view = (ViewPart) Class.forName(className).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new PartInitException("cannot create view " + id, e);
		}
		CTabItem item = new CTabItem(tabs, SWT.CLOSE);
		Composite parent = new Composite(tabs, SWT.NONE);
		parent.setLayout(new FillLayout());
		item.setControl(parent);
		item.setData(view);
		view.init((IViewSite) proxy(IViewSite.class, (m, args) -> {
			switch (m.getName()) {
			case "getWorkbenchWindow":
				return window;
			case "getPage":
				return page;
			case "getShell":
				return shell;
			case "getId":
				return id;
			case "getSecondaryId":
				return secondaryId;
			default:
				return null;
			}
		}));
		view.createPartControl(parent);
		view.addPropertyListener((source, propId) -> {
			if (propId == IWorkbenchPartConstants.PROP_TITLE && !item.isDisposed()) {
				item.setText(view.getPartName());
				item.setImage(view.getTitleImage());
			}
		});
		item.setText(view.getPartName());
		item.addDisposeListener(e -> view.dispose());
		openViews.put(key, item);
		tabs.setSelection(item);
		return view;
	}

	/** @return the view of the selected tab, or null */
	public IViewPart getSelectedView() {
		CTabItem item = tabs.getSelection();
		return item != null && item.getData() instanceof IViewPart ? (IViewPart) item.getData() : null;
	}
}
