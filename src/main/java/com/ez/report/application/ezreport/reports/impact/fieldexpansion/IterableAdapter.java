/*
 * Presents an Iterable of Object arrays as an Iterable of their first elements, read lazily from
 * the source on each pass, so later changes to the source show through.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.Iterator;

/** Adapts an iterable of arrays into an iterable whose next() call
 * returns array[0] of each element
 *
 */
public class IterableAdapter {
    static <T> Iterable<T> adapt(final Iterable<Object[]> iterable) {
        Iterable<T> ret = null;
        ret = new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                Iterator<T> ret = null;
                final Iterator<Object[]> it = iterable.iterator();
                // Each iterator() call opens a fresh source iterator; if the source returns null,
                // so does this.
                if(it != null) {
                    ret = new Iterator<T>() {
                        @Override
                        public boolean hasNext() {
                            return it.hasNext();
                        }

                        @Override
                        public T next() {
                            Object[] o = it.next();
                            // The cast is unchecked, so a wrong element type fails where the
                            // caller uses it; an empty array throws
                            // ArrayIndexOutOfBoundsException.
                            return (T)o[0];
                        }

                        @Override
                        public void remove() {
                            throw new UnsupportedOperationException();
                        }};
                }
                return ret;
            }
         };
         
         return ret;
    }
}
