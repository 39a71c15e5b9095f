/*
 * Renders ButtonMenuItem entries as SettingsItemButtonLayout rows for a delegating list adapter.
 * isForViewType claims the positions that hold a ButtonMenuItem, and onCreateViewHolder inflates
 * the row. onBindViewHolder then fills the text, icon, optional subtext and click handling, and
 * finally calls the item's own onBind hook.
 */
package com.welmevik.app.ui.menu

import android.view.View
import android.view.ViewGroup
import com.welmevik.app.ui.AdapterDelegate
import com.welmevik.layouts.SettingsItemButtonLayout

class ButtonAdapterDelegate(override val itemViewType: Int) : AdapterDelegate<List<ContextMenuItem>, SettingsItemButtonLayout> {

    override fun isForViewType(items: List<ContextMenuItem>, position: Int): Boolean = items[position] is ButtonMenuItem

    override fun onCreateViewHolder(parent: ViewGroup): SettingsItemButtonLayout = SettingsItemButtonLayout.inflate(parent.context, parent, false)

    override fun onBindViewHolder(items: List<ContextMenuItem>, position: Int, holder: SettingsItemButtonLayout) {
        val definition = items[position] as ButtonMenuItem

        val context = holder.primaryText.context

        // Without arguments getText is used, so styling in the text resource is kept; with
        // arguments the string is formatted through getString.
        holder.primaryText.text = if (definition.textArguments.isEmpty()) {
            context.getText(definition.text)
        } else {
            context.getString(definition.text, *definition.textArguments)
        }
        holder.primaryText.setCompoundDrawablesWithIntrinsicBounds(definition.icon, 0, 0, 0)

        val secondaryText = holder.secondaryText
        // A subText of 0, the default, hides the second line entirely.
        if (definition.subText > 0) {
            secondaryText.setText(definition.subText)
            secondaryText.visibility = View.VISIBLE
        } else {
            secondaryText.visibility = View.GONE
        }

        // The listener is cleared explicitly so that one left from an earlier bind does not stay
        // on the row.
        if (definition is View.OnClickListener) {
            holder.root.setOnClickListener(definition)
        } else {
            holder.root.setOnClickListener(null)
        }

        definition.onBind(holder.root)
    }
}
