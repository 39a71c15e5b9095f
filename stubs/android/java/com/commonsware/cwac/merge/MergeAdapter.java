// Stand-in for CommonsWare's cwac-merge (com.commonsware.cwac.merge.MergeAdapter): one ListAdapter that shows its
// pieces (adapters, and single views added with addView) one after another, in the order they were added.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.commonsware.cwac.sacklist.SackOfViewsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addAdapter(new SackOfViewsAdapter(Collections.singletonList(view)));
    }

    /**
     * Every piece ever added is counted and returned here, because this stub cannot hide a piece;
     * the library's MergeAdapter can switch pieces off with setActive and leaves inactive pieces
     * out of getPieces.
     */
    public List<ListAdapter> getPieces() {
        return pieces;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : getPieces()) count += piece.getCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) return piece.getItem(position);
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) return piece.getItemId(position);
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : getPieces()) count += piece.getViewTypeCount();
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) return piece.isEnabled(position);
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) return piece.getView(position, convertView, parent);
            position -= size;
        }
        return null;
    }
}
