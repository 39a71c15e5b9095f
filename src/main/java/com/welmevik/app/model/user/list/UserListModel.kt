/*
 * Holds an in-memory set of user models for one list type and updates it from database events,
 * dispatching UPDATED. User list events remove some ids at once and load others through
 * appModel.storage, adding them on the UI executor.
 */
package com.welmevik.app.model.user.list

import com.welmevik.app.Executors
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.core.dao.manager.UserListDaoManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.user.UserModel
import com.zentemex.ixdetec.proto2.PBUserListId

class UserListModel(private val listType: PBUserListId, val users: MutableSet<UserModel>, appModel: AnyAppModel) : ModelEventDispatcher<UserListModel, UserListModel.Events>(appModel) {
    enum class Events {
        UPDATED
    }

    /**
     * Fires only when the set actually changed.
     */
    private fun addUsers(src: Collection<UserModel>) {
        if (users.addAll(src)) {
            dispatchEvent(Events.UPDATED)
        }
    }

    /**
     * Stops at the first match, so at most one user is removed; a null event user id removes
     * nothing.
     */
    fun consumeEvent(event: SecretChatDaoEvent) {
        val eventUserId = event.secretChatsVo.userId
        // remove the user of this secret chat from the list
        val iterator = users.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val userId = next.id
            if (eventUserId != null && eventUserId == userId) {
                iterator.remove()
                dispatchEvent(Events.UPDATED)
                break
            }
        }
    }

    /**
     * On DELETED, rows of this list type are removed. Otherwise, rows of this type are loaded and
     * added, and rows of lists that isToRemove pairs with this type are removed.
     */
    fun consumeEvent(event: UserListDaoEvent) {
        val userIds = HashSet<Long>()
        val toRemove = HashSet<Long>()

        when (event.type) {
            DaoEvent.Type.DELETED -> {
                event.userList.forEach {
                    if (listType.value == it.listType) {
                        userIds.add(it.userId)
                    }
                }
            }
            else -> {
                event.userList.forEach {
                    if (listType.value == it.listType)
                        toRemove.add(it.userId)
                    else {
                        if (UserListDaoManager.isToRemove(it.listType, listType.value)) {
                            userIds.add(it.userId)
                        }
                    }
                }
            }
        }

        users.removeAll { userIds.contains(it.id) }
        dispatchEvent(Events.UPDATED)

        appModel.storage.users.request(toRemove).then(Executors.UI) {
            addUsers(result)
        }
    }
}
