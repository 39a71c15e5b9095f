/*
 * List-backed BaseAdapter base whose items setter notifies the view on every reassignment; item
 * ids are simply positions.
 */
package com.welmevik.app.ui

import android.widget.BaseAdapter

abstract class ArrayAdapter<T>(src: List<T> = listOf()) : BaseAdapter() {

    var items: List<T> = src
        set(src) {
            field = src
            notifyDataSetChanged()
        }

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int) = position.toLong()

}
