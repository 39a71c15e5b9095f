/*
 * Static factories that wrap an Iterable as a Range.
 */
package com.eltebex.ranges;

import java.util.Collections;
import java.util.Iterator;

public final class Ranges {
    private Ranges() {
    }

    public static <T> Range<T> emptyRange() {
        // Wraps an empty list, so the range has no items.
        return range(Collections.<T>emptyList());
    }

    /**
     * The items of iterable, as it holds them when walked.
     */
    public static <T> Range<T> range(final Iterable<T> iterable) {
        // Each iterator() call asks iterable again, so later changes to it show when the range is
        // walked again.
        return new Range<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterable.iterator();
            }
        };
    }
}
