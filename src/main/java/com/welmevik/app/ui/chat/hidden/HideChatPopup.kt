/*
 * Shows a fixed-width popup with a switch that reports whether the chat is hidden, plus a
 * collapsible details section with an FAQ link. Flipping the switch dismisses the popup and then
 * calls hiddenStateListener. Whether the details section is open is read from the UI preferences
 * and written back there, so it carries over to the next popup.
 */
package com.welmevik.app.ui.chat.hidden

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.welmevik.R
import com.welmevik.app.UIPrefs
import com.welmevik.app.ui.faq.Documents
import com.welmevik.app.ui.faq.HtmlActivity
import com.welmevik.app.ui.widget.ExpanderTextView
import com.welmevik.utils.toPix

class HideChatPopup(context: Context) :
    BasePopup(context, R.layout.hide_chat_popup, 310f.toPix(context), ViewGroup.LayoutParams.WRAP_CONTENT) {

    var hiddenStateListener: ((isHidden: Boolean) -> Unit)? = null

    private val faqButton: TextView = contentView.findViewById<View>(R.id.faq_button) as TextView

    private val showHideSwitch: SwitchCompat = contentView.findViewById<View>(R.id.hide_chat_popup_show_hide_switch) as SwitchCompat

    init {
        faqButton.setOnClickListener {
            context.startActivity(HtmlActivity.newIntent(context, Documents.FAQ.ordinal, "#5"))
        }

        showHideSwitch.setOnCheckedChangeListener { _, isChecked ->
            dismiss()
            hiddenStateListener?.invoke(isChecked)
        }

        // If no preference has been stored yet, the details section starts open.
        val showHideDetails = UIPrefs.get(context).getBoolean("isDetailsOpen", true)
        val detailsView: ScrollView = contentView.findViewById(R.id.details_root)
        val expandDetails = contentView.findViewById<View>(R.id.expand_details) as ExpanderTextView
        expandDetails.isChecked = showHideDetails
        expandDetails.setOnCheckedChangeListener { _, isChecked ->
            detailsView.visibility = if (isChecked) View.VISIBLE else View.GONE
            faqButton.visibility = if (isChecked) View.VISIBLE else View.GONE
            UIPrefs.get(context).edit().putBoolean("isDetailsOpen", isChecked).apply()
        }
        // Visibility is applied here directly because isChecked was set before the listener was
        // attached, so that listener never ran for the initial state.
        detailsView.visibility = if (expandDetails.isChecked) View.VISIBLE else View.GONE
        faqButton.visibility = if (expandDetails.isChecked) View.VISIBLE else View.GONE
    }

    /**
     * If this changes the switch's value, its change listener fires, which dismisses the popup and
     * invokes hiddenStateListener, so call it before wiring that listener when only the initial
     * state is being set.
     */
    fun setHiddenState(hidden: Boolean) {
        showHideSwitch.isChecked = hidden
    }
}
