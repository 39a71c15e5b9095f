package com.welmevik.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a binding's layout. With attachToParent true and a parent, LayoutInflater returns the
 * parent; this returns the layout's own root, added to the parent.
 */
final class LayoutInflation {

    private LayoutInflation() {
    }

    static View inflate(LayoutInflater inflater, int id, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(id, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return root;
    }
}
