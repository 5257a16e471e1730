// Stand-in for the host's kinds of mainframe project environments.
package com.ez.mainframe.model;

public enum ProjectType {
	mvs, vme
}
