/*
 * Binds CheckBoxMenuItem rows to a switch layout: label, checked state, and the item as change
 * listener. It also sets optional secondary text and the enabled state of the whole row, then
 * calls the item's onBind last.
 */
package com.welmevik.app.ui.menu

import android.view.View
import android.view.ViewGroup
import com.welmevik.app.ui.AdapterDelegate
import com.welmevik.app.ui.setEnabledRecursive
import com.welmevik.layouts.SettingsItemSwitchLayout

class SwitchAdapterDelegate(
    override val itemViewType: Int,
) : AdapterDelegate<List<ContextMenuItem>, SettingsItemSwitchLayout> {
    override fun isForViewType(items: List<ContextMenuItem>, position: Int): Boolean =
        items[position] is CheckBoxMenuItem

    override fun onCreateViewHolder(parent: ViewGroup): SettingsItemSwitchLayout {
        return SettingsItemSwitchLayout.inflate(parent.context, parent, false)
    }

    override fun onBindViewHolder(
        items: List<ContextMenuItem>,
        position: Int,
        holder: SettingsItemSwitchLayout,
    ) {
        val item = items[position] as CheckBoxMenuItem
        holder.switchView.let { switchView ->
            switchView.setText(item.text)
            // Without removing the listener first, setting isChecked on a recycled view would fire
            // a listener as though the user had toggled it.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = item.checked
            switchView.setOnCheckedChangeListener(item)
        }
        holder.secondaryText.let { txt ->
            if (item.subText > 0) {
                txt.setText(item.subText)
                txt.visibility = View.VISIBLE
            } else {
                txt.visibility = View.GONE
            }
        }
        holder.root.let { root ->
            root.setEnabledRecursive(item.enabled)
            item.onBind(root)
        }
    }
}
