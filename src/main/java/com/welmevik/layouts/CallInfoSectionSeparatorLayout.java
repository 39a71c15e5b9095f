/*
 * Holds the single TextView of a call_info_section_separator row for a RecyclerView, taken as the
 * root's first child. Every constructor and factory leads to the View constructor. This holder has
 * no getRoot and implements no ViewHolder interface, so callers reach the root through itemView.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;

public class CallInfoSectionSeparatorLayout extends RecyclerView.ViewHolder {
    public static final int ID = R.layout.call_info_section_separator;
    private final TextView mText;

    public CallInfoSectionSeparatorLayout(View view) {
        super(view);
        ViewGroup h1 = (ViewGroup) view;
        // Index 0 must be a TextView, or the cast throws ClassCastException. A root with no
        // children leaves mText null.
        mText = (TextView) h1.getChildAt(0);
    }

    public CallInfoSectionSeparatorLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.call_info_section_separator, container, attachToRoot));
    }

    public CallInfoSectionSeparatorLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_info_section_separator, parent, false));
    }

    public static CallInfoSectionSeparatorLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static CallInfoSectionSeparatorLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CallInfoSectionSeparatorLayout l = new CallInfoSectionSeparatorLayout(LayoutInflation.inflate(inflater, R.layout.call_info_section_separator, container, attachToRoot));
        return l;
    }

    public TextView getText() {return mText;}
}
