/*
 * A JCL job chosen as report input in wizard lists. Two jobs are equal only when the job id, the
 * name and the member name all match exactly, and the hash code is built from the same three
 * values.
 */
package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.JobInputNoGUI;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A JCL job chosen as report input in a wizard; listed as "job (member)" when its source member has another name.
 */
public class JobInput extends JobInputNoGUI implements Listable {
	private static final long serialVersionUID = 1L;

	public JobInput(String name, String memberName, String jobID) {
		super(name, memberName, jobID);
	}

	@Override
	public String getListableName() {
		String member = getMemberName();
		// For example, job "PAYJOB" with member "payjob" lists as "PAYJOB", and with member
		// "PAYMBR" it lists as "PAYJOB (PAYMBR)". A null or empty member gives the name alone.
		return member == null || member.isEmpty() || member.equalsIgnoreCase(name) ? name : name + " (" + member + ")";
	}

	public String getTypeText() {
		return Utils.getExternalizedType(type);
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof JobInput)) {
			return false;
		}
		JobInput other = (JobInput) obj;
		return Objects.equals(getJobID(), other.getJobID()) && Objects.equals(name, other.name)
				&& Objects.equals(getMemberName(), other.getMemberName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getJobID(), name, getMemberName());
	}
}
