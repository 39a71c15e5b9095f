/*
 * Binds spinner rows of a context menu list to a spinner layout. Each row's SpinnerMenuItem
 * supplies the adapter, the selection listener and the selected id. Binding shows or hides the
 * secondary text, hooks the item up as listener, marks the current entry both in the dropdown and
 * in the spinner, then hands the root to onBind.
 */
package com.welmevik.app.ui.menu

import android.view.View
import android.view.ViewGroup
import com.welmevik.app.ui.AdapterDelegate
import com.welmevik.layouts.SettingsItemSpinnerLayout
import kotlin.math.max

class SpinnerAdapterDelegate(
    override val itemViewType: Int,
) : AdapterDelegate<List<ContextMenuItem>, SettingsItemSpinnerLayout> {
    override fun isForViewType(items: List<ContextMenuItem>, position: Int): Boolean =
        items[position] is SpinnerMenuItem<*>

    override fun onCreateViewHolder(parent: ViewGroup): SettingsItemSpinnerLayout {
        return SettingsItemSpinnerLayout.inflate(parent.context, parent, false)
    }

    override fun onBindViewHolder(
        items: List<ContextMenuItem>,
        position: Int,
        holder: SettingsItemSpinnerLayout,
    ) {
        val item = items[position] as SpinnerMenuItem<*>
        holder.secondaryText.let { txt ->
            if (item.subText > 0) {
                txt.setText(item.subText)
                txt.visibility = View.VISIBLE
            } else {
                txt.visibility = View.GONE
            }
        }

        holder.spinner.let { spinner ->
            spinner.onItemSelectedListener = item
            val adapter = item.adapter

            spinner.adapter = adapter

            // An id missing from the list gives -1, which is clamped to 0. The first entry is then
            // checked and selected.
            val selectedPosition = max(0, item.selectedPosition)

            // The dropdown check mark is keyed by the entry's id, so it matches the position shown
            // in the spinner.
            adapter.checkSelectedItem(adapter.getItemId(selectedPosition))
            spinner.setSelection(selectedPosition)
        }

        item.onBind(holder.root)
    }
}
