/*
 * Receives the number of selected items after each applied selection change.
 */
package com.lannetia.ui.adapter.selectable;

public interface OnSelectedCountListener {
    void onSelectedCount(int selectedCount);
}
