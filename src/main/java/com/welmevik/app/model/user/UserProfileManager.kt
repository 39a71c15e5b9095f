/*
 * Keeps locally stored user profiles in step with server data and with edits made on this device.
 * Incoming PBProfile lists go through savePbProfile, which merges each into its stored profile and
 * saves them, then per user updates avatars, contact lists and entered-key users, and re-stamps
 * the private chat, adding a system message and key record when the chat's encryption stamp
 * changes. Local edits (names, status, avatar, seen markers) save the profile first and then queue
 * a persistent command on pcp. Every collaborator is resolved lazily from kodein, so none is
 * looked up before first use.
 */
package com.welmevik.app.model.user

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.EncryptionKeyVo
import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.ChangedFriendSeenStatus
import com.welmevik.app.ChatEncryptionChangedEvent
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.command.persistent.PCommandProcessor
import com.welmevik.app.command.persistent.SetContactsSeenPCommand
import com.welmevik.app.command.persistent.SyncUserNamePCommand
import com.welmevik.app.command.persistent.SyncUserStatusPCommand
import com.welmevik.app.command.persistent.UploadUserAvatarPCommand
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.ChatsDaoManager
import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.welmevik.app.core.dao.manager.UserProfileDaoManager
import com.welmevik.app.core.manager.AttachManager
import com.welmevik.app.core.manager.ChatsManager
import com.welmevik.app.core.manager.SocialConnectionManager
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.toHex
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.zentemex.ixdetec.proto2.PBAvatar
import com.zentemex.ixdetec.proto2.PBProfile

import java.util.Arrays

