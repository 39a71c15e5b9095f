/*
 * Renders SeparatorMenuItem entries as SettingsItemSeparatorLayout rows whose root is a text view.
 * A label is set only when a string id is given, and the item's onBind is then called.
 */
package com.welmevik.app.ui.menu

import android.view.ViewGroup
import com.welmevik.app.ui.AdapterDelegate
import com.welmevik.layouts.SettingsItemSeparatorLayout

class SeparatorAdapterDelegate(override val itemViewType: Int) : AdapterDelegate<List<ContextMenuItem>, SettingsItemSeparatorLayout> {
    override fun isForViewType(items: List<ContextMenuItem>, position: Int): Boolean = items[position] is SeparatorMenuItem

    override fun onCreateViewHolder(parent: ViewGroup): SettingsItemSeparatorLayout = SettingsItemSeparatorLayout.inflate(parent.context, parent, false)

    override fun onBindViewHolder(items: List<ContextMenuItem>, position: Int, holder: SettingsItemSeparatorLayout) {
        with(items[position] as SeparatorMenuItem) {
            // A text id of 0 clears the label, so the row shows no heading rather than keeping
            // earlier text.
            if (text > 0) {
                holder.root.setText(text)
            } else {
                holder.root.text = null
            }

            onBind(holder.root)
        }
    }
}
