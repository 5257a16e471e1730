// Stand-in for the host workbench's activity support: without a running workbench, PlatformUI answers only for
// activities and, once the launcher's window stand-in is there, for the active window; an activity is enabled when
// its id is in the system property ez.activities (comma separated, "codingStyleActivity" unless set otherwise).
package com.ez.analysisbrowser.launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.Workbench;

final class ActivitySupportStandIn {

	private ActivitySupportStandIn() {
	}

	static void install() {
		try {
			if (Workbench.getInstance() != null) {
				return;
			}
			Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafeField.setAccessible(true);
			Object unsafe = unsafeField.get(null);
			Object wb = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Workbench.class);
			Field ctx = Workbench.class.getDeclaredField("e4Context");
			ctx.setAccessible(true);
			// Any get on this context answers the activity support, whatever its key, unlike a
			// real IEclipseContext, which looks the key up and gives null when the key is not set.
			ctx.set(wb, proxy(IEclipseContext.class, "get", activitySupport()));
			Field inst = Workbench.class.getDeclaredField("instance");
			inst.setAccessible(true);
			inst.set(null, wb);
		} catch (ReflectiveOperationException | RuntimeException e) {
			org.slf4j.LoggerFactory.getLogger(ActivitySupportStandIn.class).warn("no activity support", e);
		}
	}

	static void setActiveWindow(IWorkbenchWindow window) {
		install();
		try {
			Object wb = Workbench.getInstance();
			Field done = Workbench.class.getDeclaredField("initializationDone");
			done.setAccessible(true);
			done.set(wb, true);
			Field active = Workbench.class.getDeclaredField("windowWhileInit");
			active.setAccessible(true);
			active.set(wb, window);
		} catch (ReflectiveOperationException | RuntimeException e) {
			org.slf4j.LoggerFactory.getLogger(ActivitySupportStandIn.class).warn("no active window", e);
		}
	}

	private static Object activitySupport() {
		IActivityManager manager = (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
				new Class<?>[] { IActivityManager.class }, (p, m, a) -> "getActivity".equals(m.getName()) ? activity((String) a[0]) : null);
		return proxy(IWorkbenchActivitySupport.class, "getActivityManager", manager);
	}

	private static IActivity activity(String id) {
		boolean enabled = Arrays.asList(System.getProperty("ez.activities", "codingStyleActivity").split(",")).contains(id);
		// isDefined answers the same as isEnabled, so an id missing from ez.activities also reads
		// as undefined, unlike the workbench, where an activity counts as defined when it is
		// declared.
		return (IActivity) Proxy.newProxyInstance(IActivity.class.getClassLoader(), new Class<?>[] { IActivity.class },
				(p, m, a) -> "isEnabled".equals(m.getName()) || "isDefined".equals(m.getName()) ? enabled : "getId".equals(m.getName()) ? id : null);
	}

	private static <T> T proxy(Class<T> type, String method, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> method.equals(m.getName()) ? answer : null));
	}
}
