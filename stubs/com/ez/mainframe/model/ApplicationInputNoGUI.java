// Stand-in for the host's application input: an application and its programs.
package com.ez.mainframe.model;

import java.util.ArrayList;
import java.util.Collection;

public class ApplicationInputNoGUI extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	private final Collection<ProgramInputNoGUI> programs = new ArrayList<ProgramInputNoGUI>();

	public ApplicationInputNoGUI(String name, Integer resourceID) {
		super(name, null, resourceID);
	}

	public ApplicationInputNoGUI(String name, String applicationID) {
		this(name, applicationID == null || applicationID.isEmpty() ? null : Integer.valueOf(applicationID));
	}

	public void addProgram(String programName) {
		programs.add(new ProgramInputNoGUI(programName));
	}

	/**
	 * @return the repository id of the application, as text
	 */
	public String getApplicationID() {
		return resourceID == null ? null : String.valueOf(resourceID);
	}

	public Collection<ProgramInputNoGUI> getPrograms() {
		return programs;
	}
}
