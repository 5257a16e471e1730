/*
 * Builds a MapDB file database of Entry objects indexed two ways, fills it with generated entries,
 * and prints lookups before and after updating one entry. PersistentEntryList keeps a hash map
 * from internal id to Entry and a tree set of {dbId, Entry} tuples. add writes to both only when
 * the internal id is new, so the map acts as the duplicate check. getById reads a range of the
 * tuple set to collect every entry that shares a dbId, and update removes an entry from both
 * indexes before adding it again. main builds the list, runs the lookups and the update, then
 * closes the database.
 */
package com.ez.report.application.ezreport.reports.impact.tst;

import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedSet;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.DataInput2;
import org.mapdb.DataOutput2;
import org.mapdb.Serializer;
import org.mapdb.serializer.SerializerArrayTuple;

/**
 * test for mapdb
 * 
 */
public class Test {

	
	 /**
	 * custom serializer; this is used as value  
	 * 
	 */
	static class CustomSerializer implements Serializer<Entry>, Serializable {

		@Override
		public void serialize(DataOutput2 out, Entry value) throws IOException {
			// The internal id is written as text, so deserialize must parse it back with
			// Integer.valueOf. The three fields must be read in the same order they are written
			// here.
			out.writeUTF(String.valueOf(value.getInternalID()));
			out.writeUTF(value.getDbId());
			out.writeUTF(value.getName());
		}

		@Override
		public Entry deserialize(DataInput2 in, int available)
				throws IOException {
			// Java evaluates arguments left to right, so the first readUTF gives the internal id
			// and the second gives the dbId, matching serialize.
			Entry e = new Entry(Integer.valueOf(in.readUTF()), in.readUTF());
			e.setName(in.readUTF());
			return e;
		}

		public int fixedSize() {
			return -1; // don't know the size of an Entry
		}
	}

	

	/**
	 * here the access is based on 2 maps - 1 basic map on internal ids -
	 * another one on dbIds : the main complication with this is that for a
	 * dbId there are many entries
	 * 
	 * a dbId can have as value a list of Entries
	 * 
	 */
	static class PersistentEntryList implements Iterable<Entry> {


		/**
		 * Maps each internal id to its Entry. This map alone decides whether add stores anything,
		 * and it backs size, isEmpty and getByInternalId.
		 */
		private Map<Integer, Entry> byInternalIds;
		/**
		 * Each element is a two-element array {dbId, Entry}, so several entries can sit under one
		 * dbId.
		 */
		NavigableSet<Object[]> byId;
		Iterator<Entry> it = null;
		DB db = null;

		@SuppressWarnings("unchecked")
		PersistentEntryList() {
			 
			DBMaker.Maker mak = 
					DBMaker.fileDB("C://a/temp.db");
			db = mak.make();

			byInternalIds = db.hashMap("byInternalIds")
					.keySerializer(Serializer.INTEGER)
					.valueSerializer(new CustomSerializer()).counterEnable()
					.create();

			// (dbId, entry) tuples, ordered by dbId ignoring case, then by entry
			byId = ((NavigableSet<Object[]>) db.treeSet("byId")
					.serializer(new SerializerArrayTuple(
									new Serializer[]{db.getDefaultSerializer(),
									new CustomSerializer()},
									new Comparator[]{String.CASE_INSENSITIVE_ORDER,
									new EntryComparator()})
							)
							.create());
		}

		
		public void add(Entry e) {
			 
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			
			// An entry whose internal id is already stored is ignored in both indexes.
			if(!byInternalIds.containsKey(e.getInternalID())){
				byId.add(new Object[]{e.getDbId(), e});
				getById(e.getDbId());
				byInternalIds.put(e.getInternalID(), e);
			}

		}

		public boolean isEmpty() {
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			return byInternalIds.isEmpty();
		}

		public void clear() {
			
		}

		public int size() {
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			
			return byInternalIds.size();
		}

