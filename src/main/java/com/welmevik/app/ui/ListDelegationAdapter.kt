package com.welmevik.app.ui

/**
 * Holds the given list by reference and does not copy it.
 */
open class ListDelegationAdapter<T>(src: List<T> = listOf()) : AbsDelegationAdapter<List<T>>() {
    private var items: List<T> = src

    override fun getItems(): List<T> = items

    override fun setItems(src: List<T>) {
        items = src
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): T = getItems()[position]

    override fun getCount(): Int = getItems().size

    /**
     * Ids are positions, so an item's id changes whenever items shift.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
