/*
 * Contract for a collection of entries addressed both by a shared database id and by a unique
 * internal id, with close and dispose lifecycle calls besides clear.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.List;

public interface EntryListInterface<T> extends Iterable<Entry> {

    Iterable<Entry> getById(String id);

    Entry getByInternalId(int id);

    void update(Entry entry);

    boolean isEmpty();

    int size();

    void add(Entry e);

    List<Entry> getList();

    boolean isClosed();

    void close();

    void dispose();

    void clear();

    void addAll(EntryListInterface<T> other);

}
