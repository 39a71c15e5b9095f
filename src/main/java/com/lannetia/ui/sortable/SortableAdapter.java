/*
 * Supplies a row's item count, items and views, and decides whether an item may be dragged and
 * where it may land. The add, remove, position and data-set methods here only forward to one
 * observer. A subclass's data changes therefore reach the observer only through these calls, and
 * they are silent while no observer is set.
 */
package com.lannetia.ui.sortable;

import android.view.View;
import android.view.ViewGroup;

public abstract class SortableAdapter<T> {

    public interface DataSetObserver {
        void onItemAdded(int position);

        void onItemRemoved(int position);

        void onItemPositionChanged(int fromPosition, int toPosition);

        void onDataSetChanged();
    }

    /**
     * Only one observer is held; setting another replaces it.
     */
    private DataSetObserver mObserver = null;

    public abstract int getCount();

    public abstract T getItem(int position);

    public abstract View getView(int position, View reuseView, ViewGroup parent);

    public abstract boolean isNewPositionAllowed(int newPosition, int oldPosition);

    public boolean isSortable(int position) {
        return true;
    }

    public void addItem(int position, T item) {
        if (mObserver != null) {
            mObserver.onItemAdded(position);
        }
    }

    public void removeItem(int position) {
        if (mObserver != null) {
            mObserver.onItemRemoved(position);
        }
    }

    public void updatePosition(int fromPosition, int toPosition) {
        if (mObserver != null) {
            mObserver.onItemPositionChanged(fromPosition, toPosition);
        }
    }

    public void setObserver(DataSetObserver observer) {
        mObserver = observer;
    }

    public void notifyDataSetChanged() {
        if (mObserver != null) {
            mObserver.onDataSetChanged();
        }
    }

}
