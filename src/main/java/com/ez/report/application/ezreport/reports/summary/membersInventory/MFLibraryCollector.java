/*
 * Collects the mainframe libraries offered for selection in the members inventory wizard, along
 * with their type icons. collect reads two queries through the given connection into one list: the
 * scanned libraries with their type, and the Natural libraries. It then builds one image object
 * for each distinct type code found. getAvailableImages returns the images from the latest collect
 * call, so it has to be called after collect; before that it returns null.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.ui.PluginImages;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;
import com.ez.report.application.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MFLibraryCollector extends BridgeResourcesCollectorAdapter<MFLibraryInput> {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	private static final Logger L = LoggerFactory.getLogger(MFLibraryCollector.class);

	/**
	 * Leaves out library id -1 and unscanned libraries; columns are id, name and type value, in
	 * name order.
	 */
	private String mfLibrariesQuery ="SELECT MFLibraries.LibraryID, MFLibraries.LibraryName, Types.TypeVal FROM MFLibraries INNER JOIN MFLibTypes Types ON MFLibraries.LibType = Types.LibTypeID WHERE (MFLibraries.LibraryID <> - 1) AND (MFLibraries.Scanned=1) ORDER BY MFLibraries.LibraryName";	
	/**
	 * Natural libraries have no type column; they are tagged with the type NATURAL when read.
	 */
	private String mfNaturalLibrariesQuery ="select LibID, LibraryName from MFNaturalLibraries order by LibraryName";
	/**
	 * Rebuilt by each collect call and null until the first one.
	 */
	List<ImageObj4Wizard> imagesObjsList;
	public List<MFLibraryInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection bridge) {
		List<MFLibraryInput> libs = getAvailableMFLibraries(bridge);
		List<Integer> availableTypes = new ArrayList<>();
		imagesObjsList = new ArrayList<>();
		for (Iterator iterator = libs.iterator(); iterator.hasNext();) {
			MFLibraryInput inpt = (MFLibraryInput) iterator.next();
			Integer type = inpt.getTypeCode();
			// List.contains removes duplicates, so each type code gives one image, in the order
			// the types first appear; for example, libraries typed 3, 5, 3 give images for 3 and
			// 5.
			if (!availableTypes.contains(type)){
				String textType = Utils.getExternalizedType4Library(type);
				ImageDescriptor imageDesc = PluginImages.getDescriptor4Library(type);
				ImageObj4Wizard imageObj = new ImageObj4Wizard(type, textType, imageDesc);
				imagesObjsList.add(imageObj);
				availableTypes.add(type);
			}
		}
		return libs;
	}
	public List<ImageObj4Wizard> getAvailableImages(){
		return imagesObjsList;
	}
	private List<MFLibraryInput> getAvailableMFLibraries(EZSourceConnection conn) {
		List<MFLibraryInput> availableMFLibs = new ArrayList<>();
		try {
			String[][] mfLibraries = conn.executeSQL(mfLibrariesQuery);
			if (mfLibraries != null){
				MFLibraryInput inpt = null;
				for (int i = 0; i < mfLibraries.length; i++){
					L.debug("library name: {}", mfLibraries[i][1]);
					// Rows with a null id are skipped. The constructor takes name, id, type, so
					// column 1 is passed before column 0.
					if (mfLibraries[i][0] != null){
						inpt = new MFLibraryInput(mfLibraries[i][1], mfLibraries[i][0], mfLibraries[i][2]);
						availableMFLibs.add(inpt);
					}
				}
			}

			String[][] mfNaturalLibraries = conn.executeSQL(mfNaturalLibrariesQuery);
			if (mfNaturalLibraries != null) {
				MFLibraryInput inpt = null;
				for (int i = 0; i < mfNaturalLibraries.length; i++){
					L.debug("natural library name: {}", mfNaturalLibraries[i][1]);
					// Natural rows are skipped when the id is null or the string -1.
					if (mfNaturalLibraries[i][0] != null && !mfNaturalLibraries[i][0].equals("-1")){
						inpt = new MFLibraryInput(mfNaturalLibraries[i][1], mfNaturalLibraries[i][0], "NATURAL");
						inpt.setNaturalLibrary(true);
						availableMFLibs.add(inpt);
					}
				}
			}

		}catch (EZSourceConnectionException e){
			// A connection failure is logged and the libraries read so far are returned, so a
			// failure in the second query still keeps the rows from the first.
			L.error("connection error", e);
		}

		return availableMFLibs;
	}
}
