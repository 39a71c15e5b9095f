/*
 * Reports one change type that applies to a whole batch of chat members at once.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.ChatMemberVo

data class ChatMemberDaoEvent (override val type: DaoEvent.Type, val memberList:List<ChatMemberVo>): DaoEvent
