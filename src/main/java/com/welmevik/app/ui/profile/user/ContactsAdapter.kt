/*
 * Binds a list of contacts to rows that show a label, a formatted value, a status line and either
 * a checkbox or a type icon. setData replaces the list, sorts it and redraws it. Each bind resets
 * the row and wires a click that passes the item to onItemClick as a PendingContact. When a
 * CheckHolder is given, checkbox state is read from it on bind and written back from
 * onCheckedChanged, keyed by row position.
 */
package com.welmevik.app.ui.profile.user

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ui.profile.ContactsUiInfo
import com.welmevik.app.ui.profile.LinkSocialAccountAddActivity
import com.welmevik.app.utils.E164Utils
import com.welmevik.layouts.ProfileViewsRowContactLayout
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.ContactsByTypeComparator

class ContactsAdapter(
    contactsList: Collection<Contact>,
    private val checkHolder: CheckHolder? = null,
    private val isMyContacts: Boolean = false,
    private val onItemClick: (LinkSocialAccountAddActivity.PendingContact) -> Unit
) : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {

    /**
     * A mutable copy, so setData can clear and refill it without touching the caller's collection;
     * the constructor keeps the order it was given, and only setData sorts.
     */
    private val contactsList = contactsList.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup,viewType:Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setContact(getItem(position), getItemId(position))

        holder.root.setOnClickListener {
            // The position is read when the click happens rather than captured at bind, because
            // the row may have moved since. NO_POSITION means the item is being removed or is not
            // laid out yet, so the click is dropped.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Items are cast to PendingContact here, so a click works only when the Contact given
            // to this adapter is of that type.
            onItemClick.invoke(
                getItem(clickedPosition) as LinkSocialAccountAddActivity.PendingContact
            )
        }
    }

    override fun getItemCount(): Int = contactsList.size
    fun getItem(position: Int) = contactsList[position]
    fun setData(contacts: Collection<Contact>) {
        contactsList.clear()
        contactsList.addAll(contacts)
        contactsList.sortWith(ContactsByTypeComparator())
        notifyDataSetChanged()
    }

    /**
     * The row position doubles as the id passed to CheckHolder, so the same contact gets a
     * different id once setData reorders or changes the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    inner class ViewHolder(root: ViewGroup) : ProfileViewsRowContactLayout(root),
        CompoundButton.OnCheckedChangeListener {
        /**
         * Assigned at the top of setContact, before any listener is attached, so onCheckedChanged
         * reports the currently bound contact.
         */
        private lateinit var contact: Contact
        private var itemId: Long = 0L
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
                // Unconfirmed statuses 0 and 2 show the not-confirmed text only for types 1 and 2,
                // and every other type hides the line.
                0, 2 -> {
                    if ((contact.type != 1
                                && contact.type != 2)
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
                // For confirmed rows the raw value is shown only when isMyContacts is true and the
                // type is not 1, 2 or 10. For example, status 1, type 5 and isMyContacts true
                // shows contact.contact; type 1 hides it.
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

            // ContactsAdapter checkbox logic
            val icon = icon
            // Holders are recycled, so both branches reset visibility, enabled state and listener
            // rather than relying on what the previous bind left behind.
            if (holder != null) {
                contactCheckbox.visibility = View.VISIBLE
                icon.visibility = View.GONE
                // An always-checked contact is shown checked and disabled, and the bind ends with
                // its listener removed, so the row reports nothing.
                if (holder.isAlwaysChecked(itemId, contact)) {
                    contactCheckbox.isChecked = true
                    contactCheckbox.isEnabled = false
                    contactCheckbox.setOnCheckedChangeListener(null)
                } else {
                    // State comes from the CheckHolder on every bind. The listener is attached
                    // last, and CompoundButton calls it only when the checked value actually
                    // changes.
                    contactCheckbox.isChecked = holder.isChecked(itemId, contact)
                    contactCheckbox.isEnabled = true
                    contactCheckbox.setOnCheckedChangeListener(this)
                }
            } else { // holder == null
                // Without a CheckHolder the row shows its type icon instead, made non-interactive.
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
         * shown in international format, type 10 goes through IxdeTecIdLinkify, and other types
         * are shown unchanged.
         */
        private fun formatContact(contact: Contact): String? {
            if (!contact.displayName.isNullOrEmpty()) return contact.displayName
            var result = contact.contact
            if (result.isNullOrEmpty()) return null
            if (contact.type == 1) {
                result = E164Utils.formatE164ToInternational(result)
            } else if (contact.type == 10) {
                result = IxdeTecIdLinkify.format(result)
            }

            return result
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val holder = checkHolder
            holder?.setCheckStatus(itemId, contact, isChecked)
        }
    }
}
