/*
 * Shows external contacts in a RecyclerView, one invite row per contact. Each row shows the name,
 * the contact value and a type icon. Its invite button image depends on whether the contact was
 * already invited. A tap anywhere on the row hands that contact to InviteSelectListener.
 */
package com.welmevik.app.ui.contacts.invite

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.ui.profile.ContactsUiInfo
import com.welmevik.layouts.ContactsListInviteLayout

class InviteExternalContactsAdapter(contacts: List<ExternalContactVo>, private val listener: InviteSelectListener) : RecyclerView.Adapter<InviteExternalContactsAdapter.ViewHolder>() {
    /**
     * Copied into a new ArrayList, so later changes to the caller's list do not change what is
     * shown.
     */
    private val contacts: ArrayList<ExternalContactVo> = ArrayList(contacts)

    interface InviteSelectListener {
        fun onSelected(contact: ExternalContactVo)
    }

    inner class ViewHolder(parent: ViewGroup) : ContactsListInviteLayout(parent) {


        fun initLayout(item: ExternalContactVo) {
            with(line1) {
                text = item.firstName
            }
            with(line2) {
                text = item.contact
            }
            // The type icon is drawn at the left of the first line. The avatar needs a non-null
            // id, because !! throws for a contact without one.
            val uiInfo = ContactsUiInfo.valueOf(item.type)
            line1.setCompoundDrawablesWithIntrinsicBounds(uiInfo.iconResId, 0, 0, 0)
            avatar.setIdAndUri(item.id!!, item.avatarUri)
            // Storing the contact in the tag lets code that handles the button find its row's
            // contact.
            inviteButton.tag = item
            if (item.invited)
                inviteButton.setImageResource(R.drawable.ic_invite_sent)
            else
                inviteButton.setImageResource(R.drawable.ic_send_invite)
            root.setOnClickListener { listener.onSelected(item) }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.initLayout(contacts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
