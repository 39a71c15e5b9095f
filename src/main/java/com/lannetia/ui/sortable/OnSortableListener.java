/*
 * Callback interface that reports the row position of a removed item.
 */
package com.lannetia.ui.sortable;

public interface OnSortableListener {
    void OnRemoved(int position);
}
