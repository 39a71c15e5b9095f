/*
 * Decides whether an adapter may put an item id into a given selected state.
 */
package com.lannetia.ui.adapter.selectable;

public interface SelectPolicy {
    boolean allowItemSelection(com.lannetia.ui.adapter.SelectableAdapter<?, ?> adapter, Object itemId, boolean selectedState);
}
