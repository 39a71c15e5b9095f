/*
 * Lays out one child view per Adapter item inside a LinearLayoutCompat, with no recycling or
 * scrolling. Setting adapter moves the DataSetObserver from the old adapter to the new one and
 * rebuilds the children. Each change notification either rebinds the existing children when the
 * counts match or clears the children and refills them. Click and long-click listeners are stored,
 * so that fillLayout can reattach them to newly created children.
 */
package com.lannetia.ui.layout

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.Adapter

import androidx.appcompat.widget.LinearLayoutCompat

open class AdapterLinearLayout (context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {
  private val adapterObserver = object : DataSetObserver() {
    override fun onChanged() {
      updateItemsView()
    }

    override fun onInvalidated() {}
  }
  private var listener: OnItemClickListener? = null
  private var longListener: OnItemLongClickListener? = null
  var adapter: Adapter? = null
    set(value) {
      // Assigning the same adapter again does nothing: the observer stays where it is and the
      // children are kept.
      if(field != value) {
        field?.unregisterDataSetObserver(adapterObserver)
        field = value
        value?.registerDataSetObserver(adapterObserver)

        if (field != null) {
          updateItemsView()
        }
        else {
          removeAllViewsInLayout()
        }
      }
    }

  fun getItemCount(): Int {
    return adapter?.count ?: 0
  }

  /**
   * Subclasses can report a different view count. updateItemsView compares this value with the
   * item count to choose between rebinding and rebuilding.
   */
  protected open fun getViewCount(): Int = childCount

  private fun updateItemsView() {
    if(getViewCount() == getItemCount()) {
      // Same number of views: let the adapter rebind the existing children in place
      for(position in 0 until getItemCount()) {
        val view = getChildAt(position)
        adapter?.getView(position, view, this)
      }
    }
    else {
      removeAllViewsInLayout()
      fillLayout()
    }
    invalidate()
    requestLayout()
  }

  protected open fun fillLayout() {
    for(position in 0 until getItemCount()) {
      val view = adapter?.getView(
        position, null, this
      )
      // Falls back to the layout's default params when the adapter's view carries none.
      val layoutParams = view?.layoutParams ?: generateDefaultLayoutParams()
      addViewInLayout(view, -1, layoutParams, false)
    }
    // Newly created children start without listeners, so the stored ones are applied again after
    // every refill.
    listener?.let { setListeners(it) }
    longListener?.let { setListeners(it) }
  }

  fun setOnItemClickListener(listener: OnItemClickListener) {
    this.listener = listener
    setListeners(listener)
  }

  private fun setListeners(listener: OnItemClickListener?) {
    for(position in 0 .. childCount - 1) {
      val child = getChildAt(position)
      // Each wrapper captures its own position and reads the item id from the adapter at click
      // time. checkNotNull throws if the adapter has become null by then.
      child.setOnClickListener(
        listener?.let { listener ->
          OnClickListener { view ->
            listener.onItemClick(this, view, position, checkNotNull(adapter).getItemId(position))
          }
        }
      )
    }
  }

  fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
    this.longListener = listener
    setListeners(listener)
  }

  private fun setListeners(listener: OnItemLongClickListener?) {
    for(position in 0 until childCount) {
      val child = getChildAt(position)
      child.setOnLongClickListener(
        listener?.let { listener ->
          OnLongClickListener {view ->
            listener.onItemLongClick(this, view, position, checkNotNull(adapter).getItemId(position))
          }
        }
      )
    }
  }

  fun getItemAtPosition(position: Int): Any? {
    return adapter?.takeIf { position >= 0 }?.getItem(position)
  }

  fun getItemIdAtPosition(position: Int): Long {
    // Long.MIN_VALUE is returned when there is no adapter or the position is negative.
    return adapter?.takeIf { position >= 0 }?.getItemId(position) ?: Long.MIN_VALUE
  }

  fun interface OnItemClickListener {
    fun onItemClick(parent: AdapterLinearLayout, view: View, position: Int, id: Long)
  }

  interface OnItemLongClickListener {
    fun onItemLongClick(parent: AdapterLinearLayout?, view: View, position: Int, id: Long): Boolean
  }

  init {
    // Keeps a parent's save and restore pass from reaching this layout and the children built from
    // the adapter.
    isSaveFromParentEnabled = false
  }
}
