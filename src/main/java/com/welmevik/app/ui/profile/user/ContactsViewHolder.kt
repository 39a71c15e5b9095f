/*
 * Binds one contact row in a profile list. setContact fills the label, name, status line and
 * either a checkbox or an icon, and keeps the contact and item id so later callbacks know which
 * row fired. With a CheckHolder, checkbox toggles go back to the holder through onCheckedChanged.
 * Without one, the icon shows either the type icon or a remove button, and clicks on root and icon
 * go to onItemClick and onRemoveClick. setContact must run before any click or check, because
 * contact is lateinit and onClick and onCheckedChanged read it.
 */
package com.welmevik.app.ui.profile.user

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.welmevik.R
import com.welmevik.app.ui.profile.ContactsUiInfo
import com.welmevik.app.utils.E164Utils
import com.welmevik.layouts.ProfileViewsRowContactLayout
import com.welmevik.utils.IxdeTecIdLinkify

class ContactsViewHolder(parent: ViewGroup,
                         private val checkHolder: CheckHolder?,
                         private val onItemClick: ((Contact) -> Unit)?,
                         private val onRemoveClick: ((Contact) -> Unit)?)
    : ProfileViewsRowContactLayout(parent),
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private lateinit var contact: Contact
    /**
     * Stays -1 until the first setContact, and is passed back unchanged to the CheckHolder on each
     * toggle.
     */
    private var contactItemId: Long = -1L

    init {
        root.setOnClickListener(this)
        icon.setOnClickListener(this)
    }

    fun setContact(contact: Contact, itemId: Long, isMyContacts: Boolean, isOnlyPhone: Boolean) {
        this.contact = contact
        this.contactItemId = itemId
        val t = contact.type
        val info = ContactsUiInfo.valueOf(t)
        profileContactLabel.setText(info.labelResId)
        contactName.text = formatContact(contact)

        val st = contact.status
        val confirmed = isConfirmed
        // Statuses 0 and 2 both show the "not confirmed" label for types 1 and 2
        when {
            // For status 1 on the user's own contacts, the raw value is shown under the formatted
            // name, except for types 1, 2 and 10.
            st == 1 -> {
                if (isMyContacts && t != 10 && t != 1 && t != 2) {
                    confirmed.visibility = View.VISIBLE
                    confirmed.text = contact.contact
                } else {
                    confirmed.visibility = View.GONE
                }
            }
            st == 0 || st == 2 -> {
                if (contact.type == 1 || contact.type == 2) {
                    confirmed.visibility = View.VISIBLE
                    confirmed.setText(R.string.profile_not_confirmed_contact)
                } else {
                    confirmed.visibility = View.GONE
                }
            }
            // Statuses 3 and 4 show their label whatever the type, and any status not listed hides
            // the line.
            st == 3 -> {
                confirmed.visibility = View.VISIBLE
                confirmed.setText(R.string.processing)
            }
            st == 4 -> {
                confirmed.visibility = View.VISIBLE
                confirmed.setText(R.string.error)
            }
            else -> confirmed.visibility = View.GONE
        }

        val cb = contactCheckbox
        if (checkHolder != null) {
            cb.visibility = View.VISIBLE
            icon.visibility = View.GONE
            // contact and contactItemId were already replaced above, so a callback fired while
            // isChecked changes on a reused view reports this row's contact, not the one bound
            // before.
            if (checkHolder.isAlwaysChecked(itemId, contact)) {
                cb.isChecked = true
                cb.isEnabled = false
                cb.setOnCheckedChangeListener(null)
            } else {
                cb.isChecked = checkHolder.isChecked(itemId, contact)
                cb.isEnabled = true
                cb.setOnCheckedChangeListener(this)
            }
        } else {
            cb.visibility = View.GONE
            icon.visibility = View.VISIBLE
            // The icon becomes a remove button only when a remove callback exists and the list is
            // the user's own contacts; otherwise it is a plain, non-clickable type icon.
            if (onRemoveClick == null || !isMyContacts) {
                icon.setImageResource(info.iconResId)
                icon.isFocusable = false
                icon.isClickable = false
            } else {
                // && binds tighter than ||, so this reads (isOnlyPhone && t == 1) || t == 10. Type
                // 10 is never removable, and type 1 is removable only when isOnlyPhone is false;
                // for example t = 1 with isOnlyPhone = false gets the active remove icon.
                if (isOnlyPhone && t == 1 || t == 10) {
                    icon.setImageResource(R.drawable.icon_remove_disable)
                    icon.isFocusable = false
                    icon.isClickable = false
                } else {
                    icon.setImageResource(R.drawable.icon_remove)
                    icon.isFocusable = true
                    icon.isClickable = true
                }
            }
        }
    }

    /**
     * The display name wins when present. With no name and no value the result is null. Type 1 is
     * formatted as an international E.164 number, type 10 through IxdeTecIdLinkify, and other
     * types are shown raw.
     */
    private fun formatContact(contact: Contact): String? {
        var dn = contact.displayName
        if (!dn.isNullOrEmpty()) {
            return dn
        }
        val c = contact.contact
        if (c == null || c.isEmpty()) {
            return null
        } else if (contact.type == 1) {
            dn = E164Utils.formatE164ToInternational(c)
        } else if (contact.type == 10) {
            dn = IxdeTecIdLinkify.format(c)
        } else {
            dn = c
        }
        return dn
    }

    /**
     * Reports against the item id and contact from the most recent setContact, not against
     * buttonView.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkHolder?.setCheckStatus(contactItemId, contact, isChecked)
    }

    override fun onClick(v: View) {
        // Dispatches by view id, since one listener is shared by root and icon; a null callback
        // makes the click do nothing.
        when (v.id) {
            R.id.root -> {
                onItemClick?.invoke(contact)
            }
            R.id.icon -> {
                onRemoveClick?.invoke(contact)
            }
        }
    }
}
