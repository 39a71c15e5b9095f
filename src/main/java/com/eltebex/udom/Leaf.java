/*
 * A node with no children: any lookup by name or index gives NONE, and it walks as an empty range.
 */
package com.eltebex.udom;

import com.eltebex.ranges.Range;
import com.eltebex.ranges.Ranges;

import java.util.Map;

/**
 * Node without children.
 */
class Leaf extends Node {

    public Leaf(String name, Map<String, String> attributes, String text) {
        super(name, attributes, text);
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
        // Unlike optNode, this throws for every index, 0 included, since there is no child to
        // return.
        throw new ArrayIndexOutOfBoundsException(i);
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public Range<Node> range() {
        // An empty range, so a for-each over a leaf runs zero times.
        return Ranges.emptyRange();
    }
}
