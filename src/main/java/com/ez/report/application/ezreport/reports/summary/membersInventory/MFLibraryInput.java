/*
 * Represents one mainframe library as a selectable list entry: its display name, its library id as
 * text, its type text, and flags for Natural and librarian libraries. Utils turns the type text
 * into an integer code, and that code drives the shown type text and icon. Entries sort by name,
 * then by id in reverse string order. When both of those are equal, a non-Natural entry sorts
 * before a Natural one.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.common.ui.listselection.Listable;
import com.ez.report.application.ui.PluginImages;
import com.ez.report.application.utils.Utils;

import java.io.Serializable;

import org.eclipse.jface.resource.ImageDescriptor;

public class MFLibraryInput implements Listable, Serializable, Comparable {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	private static final long serialVersionUID = 1L;

	private String name;
	private String mfLibID = null;
	private String libType;
	private boolean isNaturalLibrary = false;
	private boolean isLibrarianLibrary = false;
	
	public MFLibraryInput(String name, String mfLibID) {
		this.name = name;
		this.mfLibID = mfLibID;
	}

	public MFLibraryInput(String name, String mfLibID, String libType){
		this(name, mfLibID);
		
		// UNDEF in any case is stored as Undefined; other values, including null, are stored as
		// given.
		if("UNDEF".equalsIgnoreCase(libType)){
			this.libType = "Undefined";
		} else {
			this.libType = libType;
		}
		
		// The librarian flag tests the argument as passed, so it is set for LIBRARIAN in any case.
		if ("LIBRARIAN".equalsIgnoreCase(libType)){
			isLibrarianLibrary = true;
		}
	}

	/**
	 * Implements List Able Interface
	 */
	
	@Override
	public String getListableName() {
		return name;
	}
	
	@Override
	public String toString() {
		// Gives the id, not the name, so code that turns the entry into text sees the library id.
		return mfLibID;
	}
	
	public String getMFLibID() {
		return mfLibID;
	}
	
	public boolean isNaturalLibrary(){
		return isNaturalLibrary;
	}
	
	public void setNaturalLibrary(boolean isNaturalLibrary) {
		this.isNaturalLibrary = isNaturalLibrary;
	}

	public boolean isLibrarianLibrary() {
		return isLibrarianLibrary;
	}	
	
	public void setLibType(String libType){
		// Null is stored as the empty string, so hasType is false afterwards; the librarian flag
		// is not recomputed here.
		this.libType = (libType == null) ? "" : libType;
	}

	@Override
	public int compareTo(Object o) {
		int res = 0;
		if (o instanceof MFLibraryInput){
			// Both entries need non-null name and mfLibID, or this throws NullPointerException.
			// For example, equal names with ids 10 and 20 give a positive result for 10, so 20
			// sorts first. Ids compare as strings, so 9 sorts before 10. Any other object compares
			// as 0.
			res = name.compareTo(((MFLibraryInput)o).name);
			if (res == 0){
				if (mfLibID.compareTo(((MFLibraryInput)o).mfLibID) != 0){
					res = -mfLibID.compareTo(((MFLibraryInput)o).mfLibID); 
				}
			}
			if (res == 0){
				if ((isNaturalLibrary && (!((MFLibraryInput)o).isNaturalLibrary)) || (!isNaturalLibrary && ((MFLibraryInput)o).isNaturalLibrary)){
					// This step is reached only when name and id are equal, and only a Natural
					// flag mismatch decides it: the Natural entry compares greater and sorts last.
					res = isNaturalLibrary ? 1 : -1;
				}
			}
		}
		return res;
	}
	
	public String getTypeText(){
		return Utils.getExternalizedType4Library(getTypeCode());
	}
	
	public Integer getTypeCode() {
		return Utils.getIntegerLibType(libType);
	}

	public boolean hasType() {
		// The two-argument constructor leaves libType null, so such entries report no type.
		return libType != null && !libType.isEmpty();
	}

	public ImageDescriptor getTypeImageDescriptor(){
		return PluginImages.getDescriptor4Library(getTypeCode());
	}
}
