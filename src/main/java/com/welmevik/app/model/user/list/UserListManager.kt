/*
 * Keeps the stored user lists (contacts, blocked, deleted) in step with ids from callers or server
 * notifications, and removes local per-user data when a user leaves. Contacts and blocked lists
 * are compared with the stored rows, so only changed rows are written. Deleted users lose their
 * profile, private chat, avatar and social connections through deleteUser. Changes the server must
 * learn about, or that need fresh profiles, are queued as persistent commands on
 * env.pCommandProcessor.
 */
package com.welmevik.app.model.user.list

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.UserListItemVo
import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.NewFriendAddedEvent
import com.welmevik.app.command.persistent.AddUserToListPCommand
import com.welmevik.app.command.persistent.DeleteUserFromListPCommand
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBUserListId
import com.zentemex.ixdetec.proto2.PBUserListUpdatedNotify
import org.slf4j.Logger

class UserListManager(private val env: Env) {
    private val logger: Logger? = null

    fun getUserIdList(userListType: PBUserListId): List<Long> {
        return env.database.managers.userLists.getUserList(userListType).mapTo(ArrayList()) { it.userId }
    }

    fun assignUsersToList(userListType: PBUserListId, userIds: List<Long>) {
        val userListDaoManager = env.database.managers.userLists
        val listType = userListType.value
        when (userListType) {
            PBUserListId.Contacts -> {
                val newUserIds = assignUsersToContactList(userIds)
                env.managers.profiles.ensureProfiles(newUserIds)
            }
            PBUserListId.Deleted -> {
                // delete associated data
                for (deletedUserItem in userListDaoManager.assignUserToList(userIds, userListType)) {
                    deleteUser(deletedUserItem.userId)
                }
            }
            PBUserListId.Blocked -> {
                // Matching rows are taken out of oldList, so afterwards oldList holds rows no
                // longer blocked and newList holds ids not blocked before. For example, stored
                // {1,2} and incoming [2,3] delete row 1, add 3 and leave 2 alone.
                val oldList = userListDaoManager.getUserList(userListType)
                val newList = ArrayList<UserListItemVo>()
                for (userId in userIds) {
                    val i = oldList.indexOfFirst { userId == it.userId }
                    if (i < 0) {
                        newList.add(UserListItemVo(null, userId, listType))
                    } else oldList.removeAt(i).also { userId }
                }
                logger?.debug("To delete {}", oldList)
                logger?.debug("To add {}", newList)

                userListDaoManager.deleteUserListItems(oldList)
                userListDaoManager.addUserListItems(newList)

                env.managers.profiles.ensureProfiles(newList.map { it.userId })
            }
            else -> {
            }
        }
    }

    /**
     * Only contacts notifications use source, eventId and timeout; other lists go to
     * assignUsersToList, which ignores them.
     */
    fun assignUsersToListFromNotify(userListType: PBUserListId, userIds: List<Long>, source: Int, eventId: Long, timeout: Long) {
        if (userListType == PBUserListId.Contacts) {
            assignUsersToContactsFromNotify(userIds, eventId, source, timeout)
        } else {
            assignUsersToList(userListType, userIds)
        }
    }

    private fun assignUsersToContactsFromNotify(userIds: List<Long>, eventId: Long, source: Int, timeout: Long) {
        // Оновлюєм кого добавили/видалили із наших контактів тобто ініцалізуємо оновлення
        val newContactsUserId = assignUsersToContactList(userIds)
        // The source sets the profile status: MATCHING or INVITE give 1, any other source gives 0.
        val src = PBUserListUpdatedNotify.Source.fromValue(source)
        val status = when (src) {
            PBUserListUpdatedNotify.Source.MATCHING,
            PBUserListUpdatedNotify.Source.INVITE -> 1
            else -> 0
        }
        // шукаємо профілі користувача в базі якщо профіля нема, створюємо хелде профіль
        val profiles = newContactsUserId.map { userId ->
            var profile = env.managers.profiles.getByUserId(userId)
            // A placeholder profile gets an empty ixdetecId and the no-encryption stamp; the full
            // profile is requested below.
            if (profile == null) {
                profile = UserProfileVo(userId)
                profile.ixdetecId = ""
                profile.encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            }
            profile.seenDate = -1L
            profile.status = status
            return@map profile
        }
        // If no contact is new, nothing is saved, posted or queued.
        if (profiles.isNotEmpty()) {
            env.managers.profiles.save(profiles)
            env.instance<NewEventDispatcher>().post(NewFriendAddedEvent(newContactsUserId, eventId, timeout))
            env.pCommandProcessor.add(GetUserProfilePCommand(profiles.map { it.userId }))
        }
    }


