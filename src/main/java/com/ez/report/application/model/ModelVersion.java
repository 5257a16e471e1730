package com.ez.report.application.model;

import java.io.Serializable;

/**
 * Header written before a report model serialized to disk: the model's class and version.
 */
public class ModelVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private long version;
	private String className;

	public void setVersion(long version) {
		this.version = version;
	}

	public long getVersion() {
		return version;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
}
