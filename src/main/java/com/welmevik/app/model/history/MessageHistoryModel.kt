/*
 * Wraps one history entry of a chat message for display: the history record supplies id, text and
 * time, while the current message record supplies type, author, status and the deletion flag. The
 * chat text is built once into a spannable with emoji, typed link spans and IxdeTec ID links, then
 * cached. The author's user model is looked up lazily from storage and, if missing, requested in
 * the background.
 */
package com.welmevik.app.model.history

import android.content.Context
import android.text.Spannable
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Patterns
import com.ixdetec.dao.ChatMessageHistoryVo
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.R
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.EmailLinkSpan
import com.welmevik.app.model.messages.PhoneLinkSpan
import com.welmevik.app.model.messages.URLLongClickableSpan
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.attach.Emoji
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.IxdeTecIdLinkify

class MessageHistoryModel(
    var message: ChatMessageVo,
    val vo: ChatMessageHistoryVo,
    val isPrivateChat: Boolean, appModel: AnyAppModel
) : ModelEventDispatcher<MessageHistoryModel, ChatMessageModel.Events>(
    appModel
) {

    var smartLink: SmartLinkProto? = null

    /**
     * Looks the smart link up by the parent message's id rather than the history entry id;
     * smartLink stays null until this is called.
     */
    fun loadSmartLink(env: Env) {
        smartLink = env.database.managers.attaches.loadSmartLink(message.id)
    }

    val id: Long get() = vo.id
    val remoteId: Long get() = vo.remoteId
    val content get() = vo.content
    val eventTime get() = vo.sortDate
    val type get() = message.type
    inline val text get() = vo.content
    /**
     * A message counts as the user's own only when the message type is 1.
     */
    inline val isMyMessage get() = message.type == 1
    inline val creatorUserId get() = message.creatorId
    inline val status get() = message.status
    inline val syncStatus get() = message.syncStatus
    inline val chatLocalId get() = message.chatLocalId
    /**
     * Only the bit with value 2 in voState marks deletion, so a voState of 3 is deleted and 1 is
     * not.
     */
    inline val isDeleted get() = (message.voState and 2) == 2

    /**
     * Deleted messages get a styled stub and never show their text. Empty or null text yields
     * null, and null is not cached, so those cases are rebuilt on each call.
     */
    fun getChatViewText(context: Context): CharSequence? {
        return chatViewText ?: (if (isDeleted) createDeletedMessageText(context) else text?.takeIf { it.isNotEmpty() }?.let {
            Spannable.Factory.getInstance().newSpannable(it).also { sp ->
                Emoji.getInstance(context).replaceEmoji(sp, context)
                // Linkify first adds plain URLSpans for web, email and phone matches, and the next
                // step turns them into typed spans.
                Linkify.addLinks(sp, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
                addCustomOnLinkClickAction(sp)
                // IxdeTec IDs are linked after the swap, so their spans are never touched by it.
                IxdeTecIdLinkify.linkify(sp)
            }
        }).also {
            chatViewText = it
        }
    }

    private fun addCustomOnLinkClickAction(charSequence: Spannable){
        val spans = charSequence.getSpans(0, charSequence.length - 1, URLSpan::class.java)
        for (span in spans) {
            val start = charSequence.getSpanStart(span)
            val end = charSequence.getSpanEnd(span)
            val flags = charSequence.getSpanFlags(span)
            val url = span.url
            // The mailto: and tel: prefixes match regardless of case; any other URL is checked
            // against the platform web URL pattern.
            val customSpan = when {
                    url.startsWith("mailto:", true) -> EmailLinkSpan(url)
                    url.startsWith("tel:", true) -> PhoneLinkSpan(url)
                    Patterns.WEB_URL.matcher(url).find() -> URLLongClickableSpan(url)
                    else -> span
            }
            charSequence.setSpan(customSpan, start, end, flags)
            charSequence.removeSpan(span)
        }
    }

    /**
     * The first call reads the user from storage. If the user is absent, it returns null and
     * starts a request whose result is stored on the UI thread, so later calls return the loaded
     * user.
     */
    val creatorUserModel: UserModel? get() {
        if(creatorUserModel_ == null) {
            message.creatorId?.let {
                 val storage = appModel.storage.users
                creatorUserModel_ = storage.get(it)
                if(creatorUserModel_ == null) {
                    storage.request(it).then(Executors.UI) {
                        creatorUserModel_ = result
                    }
                }
            }
        }
        return creatorUserModel_
    }

    private var chatViewText: CharSequence? = null
    private var creatorUserModel_:UserModel? = null

    private fun createDeletedMessageText(context: Context): Spannable {
        val text = context.resources.getText(R.string.chat_deleted_message_stub)
        val result = Spannable.Factory.getInstance().newSpannable(text)
        result.setSpan(TextAppearanceSpan(context, R.style.DeletedMessageTextAppearance), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * Equality and hash use only the history id, so two models for the same entry compare equal
     * even if their message records differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is MessageHistoryModel) {
            false
        } else {
            this.id == other.id
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
