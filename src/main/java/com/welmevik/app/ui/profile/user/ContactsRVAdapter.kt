/*
 * Holds a sorted contact list for ContactsViewHolder rows, passing each row its position as id
 * along with the isMyContacts and isOnlyPhone flags. setData refills the list, sorts it,
 * recomputes isOnlyPhone and redraws.
 */
package com.welmevik.app.ui.profile.user

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.utils.ContactsByTypeComparator

class ContactsRVAdapter(
    private val checkHolder: CheckHolder? = null,
    private val isMyContacts: Boolean = false,
    private val onItemClick: ((Contact) -> Unit)? = null,
    private val onRemoveClick: ((Contact) -> Unit)? = null
) : RecyclerView.Adapter<ContactsViewHolder>() {

    private val contactsList: MutableList<Contact> = arrayListOf()
    /**
     * Recomputed only in setData and read on every bind, so rows reflect the last data set.
     */
    var isOnlyPhone = false
        private set

    override fun getItemCount(): Int {
        return contactsList.size
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        holder.setContact(contactsList[position], position.toLong(), isMyContacts, isOnlyPhone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        return ContactsViewHolder(parent, checkHolder, onItemClick, onRemoveClick)
    }

    fun setData(contacts: Collection<Contact>) {
        contactsList.clear()
        contactsList.addAll(contacts)
        contactsList.sortWith(ContactsByTypeComparator())
        isOnlyPhone = isOnlyPhone(contactsList)
        notifyDataSetChanged()
    }

    // true when exactly one contact is a phone number (type 1)
    private fun isOnlyPhone(contactList: Collection<Contact>): Boolean {
        // Example: types [1, 3] end with true, [1, 5, 1] returns false at the second phone, and an
        // empty list or [3] gives false.
        var isPhone = false
        for (contact in contactList) {
            if (contact.type == 1) {
                if (isPhone) return false
                isPhone = true
            }
        }
        return isPhone
    }
}
