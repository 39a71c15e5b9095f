package com.welmevik.app.ui.chat.messages

import com.ixdetec.dao.AttachVo

/**
 * Обертка для передачи обоих видов данных: текстовых и загружаемых аттачментов
 */
class MessageContentData(
        val text: String? = null,
        val attaches: List<AttachVo> = emptyList(),
        val replyMessageId: Long? = null,
        val editMessageId: Long? = null,
        val smartLinkURL: String? = null
) {

    /**
     * Only text or attachments count as content; a reply or edit id alone is not enough.
     */
    fun hasContent(): Boolean = !text.isNullOrEmpty() || attaches.isNotEmpty()
}
