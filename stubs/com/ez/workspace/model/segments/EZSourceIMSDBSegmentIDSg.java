// Stand-in for the host's IMS segment segment of an entity id: database (DBD) name, segment name and id.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceIMSDBSegmentIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String dbdName;
	private final String imsDbSegmentName;
	private final Integer segmentID;

	public EZSourceIMSDBSegmentIDSg(String dbdName, String imsDbSegmentName, Integer segmentID) {
		this.dbdName = dbdName;
		this.imsDbSegmentName = imsDbSegmentName;
		this.segmentID = segmentID;
	}

	public String getDBDName() {
		return dbdName;
	}

	public String getIMSDbSegmentName() {
		return imsDbSegmentName;
	}

	public Integer getSegmentID() {
		return segmentID;
	}
}
