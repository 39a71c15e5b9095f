/*
 * Groups one storage per kind of app data, all built on the same AnyAppModel when this object is
 * created. finish() tears them down together, so the whole set starts and stops as one unit.
 */
package com.welmevik.app.model.storage

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.bages.BadgesStorage
import com.welmevik.app.model.call.CallSessionStorage
import com.welmevik.app.model.user.UserModelStorage
import com.welmevik.app.model.user.list.UserListStorage

class AppStorage(anyAppModel: AnyAppModel) {
    val users: UserModelStorage = UserModelStorage(anyAppModel)
    val chats: ChatModelStorage = ChatModelStorage(anyAppModel)
    val chatList: ChatListStorage = ChatListStorage(anyAppModel)
    val userList: UserListStorage = UserListStorage(anyAppModel)
    val deviceList: DeviceStorage = DeviceStorage(anyAppModel)
    val inviteSource: InviteSourceStorage = InviteSourceStorage(anyAppModel)
    val badges: BadgesStorage = BadgesStorage(anyAppModel)
    val smartLinks: SmartLinkStorage = SmartLinkStorage(anyAppModel)
    val calls: CallSessionStorage = CallSessionStorage(anyAppModel)

    /**
     * Calls finish() on all nine storages. For ChatListStorage this unregisters it from the event
     * bus, so it stops reacting to chat events.
     */
    fun finish() {
        users.finish()
        chatList.finish()
        chats.finish()
        userList.finish()
        deviceList.finish()
        inviteSource.finish()
        badges.finish()
        smartLinks.finish()
        calls.finish()
    }
}