    /**
     * Uses the same comparison as the Blocked branch, adds new ids through assignUserToList and
     * returns them. An id repeated in userIds is added again, because its stored row was already
     * taken out of oldList: stored {5} with incoming [5,5] returns [5].
     */
    private fun assignUsersToContactList(userIds: List<Long>): ArrayList<Long> {
        val userListDaoManager = env.database.managers.userLists
        val userListType = PBUserListId.Contacts
        val oldList = userListDaoManager.getUserList(userListType)
        val newList = ArrayList<Long>()
        for (userId in userIds) {
            val i = oldList.indexOfFirst { userId == it.userId }
            if (i < 0) {
                newList.add(userId)
            } else oldList.removeAt(i).also { userId }
        }
        logger?.debug("To delete {}", oldList)
        logger?.debug("To add {}", newList)

        userListDaoManager.deleteUserListItems(oldList)
        assignUserToList(PBUserListId.Contacts, newList)
        return newList
    }

    /**
     * Maps each list row of the user to its list id, dropping any null result of fromValue.
     */
    fun getUserLists(userId: Long): Collection<PBUserListId> {
        val userListDaoManager = env.database.managers.userLists
        val userListItems = userListDaoManager.getListsForUser(userId)
        return if (userListItems.isEmpty()) {
            return emptyList()
        } else {
            userListItems.mapNotNullTo(ArrayList()) { item: UserListItemVo ->
                PBUserListId.fromValue(item.listType)
            }
        }
    }

    /**
     * Only for Contacts is a collecting list passed to the DAO; the ids the DAO puts in it go to
     * deleteUser. For Deleted, every given id goes to deleteUser.
     */
    fun assignUserToList(userListType: PBUserListId, userIds: List<Long>) {
        val newContactUserIds = if (userListType == PBUserListId.Contacts) ArrayList<Long>() else null
        env.database.managers.userLists.assignUserToList(userIds, userListType, newContactUserIds)
        if (userListType == PBUserListId.Deleted) {
            for (userId in userIds) {
                deleteUser(userId)
            }
        } else if (newContactUserIds != null) {
            for (userId in newContactUserIds) {
                deleteUser(userId)
            }
        }
    }

    /**
     * Removes data tied to the user; the list rows themselves are left untouched.
     */
    private fun deleteUser(userId: Long) {
        val managers = env.managers
        managers.profiles.clean(userId)
        managers.chats.delete(ChatId.User(userId))
        managers.attaches.deleteUserAvatar(userId)
        env.managers.socialConnections.deleteByUserId(userId)
    }

    /**
     * Applies the change locally before queuing the server sync; for Contacts a profile fetch is
     * also queued.
     */
    fun assignUserToListAndSync(userId: Long, userListType: PBUserListId) {
        assignUserToList(userListType, listOf(userId))
        env.pCommandProcessor.add(AddUserToListPCommand(userId, userListType))

        if (userListType == PBUserListId.Contacts) {
            env.pCommandProcessor.add(GetUserProfilePCommand(listOf(userId)))
        }
    }

    /**
     * Keeps the profile but marks it deleted, then adds member-diff notices. Returns at once if no
     * local profile exists.
     */
    fun onUserDeletedFromIxdeTec(userId: Long, timeStamp: Long) {
        val database = env.database
        val managers = database.managers
        val stManagers = env.managers
        val messages = stManagers.messages
        val user = managers.userProfiles.getUserProfile(userId) ?: return

        stManagers.socialConnections.deleteByUserId(userId)

        // set deleted flag
        user.ixdetecId = ""
        // An empty ixdetecId with status 3 marks the profile as deleted.
        user.status = 3
        managers.userProfiles.save(listOf(user))

        // add delete from ixdetec flag to chat
        val privateChat = stManagers.chats.findChatByRemoteId(ChatId.User(userId))
        if (privateChat != null && !privateChat.isDeleted) {
            messages.addMemberDiffNotify(
                    5,
                    userId,
                    timeStamp, privateChat.id, userId, 0)
        }

        // remove user from chats
        managers.chatMembers.deleteMemberFromAllChats(userId).forEach { member ->
            messages.addMemberDiffNotify(5,
                    userId, timeStamp, member.chatLocalId, userId, 0)
        }
    }

    /**
     * Does nothing and queues nothing when the user has no Blocked row.
     */
    fun unblockUser(userId: Long) {
        val userListDaoManager = env.database.managers.userLists
        val userListItems = userListDaoManager.getUserListItem(userId, PBUserListId.Blocked.value)
        if (!userListItems.isEmpty()) {
            userListDaoManager.deleteUserListItems(userListItems)
            env.pCommandProcessor.add(DeleteUserFromListPCommand(userId, PBUserListId.Blocked))
            env.pCommandProcessor.add(GetUserProfilePCommand(listOf(userId)))
        }
    }
}
