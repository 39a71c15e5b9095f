/*
 * Tracks selected list items by id and toggles one item each time it is invoked with that item and
 * its position, so it can be passed as a click callback. The selection list is rebuilt lazily from
 * allItems, which bindToFilterHelper can feed from a FilterHelper. Every change clears that cached
 * list.
 */
package com.welmevik.app.ui.list

import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView

import com.welmevik.app.utils.Identifiable

/**
 * класс, который поможет добавить выборку данных в список
 */
class SelectionHelper<T : Identifiable, A>(private val adapter: A,
                                           private val listener: SelectionChangeListener<T>? = null)
    : (T, Int) -> Unit where A : RecyclerView.Adapter<*>, A : SelectionProvider<T> {
    /**
     * Deselecting stores false instead of removing the id, and ids never stored read as false.
     */
    private val selectedIds: LongSparseArray<Boolean> = LongSparseArray<Boolean>()
    private var selectedItems: List<T>? = null
    private var allItems: List<T> = emptyList()
    val selection: List<T>
        get() {
            if (selectedItems == null)
                // Only items present in allItems count, in allItems order; stored ids with no
                // matching item are kept for later.
                selectedItems = allItems.filter { selectedIds[it.id, false] }
            return selectedItems!!
        }

    companion object {
        fun <T : Identifiable, A> bindToFilterHelper(selectionHelper: SelectionHelper<T, A>, filterHelper: FilterHelper<T>)
                where A : RecyclerView.Adapter<*>, A : SelectionProvider<T>
        {
            filterHelper.originalDataUpdateListener = { selectionHelper.setAllItems(it) }
        }
    }

    override fun invoke(item: T, position: Int) {
        if (!isCanBeSelected(item)) return
        val id = item.id
        if (selectedIds[id, false])
            selectedIds.put(id, false)
        else
            selectedIds.put(id, true)
        selectedItems = null
        // Passing the class as the payload lets binding tell a selection-only change apart from a
        // full rebind.
        adapter.notifyItemChanged(position, SelectionHelper::class.java)
        listener?.onSelectionChanged(adapter)
    }

    fun isSelected(item: T) = selectedIds[item.id, false]

    fun isCanBeSelected(item: T): Boolean {
        return listener?.isCanBeSelected(adapter, item) ?: true
    }

    fun setAllItems(allItems: List<T>) {
        this.allItems = allItems
        selectedItems = null
        listener?.onSelectionChanged(adapter)
    }

    /**
     * set selection silently
     */
    fun selectItems(ids: LongArray) {
        selectedItems = null
        // Adds to the existing selection without notifying the adapter or the listener.
        for (id in ids) selectedIds.put(id, true)
    }

    /**
     * set selection and notify it
     */
    fun restoreSelection(ids: LongArray) {
        selectedItems = null
        for (id in ids) selectedIds.put(id, true)
        listener?.onSelectionChanged(adapter)
    }
}
