package com.lannetia.ui.adapter.selectable;

/**
 * Interface for listening to item selected state change<br>
 * <b>WARNING:</b> Can be called several times for the same selection item
 */
public interface OnItemSelectChangedListener<T extends UniqueId> {
    /**
     * Called after the adapter's map is updated and before the count listener.
     */
    void onItemSelectChanged(T item, boolean selected);
}
