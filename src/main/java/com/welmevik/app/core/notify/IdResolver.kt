package com.welmevik.app.core.notify

import com.welmevik.app.ChatId
import com.zentemex.ixdetec.proto2.PBChatActivityUpdatedNotify
import com.zentemex.ixdetec.proto2.PBMessage

object IdResolver {
  /**
   * Resolves the ID in remote chat id in case of one-to-one chat.
   */
  @JvmStatic
  fun resolveRemoteChatId(message: PBMessage, myUserId: Long): ChatId.Remote {
    // The !! operators throw NullPointerException if any of these fields is absent.
    return resolveRemoteChatId(message.destId!!, message.authorId!!, message.isPrivate!!, myUserId)
  }

  /**
   * Resolves the ID in remote chat id in case of one-to-one chat.
   */
  @JvmStatic
  fun resolveRemoteChatId(notifyMessage: PBChatActivityUpdatedNotify, myUserId: Long): ChatId.Remote {
    return resolveRemoteChatId(notifyMessage.dest!!, notifyMessage.uid!!, notifyMessage.isPrivate!!, myUserId)
  }

  /**
   * Resolves the ID in remote chat id in case of one-to-one chat.
   */
  private fun resolveRemoteChatId(dest: Long, uId: Long, isPrivate: Boolean, currentUserId: Long): ChatId.Remote {
    // A private message sent to me is filed under the sender. For example, dest 5 (me) and uid 9
    // give chat 9. Group chats always use dest.
    return ChatId.of(
        if (isPrivate && dest == currentUserId) uId
        else dest,
        isPrivate)
  }
}
