package com.ez.report.application.utils.mapDB;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the collections kept in a MapDB file of a temporary folder instead of memory: it opens the
 * database file on construction and deletes it when disposed.
 */
public abstract class PersistentCollection {

	private static final Logger L = LoggerFactory.getLogger(PersistentCollection.class);

	protected DB db;
	protected File file;
	protected int cacheSize;

	/**
	 * @param owner the class of the collection (names the database file)
	 * @param cacheSize the number of entries the collection may keep in memory (-1 for the default)
	 */
	protected PersistentCollection(Class<?> owner, int cacheSize) {
		this.cacheSize = cacheSize;
		try {
			File dir = new File(System.getProperty("java.io.tmpdir"), "ezreports-mapdb");
			dir.mkdirs();
			file = File.createTempFile(owner.getSimpleName(), ".db", dir);
			Files.delete(file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("cannot create the database file of " + owner.getSimpleName(), e);
		}
		L.debug("persistent collection in {}", file);
		db = DBMaker.fileDB(file).fileMmapEnableIfSupported().closeOnJvmShutdown().make();
	}

	public boolean isClosed() {
		return db == null || db.isClosed();
	}

	public void close() {
		if (db != null && !db.isClosed()) {
			db.close();
		}
	}

	public void deleteFile() {
		if (file != null && file.exists() && !file.delete()) {
			L.debug("cannot delete {}", file);
		}
	}
}
