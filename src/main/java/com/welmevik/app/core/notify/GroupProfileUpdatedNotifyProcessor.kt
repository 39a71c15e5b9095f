/*
 * Converts the group in a profile-update notification to a chat value object and passes it to the
 * chat manager to update or create that chat.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.zentemex.ixdetec.proto2.PBGroupProfileUpdatedNotify

object GroupProfileUpdatedNotifyProcessor : NotifyProcessor<PBGroupProfileUpdatedNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBGroupProfileUpdatedNotify,
      eventId: Long,
      timeout: Long
  ) {

    val authorUserId = notifyMessage.author
    val group = notifyMessage.group
    val chatVoToUpdate = PbConverter.groupProfileToChatVo(group)

    // The notification time, author, members and key-entered members go along with the chat, and
    // the avatar bytes are null when the group has no avatar.
    env.managers.chats.updateOrCreate(authorUserId,
        timeStamp,
        chatVoToUpdate,
        group.avatar?.toByteArray(),
        group.members.member,
        keyEnteredMembers = group.encryptionKeyEnteredMember,
        eventId = eventId,
        timeout = timeout)
  }
}
