/*
 * Keeps the selected items in insertion order without duplicates. After every add, remove or
 * clear, it marks its observable changed and notifies observers, passing the holder itself.
 */
package com.welmevik.app.ui.media

import java.util.Observable

class SelectionHolder<T> {
    val items: LinkedHashSet<T> = LinkedHashSet()
    val observable: SelectionObservable = SelectionObservable()

    fun addItem(mediaItem: T) {
        items.add(mediaItem)
        notifyChanged()
    }

    fun removeItem(mediaItem: T) {
        items.remove(mediaItem)
        notifyChanged()
    }

    val count: Int
        get() = items.size

    fun isSelected(mediaItem: T): Boolean {
        return items.contains(mediaItem)
    }

    fun clear() {
        items.clear()
        notifyChanged()
    }

    private fun notifyChanged() {
        observable.setChanged()
        observable.notifyObservers(this)
    }

    /**
     * Observable.setChanged is protected; this override makes it callable from the holder.
     */
    class SelectionObservable : Observable() {
        public override fun setChanged() {
            super.setChanged()
        }
    }
}
