/*
 * Shows contacts as rows with a label, a formatted value, a status line and either a checkbox or a
 * type icon. A row is selected by tapping the whole row: onClick flips the checkbox and reports
 * the new state to the CheckHolder. The list is fixed at construction and kept in the given order,
 * and every row is bound with item id -1.
 */
package com.welmevik.app.ui.profile.user

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ui.profile.ContactsUiInfo
import com.welmevik.app.utils.E164Utils
import com.welmevik.layouts.ProfileViewsRowContactLayout
import com.welmevik.utils.IxdeTecIdLinkify

class ContactsToVCardAdapter(
    contactsList: Collection<Contact>,
    private val checkHolder: CheckHolder? = null,
    private val isMyContacts: Boolean = false
) : RecyclerView.Adapter<ContactsToVCardAdapter.ViewHolder>() {

    /**
     * Copied once at construction. With no setData, the rows never change after that.
     */
    private val contactList: MutableList<Contact> = contactsList.toMutableList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row gets item id -1, so the CheckHolder receives the same id for all rows and only
        // the contact tells them apart.
        holder.setContact(contactList[position], -1)
    }

    override fun getItemCount() = contactList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : ProfileViewsRowContactLayout(parent),
        View.OnClickListener {
        private lateinit var contact: Contact
        private var itemId: Long = 0

        fun setContact(contact: Contact, itemId: Long) {
            this.contact = contact
            this.itemId = itemId
            val contactType = contact.type
            val uiInfo = ContactsUiInfo.valueOf(contactType)
            val holder = checkHolder
            profileContactLabel.setText(uiInfo.labelResId)
            contactName.text = formatContact(contact)

            // setup isConfirmed field (status 1: confirmed, 3: processing, 4: error)
            when (contact.status) {
                // Same status rules as ContactsAdapter: 0 and 2 show the not-confirmed text only
                // for types 1 and 2.
                0, 2 -> {
                    if (contact.type != 1
                        && contact.type != 2
                    ) {
                        isConfirmed.visibility = View.GONE
                    } else {
                        isConfirmed.visibility = View.VISIBLE
                        isConfirmed.setText(R.string.profile_not_confirmed_contact)
                    }
                }
                3 -> {
                    isConfirmed.visibility = View.VISIBLE
                    isConfirmed.setText(R.string.processing)
                }
                // Confirmed rows repeat the raw value only when isMyContacts is true and the type
                // is not 1, 2 or 10.
                1 -> {
                    if (isMyContacts && contactType != 10
                        && contactType != 1
                        && contactType != 2
                    ) {
                        isConfirmed.visibility = View.VISIBLE
                        isConfirmed.text = contact.contact
                    } else {
                        isConfirmed.visibility = View.GONE
                    }
                }
                4 -> {
                    isConfirmed.visibility = View.VISIBLE
                    isConfirmed.setText(R.string.error)
                }
                else -> {
                    isConfirmed.visibility = View.GONE
                }
            }

            // VCard checkbox logic
            val icon = icon
            // Unlike ContactsAdapter, the checkbox itself gets no listener, and selection is
            // driven by a click on the whole row.
            if (holder != null) {
                contactCheckbox.visibility = View.VISIBLE
                icon.visibility = View.GONE
                // Always-checked contacts stay checked and disabled, and their row ignores clicks.
                if (holder.isAlwaysChecked(itemId, contact)) {
                    contactCheckbox.isChecked = true
                    contactCheckbox.isEnabled = false
                    root.setOnClickListener(null)
                } else {
                    // Otherwise the stored state is shown and the row click is set again, since a
                    // recycled holder may have had it cleared.
                    contactCheckbox.isChecked = holder.isChecked(itemId, contact)
                    contactCheckbox.isEnabled = true
                    root.setOnClickListener(this)
                }
            } else { // holder == null
                // With no CheckHolder, a static type icon replaces the checkbox, and this method
                // sets no row click listener.
                contactCheckbox.visibility = View.GONE
                icon.visibility = View.VISIBLE
                icon.setImageResource(uiInfo.iconResId)
                icon.tag = null
                icon.isFocusable = false
                icon.isClickable = false
            }
        }

        /**
         * A non-empty displayName always wins. Otherwise an empty contact gives null, type 1 is
         * formatted as international, type 10 goes through IxdeTecIdLinkify, and other types are
         * returned as stored.
         */
        private fun formatContact(contact: Contact): String? {
            if (!contact.displayName.isNullOrEmpty()) return contact.displayName

            var contactValue = contact.contact
            if (contactValue.isNullOrEmpty()) return null
            if (contact.type == 1) {
                contactValue = E164Utils.formatE164ToInternational(contactValue)
            } else if (contact.type == 10) {
                contactValue = IxdeTecIdLinkify.format(contactValue)
            }

            return contactValue
        }

        override fun onClick(v: View?) {
            // Flipped before reporting so that setCheckStatus receives the new value; for example,
            // tapping an unchecked row sends true.
            contactCheckbox.isChecked = !contactCheckbox.isChecked
            checkHolder?.setCheckStatus(
                itemId,
                contact,
                contactCheckbox.isChecked
            )
        }
    }
}
