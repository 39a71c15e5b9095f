package com.welmevik.app.ui.chat.messages

import com.ixdetec.dao.AttachVo
import com.ixdetec.network.serverConfig

/**
 * Политика сплита сообщения
 * В зависимости от типа контента и ограничений конфигурации возвращает список задач на отправку
 *
 * Особенности:
 * 1. Текстовая часть отправляется отдельным сообщением, порция за порцией.
 * 2. Аттачи отправляются либо по одиночно, либо пачками.
 * 3. Аттачи отправляются в порядке добавления, даже "клин" из пачек и одиночных файлов.
 */
class MessageContentSplitPolicy {

    /**
     * Text parts come first in the result, then attachment parts, each group in source order.
     */
    fun apply(mc: MessageContentData): List<MessageContentData> {
        val result = mutableListOf<MessageContentData>()

        splitTextContent(result, mc)
        splitAttachContent(result, mc.attaches, mc.replyMessageId)
        return result
    }

    private fun splitTextContent(readyToSendContent: MutableList<MessageContentData>, src: MessageContentData) {
        val maxLen = serverConfig?.maxMessageLength ?: MAX_MESSAGE_TEXT_LEN
        // Null and empty text both add nothing.
        if (src.text?.length ?: 0 > 0) {
            if (src.text!!.length > maxLen) {
                // With maxLen 1000, a 2500-char text becomes 1000, 1000 and 500 chars, and only
                // the first piece keeps the reply.
                src.text.splitEqually(maxLen).forEachIndexed { index, substr ->
                    readyToSendContent.add(MessageContentData(
                            text = substr,
                            replyMessageId = if (index == 0) src.replyMessageId else null
                    ))
                }
            } else readyToSendContent.add(MessageContentData(
                    text = src.text,
                    replyMessageId = src.replyMessageId,
                    smartLinkURL = src.smartLinkURL
            ))
        }
    }

    fun splitAttachContent(readyToSendContent: MutableList<MessageContentData>, attaches: List<AttachVo>?, replyMessageId: Long?) {
        val configmax = serverConfig?.maxMessageAttachmentsCount ?: MAX_IMAGES_IN_ONE_MESSAGE
        // The server value can lower the batch size but never raise it above 5: config 10 gives 5,
        // config 3 gives 3.
        val maxImagesInOneMessage = configmax.coerceAtMost(MAX_IMAGES_IN_ONE_MESSAGE)
        attaches?.takeIf { it.isNotEmpty() }?.let { attaches ->
            var imageAttaches = ArrayList<AttachVo>(maxImagesInOneMessage)
            // only the first outgoing message carries the reply
            var replyId = replyMessageId
            val results = mutableListOf<MessageContentData>()
            attaches.forEach { attach ->
                // media type 1: image, grouped into batches
                if (attach.mediaType == 1) {
                    imageAttaches.add(attach)
                    // A full batch is flushed at once; with a limit of 5, twelve images go out as
                    // 5, 5 and 2.
                    if (imageAttaches.size == maxImagesInOneMessage) {
                        results.add(MessageContentData(
                                attaches = imageAttaches,
                                replyMessageId = replyId
                        ))
                        // A fresh list is needed because the filled one now belongs to the queued
                        // message; clearing it would empty that message.
                        imageAttaches = ArrayList(maxImagesInOneMessage)
                        replyId = null
                    }
                } else {
                    // A non-image first flushes any pending images as a partial batch, then goes
                    // out as its own message, so the order of addition is kept.
                    if (imageAttaches.size > 0) {
                        results.add(MessageContentData(
                                attaches = imageAttaches,
                                replyMessageId = replyId
                        ))
                        imageAttaches = ArrayList(maxImagesInOneMessage)
                        replyId = null
                    }
                    results.add(MessageContentData(
                            attaches = listOf(attach),
                            replyMessageId = replyId
                    ))
                    replyId = null
                }
            }
            // Flushes the final partial batch, which may still carry the reply if nothing was sent
            // before it.
            if (imageAttaches.size > 0) {
                results.add(MessageContentData(
                        attaches = imageAttaches,
                        replyMessageId = replyId
                ))
            }
            readyToSendContent.addAll(results)
        }
    }

    private fun CharSequence.splitEqually(maxStringLen: Int): List<String> {
        val output = mutableListOf<String>()
        var substrStart = 0
        while (substrStart < this.length) {
            val substrEnd = substrStart + maxStringLen
            // minOf clips the last piece so substring stays within bounds.
            val s = this.substring(substrStart, minOf(this.length, substrEnd))
            output.add(s)
            substrStart = substrEnd
        }
        return output
    }

    companion object {
        private const val MAX_IMAGES_IN_ONE_MESSAGE = 5
        const val MAX_MESSAGE_TEXT_LEN = 1000
    }
}
