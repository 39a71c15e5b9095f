/*
 * Notification event for a closed call session, carrying its message and timeout.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatMessageVo

class CallSessionClosedEvent(override val messageVo: ChatMessageVo, override val timeout: Long) : NotificationEvent
