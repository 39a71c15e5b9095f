/*
 * Keeps one loaded user list model per list id and loads missing ones on demand. request returns a
 * cached model, joins a load already running, or starts one that reads stored ids in the
 * background, fetches the users on the UI thread and caches the result. Listeners registered at
 * construction pass list change events to cached models, refresh the contacts list and mark new
 * users as normal; finish removes all three.
 */
package com.welmevik.app.model.user.list

import com.welmevik.app.AppInstance
import com.welmevik.app.ChangedFriendSeenStatus
import com.welmevik.app.Executors
import com.welmevik.app.command.persistent.RequestUserListPCommand
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Assert
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise

class UserListStorage(private val appModel: AnyAppModel) {
    /**
     * Loads in flight, keyed by list id, so concurrent requests for one list share a single
     * promise until onLoaded moves the result into userListsMap or the load fails.
     */
    private val listLoadingTasks = HashMap<PBUserListId, Promise<UserListModel>>()
    /**
     * Holds finished loads only, so get returns null for a list that is still loading or was never
     * requested.
     */
    private val userListsMap = HashMap<PBUserListId, UserListModel>()

    /**
     * Each cached model receives every event of a batch in batch order, and lists not yet loaded
     * receive none of them.
     */
    private val userListListener: (List<UserListDaoEvent>) -> Unit = { events ->
        for (model in userListsMap.values) {
            for (event in events)
                model.consumeEvent(event)
        }
    }

    private val markAsSeenListener = AppInstance.instance.isUIVisible.listen { _ ->
        appModel.promise { it.managers.profiles.markAllNewUsersAsNormal() }
    }

    init {
        appModel.eventDispatcher.listen(UserListDaoEvent::class.java, 0L, NewEventDispatcher.ANY_PROVIDER, userListListener)
        appModel.eventBus.register(this)
    }

    fun request(userListType: PBUserListId): Promise<UserListModel> {
        Assert
        val model = userListsMap[userListType]
        if (model != null)
            return Promise.succeeded(model)

        // A call made while a load is running gets the same promise, so all of those callers share
        // one load.
        var promise = listLoadingTasks[userListType]
        if (promise == null) {
            promise = appModel.promise { env ->
                env.managers.userLists.getUserIdList(userListType).also { userIdList ->
                    // Nothing stored locally yet: ask the server for the list
                    if (userIdList.isEmpty())
                        env.pCommandProcessor.add(RequestUserListPCommand(userListType))
                }
            }.thenFlatten(Executors.UI) {
                appModel.storage.users.request(result)
            }.then(Executors.UI) {
                // A failed load leaves the in-flight entries, so a later request loads again.
                val users = try { result } catch (e: Exception) { listLoadingTasks.remove(userListType); throw e }
                // The users are copied into a new set, which drops duplicates, before onLoaded
                // caches the model.
                UserListModel(userListType, HashSet(users), appModel).also {
                    onLoaded(userListType, it)
                }
            }
            listLoadingTasks[userListType] = promise
        }
        return promise
    }

    private fun onLoaded(userListType: PBUserListId, model: UserListModel) {
        Assert
        userListsMap[userListType] = model
        listLoadingTasks.remove(userListType)
    }

    fun onEventMainThread(event: ChangedFriendSeenStatus) {
        // Reached through the eventBus registration in init; only the Contacts list is told to
        // update, and nothing happens if it has not been loaded yet.
        userListsMap[PBUserListId.Contacts]?.dispatchEvent(UserListModel.Events.UPDATED)
    }

    fun finish() {
        appModel.eventDispatcher.unlisten(UserListDaoEvent::class.java, 0L, NewEventDispatcher.ANY_PROVIDER, userListListener)
        appModel.eventBus.unregister(this)
        markAsSeenListener.unlisten()
    }

    operator fun get(listType: PBUserListId): UserListModel? {
        Assert
        return userListsMap[listType]
    }
}
