package com.welmevik.app.model.bages

import com.welmevik.app.ChangedFriendSeenStatus
import com.welmevik.app.ChatAddedEvent
import com.welmevik.app.ChatClearedEvent
import com.welmevik.app.ChatDeletedEvent
import com.welmevik.app.ChatUpdatedEvent
import com.welmevik.app.DeviceEvent
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.ChatSettingsDaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.core.dao.event.UserProfileDaoEvent
import com.welmevik.app.model.AnyAppModel
import sodium.Cell
import sodium.Sodium
import sodium.hold

/**
 * The counts behind the badges: new friends (contacts tab), unread chats (chats tab) and new
 * devices (profile tab). Each is read from the database when first requested and again after
 * every change of what it counts. All calls are made on the main thread.
 */
class BadgesStorage(private val appModel: AnyAppModel) {

    private inner class Counter<T>(initial: T, private val load: (Env) -> T) {
        private val sink = Sodium.streamSink<T>()
        val cell: Cell<T> = Sodium.tx { sink.hold(initial) }
        private var isRequested = false
        private var isLoading = false
        private var isStale = false

        fun request(): Cell<T> {
            if (!isRequested) {
                isRequested = true
                reload()
            }
            return cell
        }

        /**
         * At most one load runs at a time; changes seen while it runs cause one more load after
         * it, so the last value sent is never older than the last change.
         */
        fun reload() {
            if (!isRequested) return
            if (isLoading) {
                isStale = true
                return
            }
            isLoading = true
            appModel.promise { load(it) }.then(Executors.UI) {
                isLoading = false
                try {
                    sink.send(result)
                } finally {
                    if (isStale) {
                        isStale = false
                        reload()
                    }
                }
            }
        }
    }

    private val newFriendCount = Counter(0) { it.database.managers.userProfiles.newFriendCount() }
    private val unreadChats = Counter<List<Long>>(emptyList()) { it.database.managers.chats.getUnreadChats() }
    private val newDeviceCount = Counter(0) { it.database.managers.devices.newDeviceCount() }

    init {
        appModel.eventBus.register(this)
    }

    fun requestNewFriendCount(): Cell<Int> = newFriendCount.request()

    /**
     * The local ids of the unread chats; the badge shows how many there are.
     */
    fun requestUnreadChatCount(): Cell<List<Long>> = unreadChats.request()

    fun requestNewDevice(): Cell<Int> = newDeviceCount.request()

    fun finish() {
        appModel.eventBus.unregister(this)
    }

    fun onEventMainThread(event: ChangedFriendSeenStatus) = newFriendCount.reload()
    fun onEventMainThread(event: UserProfileDaoEvent) = newFriendCount.reload()
    fun onEventMainThread(event: UserListDaoEvent) = newFriendCount.reload()

    fun onEventMainThread(event: ChatAddedEvent) = unreadChats.reload()
    fun onEventMainThread(event: ChatUpdatedEvent) = unreadChats.reload()
    fun onEventMainThread(event: ChatDeletedEvent) = unreadChats.reload()
    fun onEventMainThread(event: ChatClearedEvent) = unreadChats.reload()
    fun onEventMainThread(event: ChatMessageDaoEvent) = unreadChats.reload()
    fun onEventMainThread(event: ChatSettingsDaoEvent) = unreadChats.reload()
    fun onEventMainThread(event: SecretChatDaoEvent) = unreadChats.reload()

    fun onEventMainThread(event: DeviceEvent) = newDeviceCount.reload()
}
