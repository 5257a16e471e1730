// Stand-in for the workbench's compare editor: without OSGi, the platform gets a preference lookup over in-memory
// nodes and knows no content types, and the compare plug-in gets its preferences (with the compare defaults), icons
// and messages; a compare editor input opens in a window of its own, where its compare runs in the background and
// then shows its contents.
package com.ez.analysisbrowser.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.PropertyResourceBundle;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.internal.CompareContainer;
import org.eclipse.compare.internal.ComparePreferencePage;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;
import org.osgi.util.tracker.ServiceTracker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompareEditorStandIn {
	private static final Logger L = LoggerFactory.getLogger(CompareEditorStandIn.class);
	private static boolean installed;

	private CompareEditorStandIn() {
	}

	static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		URL jar = CompareUIPlugin.class.getProtectionDomain().getCodeSource().getLocation();
		try (InputStream in = new URL("jar:" + jar + "!/plugin.properties").openStream()) {
			InternalPlatform platform = InternalPlatform.getDefault();
			set(InternalPlatform.class, platform, "preferencesTracker", tracker(IPreferencesService.class, preferencesService()));
			set(InternalPlatform.class, platform, "contentTracker", tracker(IContentTypeManager.class,
					(IContentTypeManager) WorkbenchWindowStandIn.proxy(IContentTypeManager.class, (m, args) -> null)));
			CompareUIPlugin plugin = new CompareUIPlugin();
			set(Plugin.class, plugin, "bundle", WorkbenchWindowStandIn.proxy(Bundle.class, (m, args) -> {
				switch (m.getName()) {
				case "getSymbolicName":
					return "org.eclipse.compare";
				case "getEntry":
					return new URL("jar:" + jar + "!/" + args[0]);
				default:
					return null;
				}
			}));
			// These preferences live only in memory, so nothing set here is kept after exit,
			// unlike the compare plug-in's instance-scope store, which is saved to disk.
			ScopedPreferenceStore preferences = new ScopedPreferenceStore(inMemory(), "org.eclipse.compare");
			set(ScopedPreferenceStore.class, preferences, "defaultContext", inMemory());
			ComparePreferencePage.initDefaults(preferences);
			set(AbstractUIPlugin.class, plugin, "preferenceStore", preferences);
			set(CompareUIPlugin.class, plugin, "fResourceBundle", new PropertyResourceBundle(in));
		} catch (IOException | ReflectiveOperationException e) {
			L.warn("no compare plug-in", e);
		}
	}

	/**
	 * The platform's preference lookup: the first of the nodes that holds the key answers.
	 */
	private static IPreferencesService preferencesService() {
		return (IPreferencesService) WorkbenchWindowStandIn.proxy(IPreferencesService.class, (m, args) -> {
			if (!"get".equals(m.getName())) {
				return null;
			}
			for (Preferences node : (Preferences[]) args[2]) {
				String value = node != null ? node.get((String) args[0], null) : null;
				if (value != null) {
					return value;
				}
			}
			return args[1];
		});
	}

	/** @return the platform's tracker of a service, answering the service itself */
	private static <S> ServiceTracker<S, S> tracker(Class<S> type, S service) {
		BundleContext none = (BundleContext) WorkbenchWindowStandIn.proxy(BundleContext.class, (m, args) -> null);
		return new ServiceTracker<S, S>(none, type, null) {
			@Override
			public S getService() {
				return service;
			}
		};
	}

	private static IScopeContext inMemory() {
		EclipsePreferences root = new EclipsePreferences();
		return (IScopeContext) WorkbenchWindowStandIn.proxy(IScopeContext.class,
				(m, args) -> "getNode".equals(m.getName()) ? root.node((String) args[0]) : null);
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * Opens the compare editor of the input in a window of its own; the window shows the input's contents once its
	 * compare has run.
	 */
	public static void open(Shell parent, CompareEditorInput input) {
		Shell window = new Shell(parent.getDisplay(), SWT.SHELL_TRIM);
		window.setLayout(new FillLayout());
		window.setSize(900, 600);
		window.setText(input.getName() != null ? input.getName() : "Compare");
		IEditorSite site = (IEditorSite) WorkbenchWindowStandIn.proxy(IEditorSite.class,
				(m, args) -> "getShell".equals(m.getName()) ? window : null);
		IEditorPart part = (IEditorPart) WorkbenchWindowStandIn.proxy(IEditorPart.class, (m, args) -> {
			switch (m.getName()) {
			case "getSite":
			case "getEditorSite":
				return site;
			case "getEditorInput":
				return input;
			default:
				return null;
			}
		});
		input.setContainer(new CompareContainer() {
			@Override
			public IWorkbenchPart getWorkbenchPart() {
				return part;
			}
		});
		// The window opens before the compare runs and stays open even when getCompareResult is
		// null, whereas the compare plug-in's openCompareEditor reports that there are no
		// differences and opens no editor; on failure this gives an error dialog with the cause.
		window.open();
		Display display = window.getDisplay();
		Job compare = new Job(window.getText()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					input.run(monitor);
				} catch (InvocationTargetException | InterruptedException e) {
					L.error("compare failed", e);
					display.asyncExec(() -> MessageDialog.openError(window, window.getText(), String.valueOf(e.getCause())));
					return Status.CANCEL_STATUS;
				}
				display.asyncExec(() -> {
					if (window.isDisposed()) {
						return;
					}
					window.setText(input.getTitle());
					window.setImage(input.getTitleImage());
					input.createContents(window);
					window.layout(true, true);
				});
				return Status.OK_STATUS;
			}
		};
		compare.schedule();
	}
}
