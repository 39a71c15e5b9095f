/*
 * Mutable frame that gathers one element's name, attributes, text and child nodes while a tree is
 * built. toNode then picks the node class from the child count. Frames form a chain through prev
 * and the cached next, so deeper levels reuse objects instead of allocating new ones.
 */
package com.eltebex.udom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class State {
    final List<Node> nodes = new ArrayList<Node>();
    String name = "";
    Map<String, String> attributes = Collections.emptyMap();
    String text = "";
    final State prev;
    private State next;

    State(State prev) {
        this.prev = prev;
    }

    Node toNode() {
        // No children gives a Leaf, one gives a SingleGroup, and two or more give a Group built
        // from this nodes list.
        if (nodes.size() == 0)
            return new Leaf(name, attributes, text);
        else if (nodes.size() == 1) {
            return new SingleGroup(name, attributes, text, nodes.get(0));
        } else
            return new Group(name, attributes, text, nodes);
    }

    State next() {
        if (next == null)
            next = new State(this);
        else {
            // Reuse resets only the child list and text; name and attributes keep earlier values
            // until they are assigned again.
            next.nodes.clear();
            next.text = "";
        }
        return next;
    }
}
