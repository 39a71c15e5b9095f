// Stand-in for CommonsWare's cwac-sacklist (com.commonsware.cwac.sacklist.SackOfViewsAdapter): a ListAdapter whose
// rows are a fixed list of views, each its own view type.
package com.commonsware.cwac.sacklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SackOfViewsAdapter extends BaseAdapter {
    private final List<View> views;

    public SackOfViewsAdapter(List<View> views) {
        this.views = new ArrayList<>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, views.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null slot is returned as null here, whereas cwac-sacklist's adapter builds that row
        // with newView and keeps it.
        return views.get(position);
    }
}
