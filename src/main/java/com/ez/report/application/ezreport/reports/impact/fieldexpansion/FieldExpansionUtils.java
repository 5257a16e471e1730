package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionUtils {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Ltd.\n"
		    + "5737-B16\n"
		    + "© Copyright Example Vendor Ltd. 2003, 2016.\n"
		    + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		    + "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final Logger LOGGER = LoggerFactory.getLogger(FieldExpansionUtils.class);
	
	/**
	 * Checks if the list has entries with the given id
	 */
	static boolean isIDIn(String id, EntryListInterface list, Runnable closeTest) {
		Iterable<Entry> duplicates = list.getById(id);
		boolean result = (duplicates != null && duplicates.iterator() != null);
		if(result) {
			result = duplicates.iterator().hasNext();
			if(duplicates instanceof PersistentEntryList) {
				if(LOGGER.isTraceEnabled()) {
					LOGGER.trace("print duplicates with id={}", id);
					for(Entry type : duplicates) {
						if(closeTest != null)
							closeTest.run();
						LOGGER.trace("{}",type);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks if the list has an entry with the given id and ordinal position
	 */
	static boolean isIDWithOrdinalIn(String id, String ordinalPos, EntryListInterface<Entry> list, 
			Runnable closeTest) {
		boolean found = false;
		Iterable<Entry> duplicates = list.getById(id);
		if(duplicates != null) {
			for(Entry entry : duplicates ) {
				if(closeTest != null)
					closeTest.run();
				if(entry.ordinalPos != null) {
					if(entry.ordinalPos.equals(ordinalPos)) {
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Returns the entry with the given id and ordinal position, or null
	 */
	static Entry getIDWithOrdinalIn(String id, String ordinalPos, EntryListInterface<Entry> list, 
			Runnable closeTest) {
		Entry found = null;
		Iterable<Entry> duplicates = list.getById(id);
		if(duplicates != null) {
			for(Entry entry : duplicates ) {
				if(closeTest != null)
					closeTest.run();
				if(entry.ordinalPos != null) {
					if(entry.ordinalPos.equals(ordinalPos)) {
						found = entry;
						break;
					}
				}
			}
		}
		return found;
	}


	static boolean isIDOffsetIn(String dependentVar, String offsetStart, String offsetEnd,
			EntryListInterface list,	Runnable closeTest) {
		boolean found = false;
		Iterable<Entry> duplicates = list.getById(dependentVar);
		if(duplicates != null) {
			for(Entry entry : duplicates) {
				if(closeTest != null)
					closeTest.run();
				if(entry.getStringOffsetStart() != null && offsetStart != null) {
					int start = Integer.valueOf(offsetStart);
					int end = Integer.valueOf(offsetEnd);
					if(entry.getIntOS() <= start &&	entry.getIntOE() >= end) {
						found = true;
						break;
					}
				} else {
					if(entry.getStringOffsetStart() == null && offsetStart == null) {
						found = true;
						break;
					}
				}
			} //for
		} //if duplicates != null
		return found;
	}

	/**
	 * Checks if the program id is in the list
	 * @param programID - the id of the program to be searched in the list
	 * @param list - the list of programs where the id was searched
	 * @param closeTest - run periodically to check for cancellation
	 * @return true if the program was found
	 */
	static boolean isProgramIDIn(String programID, List<Program> list, Runnable closeTest) {
		boolean found = false;
		int i = 0;
		for (Program prg : list) {
			if(i % 1000 == 0) { // stoppers must be scanned often
				if(closeTest != null)
					closeTest.run();
			}
			if(prg.id.equals(programID)) {
				found = true;
				break;
			}
			i++;
		}
		return found;
	}


	/**
	 * search the list for entries with the specified id
	 * 
	 * @param id
	 * @param list
	 * @return the entries found
	 */
	public static List<Entry> getEntriesWithID(String id, EntryListInterface<Entry> list) {
		List<Entry> found = new ArrayList<>();
		Iterable<Entry> duplicates = list.getById(id);
		for(Iterator<Entry> it = duplicates.iterator(); it.hasNext();) {
			found.add(it.next());
		}

		return found;
	}
	/**
	 * register usage of resource type for particular resource id and program id
	 * @param resourceUsage
	 * @param resourceTypeId - id of the resource type
	 * @param resID - id of resource as registered for this type
	 * @param programId - id of the program using the resource
	 */
	public static void registerResourceUsage(Map<String, Map<String, Set<String>>> resourceUsage,
			String resourceTypeId, String resID, String programId) {
		Map<String, Set<String>> usageByType = resourceUsage.get(resourceTypeId);				
		if(usageByType == null) {
			usageByType = new HashMap<String, Set<String>>();
			resourceUsage.put(resourceTypeId, usageByType);
		}
		Set<String> usedByPrograms = usageByType.get(resID);
		if (usedByPrograms == null) {
			usedByPrograms = new HashSet<>();
			usageByType.put(resID, usedByPrograms);
		}
		usedByPrograms.add(programId);
	}



}
