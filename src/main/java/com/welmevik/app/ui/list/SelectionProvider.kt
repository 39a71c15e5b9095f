/*
 * Exposes an adapter's selected items and per-item selected state.
 */
package com.welmevik.app.ui.list

interface SelectionProvider<T> {
    val selection: List<T>
    fun isSelected(item: T): Boolean
}
