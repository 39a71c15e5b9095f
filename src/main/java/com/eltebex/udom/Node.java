/*
 * Node is the abstract tree element: it holds a name, a text value and a string attribute map, and
 * subclasses supply child access. The attribute getters parse the raw string. The opt forms fall
 * back to a default only when the key is absent, while the get forms assume the key is present.
 * asClass turns a node into a caller type through that type's constructor taking a Node, and the
 * array forms apply this to each child by index. Lookups that miss in the shown subclasses return
 * NONE rather than null.
 */
package com.eltebex.udom;

import com.eltebex.ranges.Range;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class Node {

    /**
     * Shared empty node with no children and an empty name, text and attribute map.
     */
    public static final Node NONE = new None();

    private final String mName;
    private final String mText;
    /**
     * Kept by reference, so getAttributes hands out this same map and later changes to the
     * caller's map show through.
     */
    private final Map<String, String> mAttributes;

    public Node(String name, Map<String, String> attributes, String text) {
        mName = name;
        mAttributes = attributes;
        mText = text;
    }

    abstract public Node optNode(String name);

    abstract public Node optNode(int i);

    abstract public Node getNode(int i);

    public String optAttr(String attrName, String defValue) {
        String a = mAttributes.get(attrName);
        return a != null ? a : defValue;
    }

    public String optAttr(String attrName) {
        String a = mAttributes.get(attrName);
        return a != null ? a : "";
    }

    public long optLongAttr(String attrName, long defValue) {
        String a = mAttributes.get(attrName);
        // The default is used only for a missing key; a present but non-numeric value throws
        // NumberFormatException.
        return a != null ? Long.parseLong(a) : defValue;
    }

    public long getLongAttr(String attrName) {
        // A missing key passes null to parseLong, which throws NumberFormatException.
        return Long.parseLong(mAttributes.get(attrName));
    }

    public int optIntAttr(String attrName, int defValue) {
        String a = mAttributes.get(attrName);
        return a != null ? Integer.parseInt(a) : defValue;
    }

    public int getIntAttr(String attrName) {
        return Integer.parseInt(mAttributes.get(attrName));
    }

    public boolean optBoolAttr(String attrName, boolean defValue) {
        String a = mAttributes.get(attrName);
        // Only the exact string "1" is true, so "true" or "yes" read as false.
        return a != null ? a.equals("1") : defValue;
    }

    public boolean getBoolAttr(String attrName) {
        // A missing key throws NullPointerException here instead of giving a default.
        return mAttributes.get(attrName).equals("1");
    }

    public String getAttr(String attrName) {
        // Returns null for a missing key, unlike optAttr, which gives "".
        return mAttributes.get(attrName);
    }

    public String getName() {
        return mName;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public float getFloatAttr(String attrName) {
        return Float.parseFloat(mAttributes.get(attrName));
    }

    public float optFloatAttr(String attrName, float defValue) {
        String a = mAttributes.get(attrName);
        return a != null ? Float.parseFloat(a) : defValue;
    }

    public <T> T asClass(Class<T> clazz) {
        try {
            // The target type needs a constructor with a single Node parameter. Every reflective
            // failure, including an exception thrown inside that constructor, is rethrown wrapped
            // in RuntimeException.
            Constructor<T> constructor = clazz.getDeclaredConstructor(Node.class);
            return constructor.newInstance(this);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T[] asArrayOfClass(Class<T> clazz) {
        // The result is exactly as long as the child count and keeps child order; the first
        // failing child aborts the whole call.
        int count = getChildCount();
        T[] res = (T[]) Array.newInstance(clazz, count);
        for (int i = 0; i < count; i++) {
            res[i] = getNode(i).asClass(clazz);
        }
        return res;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] asArrayOfClassIgnoringErrors(Class<T> clazz) {
        Constructor<T> constructor;
        try {
            // A missing constructor still fails at once; only per-child construction errors are
            // skipped below.
            constructor = clazz.getDeclaredConstructor(Node.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        int c = getChildCount();
        T[] res = (T[]) Array.newInstance(clazz, c);
        int i = 0;
        int j = 0;
        for (; i < c; i++) {
            try {
                // j counts successes, so surviving results stay packed at the front in child
                // order; for example, 5 children with the 2nd and 4th failing give j = 3.
                res[j] = constructor.newInstance(getNode(i));
                ++j;
            } catch (Exception ignore) {
            }
        }
        // After the loop i equals the child count, so i == j means nothing failed and the full
        // array is returned without copying.
        if (i == j) return res;
        // Copy
        T[] trimmed = (T[])Array.newInstance(clazz, j);
        System.arraycopy(res, 0, trimmed, 0, j);
        return trimmed;
    }

    public abstract int getChildCount();

    public abstract Range<Node> range();

    public String getText() {
        return mText;
    }
}
