package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**
 * identifies Entry objects using tracker unique ID
 *
 */
public class IDProvider {
    private int maxID = 0;
    private EntryListInterface<Entry> registry;
    
    public IDProvider(EntryListInterface<Entry> entries) {
        registry = entries;
    }
    
    /**
     * @return the next free ID
     */
    int newID() {
        return maxID++;
    }
    
    /**
     * Adds entry to registry
     * @param entry
     */
    public void register(Entry entry) {
        registry.add(entry);
    }
    
    /**Looks up the registered entry with the given internal ID
     * 
     * @param internalID
     * @return the entry, as found in the registry
     */
    public Entry getEntryWithInternalID(int internalID) {
        return registry.getByInternalId(internalID);
    }
}
