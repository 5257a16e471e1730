// Stand-in implementation of the host product's IMFConnectionService: handlers that open an EZSourceConnection on
// their project for each executeWithLock call (no real locking). Registered in
// META-INF/services/com.ez.mainframe.projects.info.IMFConnectionService.
package com.ez.mainframe.projects.info;

import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;

public class MFConnectionService implements IMFConnectionService {

	private static final Logger L = LoggerFactory.getLogger(MFConnectionService.class);

	@Override
	public IMFProjectHandler getProjectHandler(String project, IProgressMonitor monitor) {
		String name = project == null || project.trim().isEmpty() ? EZSourceConnectionManager.getCurrentProject()
				: project.trim();
		return new ProjectHandler(name);
	}

	/** Handler of one project. */
	static final class ProjectHandler implements IMFProjectHandler {

		private final String project;

		ProjectHandler(String project) {
			this.project = project;
		}

		@Override
		public void executeWithLock(IMFProjectHandler handler, IMFRunnable runnable, LockType lockType,
				IProgressMonitor monitor) throws InterruptedException, ExecutionException {
			IProgressMonitor m = monitor != null ? monitor : new NullProgressMonitor();
			if (m.isCanceled()) {
				throw new InterruptedException("cancelled before running on project " + project);
			}
			String target = handler instanceof ProjectHandler ? ((ProjectHandler) handler).project : project;
			L.debug("executeWithLock({}) on project {}", lockType, target);
			EZSourceConnection conn = new EZSourceConnection(target);
			try {
				conn.openConnection();
				runnable.run(conn, m);
			} catch (RuntimeException e) {
				L.debug("runnable failed on project {}", target, e);
				throw new ExecutionException(e);
			} finally {
				EZSourceConnectionManager.release(conn);
			}
		}
	}
}
