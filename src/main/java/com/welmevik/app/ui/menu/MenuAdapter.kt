/*
 * Chooses each row's renderer by item type. It registers the button, switch, spinner and separator
 * delegates under view types 0 to 3, and takes each row's id from its item.
 */
package com.welmevik.app.ui.menu

import com.welmevik.app.ui.ListDelegationAdapter

class MenuAdapter(items: List<ContextMenuItem>) : ListDelegationAdapter<ContextMenuItem>(items) {
    init {
        delegatesManager.addDelegate(ButtonAdapterDelegate(0))
        delegatesManager.addDelegate(SwitchAdapterDelegate(1))
        delegatesManager.addDelegate(SpinnerAdapterDelegate(2))
        delegatesManager.addDelegate(SeparatorAdapterDelegate(3))
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }
}
