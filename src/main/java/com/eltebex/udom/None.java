/*
 * Empty node with an empty name, text and attribute map and no children: both optNode forms always
 * return NONE, range is empty, and getNode always throws.
 */
package com.eltebex.udom;

import com.eltebex.ranges.Range;
import com.eltebex.ranges.Ranges;

import java.util.Collections;

class None extends Node {

    public None() {
        super("", Collections.<String, String>emptyMap(), "");
    }

    @Override
    public Node optNode(String name) {
        return NONE;
    }

    @Override
    public Node optNode(int i) {
        return NONE;
    }

    @Override
    public Node getNode(int i) {
        throw new RuntimeException();
    }

    @Override
    public Range<Node> range() {
        return Ranges.emptyRange();
    }

    @Override
    public int getChildCount() {
        return 0;
    }
}
