/*
 * Adapter over a read-only List: assigning items replaces it and notifies observers, and each item
 * id is just its position.
 */
package com.welmevik.app.ui

open class ListDelegationAdapter<T>(src: List<T> = listOf()) : AbsDelegationAdapter<List<T>>() {
    override var items: List<T> = src
        set(src) {
            field = src
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): T = items[position]

    override fun getCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()
}
