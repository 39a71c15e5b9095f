/*
 * A Range over one item, which may be null.
 */
package com.eltebex.ranges;

import java.util.Collections;
import java.util.Iterator;

/**
 * A range of exactly one item.
 */
public class SingleItemRange<T> implements Range<T> {
    private final T mItem;

    public SingleItemRange(T item) {
        mItem = item;
    }

    @Override
    public Iterator<T> iterator() {
        // A new iterator each call, so the range can be walked many times; a null item gives one
        // null element.
        return Collections.singletonList(mItem).iterator();
    }
}
