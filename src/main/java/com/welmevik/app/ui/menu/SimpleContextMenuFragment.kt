/*
 * Builds a context menu from a fixed item list. Subclasses supply getMenuItems and may override
 * menuTitle. A tap dismisses the sheet, then reports the index, item id and target request code to
 * the first OnItemClickListener found.
 */
package com.welmevik.app.ui.menu

import android.os.Bundle
import android.view.View
import com.welmevik.R

abstract class SimpleContextMenuFragment : ContextMenuFragment() {

    protected abstract fun getMenuItems(): List<ContextMenuItem>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title.text = menuTitle()
        list.adapter = MenuAdapter(getMenuItems())
        list.setOnItemClickListener { listView, _, index, _ ->
            dismiss()
            // Ids come from MenuAdapter.getItemId, so items built without an explicit id report
            // -1.
            val id = listView.getItemIdAtPosition(index)
            val parentFragment = targetFragment

            // The listener is this fragment, else its target fragment, else its activity
            (this as? OnItemClickListener
                    ?: parentFragment as? OnItemClickListener
                    ?: this.activity as? OnItemClickListener)?.onItemClick(
                    this,
                    targetRequestCode,
                    index,
                    id
            )
        }
    }

    open fun menuTitle(): CharSequence {
        return requireContext().getString(R.string.action_select)
    }

    interface OnItemClickListener {

        fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long)
    }
}