class UserProfileManager(
    private val env: Env,
    override val kodein: Kodein) : KodeinAware {

    private val userProfiles: UserProfileDaoManager by lazy.instance()
    private val eventBus: NewEventDispatcher by lazy.instance()
    private val pcp: PCommandProcessor by lazy.instance()
    private val encryptionKeys: EncryptionKeysManager by lazy.instance()
    private val socialConnections: SocialConnectionManager by lazy.instance()
    private val chats: ChatsManager by lazy.instance()
    private val chatsDaoManager: ChatsDaoManager by lazy.instance()
    private val messages: ChatMessageDaoManager by lazy.instance()
    private val attaches: AttachManager by lazy.instance()

    /**
     * Works in two passes: all profiles are converted and saved in one batch before any per-user
     * side effects run. An empty list returns at once with no writes. The default eventId of -1 is
     * not 0, so default calls still post encryption events for other users.
     */
    fun savePbProfile(pbProfileList: List<PBProfile>, eventId: Long = -1L, timeout: Long = 0L, timeStamp: Long = env.serverTime): List<UserProfileVo> {
        if(pbProfileList.isEmpty()) return emptyList()
        val res = ArrayList<UserProfileVo>(pbProfileList.size)
        pbProfileList.forEach {
            // The stored profile is passed to the converter so the incoming data can be merged
            // into it rather than replacing it.
            val existing = getByUserId(it.uid!!)
            val vo = PbConverter.pbProfileToProfileVo(it, existing)
            res.add(vo)
        }
        save(res)
        for (u in pbProfileList) {
            val uid = u.uid!!
            // A profile without a stamp is treated as unencrypted, so clearing encryption on the
            // server still reaches the chat comparison below.
            val encStamp = u.encryptionStamp?.toByteArray() ?: ChatVo.NO_ENCRYPTION_BYTE_ARRAY

            val friendAvatar = u.friendAvatar
            // Avatar type 5 is used for the friend avatar and 1 for the global one, the same
            // values setAvatarAndSync picks for other users and the current user.
            if(friendAvatar != null) updateAvatar(friendAvatar, uid, 5)

            val avatar = u.globalAvatar
            if(avatar != null) updateAvatar(avatar, uid, 1)

            // The flag tells the converter whether this profile belongs to the signed-in user.
            val contacts = PbConverter.pbProfileToContactList(u, uid == env.userId)
            socialConnections.setUserContactList(uid, contacts)
            if(EncryptionUtils.isEncrypted(encStamp)) {
                // Entered-key users are stored under the hex MD5 of the stamp, the same hash form
                // the system message uses below.
                val stampHash = Hasher.getMD5Instance().encode(encStamp).asHexString()
                encryptionKeys.saveEnteredKeyUsers(stampHash, u.encryptionKeyEnteredMember)
            }

            // Looks up the private chat with this user; users without one get no stamp or message
            // updates.
            val chatVo = chats.findChatByRemoteId(ChatId.of(uid, true))
            // Arrays.equals compares contents; freshly built byte arrays would never match by
            // reference, so this keeps an unchanged stamp from producing a message.
            if (chatVo != null && !Arrays.equals(chatVo.encryptionStamp, encStamp)) {
                chatVo.encryptionStamp = encStamp
                chatsDaoManager.save(chatVo)

                // A deleted chat still gets the new stamp saved, but no system message, key record
                // or event.
                if(chatVo.isDeleted) continue

                val chatLocalId = chatVo.id
                // system message announcing the chat's encryption change
                val msg = ChatMessageVo().apply {
                    this.voState = 1
                    this.status = 1
                    this.chatLocalId = chatLocalId
                    this.sortDate = timeStamp
                    this.creatorId = uid
                    this.nid = eventId
                    // The message type follows the chat's state after the new stamp is set: 6 with
                    // the stamp hash when encrypted, otherwise 7.
                    if(chatVo.isEncrypted()) {
                        type = 6
                        encryptionStampHash = Hasher.getMD5Instance().encode(encStamp).asBytes()
                    }
                    else {
                        type = 7
                    }
                }
                messages.save(msg)
                // The key record is timestamped with env.serverTime, not the timeStamp argument
                // used for the message sort date.
                saveNewEncryptionKey(encStamp, msg.encryptionStampHash.toHex(), chatLocalId, env.serverTime)
                // An eventId of 0 and changes to the user's own profile are saved silently, with
                // no ChatEncryptionChangedEvent.
                if(eventId != 0L && uid != env.userId) {
                    eventBus.post(ChatEncryptionChangedEvent(msg, timeout))
                }
            }
        }
        return res
    }

    private fun saveNewEncryptionKey(encStamp: ByteArray, encryptionStampHash: String, chatLocalId: Long, timeStamp: Long) {
        val key = EncryptionKeyVo().apply {
            this.chatLocalId = chatLocalId
            stamp = encStamp
            stampHash = encryptionStampHash
            timeCreated = timeStamp
        }
        encryptionKeys.save(key)
    }

    /**
     * Only an attachment already stored for this user and type is changed, and only when its
     * remote URL differs; otherwise nothing is written.
     */
    private fun updateAvatar(pbAvatar: PBAvatar, userId: Long, avatarType: Int) {
        val friendAvatarLarge = attaches.getUserAvatar(userId, avatarType)
        if(friendAvatarLarge != null && friendAvatarLarge.cryptedContentRemoteUrl != pbAvatar.avatarUrl) {
            friendAvatarLarge.cryptedContentRemoteUrl = pbAvatar.avatarUrl
            friendAvatarLarge.cryptedThumbRemoteUrl = pbAvatar.thumbAvatarUrl
            friendAvatarLarge.encryptionKey = pbAvatar.encryptionKey.toByteArray()
            // Clearing the local file and download id keeps the old image from being shown for the
            // new URL.
            friendAvatarLarge.localUri = null
            friendAvatarLarge.downloadId = null
            attaches.save(friendAvatarLarge)
        }
    }

    fun save(userProfileList: List<UserProfileVo>) {
        userProfiles.save(userProfileList)
    }

    fun getByUserId(userId:Long) : UserProfileVo? {
        return userProfiles.getUserProfile(userId)
    }

    fun getByIxdeTecId(ixdeTecId: String) : UserProfileVo? {
        return userProfiles.getUserProfileByIxdeTecId(ixdeTecId)
    }

    /**
     * Does nothing when no profile is stored for userId.
     */
    fun updateUserFriendName(userId: Long, firstName:String?, lastName:String?, company:String?) {
        val existing = getByUserId(userId)
        if(existing != null) updateUserFriendName(existing, firstName, lastName, company)
    }

    /**
     * For the signed-in user the global name fields change; for anyone else the friend-specific
     * fields are set and useFriendName is switched on so they are used.
     */
    fun updateUserFriendName(userProfile: UserProfileVo, firstName:String?, lastName:String?, company:String?) {
        if(env.userId == userProfile.userId) {
            userProfile.globalFirstName = firstName
            userProfile.globalLastName = lastName
            userProfile.globalCompany = company
        }
        else {
            userProfile.friendFirstName = firstName
            userProfile.friendLastName = lastName
            userProfile.friendCompany = company
            userProfile.useFriendName = true
        }
        save(listOf(userProfile))
        // The sync command carries only the user id, so it is queued after the profile is saved.
        pcp.add(SyncUserNamePCommand(userId = userProfile.userId))
    }

    fun setCurrentUserStatus(status: String) {
        val currentUserId = env.userId
        // Throws if the current user's profile has not been stored yet.
        val userProfile = getByUserId(currentUserId)!!
        userProfile.statusText = status
        // The status date comes from the device clock, not env.serverTime.
        userProfile.statusDate = System.currentTimeMillis()
        save(listOf(userProfile))
        pcp.add(SyncUserStatusPCommand(currentUserId))
    }

    /**
     * Resets a profile's friend-specific data, encryption and seen state while keeping the stored
     * record; a missing profile is ignored.
     */
    fun clean(userId: Long) {
        val userProfile = getByUserId(userId)
        if(userProfile != null) {
            if (userProfile.isEncrypted())
                // Keys are deleted by the old stamp, so this must run before the stamp is
                // overwritten below.
                encryptionKeys.deleteByStamp(userProfile.encryptionStamp)
            userProfile.apply {
                encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
                friendCompany = null
                friendFirstName = null
                friendLastName = null
                useFriendName = false
                friendAvatarLarge = null
                friendAvatarThumb = null
                friendAvatarEncryptionKey = null
                seenDate = 0L
                status = 0
            }
            save(listOf(userProfile))
        }
    }

    /**
     * The same local URL fills both the large and thumb fields, and the encryption key is cleared.
     */
    fun setAvatarAndSync(userId: Long, avatarURL: String) {
        val currentUserId = env.userId
        val isCurrentUser = userId == currentUserId
        val avatarVo = AttachVo().apply {
            this.mediaType = 1
            this.userId = userId
            this.localUri = avatarURL
            mime = "image/jpeg"
            // Type 1 marks the current user's avatar and 5 a friend's, matching the types read in
            // savePbProfile.
            type = if(isCurrentUser) 1 else 5
        }
        // опдејтнем только аватар
        val userProfile = getByUserId(userId)
        if(userProfile != null) {
            if (isCurrentUser) {
                userProfile.globalAvatarLarge = avatarURL
                userProfile.globalAvatarThumb = avatarURL
                userProfile.globalAvatarEncryptionKey = null
            } else {
                userProfile.friendAvatarLarge = avatarURL
                userProfile.friendAvatarThumb = avatarURL
                // пока не шифруем аватары
                userProfile.friendAvatarEncryptionKey = null
            }
            save(listOf(userProfile))
        }
        attaches.updateUserAvatar(avatarVo)
        // The id is read after updateUserAvatar, so that call must come first; a null id throws
        // here and no upload is queued.
        val key = avatarVo.id!!
        pcp.add(UploadUserAvatarPCommand(key))
    }

    /**
     * Saves only when the stamp's contents differ; unknown users are ignored.
     */
    fun updateEncryptionStamp(userId: Long, stamp: ByteArray) {
        getByUserId(userId)?.let {
            if(!Arrays.equals(it.encryptionStamp, stamp)) {
                it.encryptionStamp = stamp
                save(listOf(it))
            }
        }
    }

    /**
     * Only status-1 profiles change: each moves to status 2 with one shared seen time, which is
     * also sent in the single queued command.
     */
    fun markAllNewUsersAsFresh() {
        val newUsersList = userProfiles.getNewOrFresh().filter{ it.status == 1 }
        if (newUsersList.isEmpty()) return

        val seenTimestamp = System.currentTimeMillis()
        val seenUserIds = ArrayList<Long>()
        for (user in newUsersList) {
            user.status = 2
            user.seenDate = seenTimestamp
            seenUserIds.add(user.userId)
        }
        // Profiles are saved before the event is posted, so listeners read the updated statuses.
        userProfiles.save(newUsersList)

        eventBus.post(ChangedFriendSeenStatus())
        pcp.add(SetContactsSeenPCommand(seenUserIds, seenTimestamp))
    }

    /**
     * Resets every new or fresh profile whose seen date has expired at the current time to status
     * 0 with seenDate 0; the command is queued without a timestamp.
     */
    fun markAllNewUsersAsNormal() {
        val now = System.currentTimeMillis()

        val usersWithExpiredSeenDate: List<UserProfileVo> = userProfiles.getNewOrFresh()
                .filter { u -> u.isExpiredSeenDate(now) }
        if (usersWithExpiredSeenDate.isEmpty()) return

        val affectedUserIds = ArrayList<Long>()
        for (user in usersWithExpiredSeenDate) {
            user.status = 0
            user.seenDate = 0L
            affectedUserIds.add(user.userId)
        }
        userProfiles.save(usersWithExpiredSeenDate)

        eventBus.post(ChangedFriendSeenStatus())
        pcp.add(SetContactsSeenPCommand(affectedUserIds))
    }

    /* Remove 'New' status from specific user profile.
    * */
    fun markNewUserAsNormal(userId: Long) {
        // Does nothing for an unknown user; no status check is made, so any stored profile is
        // reset.
        val user = userProfiles.getUserProfile(userId) ?: return
        user.status = 0
        user.seenDate = 0L
        userProfiles.save(listOf(user))

        eventBus.post(ChangedFriendSeenStatus())
        pcp.add(SetContactsSeenPCommand(listOf(user.userId)))
    }

    /**
     * Creates placeholder profiles only for ids with no stored profile and fetches all of them
     * with one command; if every id exists, nothing is saved or queued.
     */
    fun ensureProfiles(userIds: List<Long>) {
        val nonExistingProfiles = userIds
                .filter { getByUserId(it) == null }
                .map { UserProfileVo(it).apply {
                    // Placeholder with an empty ixdetecId and no encryption until
                    // GetUserProfilePCommand fetches the real profile.
                    ixdetecId = ""
                    encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
                } }
        // Duplicate ids in userIds each pass the filter, because no placeholder is saved until the
        // whole list is built.
        if(nonExistingProfiles.isNotEmpty()) {
            save(nonExistingProfiles)
            pcp.add(GetUserProfilePCommand(nonExistingProfiles.map { it.userId }))
        }
    }
}
