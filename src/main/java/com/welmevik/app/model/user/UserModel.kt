/*
 * Holds one user's profile record together with their list memberships, social and external
 * contacts and a sorted array of entered key stamps. Names and avatar URLs are derived from the
 * profile, switching between friend and global values depending on the hidden flag and the
 * isHideSecret switch. Changes are announced through dispatchEvent, and profile and visibility
 * changes are also posted to the app's event dispatcher. consumeEvent replaces the profile and
 * clears both avatar caches. nextQueryTime throttles profile refresh requests, whether for one
 * user or for a batch.
 */
package com.welmevik.app.model.user

import android.os.SystemClock
import com.ixdetec.dao.ExternalContactVo
import com.ixdetec.dao.SocialConnectionVo
import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.UserModelUpdatedEvent
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.utils.EncryptedUrlHelper
import com.welmevik.app.utils.Identifiable
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.newSortedSetWith
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserName
import com.zentemex.ixdetec.proto2.PBUserListId
import java.util.ArrayList
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Equality and hash use only profile.userId, so two models for the same user are equal even if
 * their profiles differ.
 */
class UserModel(
    appModel: AnyAppModel,
    private var profile: UserProfileVo,
    socContacts: List<SocialConnection>,
    extContacts: List<ExternalContactVo>,
    listTypes: Collection<PBUserListId>,
    enteredKeys: List<String>
) : ModelEventDispatcher<UserModel, UserModel.Events>(appModel), Identifiable, UserName {

    /**
     * A null cache means it has not been built yet, so a profile with no thumbnail recomputes null
     * on every access; consumeEvent resets both caches.
     */
    private var friendAvatarCompactCache: String? = null
    private var globalAvatarCompactCache: String? = null

    /**
     * EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case takes
     * a separate branch.
     */
    private val userListType = if( listTypes.isEmpty() ) EnumSet.noneOf(PBUserListId::class.java) else EnumSet.copyOf(listTypes)

    private class ExternalContact( val vo : ExternalContactVo ) : Contact {
        override fun toString(): String {
            return "ExternalContact($contact)"
        }

        override val displayName: String?
        get() = null
        override val type: Int
        get() = vo.type
        override val status: Int = 1

        override val contact: String?
        get() = vo.contact
    }

    /**
     * Connections of type 11 are dropped here and also rejected by updateContact.
     */
    val contacts: ArrayList<Contact> = ArrayList(socContacts.filter { it.type!=11 })
    val localContacts: ArrayList<Contact> = ArrayList(extContacts.map { ExternalContact(it) })
    /**
     * UPDATED and UserModelUpdatedEvent fire only on a real change; the flag feeds isShowChatInfo,
     * so it can switch names and avatars between friend and global values.
     */
    @Suppress("LeakingThis")
    var isHideSecret = true
    set(src) {
        if( field!=src ) {
            field = src
            dispatchEvent(Events.UPDATED)
            appModel.eventDispatcher.post(UserModelUpdatedEvent(this))
        }
    }
    /**
     * The first refresh is not allowed until 30 seconds after this model is created.
     */
    private var nextQueryTime = SystemClock.elapsedRealtime() + TimeUnit.SECONDS.toMillis(30)

    override val isNew: Boolean
    get() = (profile.status==1 || profile.status==2) && !profile.isExpiredSeenDate(System.currentTimeMillis())

    override val id: Long
    get() = profile.userId

    /**
     * Example: with a hidden user, isHideSecret true and useFriendName true, isShowChatInfo is
     * false, so the global first name is returned.
     */
    override val firstName: String?
    get() = if (profile.useFriendName && isShowChatInfo) profile.friendFirstName else profile.globalFirstName

    override val lastName: String?
    get() = if (profile.useFriendName && isShowChatInfo) profile.friendLastName else profile.globalLastName

    override val company: String?
    get() = if (profile.useFriendName && isShowChatInfo) profile.friendCompany else profile.globalCompany

    fun isInUserList(listType: PBUserListId) = userListType.contains(listType)

    /**
     * isKeyEntered uses binarySearch, which gives correct results only if this array is in sorted
     * order; the constructor copies the list in the order given.
     */
    var enteredKeys = enteredKeys.toTypedArray()
        private set

    /**
     * When chat info may be shown, the friend avatar is preferred and the global one is the
     * fallback if the friend thumb is missing.
     */
    val avatarCompact: String? get() {
        return if (isShowChatInfo) {
            val friendAvatar = getFriendAvatarCompact()
            friendAvatar ?: getGlobalAvatarCompact()
        } else
            getGlobalAvatarCompact()
    }

    private fun getFriendAvatarCompact(): String? {
        if (friendAvatarCompactCache == null) {
            val url = profile.friendAvatarThumb
            // A null or empty thumb URL yields null rather than an encrypted URL.
            friendAvatarCompactCache = if (url.isNullOrEmpty())
                null
            else {
                EncryptedUrlHelper.buildAnyCryptUrl(url, profile.friendAvatarEncryptionKey)
            }
        }
        return friendAvatarCompactCache
    }

    private fun getGlobalAvatarCompact(): String? {
        if (globalAvatarCompactCache == null) {
            val url = profile.globalAvatarThumb
            globalAvatarCompactCache = if (url.isNullOrEmpty())
                null
            else
                EncryptedUrlHelper.buildAnyCryptUrl(url, profile.globalAvatarEncryptionKey)
        }
        return globalAvatarCompactCache
    }

    val status get() = profile.statusText

    val statusDate get() = profile.statusDate

    val ixdetecId: String get() = profile.ixdetecId

    /**
     * Each capability is one bit of profile.capabilities: bit 1 for calls, bit 2 for editing.
     */
    val isCallsSupported get() = (profile.capabilities and 1) != 0

    val isEditSupported get() = (profile.capabilities and 2) != 0

    fun addUserToList(listType: PBUserListId) = userListType.add(listType)

    /**
     * Removing the Contacts list pushes the next allowed refresh 5 minutes ahead, counted from
     * now.
     */
    fun removeUserFromList(listType: PBUserListId): Boolean {
        if (listType == PBUserListId.Contacts)
            nextQueryTime = SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(5)
        return userListType.remove(listType)
    }

    /**
     * Only a hidden user with isHideSecret set gets false here; every other combination returns
     * true.
     */
    val isShowChatInfo
    get() = !isHideSecret || !isHidden

    val isHidden
    get() = isInUserList(PBUserListId.Hidden)

    val isBlocked
    get() = isInUserList(PBUserListId.Blocked)

    val isAdded
    get() = isInUserList(PBUserListId.Contacts)

    /**
     * A hidden user counts as added for display once isHideSecret is turned off.
     */
    val isAddedVisual
    get() = isAdded || (isHidden && !isHideSecret)

    val isMe
    get() = profile.userId == appModel.userId

    val isZombie
    get() = profile.status == 3

    fun isKeyEntered(stampHash: String) = enteredKeys.binarySearch(stampHash)>=0

    /**
     * UPDATED_KEYS fires only when newSortedSetWith returns a different array instance from the
     * one held before.
     */
    fun addEnteredKeyStamp(stampHash: String) {
        val keys = enteredKeys
        enteredKeys = keys.newSortedSetWith(stampHash)
        if( keys!==enteredKeys )
            dispatchEvent(Events.UPDATED_KEYS)
    }

    /**
     * Replacement or insertion is decided by SocialConnection equality; only the first equal entry
     * is replaced, and UPDATED_CONTACTS fires in both cases.
     */
    fun updateContact(contactVo: SocialConnectionVo) {
        if( contactVo.type == 11 )
            return
        var addContact = true
        val contacts = contacts
        val c = SocialConnection(contactVo)
        for (i in contacts.indices) {
            if (contacts[i] == c) {
                contacts[i] = c
                addContact = false
                dispatchEvent(Events.UPDATED_CONTACTS)
                break
            }
        }
        if (addContact) {
            contacts.add(c)
            dispatchEvent(Events.UPDATED_CONTACTS)
        }
    }

    /**
     * Only the first equal entry is removed, and no event fires when nothing matches.
     */
    fun deleteContact(contactVo: SocialConnectionVo) {
        val i = contacts.iterator()
        val c = SocialConnection(contactVo)
        while (i.hasNext()) {
            val s = i.next()
            if (s == c) {
                i.remove()
                dispatchEvent(Events.UPDATED_CONTACTS)
                break
            }
        }
    }

    /**
     * The old list is always replaced and UPDATED_CONTACTS fires even if the new list is empty.
     */
    fun setExternalContacts(localUserContacts: List<ExternalContactVo>) {
        localContacts.clear()
        for( vo in localUserContacts )
            localContacts.add(ExternalContact(vo))
        dispatchEvent(Events.UPDATED_CONTACTS)
    }

    fun updateProfileIfNeeded() {
        if ( isNeedToUpdate() ) {
            appModel.call(GetUserProfilePCommand(listOf(id)))
        }
    }

    // Allows a profile refresh at most once per throttle interval, and only for users outside the contact and hidden lists
    fun isNeedToUpdate(): Boolean {
        // A true result also moves nextQueryTime 5 minutes ahead, so calling this claims the
        // refresh slot; a second call right after returns false.
        if( isMe
                || !(nextQueryTime <= SystemClock.elapsedRealtime())
                || isAdded || isHidden )
            return false
        nextQueryTime = SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(5)
        return true
    }

    override fun toString() = "User(" + profile.userId + ")"

    enum class Events {
        UPDATED_KEYS, UPDATED_CONTACTS, UPDATED
    }

    /**
     * The event type is not used; the avatar caches are cleared because they were built from the
     * old profile's thumbnails and keys.
     */
    fun consumeEvent(type: DaoEvent.Type, profileVo: UserProfileVo) {
        profile = profileVo
        globalAvatarCompactCache = null
        friendAvatarCompactCache = null
        dispatchEvent(Events.UPDATED)
        appModel.eventDispatcher.post(UserModelUpdatedEvent(this))
    }

    override fun equals(other: Any?): Boolean {
        return other is UserModel && profile.userId == other.profile.userId
    }

    /**
     * Folds the 64-bit id into an Int by XOR-ing its high and low halves, e.g. 0x1_00000002 gives
     * 3.
     */
    override fun hashCode(): Int {
        val id = profile.userId
        return (id xor (id ushr 32)).toInt()
    }

    /**
     * Ids below 1000 are not treated as real users.
     */
    val isRealUser
    get() = id>=MINIMUM_VALID_USER_ID

    /**
     * Checks cheapest first: the raw id, then its formatted form, then the name fields, and only
     * then builds a list from contact names and values, skipping empty strings.
     */
    fun match(filterText: SearchQuery): Boolean {
        if( filterText.words.isEmpty() )
            return true
        if( filterText.match(ixdetecId) )
            return true
        if( filterText.match(IxdeTecIdLinkify.format(ixdetecId)) )
            return true
        if( filterText.match(this))
            return true
        // The capacity allows two strings, a display name and a contact value, for each contact.
        val data = ArrayList<String>((contacts.size + localContacts.size)*2)
        for( c in contacts ) {
            if( c.type!=11 ) {
                c.displayName?.let { if (it.isNotEmpty() ) data.add(it) }
                c.contact?.let { if (it.isNotEmpty() ) data.add(it) }
            }
        }
        for( c in localContacts ) {
            c.displayName?.let { if (it.isNotEmpty() ) data.add(it) }
            c.contact?.let { if (it.isNotEmpty() ) data.add(it) }
        }
        return filterText.match(data)
    }

    companion object {
        /**
         * isNeedToUpdate is called on every user here and advances each eligible user's
         * nextQueryTime, so all eligible ids go into one GetUserProfilePCommand and no command is
         * sent if none qualify.
         */
        fun updateAllIfNeeded(appModel: AnyAppModel, users: List<UserModel>) {
            if( users.isEmpty() )
                return
            val userIds = users.asSequence().filter(UserModel::isNeedToUpdate).map(UserModel::id).toList()
            if( userIds.isEmpty() )
                return
            appModel.call(GetUserProfilePCommand(userIds))
        }

        const val MINIMUM_VALID_USER_ID = 1000
    }
}
