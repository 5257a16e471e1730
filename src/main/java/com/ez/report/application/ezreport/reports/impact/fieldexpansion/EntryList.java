/*
 * Keeps entries indexed two ways. byInternalIds maps each internalID to one entry and drives size,
 * emptiness and iteration, while byId groups the entries that share a dbId. add refuses an
 * internalID that is already present, so the two maps stay in step. update swaps an entry in place
 * in both maps. close does nothing and dispose just clears, so the same list can be filled again.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntryList implements EntryListInterface<Entry> {
    
    public static final String COPYRIGHT =
            "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2016.\n" + 
          "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Labs\n\n";   
    
    private static final Logger L = LoggerFactory.getLogger(EntryList.class);
    
    /**
     * dbId to entries; several entries with different internalIDs may share one dbId.
     */
    Map<String, List<Entry>> byId;
    /**
     * internalID to entry; the unique key for the list.
     */
    Map<Integer, Entry> byInternalIds;
    
    
    public EntryList() {
        byId = new HashMap<String, List<Entry>>();
        byInternalIds = new HashMap<Integer, Entry>();
    }
    
    
    /**
     * Add an entry. Will check for duplicates: entries with the same internalID are not added.
     * 
     * @param e the entry 
     */
    public void add(Entry e) {
        // Duplicates are judged by internalID only; a new internalID with a known dbId is appended
        // to that dbId's list.
        if (!byInternalIds.containsKey(e.internalID)) { 
            List<Entry> duplicates = byId.get(e.dbId);
            if (duplicates == null) {
                duplicates = new ArrayList<Entry>();
                byId.put(e.dbId, duplicates);
            } 
            duplicates.add(e);
            byInternalIds.put(e.internalID, e);
        }
    }
    
    public boolean isEmpty() {
        if (byInternalIds != null && byInternalIds.isEmpty()) {
            return true;
        }
        return false;
    }

    
    public void clear() {
        byId.clear();
        byInternalIds.clear();
    }
    
    public int size() {
        return byInternalIds.size();
    }
    
    public List<Entry> getById(String id) {
        // Returns null, not an empty list, for a dbId never added.
        return byId.get(id);
    }
    
    public Entry getByInternalId(int id) {
        return byInternalIds.get(id);
    }
    
    public List<Entry> getList() {
        // A copy, so changing the returned list leaves the maps alone; order follows the hash map,
        // not insertion.
        return new ArrayList<Entry>(byInternalIds.values());
    }
    
    public Iterator<Entry> iterator() {
        return byInternalIds.values().iterator();
    }
    
    public void addAll(EntryListInterface<Entry> other) {
        Iterator<Entry> iterator = other.iterator();
        while (iterator.hasNext()) {
            Entry e = iterator.next();
            // Each entry goes through add, so internalIDs already held here are skipped.
            add(e);
        }       
    }
    
    public void update(Entry entry) {
        // Remove and reinsert only if present; an entry with an unknown internalID is not added to
        // byInternalIds.
        Entry removed = byInternalIds.remove(entry.internalID);
        L.trace("** removed from byInternalIds={}", removed);
        if (removed != null) {
            byInternalIds.put(entry.internalID, entry);
        }
        Entry toRem = null;
        List<Entry> it = getById(entry.dbId);
        if (it != null) {
            for (Entry ent : it) {
                if (ent.internalID == entry.internalID) {
                    L.trace("** found it: {}", entry);
                    toRem = ent;
                    break;
                }
            }
            if (toRem != null) {
                boolean rem = it.remove(toRem);
                L.trace("** removed from byId={}", rem);
                if (rem) {
                    // The replacement goes to the head of its dbId list, so an updated entry moves
                    // to the front.
                    it.add(0, entry);
                }
            }
        } else {
            // Reached when the internalID was known but no list exists under this entry's dbId; a
            // new list is made so both maps hold the entry.
            if (removed != null) {
                L.warn("entry not found in byID, but it was in byInternalId; it will be added");
                it = new ArrayList<Entry>();
                byId.put(entry.dbId, it);
                it.add(0, entry);
            }
        }
    }
    
    /**
     * Trace-level dump of both maps with their sizes.
     */
    static void printEntryList(EntryList lst, String lstName) {
        L.trace("EntryList-{}: {}", lstName, lst.size());
        // print byId
        L.trace("{}.byIds(map): {}::{}", lstName, lst.byId.size(), lst.byId);

        // print byInternalId
        L.trace("{}.byInternalIds(map): {}::{}", lstName, lst.byInternalIds.size(), lst.byInternalIds);

        L.trace("------------------------------");
    }

    /* (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.impact.fieldexpansion.EntryListInterface#isClosed()
     */
    @Override
    public boolean isClosed() {
        // This list has no closed state; close below does nothing.
        return false;
    }


    /* (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.impact.fieldexpansion.EntryListInterface#close()
     */
    @Override
    public void close() {
    }


    /* (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.impact.fieldexpansion.EntryListInterface#dispose()
     */
    @Override
    public void dispose() {
        // Dispose only empties both maps; the object stays usable.
        this.clear();
    }
        
}