		public Iterable<Entry> getById(String id) {
			Iterable<Entry> iterable = null;
			// a null tuple element sorts after any entry, so the upper bound covers all entries of this dbId
			SortedSet<Object[]> mapSubset = this.byId.subSet(new Object[]{id}, new Object[]{id, null});
			if(!mapSubset.isEmpty()){
				List<Entry> vals = new ArrayList<Entry>();
				mapSubset.forEach(s->{vals.add((Entry) s[1]);});
				
				// The lambda returns a new iterator over the copied list on every call, so the
				// result can be looped over more than once.
				iterable = () -> vals.iterator();
			}else{
				iterable = Collections.emptyList();
			}
			return iterable;
		}

		public Entry getByInternalId(int id) {
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			return byInternalIds.get(id);
		}

		@Override
		public Iterator<Entry> iterator() {
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			if (it == null) {
				it = byInternalIds.values().iterator();
			}
			return it;
		}

		private Map<Integer,Entry> getbyInternalIds() {
			return  this.byInternalIds;
		}

		public void update(Entry entry) {
			Map<Integer,Entry> byInternalIds = getbyInternalIds();
			
			// This removal has to happen first, because add skips any internal id that is still in
			// the map.
			Entry removed = byInternalIds.remove(entry.getInternalID());
			 
			System.out.println("*** removed from byInternalIds="+removed);
			
			String name = "bb" + entry.getInternalID() + "-nume";
			
			Iterable<Entry> it = getById(entry.getDbId());

			if (it != null) {
				for (Entry ent : it) {
					if (ent.equals(entry)) {
						System.out.println("*** found it: " + entry);
					}
				}
			}
			
			
			// The set finds the tuple through its comparators, dbId ignoring case and then
			// EntryComparator, not by array identity.
			boolean rem = byId.remove(new Object[]{entry.getDbId(), entry});
			System.out.println("*** removed from byId="+rem);
			
			// Stores the new entry's data in both indexes under the same internal id.
			add(entry);

		}

		public void close() {
			db.close();
		}

	}

	public static void main(String[] args) {
		PersistentEntryList lst = createList();

		int idx = 300000;
		System.out.println("entry with id=" + idx + ": " + lst.getByInternalId(idx));

		String dbID = "20000";

		printEntriesWithId(lst, dbID);

		// With the grouping in createList, id 99994 has dbId (99994 - 1) / 5 + 2 = 20000, which is
		// the dbID printed after the update.
		idx = 99992 + 2;
		Entry ent = lst.getByInternalId(idx);

		System.out.println("before update: " + ent);
		printEntriesWithId(lst, ent.getDbId());

		Entry ent2 = new Entry(ent.getInternalID(), ent.getDbId());
		ent2.setName("nume modificat");
		lst.update(ent2);

		ent = lst.getByInternalId(idx);

		System.out.println("after update: " + ent);
		printEntriesWithId(lst, dbID);

		lst.close();
	}

	private static void printEntriesWithId(PersistentEntryList lst,
			String dbID) {
		System.out.println("entries with dbID=" + dbID);
		Iterable<Entry> it = lst.getById(dbID);

		for (Entry entry : it) {
			System.out.println(entry);
		}

		System.out.println("-----------------");
	}

	private static PersistentEntryList createList() {
		PersistentEntryList lst = new PersistentEntryList();

		int dbID = 1;
		// Creates 500000 entries with internal ids 0 to 499999, so the lookup of id 300000 in main
		// finds an entry.
		for (int i = 0; i < 500000; i++) {
			String id = String.valueOf(dbID);

			Entry e = new Entry(i, id);

			e.setName("nume");

			lst.add(e);

			// dbID goes up after ids 0, 5, 10 and so on. Id 0 gets "1", ids 1 to 5 get "2", and
			// ids 6 to 10 get "3". For i of 1 or more the dbId is (i - 1) / 5 + 2.
			if (i % 5 == 0) {
				dbID++;
			}

			if (i % 10_000 == 0) {
				System.out.println("i=" + i);
			}
		}

		return lst;
	}

	static int id = 0;

	/**
	 * Returns the current value and then increments it, so the first call gives 0.
	 */
	static int getNewID() {
		return id++;
	}
}
