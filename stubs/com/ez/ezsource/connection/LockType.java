// Stand-in for the host product's LockType: the kind of project lock taken by IMFProjectHandler.executeWithLock
// (the stand-in takes no lock).
package com.ez.ezsource.connection;

public enum LockType {
	Shared
}
