/*
 * Contract for adapters that track selection by unique item id: setting state for one or many
 * items, clearing and querying it, and attaching a count listener, a change listener and a veto
 * policy.
 */
package com.lannetia.ui.adapter.selectable;

import java.util.List;
import java.util.Set;

public interface SelectableAdapter<K, T extends UniqueId> {
    boolean setSelectedItemState(T item, boolean selected);

    void setSelectedItemState(List<T> items, boolean selected);

    void dropSelection();

    boolean isItemSelected(K itemId);

    List<T> getSelectedItems();

    Set<K> getSelectedItemIds();

    void setSelectedCountListener(OnSelectedCountListener listener);

    void setItemSelectedStateListener(OnItemSelectChangedListener listener);

    void setSelectPolicy(SelectPolicy selectPolicy);
}
