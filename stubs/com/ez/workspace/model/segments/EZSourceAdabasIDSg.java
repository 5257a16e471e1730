// Stand-in for the host's Adabas file segment of an entity id: file number, file name and database name.
package com.ez.workspace.model.segments;

public class EZSourceAdabasIDSg extends EZSourceResourceIDSg {
	private static final long serialVersionUID = 1L;
	private final int number;
	private final String fileName;
	private final String dbName;

	public EZSourceAdabasIDSg(int number, String fileName, String dbName) {
		super(fileName);
		this.number = number;
		this.fileName = fileName;
		this.dbName = dbName;
	}

	public int getNumber() {
		return number;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDbName() {
		return dbName;
	}
}
