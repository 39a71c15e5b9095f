/*
 * Groups external contact records into one InviteUser per formatted display name. Each InviteUser
 * collects its distinct contact channels. groupByDisplayName keys a map by the formatter's output
 * and creates a user from the first record with each key. It then adds every record as an
 * InviteContact unless the same contact and type are already present, and it keeps the first
 * non-empty avatar URI.
 */
package com.welmevik.app.ui.contacts.invite

import android.text.TextUtils
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.utils.Identifiable
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter

class InviteUser(
        override val id: Long,
        override val firstName: String?,
        override val lastName: String?
) : UserName, Identifiable {
    private val inviteContactList_ = ArrayList<InviteContact>(1)
    val inviteContactList: List<InviteContact>
        get() = inviteContactList_
    val isInvited: Boolean
        get() = inviteContactList_.any { it.isInvited }

    override var isNew: Boolean = false

    override var company: String? = null

    private var avatarUri: String? = null

    val contactsText: String
        get() = inviteContactList_.asIterable().map { it.contact }.joinToString(", ", limit = 2)

    private fun addContact(externalContact: ExternalContactVo) {
        for (c in inviteContactList_) {
            if (externalContact.contact == c.contact && externalContact.type == c.type) return
        }
        inviteContactList_.add(InviteContact(externalContact))
    }

    fun getAvatarUri(): String? {
        return avatarUri
    }

    private fun setAvatarUri(value: String?) {
        // Once a value is set, later ones are ignored, so only the first non-empty URI is kept.
        if (avatarUri == null && !TextUtils.isEmpty(value)) {
            avatarUri = value
        }
    }

    companion object {
        fun groupByDisplayName(src: List<ExternalContactVo>, userNameFormatter: UserNameFormatter): Collection<InviteUser> {
            val result = HashMap<String, InviteUser>()
            for (externalContact in src) {
                val firstName = externalContact.firstName
                val lastName = externalContact.lastName
                val key = userNameFormatter.format(firstName, lastName, null)
                var invite = result[key]
                if (invite == null) {
                    // The user's id and names come from the first record in src with this key.
                    // Later records whose names format the same way merge into it.
                    invite = InviteUser(externalContact.id, firstName, lastName)
                    result[key] = invite
                }
                invite.addContact(externalContact)

                val avatarUri = externalContact.avatarUri
                if (!avatarUri.isNullOrEmpty()) { //by design first avatarUri will be actual (avoiding empty values)
                    invite.setAvatarUri(avatarUri)
                }
            }
            // Results come back in HashMap order, not in the order of src.
            return result.values
        }
    }
}
