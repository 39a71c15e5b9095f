/*
 * Holds an original list and a view of it filtered by a set of predicates, and calls onUpdate
 * whenever the filtered list changes. An item passes only if every filter accepts it. Each call to
 * setData, addFilter or removeFilter refilters, and setData notifies originalDataUpdateListener
 * first.
 */
package com.welmevik.app.ui.list

import com.welmevik.app.utils.Assert

abstract class FilterHelper<T> {
    var originalData: List<T> = emptyList()
        private set
    var filteredData: List<T> = emptyList()
        private set

    var originalDataUpdateListener: ((List<T>) -> Unit)? = null

    private val filters = hashSetOf<(T) -> Boolean>()

    fun setData(data: Collection<T>) {
        setData(data.toList(), false)
    }

    fun setData(data: List<T>, copy: Boolean = true) {
        // Replacing empty data with empty data does nothing, so no listener or update fires.
        if (originalData.isEmpty() && data.isEmpty()) return
        if (copy) {
            originalData = ArrayList(data)
        } else {
            // Without copying, the list is stored as given.
            Assert.areNotSame(originalData, data)
            originalData = data
        }
        originalDataUpdateListener?.invoke(originalData)
        update()
    }

    fun addFilter(filter: (T) -> Boolean) {
        filters += filter
        update()
    }

    fun removeFilter(filter: (T) -> Boolean) {
        filters -= filter
        update()
    }

    fun clear() {
        filters.clear()
        setData(ArrayList(0), false)
    }

    private fun update() {
        val newData = if (filters.isEmpty()) {
            originalData
        } else {
            ArrayList<T>().apply {
                for (item in originalData) {
                    if (filters.all { it(item) }) {
                        this += item
                    }
                }
            }
        }
        // This is a reference check. With no filters the same originalData reference counts as
        // unchanged, but the filtered branch always builds a new list, so onUpdate fires.
        if (filteredData !== newData) {
            val oldData = filteredData
            filteredData = newData
            onUpdate(oldData, newData)
        }
    }

    protected abstract fun onUpdate(oldData: List<T>, newData: List<T>)
}
