// Stand-in for the host's direction of a flow search.
package com.ez.mainframe.model;

public enum Direction {
	BOTH, FORWARD, BACKWARD
}
