/*
 * Implements NotificationEvent with a message and timeout; only the class tells it apart.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatMessageVo

class GroupMemberAddedEvent(override val messageVo: ChatMessageVo, override val timeout: Long) : NotificationEvent
