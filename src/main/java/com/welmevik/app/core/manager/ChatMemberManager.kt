/*
 * Keeps chat member rows in the database and reports each change as a MemberDiffResult of added
 * and removed user ids. Each *AndSync method applies the change locally and, only when the diff is
 * not empty, adds an in-chat notice through the message manager. It then queues a persistent
 * command that carries that notice's message id.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.ChatMemberVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.AddGroupMembersPCommand
import com.welmevik.app.command.persistent.ChangeAdminPCommand
import com.welmevik.app.command.persistent.DeleteGroupMembersPCommand
import com.welmevik.app.command.persistent.LeaveGroupChatPCommand

class ChatMemberManager(private val env: Env) {

  class MemberDiffResult(
    val addedUsers: Collection<Long>,
    val removedUsers: Collection<Long>
  ) {
    fun hasChanges() = addedUsers.isNotEmpty() || removedUsers.isNotEmpty()
  }

  fun setMemberList(chatId: Long, newUsersList: List<Long>): MemberDiffResult {
    val oldUsersList = env.database.managers.chatMembers.getByChatId(chatId)

    val delete = HashSet<Long>()

    // Old and new lists are compared as sets. With old [1,2,3] and new [2,3,4], newToAdd ends as
    // {4} and delete as {1}, and repeated ids in the new list collapse to one.
    val newToAdd = newUsersList.toHashSet()
    oldUsersList
      .asSequence()
      .map { it.userId }
      .forEach { userId ->
        if (newToAdd.contains(userId)) {
          newToAdd.remove(userId)
        } else {
          delete.add(userId)
        }
      }

    // save changes
    env.database.managers.chatMembers.deleteMemberFromChat(chatId, delete)
    env.database.managers.chatMembers.add(newToAdd.map { userId ->
      ChatMemberVo().also {
        it.chatLocalId = chatId
        it.userId = userId
      }
    })

    return MemberDiffResult(newToAdd, delete)
  }

  fun getByChatLocalId(chatId: Long): List<ChatMemberVo> =
    env.database.managers.chatMembers.getByChatId(chatId)

  fun delete(chatLocalId: Long, userIds: Collection<Long>): MemberDiffResult {
    val allDelete = env.database.managers.chatMembers.deleteMemberFromChat(chatLocalId, userIds)
    // Removed ids come from the rows the store returns, so asking for users who are not members
    // gives an empty diff.
    val ids = allDelete.map { it.userId }
    return MemberDiffResult(emptyList(), ids)
  }

  fun deleteAndSync(chatLocalId: Long, userIds: Collection<Long>) {
    val memberDiff = env.managers.chatMembers.delete(chatLocalId, userIds)
    if (memberDiff.hasChanges()) {
      val messageId = env.managers.messages.addInChatNotify(chatLocalId, memberDiff, env.userId)
      // The command carries every requested id, not only the ones that were actually removed.
      env.pCommandProcessor.add(DeleteGroupMembersPCommand(chatLocalId, userIds.toList(), messageId))
    }
  }

  fun add(chatLocalId: Long, userIds: Collection<Long>): MemberDiffResult {
    env.database.managers.chatMembers.add(chatLocalId, userIds)
    // Every passed id counts as added, even one that is already a member. An empty list gives no
    // changes, so addAndSync queues nothing.
    return MemberDiffResult(userIds, emptyList())
  }

  fun addAndSync(chatLocalId: Long, userIds: List<Long>) {
    val memberDiff = this.add(chatLocalId, userIds)
    if (memberDiff.hasChanges()) {
      val messageId = env.managers.messages.addInChatNotify(chatLocalId, memberDiff, env.userId)
      env.pCommandProcessor.add(AddGroupMembersPCommand(chatLocalId, userIds, messageId))
    }
  }

  fun leaveGroupChatAndSync(chatLocalId: Long, newAdminLocalId: Long) {
    val memberDiff = this.delete(chatLocalId, listOf(env.userId))
    if (memberDiff.hasChanges()) {
      val messageId = env.managers.messages.addInChatNotify(chatLocalId, memberDiff, env.userId)
      // -1 means the admin is not changed, and the admin is only changed if the current user's row
      // was really removed.
      if (newAdminLocalId != -1L) {
        env.database.managers.chats.changeAdmin(chatLocalId, newAdminLocalId)
      }
      env.pCommandProcessor.add(LeaveGroupChatPCommand(chatLocalId, newAdminLocalId, messageId))
    }
  }

  fun changeAdminAndSync(chatLocalId: Long, newAdminLocalId: Long) {
    // No notice message is added for an admin change, so the command gets no message id.
    env.database.managers.chats.changeAdmin(chatLocalId, newAdminLocalId)
    env.pCommandProcessor.add(ChangeAdminPCommand(chatLocalId, newAdminLocalId))
  }
}
