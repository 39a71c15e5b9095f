package com.eltebex.ranges;

/**
 * A sequence of items that can be walked with for-each.
 */
public interface Range<T> extends Iterable<T> {
}
