package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.StartupAction
import com.welmevik.app.capabilitiesUpgrade
import com.welmevik.app.AppPrefs
import com.welmevik.app.command.persistent.GetGroupProfilePCommand
import com.welmevik.app.command.persistent.RequestDeviceListPCommand
import com.welmevik.app.command.persistent.RequestUserListPCommand
import com.zentemex.ixdetec.proto2.PBClientResetedNotify
import com.zentemex.ixdetec.proto2.PBUserListId

/**
 * The server reset what it knows of this client, so the client fetches everything again, as it
 * does when it starts on a new device: the contact and blocked lists, the devices, the profiles
 * of its group chats, the capabilities and the property list.
 */
object ClientResetedNotifyProcessor : NotifyProcessor<PBClientResetedNotify> {

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBClientResetedNotify,
        eventId: Long,
        timeout: Long
    ) {
        val processor = env.pCommandProcessor
        val appPrefs = AppPrefs.get(env.context, env.userId)

        processor.add(RequestUserListPCommand(PBUserListId.Contacts))
        processor.add(RequestUserListPCommand(PBUserListId.Blocked))
        processor.add(RequestDeviceListPCommand())
        val groupIds = env.database.managers.chats.all().filter { !it.isPrivate }.mapNotNull { it.remoteId }
        if (groupIds.isNotEmpty()) {
            processor.add(GetGroupProfilePCommand(groupIds))
        }
        capabilitiesUpgrade(processor, appPrefs)()
        StartupAction(processor, appPrefs)()
    }
}
