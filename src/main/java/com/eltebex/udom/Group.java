package com.eltebex.udom;

import com.eltebex.ranges.Range;
import com.eltebex.ranges.Ranges;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Node with two or more children, in document order.
 */
class Group extends Node {
    private final List<Node> mChildren;

    public Group(String name, Map<String, String> attributes, String text, List<Node> children) {
        super(name, attributes, text);
        // Copied: the builder reuses its list for the next element.
        mChildren = new ArrayList<Node>(children);
    }

    /**
     * The first child with this name, or NONE.
     */
    @Override
    public Node optNode(String name) {
        for (Node child : mChildren) {
            if (child.getName().equals(name)) return child;
        }
        return NONE;
    }

    @Override
    public Node optNode(int i) {
        return i >= 0 && i < mChildren.size() ? mChildren.get(i) : NONE;
    }

    @Override
    public Node getNode(int i) {
        return mChildren.get(i);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public Range<Node> range() {
        return Ranges.range(mChildren);
    }
}
