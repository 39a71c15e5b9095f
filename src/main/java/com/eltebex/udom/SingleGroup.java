/*
 * Node with exactly one child. A name lookup matches only that child's name, and index 0 is the
 * only valid position. optNode returns NONE on a miss, while getNode throws
 * ArrayIndexOutOfBoundsException.
 */
package com.eltebex.udom;

import com.eltebex.ranges.Range;
import com.eltebex.ranges.SingleItemRange;

import java.util.Map;

class SingleGroup extends Node {
    private final Node mChild;

    public SingleGroup(String name, Map<String, String> attributes, String text, Node child) {
        super(name, attributes, text);
        mChild = child;
    }

    @Override
    public Node optNode(String name) {
        // The child's name must be non-null or this throws; a null argument simply misses.
        return mChild.getName().equals(name) ? mChild : NONE;
    }

    @Override
    public Node optNode(int i) {
        return i == 0 ? mChild : NONE;
    }

    @Override
    public Node getNode(int i) {
        if (i != 0) throw new ArrayIndexOutOfBoundsException(i);
        return mChild;
    }

    @Override
    public int getChildCount() {
        return 1;
    }

    @Override
    public Range<Node> range() {
        return new SingleItemRange<Node>(mChild);
    }
}
