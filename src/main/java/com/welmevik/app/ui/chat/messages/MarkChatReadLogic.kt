/*
 * Limits read-marking while messages are viewed. markMessageRead pushes rising event times into a
 * Sodium sink, which is debounced by 1000 on the handler. The listener then calls
 * markAsReadAndSync for the chat given to start. Events that arrive before start find chatModel
 * null and are dropped. stop detaches the listener.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Handler

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.utils.debounce

import org.slf4j.LoggerFactory

import sodium.Listener
import sodium.Sodium
import sodium.StreamSink

class MarkChatReadLogic(model: AnyAppModel, handler: Handler) {
    private var chatModel : ChatModel? = null
    private val sink: StreamSink<Long> = Sodium.streamSink<Long>()
    private val listener: Listener
    private var latestEvent: Long = 0L
    
    fun markMessageRead(message: ChatMessageModel)
    {
        // Only messages of type 2 or 10 with status up to 3 move the read mark
        if (message.status <= 3 && (message.type == 2 || message.type == 10)) {
            val eventTime = message.eventTime
            // Times only move forward. For example, 500 followed by 300 sends only 500, and an
            // equal time is never sent twice.
            if (eventTime <= latestEvent) return
            latestEvent = eventTime
            LoggerFactory.getLogger("AnyApp").debug("New event time: " + eventTime)
            sink.send(eventTime)
        }
    }
    
    fun start(chatModel: ChatModel)
    {
        this.chatModel = chatModel
    }
    
    fun stop()
    {
        listener.unlisten()
    }
    
    init {
        // This runs after the property initializers, so sink already exists here.
        listener = Sodium.tx {
            sink.debounce(handler, 1000).listen { event ->
                chatModel?.let { chatModel ->
                    val time = event.value
                    model.promise {
                        it.managers.messages.markAsReadAndSync(chatModel.id, time, chatModel.isPrivate)
                    }
                }
            }
        }
    }
}
