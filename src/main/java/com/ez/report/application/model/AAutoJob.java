package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.BaseMainframeResourceInput;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A job of the AAuto scheduler chosen as report input; its resource id is the repository id of the job (null when
 * only the name is known).
 */
public class AAutoJob extends BaseMainframeResourceInput implements Listable {
	private static final long serialVersionUID = 1L;

	public AAutoJob(Integer jobId, String name) {
		super(name, null, jobId);
	}

	public Integer getJobId() {
		return resourceID;
	}

	public String getTypeText() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AAutoJob)) {
			return false;
		}
		AAutoJob other = (AAutoJob) obj;
		return Objects.equals(resourceID, other.resourceID) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(resourceID, name);
	}
}
