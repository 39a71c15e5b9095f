/*
 * Keeps each user's list memberships as UserListItemVo rows through the greenDAO session, with
 * Contacts, Hidden, Deleted and any other list types stored side by side. Every non-empty batch
 * insert or delete posts a UserListDaoEvent to the dispatcher after the write. assignUserToList is
 * the main write path. It reads each user's current rows, keeps a row already in the target list,
 * queues rows in conflicting lists for deletion and queues a new row otherwise, then deletes
 * before it inserts. Most reads build a fresh query per call, while getUserListItem reuses one
 * prebuilt query.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.UserListItemVo
import com.ixdetec.dao.UserListItemVoDao
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.model.NewEventDispatcher
import com.zentemex.ixdetec.proto2.PBUserListId
import de.greenrobot.dao.query.Query
import org.slf4j.Logger

class UserListDaoManager constructor(private val daoSession: DaoSession, private val eventBus: NewEventDispatcher) {
    companion object {
        private val TYPE_CONTACTS = PBUserListId.Contacts.value
        private val TYPE_HIDDEN = PBUserListId.Hidden.value
        private val TYPE_DELETED = PBUserListId.Deleted.value

        // Contacts, Hidden and Deleted exclude each other: joining one removes the user from the others
        fun isToRemove(newListType: Int, oldListType: Int) = when (newListType) {
            // Example: a move to Hidden with an old Contacts row returns true, and a list type
            // outside these three, whether new or old, returns false so that row stays.
            TYPE_CONTACTS -> oldListType == TYPE_HIDDEN || oldListType == TYPE_DELETED
            TYPE_HIDDEN -> oldListType == TYPE_CONTACTS || oldListType == TYPE_DELETED
            TYPE_DELETED -> oldListType == TYPE_HIDDEN || oldListType == TYPE_CONTACTS
            else -> false
        }
    }

    private val logger: Logger? = null

    // Parameters are bound per call in getUserListItem
    private val query: Query<UserListItemVo> = run {
        // The order of the where calls fixes the parameter indices, 0 for UserId and 1 for
        // ListType, which getUserListItem relies on.
        return@run daoSession.userListItemVoDao.queryBuilder()
                .where(UserListItemVoDao.Properties.UserId.eq(null))
                .where(UserListItemVoDao.Properties.ListType.eq(null))
                .build()
    }

    fun assignUserToList(userId: Long, list: PBUserListId) {
        assignUserToList(listOf(userId), list)
    }

    /**
     * outHidden receives the id of every user who had a Hidden row before this call, even when
     * that row is deleted here. The return value holds only newly created rows. Example: user 5 in
     * Contacts assigned to Hidden loses the Contacts row, gains one Hidden row, and that row is
     * returned.
     */
    fun assignUserToList(users: List<Long>, list: PBUserListId, outHidden: MutableList<Long>? = null): ArrayList<UserListItemVo> {
        val add = ArrayList<UserListItemVo>()
        val delete = ArrayList<UserListItemVo>()

        val listValue = list.value
        for (userId in users) {
            // This stays true unless the user already has a row of the target type, so repeated
            // assignment adds nothing.
            var createNewList = true

            val listsForUser = getListsForUser(userId)
            for (listItem in listsForUser) {
                if (outHidden != null && listItem.listType == PBUserListId.Hidden.value) {
                    outHidden.add(listItem.userId)
                }

                if (listItem.listType == listValue) {
                    createNewList = false
                } else if (isToRemove(listValue, listItem.listType)) {
                    delete.add(listItem)
                }
            }

            if (createNewList) {
                // The null key leaves the id for the DAO to assign on insert.
                add.add(UserListItemVo(null, userId, listValue))
            }
        }

        // Conflicting rows are removed before new ones are added, so listeners get the DELETED
        // event before the CREATED event.
        deleteUserListItems(delete)
        addUserListItems(add)

        return add
    }

    fun addUserListItems(userListItems: List<UserListItemVo>) {
        // An empty batch opens no transaction and posts no event.
        if (userListItems.isEmpty()) {
            return
        }

        logger?.debug("Add {}", userListItems)
        // The whole batch is written in one transaction, and the event carries the same list.
        daoSession.userListItemVoDao.insertOrReplaceInTx(userListItems)
        eventBus.post(UserListDaoEvent(DaoEvent.Type.CREATED, userListItems))
    }

    fun deleteUserListItems(userListItems: List<UserListItemVo>) {
        if (userListItems.isEmpty()) {
            return
        }

        logger?.debug("Delete {}", userListItems)

        daoSession.userListItemVoDao.deleteInTx(userListItems)
        eventBus.post(UserListDaoEvent(DaoEvent.Type.DELETED, userListItems))
    }

    fun getUserList(userListType: PBUserListId): MutableList<UserListItemVo> {
        return daoSession.userListItemVoDao.queryBuilder()
                .where(UserListItemVoDao.Properties.ListType.eq(userListType.value))
                .list()
    }

    /**
     * This returns rows of the given list type whose user is not among userIds.
     */
    fun getNotInList(userIds: List<Long>, typeContact: Int): MutableList<UserListItemVo> {
        return daoSession.userListItemVoDao.queryBuilder()
                .where(UserListItemVoDao.Properties.ListType.eq(typeContact))
                .where(UserListItemVoDao.Properties.UserId.notIn(userIds))
                .list()
    }

    /**
     * This removes the users' rows from every list, not one type, and goes through
     * deleteUserListItems so a DELETED event is posted.
     */
    fun deleteById(userIds: List<Long>) {
        if (userIds.isEmpty()) {
            return
        }

        deleteUserListItems(
                daoSession.userListItemVoDao.queryBuilder()
                        .where(UserListItemVoDao.Properties.UserId.`in`(userIds))
                        .list()
        )
    }

    fun getListsForUser(userId: Long): MutableList<UserListItemVo> {
        return daoSession.userListItemVoDao.queryBuilder()
                .where(UserListItemVoDao.Properties.UserId.eq(userId))
                .list()
    }

    fun getUserListItem(userId: Long, listType: Int): MutableList<UserListItemVo> {
        // forCurrentThread gives this thread its own copy of the shared query, so binding
        // parameters does not disturb other threads.
        val query = query.forCurrentThread()

        query.setParameter(0, userId)
        query.setParameter(1, listType)

        return query.list()
    }
}
