// Stand-in for the host product's ParameterDirection: direction of a typed stored-procedure parameter.
package com.ez.ezdao.api;

public enum ParameterDirection {
	Input
}
