// Stand-in for the platform's local file system (EFS scheme "file"), whose own implementation needs a running
// OSGi platform: stores over java.io.File, enough for the editors' inputs.
package com.ez.analysisbrowser.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;

import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileInfo;
import org.eclipse.core.filesystem.provider.FileStore;
import org.eclipse.core.filesystem.provider.FileSystem;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Only reading is covered: writing, creating and deleting fall to FileStore's defaults, which
 * refuse, unlike the platform's local file system, which acts on disk; a missing file gives status
 * code 0, not an EFS error code.
 */
public class LocalFileSystemStandIn extends FileSystem {

	@Override
	public IFileStore getStore(URI uri) {
		return new Store(new File(uri));
	}

	static class Store extends FileStore {
		private final File file;

		Store(File file) {
			this.file = file;
		}

		@Override
		public String[] childNames(int options, IProgressMonitor monitor) {
			String[] names = file.list();
			return names == null ? new String[0] : names;
		}

		@Override
		public IFileInfo fetchInfo(int options, IProgressMonitor monitor) {
			FileInfo info = new FileInfo(file.getName());
			info.setExists(file.exists());
			info.setDirectory(file.isDirectory());
			info.setLength(file.length());
			info.setLastModified(file.lastModified());
			return info;
		}

		@Override
		public IFileStore getChild(String name) {
			return new Store(new File(file, name));
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public IFileStore getParent() {
			return file.getParentFile() == null ? null : new Store(file.getParentFile());
		}

		@Override
		public InputStream openInputStream(int options, IProgressMonitor monitor) throws CoreException {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.filesystem", e.getMessage(), e));
			}
		}

		@Override
		public URI toURI() {
			return file.toURI();
		}
	}
}
