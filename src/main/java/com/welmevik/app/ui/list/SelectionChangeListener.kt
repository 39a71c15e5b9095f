/*
 * Callback that is told when a selection changes and decides which items can be selected.
 */
package com.welmevik.app.ui.list

import com.welmevik.app.utils.Identifiable

interface SelectionChangeListener<T : Identifiable> {
    fun onSelectionChanged(provider: SelectionProvider<T>)
    fun isCanBeSelected(provider: SelectionProvider<T>, item: T): Boolean
}
