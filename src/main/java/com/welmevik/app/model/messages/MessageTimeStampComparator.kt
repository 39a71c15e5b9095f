package com.welmevik.app.model.messages

/**
 * Orders messages by their time, the oldest first; messages of the same time by their local id,
 * so two different messages never rank equal.
 */
class MessageTimeStampComparator : Comparator<ChatMessageModel> {
    override fun compare(left: ChatMessageModel, right: ChatMessageModel): Int {
        val byTime = left.eventTime.compareTo(right.eventTime)
        return if (byTime != 0) byTime else left.id.compareTo(right.id)
    }
}
