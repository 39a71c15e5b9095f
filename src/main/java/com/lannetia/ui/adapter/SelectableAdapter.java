/*
 * Backs a list view with a typed item list and a map of selected items keyed by each item's unique
 * id, so selection is tracked apart from positions. Every selection change goes through
 * setSelectedItemState(T, boolean). There an optional SelectPolicy may veto the change; otherwise
 * the map is updated and both listeners hear of the change and the new selected count. The bulk
 * setter and dropSelection loop over that single-item path, so the policy and listeners apply to
 * each item. Subclasses supply getItemId and getView.
 */
package com.lannetia.ui.adapter;

import android.widget.BaseAdapter;

import com.lannetia.ui.adapter.selectable.OnItemSelectChangedListener;
import com.lannetia.ui.adapter.selectable.OnSelectedCountListener;
import com.lannetia.ui.adapter.selectable.SelectPolicy;
import com.lannetia.ui.adapter.selectable.UniqueId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter with selectable items
 * <p>
 * Items in it should have unique id
 */
public abstract class SelectableAdapter<K, T extends UniqueId<K>> extends BaseAdapter
        implements com.lannetia.ui.adapter.selectable.SelectableAdapter<K, T> {

    @SuppressWarnings("CanBeFinal")
    protected final List<T> mItems = new ArrayList<>();

    @SuppressWarnings("CanBeFinal")
    protected final Map<K, T> mSelectedItemIds = new HashMap<>();

    private OnItemSelectChangedListener mSelectListener = null;

    private OnSelectedCountListener mSelectedCountListener = null;

    private SelectPolicy mSelectPolicy = null;

    @Override
    public boolean setSelectedItemState(T item, boolean selected) {
        if (mSelectPolicy != null
                && !mSelectPolicy.allowItemSelection(this, item.getUniqueId(), selected)) {
            // A vetoed change leaves the map as is and fires no listener. It returns the actual
            // current state, so callers can tell the request was refused.
            return isItemSelected(item.getUniqueId());
        }
        if (selected) {
            mSelectedItemIds.put(item.getUniqueId(), item);
        } else {
            mSelectedItemIds.remove(item.getUniqueId());
        }

        // Listeners fire even when nothing changed, for example when an already selected item is
        // selected again, so they may see repeats.
        if (mSelectListener != null) {
            //noinspection unchecked
            mSelectListener.onItemSelectChanged(item, selected);
        }
        if (mSelectedCountListener != null) {
            mSelectedCountListener.onSelectedCount(mSelectedItemIds.size());
        }
        // Returns the requested state once it has been applied.
        return selected;
    }

    @Override
    public void setSelectedItemState(List<T> items, boolean selected) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                setSelectedItemState(items.get(i), selected);
            }
        }
    }

    @Override
    public void dropSelection() {
        // iterate over a copy, deselecting removes entries from the map
        for (T item : new ArrayList<>(mSelectedItemIds.values())) {
            setSelectedItemState(item, false);
        }
    }

    //============ Item Manipulations ======================================


    @Override
    public boolean isItemSelected(K itemId) {
        return mSelectedItemIds.containsKey(itemId);
    }

    public T getItemById(long itemId) {
        return getTypedItem(getItemPositionById(itemId));
    }

    /**
     * Compares against getItemId, which subclasses implement, and returns the first matching
     * position. An unknown id throws instead of returning a sentinel.
     */
    public int getItemPositionById(long itemId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (getItemId(i) == itemId) {
                return i;
            }
        }
        throw new IllegalStateException("No such item with id=" + itemId);
    }

    /**
     * Manually add item to adapter
     *
     * @param item item to add
     */
    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds whole bunch of items to adapter
     *
     * @param items List of items to add
     */
    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        mItems.clear();
        notifyDataSetChanged();
    }


    //============ List Adapter ===========================

    @Override
    public boolean hasStableIds() {
        // Tells the list view that ids stay with their items across data changes, which subclass
        // getItemId implementations must honor.
        return true;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypedItem(position);
    }

    public T getTypedItem(int position) {
        return mItems.get(position);
    }

    @Override
    public List<T> getSelectedItems() {
        return new ArrayList<>(mSelectedItemIds.values());
    }

    @Override
    public Set<K> getSelectedItemIds() {
        // This is the map's live key view, not a copy. It reflects later changes, and removing
        // from it changes the selection without notifying any listener.
        return mSelectedItemIds.keySet();
    }


    //=============== Listeners ============================

    @Override
    public void setSelectedCountListener(OnSelectedCountListener listener) {
        mSelectedCountListener = listener;
    }

    @Override
    public void setItemSelectedStateListener(OnItemSelectChangedListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void setSelectPolicy(SelectPolicy selectPolicy) {
        mSelectPolicy = selectPolicy;
    }

}
