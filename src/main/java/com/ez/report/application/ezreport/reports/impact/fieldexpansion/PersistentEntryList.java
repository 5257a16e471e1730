/*
 * Keeps Entry objects in a database-backed collection with two indexes. A hash map keyed by
 * internal id holds each entry once and drives size, iteration and lookup by internal id. A tree
 * set of {dbId, entry} tuples, ordered case-insensitively by dbId and then by the entry's own
 * order, serves lookups by id. Writes go through add, which fills both indexes, so update must
 * remove an entry from both before adding it again; clear empties both and commits.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.utils.mapDB.PersistentCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedSet;

import org.mapdb.Serializer;
import org.mapdb.serializer.SerializerArrayTuple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistent structure based on database
 *
 */
public class PersistentEntryList extends PersistentCollection implements EntryListInterface<Entry> {
	public final static String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of Acme Systems\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"© Copyright Acme Systems 2003, 2024.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    /**
     * Second comparator of the byId tuples; it orders entries that share the same dbId.
     */
    class EntryComparator implements Comparator<Entry>{
        @Override
        public int compare(Entry left, Entry right) {
            return left.compareTo(right);
        }
 
    }

	private static final Logger L = LoggerFactory.getLogger(PersistentEntryList.class);
	/**
	 * The key is the entry's internal id.
	 * The map contains unique values.
	 */
	private Map<Integer, Entry> byInternalIds;
	/**
	 * Each element is a two-slot array {dbId, entry}, kept in step with byInternalIds by add and
	 * update.
	 */
	private NavigableSet<Object[]> byId;
	
	PersistentEntryList(int cacheSize) {
		super(PersistentEntryList.class, cacheSize);
		createByInternalIdMap();
		createByIdSet();
	}
	
	private void createByInternalIdMap() {
		byInternalIds = db.hashMap("byInternalIds")
				.keySerializer(Serializer.INTEGER)
				.valueSerializer(new Entry.CustomSerializer())
				.counterEnable()
				.create();
	}

	PersistentEntryList() {
		this(-1);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createByIdSet() {
		// the set provides a secondary index by id (compared case-insensitively),
		// used by queries which require the id
		byId = (NavigableSet<Object[]>)db.treeSet("byId")
				.serializer(new SerializerArrayTuple(
						new Serializer[] { db.getDefaultSerializer(), new Entry.CustomSerializer() },
						new Comparator[] { String.CASE_INSENSITIVE_ORDER, new EntryComparator() })).create();
	}
	
	@Override
	public void add(Entry e) {
		// An entry whose internal id is already stored is ignored rather than replaced; use update
		// to change a stored entry.
		if (!byInternalIds.containsKey(e.internalID)) {
			byId.add(makeObj4Map(e));
			byInternalIds.put(Integer.valueOf(e.internalID), e);
		} 
	}
	
	@Override
	public void addAll(EntryListInterface<Entry> q) {
		Iterator<Entry> it = q.iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			add(e);
		}
	}

	private Object[] makeObj4Map(Entry e) {
		return new Object[] {e.dbId, e};
	}
	
	@Override
	public boolean isEmpty() {
		// A null map is reported as not empty.
		if (byInternalIds == null || !byInternalIds.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int size() {
		int size1 = byInternalIds.size();
		L.trace("size1={}", size1);
		return size1;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Iterable<Entry> getById(String id) {
		Iterable<Entry> iterable = null;
		
		NavigableSet<Object[]> byId2 = byId;
		Object[] os = new Object[] {id};
		// upper bound covering all entries with this id
		Object[] os1 = new Object[] {id, null};
		// Matching is case-insensitive, so the ids "abc" and "ABC" return the same entries.
		SortedSet<Object[]> mapSubset = byId2.subSet(os, os1);

		if (!mapSubset.isEmpty()) {
			List<Entry> vals = new ArrayList<>();
			mapSubset.forEach(s -> {
				vals.add((Entry)s[1]);
			});
			iterable = new Iterable<Entry>() {
				public Iterator<Entry> iterator() {
					return vals.iterator();
				}
			};
		} else {
			iterable = Collections.emptyList();
		}

		return iterable;
	}

	@Override
	public Entry getByInternalId(int id) {
		return byInternalIds.get(Integer.valueOf(id));
	}

	@Override
	public Iterator<Entry> iterator() {
		return byInternalIds.values().iterator();
	}

	@Override
	public void update(Entry entry) {
		// Removing the map entry first lets the final add pass its duplicate check and re-insert
		// into both indexes.
		Entry removed = byInternalIds.remove(Integer.valueOf(entry.internalID));
		L.trace("**** {} removed from byInternalIds={}", entry.internalID, removed);
		if (L.isTraceEnabled()) {
			Iterable<Entry> it = getById(entry.dbId);
			if (it != null) {
				for (Entry ent: it) {
					if (ent.equals(entry)) {
						L.trace("**** found it: {}", entry);
					}
				}
			}
		}
		// The tuple is found by comparison, so it matches only when the entry's dbId and compare
		// order equal those of the stored copy.
		boolean rem = byId.remove(makeObj4Map(entry));
		L.trace("**** removed from byId={}", rem);
		add(entry);
	}

	@Override
	public void dispose() {
		if (db != null && !db.isClosed()) {
			close();
		}
		deleteFile();
	}

	@Override
	public void clear() {
		if (db != null && !db.isClosed()) {
			byInternalIds.clear();
			// The set is cleared in place when it exists in the database; otherwise it is created
			// again.
			recreateById();
			db.commit();
		}
	}

	private void recreateById() {
		if (db.exists("byId")) {
			byId.clear();
		} else {
			createByIdSet();
		}
	}

	public void commit() {
		try {
			// Commit failures are logged and swallowed, so callers cannot tell whether data
			// reached the store.
			db.commit();
		} catch (Throwable t) {
			L.warn("error at commit; ignored. file: {}", file, t);
		}
	}

	@Override
	public List<Entry> getList() {
		// Returns a new list, so changes to it do not touch the stored entries.
		return new ArrayList<>(byInternalIds.values());
	}
	
	public int getCacheSize() {
		return cacheSize;
	}

}
