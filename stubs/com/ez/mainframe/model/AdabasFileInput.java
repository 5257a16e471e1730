// Stand-in for the host's Adabas file chosen as report input: the file's number (its repository id), name and database.
package com.ez.mainframe.model;

import com.ez.mainframe.data.utils.AdabasUtils;

public class AdabasFileInput extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	private final String dbName;

	public AdabasFileInput(Integer fileID, String fileName, String dbName) {
		super(fileName, null, fileID);
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	@Override
	public String getListableName() {
		return AdabasUtils.getListableName(name, dbName);
	}
}
