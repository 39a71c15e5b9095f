package com.welmevik.app.utils.collections;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link TreeMap} ordered by its values.
 *
 * @param <K> a key type (should implement {@link Comparable})
 * @param <V> a value type
 */
public class ValueComparableMap<K extends Comparable<K>, V> extends TreeMap<K, V> {

    /**
     * Keeps every key's current value. The tree's comparator reads values from here, so this map
     * must hold the new value before the tree is touched.
     */
    private final Map<K, V> mValueMap;

    public ValueComparableMap(Comparator<? super V> valueComparator) {
        this(valueComparator, new HashMap<>());
    }

    private ValueComparableMap(final Comparator<? super V> valueComparator,
                               final Map<K, V> valueMap) {
        // Keys are ordered by their values. Equal values fall back to key order, so two keys with
        // the same value both stay in the tree.
        super(new Comparator<K>() {
            @Override
            public int compare(K key1, K key2) {
                V value1 = valueMap.get(key1);
                V value2 = valueMap.get(key2);
                int valueComparison = valueComparator.compare(value1, value2);
                if (valueComparison == 0) {
                    return key1.compareTo(key2);
                } else {
                    return valueComparison;
                }
            }
        });
        mValueMap = valueMap;
    }

    @Override
    public V put(K key, V value) {
        // remove previous position
        if (mValueMap.containsKey(key)) {
            // The value may have changed in place since it was sorted, so the comparator could miss
            // the old position: the keys are walked to remove it.
            super.keySet().removeIf(key::equals);
        }

        // This must run before super.put, so the comparator places the key by its new value.
        V returnVal = mValueMap.put(key, value);
        super.put(key, value);
        return returnVal;
    }

    public void putIfNot(K key, V value) {
        // The tree gets the entry only when this map held no non-null value for the key before.
        if (mValueMap.get(key) == null) {
            put(key, value);
        }
    }

    @Override
    public V get(Object key) {
        return mValueMap.get(key);
    }

    @Override
    public void clear() {
        super.clear();
        mValueMap.clear();
    }

    @Override
    public V remove(Object key) {
        // This runs first, while the comparator can still read the old value and find the entry.
        super.remove(key);
        return mValueMap.remove(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return mValueMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mValueMap.containsValue(value);
    }
}
