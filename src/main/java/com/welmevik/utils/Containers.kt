/*
 * General collection helpers: array concatenation, map and list utilities, sorted insertion, and
 * merges that call add for new items and update for matched ones. addSorted, syncListsBinary and
 * newSortedSetWith need their target already sorted in the order used for the search.
 */
package com.welmevik.utils

import android.database.Cursor
import android.util.SparseBooleanArray
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import java.util.Comparator
import java.util.TreeSet

inline operator fun <reified T : Any> Array<T>.plus(second: Array<T>): Array<T> {
    val res = arrayOfNulls<T>(size + second.size)
    System.arraycopy(this, 0, res, 0, size)
    System.arraycopy(second, 0, res, size, second.size)
    // The cast holds because the two copies fill every slot.
    return res as Array<T>
}

inline fun <K, V> SimpleArrayMap<K, V>.getOrPut(key: K, defaultValue: () -> V): V {
    // indexOfKey is negative when the key is absent, so defaultValue runs only on a miss and its
    // result is stored.
    val index = indexOfKey(key)
    return if (index < 0) {
        val answer = defaultValue()
        put(key, answer)
        answer
    } else valueAt(index)
}

inline fun <K> SimpleArrayMap<K, *>.keys(): List<K> {
    return List(size()) { keyAt(it) }
}

inline fun <T> MutableList<T>.setAll(src: Collection<T>) {
    clear()
    addAll(src)
}

inline fun <A, B> syncLists(
    added: List<A>,
    existing: MutableList<B>,
    add: (A) -> Unit,
    update: (A, B) -> Unit,
    predicate: (A, B) -> Boolean
) {
    for (a in added) {
        var index = -1
        var i = 0
        for (b in existing) {
            if (predicate(a, b)) {
                index = i
                break
            }
            i++
        }
        // A matched entry is removed from existing, so it pairs with at most one incoming item,
        // and existing ends up holding only the unmatched entries.
        if (index < 0) {
            add(a)
        } else update(a, existing.removeAt(index))
    }
}

inline fun <T : Any?> syncListsBinary(
    added: List<T>,
    existing: MutableList<T>,
    add: (T) -> Unit,
    update: (T, T) -> Unit,
    comparator: Comparator<T>
) {
    for (a in added) {
        // existing must be sorted by comparator for binarySearch, and removing the hit keeps it
        // sorted.
        val found = existing.binarySearch(a, comparator)
        if (found < 0) {
            add(a)
        } else update(a, existing.removeAt(found))
    }
}

inline fun SparseBooleanArray.forEach(body: (Int, Boolean) -> Unit) {
    val size = size()
    for (i in 0 until size) {
        body(keyAt(i), valueAt(i))
    }
}

inline fun <T : Any?> MutableList<T>.addSorted(item: T, comparator: Comparator<in T>) {
    val i = binarySearch(item, comparator)
    // A negative result encodes the insertion point, e.g. -3 means insert at 2. When an equal
    // element is found, the new item goes right after it.
    if (i < 0) {
        val next = -i - 1
        add(next, item)
    } else {
        val next = i + 1
        add(next, item)
    }
}

inline fun <T : Any> Cursor.map(transform: (Cursor) -> T): ArrayList<T> {
    try {
        return ArrayList<T>(count).also {
            // Reads from the cursor's current position onward. The finally block closes the cursor
            // even if transform throws.
            while (moveToNext()) it += transform(this)
        }
    } finally {
        close()
    }
}

fun Array<String>.newSortedSetWith(item: String): Array<String> {
    val i = binarySearch(item)
    // Uses natural String order, e.g. [a, c] plus b searches to -2, so b lands at 1 and gives [a,
    // b, c]. An item already present returns this same array.
    if (i < 0) {
        val next = -i - 1
        val result = arrayOfNulls<String>(size + 1)

        System.arraycopy(this, 0, result, 0, next)
        result[next] = item
        System.arraycopy(this, next, result, next + 1, size - next)

        return result as Array<String>
    } else return this
}

/**
 * @param l1 must be immutable
 */
inline fun <T : Any?> concat(l1: List<T>, l2: List<T>) =
    if (l1.isEmpty()) l2
    else if (l2.isEmpty()) l1
    else ArrayList<T>(l1.size + l2.size).let {
        it.addAll(l1)
        it.addAll(l2)
        it
    }

inline fun <V : Any?> LongSparseArray<V>.forEachKey(body: (Long) -> Unit) {
    // An empty array gives the range 0..-1, which runs no iterations.
    val size = size() - 1
    for (i in 0..size) body(keyAt(i))
}

fun <V : Any?> TreeSet<V>.lastOrNull(): V? =
    descendingIterator().run { if (hasNext()) next() else null }

inline fun CharSequence?.orIfEmpty(body: () -> CharSequence) = if (isNullOrEmpty()) body() else this!!

inline fun <T : Any?> MutableList<T>.swap(index1: Int, index2: Int) {
    val temp = get(index1)
    set(index1, get(index2))
    set(index2, temp)
}

inline fun <T : Any?> List<T>.splitByCount(maxElements: Int, resultHandler: (List<T>) -> Unit) {
    require(maxElements > 0) { "step=$maxElements" }
    run {
        var i = 0
        val size = size
        while (i < size) {
            // E.g. size 5 and maxElements 2 give subList views [0,2), [2,4) and [4,5).
            val next = Math.min(size, i + maxElements)
            resultHandler(subList(i, next))
            i = next
        }
    }
}

/**
 * Sets the corresponding bits to 0 in the argument and returns the result.
 */
inline fun Int.resetBits(bits: Int): Int {
    // E.g. 0b1011.resetBits(0b0010) gives 0b1001.
    return this and bits.inv()
}

/**
 * Sets the corresponding bits to 1 in the argument and returns the result.
 */
inline fun Int.setBits(bits: Int): Int {
    return this or bits
}
