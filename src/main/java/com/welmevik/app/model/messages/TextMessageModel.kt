/*
 * Wraps a chat message for display and keeps it current by subscribing, keyed by id, to dispatcher
 * events for its attaches, its reply target, its smart link, its edit history and its live editing
 * state. Each of these handlers changes a field and dispatches UPDATED. initialize(env) loads the
 * edit count, the locally stored attaches, the reply message with its attaches and the smart link.
 * Two renderings are built lazily and cached: a short description and the full chat text with
 * emoji and clickable links. update() and attach deletion clear both caches, so the next read
 * rebuilds them.
 */
package com.welmevik.app.model.messages

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.text.util.Linkify

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.R
import com.welmevik.app.ChatEditingEvent
import com.welmevik.app.Env
import com.welmevik.app.SmartLinkAddedEvent
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.ChatMessageHistoryDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.Utils
import com.welmevik.app.ui.chat.messages.attach.Emoji
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.IxdeTecIdLinkify
import com.github.salomonbrys.kodein.instance

class TextMessageModel(vo: ChatMessageVo, appModel: AnyAppModel) : CreatorMessageModel(vo, appModel) {

    /**
     * Assigning this moves the one shared attach listener: it is unregistered from every attach id
     * in the old list and registered for every id in the new one, so ids that were dropped stop
     * reporting.
     */
    var attaches: List<AttachModel>? = null
        set(value) {
            val prev = field

            if (prev != null) {
                attachListener?.let {
                    for (a in prev) {
                        appModel.eventDispatcher.unlisten(AttachDaoEvent::class.java, a.id,
                                NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, it)
                    }
                }
            }

            field = value

            if (value != null) {
                // The listener is created on the first non-null assignment and reused afterwards,
                // so the same lambda instance can later be passed to unlisten.
                val listener = attachListener ?: run {
                    val newListener: (events: List<AttachDaoEvent>) -> Unit = {
                        it.forEach {
                            val attach = it

                            // Only deletions matter here; other attach event types are ignored.
                            when (attach.type) {
                                DaoEvent.Type.DELETED -> onDeleteAttach(attach.attach)
                                else -> {
                                    // nothing
                                }
                            }
                        }
                    }
                    attachListener = newListener
                    newListener
                }

                for (a in value) {
                    appModel.eventDispatcher.listen(AttachDaoEvent::class.java,
                            a.id,
                            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER,
                            listener)
                }
            }
        }

    /**
     * Shared by all attach ids; null until a non-null list is assigned, and reset to null once the
     * last attach is deleted.
     */
    private var attachListener: ((events: List<AttachDaoEvent>) -> Unit)? = null

    /**
     * When events arrive in a batch, only the newest smart link is kept.
     */
    private val smartLinkListener: (events: List<SmartLinkAddedEvent>) -> Unit = {
        onSmartLink(it.last().smartLink)
    }

    /**
     * Marks the message as being edited and clears that flag 8000 ms after the latest editing
     * signal. Each new event cancels the pending reset first, so with events at 0 s and 5 s the
     * flag drops at 13 s, not at 8 s.
     */
    private val editingMessageListener: (events: List<ChatEditingEvent>) -> Unit = {

        task?.let {
            handler.removeCallbacks(it)
        }
        isEditing = it.last().isCurrentlyEditing

        dispatchEvent(ChatMessageModel.Events.UPDATED)
        if (isEditing) {
            task = Runnable {
                isEditing = false
                dispatchEvent(ChatMessageModel.Events.UPDATED)
            }

            handler.postDelayed(task!!, 8000)
        }
    }

    /**
     * Any history change ends the editing state; wasEdited becomes true unless the newest event in
     * the batch is a deletion.
     */
    private val editedListener: (events: List<ChatMessageHistoryDaoEvent>) -> Unit = {
        isEditing = false
        wasEdited = it.last().type != DaoEvent.Type.DELETED

        dispatchEvent(ChatMessageModel.Events.UPDATED)
    }

    /**
     * Cached renderings, rebuilt on demand by the two getters and cleared by update and
     * onDeleteAttach.
     */
    private var chatViewText: CharSequence? = null
    private var messageDescriptionText: CharSequence? = null

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs this
     * model; the editing reset runs there.
     */
    var handler: Handler = Handler()
    var task: Runnable? = null
    var replyMessageModel: TextMessageModel? = null

    private var onDeleteReplyMessageListener: ((events: List<ChatMessageDaoEvent>) -> Unit)? = null

    var isEditing = false
    var wasEdited = false
    var smartLink: SmartLinkProto? = null

    init {
        // When this message replies to another, that message is watched so a deletion drops the
        // quoted preview.
        replyMessageId?.let {
            val listener: (events: List<ChatMessageDaoEvent>) -> Unit = {
                val event = it.last()
                when (event.type) {
                    DaoEvent.Type.DELETED -> {
                        replyMessageModel = null
                        dispatchEvent(ChatMessageModel.Events.UPDATED)
                    }
                    else-> {}
                }
            }
            onDeleteReplyMessageListener = listener
            appModel.eventDispatcher.listen(ChatMessageDaoEvent::class.java, it,
                    NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, listener)
        }

        // The remaining subscriptions are keyed by this message's own id.
        appModel.eventDispatcher.listen(SmartLinkAddedEvent::class.java, this.id,
                NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, smartLinkListener)
        appModel.eventDispatcher.listen(ChatMessageHistoryDaoEvent::class.java, this.id,
                NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, editedListener)
        appModel.eventDispatcher.listen(ChatEditingEvent::class.java, this.id,
                NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, editingMessageListener)
    }

    /**
     * A message with any attaches is never reported as encrypted, whatever the superclass says.
     */
    override val isEncrypted: Boolean
        get() = super.isEncrypted && (attaches == null || attaches!!.isEmpty())

    val isTextMessage: Boolean
        get() = attaches == null || attaches!!.isEmpty()

    override fun initialize(env: Env) {
        super.initialize(env)

        val messageDaoManager = env.instance<MessageHistoryDaoManager>()

        // A single history entry does not count as an edit; two or more set wasEdited.
        val wasEdited = messageDaoManager.countHistoryMessages(vo.remoteId)
        this.wasEdited = wasEdited > 1

        if ((vo.voState and 4) == 4) { // message has attaches stored locally
            val loadedAttaches = env.database.managers.attaches.loadByLocalMessage(vo.id)
            // An empty result is stored as null, which the rest of the class treats the same as
            // having no attaches.
            attaches = if (loadedAttaches.isEmpty())
                null
            else
                loadedAttaches.map { AttachModel(it, appModel) }
        }

        val replyMessageId = vo.replyMessageId

        // Reset first, so a reply target that can no longer be found leaves no stale preview.
        replyMessageModel = null
        if (replyMessageId != null) {
            val msg = env.managers.messages.getByLocalId(replyMessageId)

            if (msg != null) {
                // reading attaches
                val attaches = env.managers.attaches.loadByLocalMessageId(vo.replyMessageId)

                // The nested model receives the reply's attaches through the setter, so it
                // subscribes to their deletions as well.
                replyMessageModel = TextMessageModel(msg, appModel).apply {
                    this.attaches = if (attaches.isEmpty()) null else attaches.map { AttachModel(it, appModel) }
                }
            }
        }

        // Bit 8 of voState gates loading the stored smart link; without that bit smartLink keeps
        // its current value.
        if ((vo.voState and 8) == 8) {
            smartLink = env.database.managers.attaches.loadSmartLink(vo.id)
        }
    }

    private fun onSmartLink(smartLink: SmartLinkProto?) {
        this.smartLink = smartLink

        dispatchEvent(ChatMessageModel.Events.UPDATED)
    }

    /**
     * Drops both cached renderings before the superclass applies the new data, so the next getter
     * call rebuilds them from it.
     */
    override fun update(chatEvent: ChatMessageVo) {
        this.messageDescriptionText = null
        this.chatViewText = null

        super.update(chatEvent)
    }

    /**
     * Picks one source in priority order: the deleted stub, the encrypted notice, the media type
     * of the first attach, and then the plain text with emoji replaced. The result is cached until
     * cleared, but a null text leaves the cache empty, so it is retried on each call.
     */
    fun getMessageDescriptionText(context: Context): CharSequence? {
        var text: CharSequence? = messageDescriptionText

        if (text == null) {
            if (isDeleted) {
                text = createDeletedMessageText(context)
            } else if (isEncrypted) {
                text = context.getText(R.string.chat_encrypted_message_text)
            } else if (attaches != null && !attaches!!.isEmpty()) {
                text = Utils.mediaTypeAsText(context, attaches!![0].vo)
            } else {
                text = this.text
                if (text != null) {
                    text = Spannable.Factory.getInstance().newSpannable(text)
                    Emoji.getInstance(context).replaceEmoji(text, context)
                }
            }

            messageDescriptionText = text
        }

        return text
    }

    /**
     * Works like getMessageDescriptionText but for the message bubble: attaches are not consulted,
     * and null or empty text yields null.
     */
    @SuppressLint("RestrictedApi")
    fun getChatViewText(context: Context): CharSequence? {
        var text = chatViewText

        if (text == null) {
            if (isDeleted) {
                text = createDeletedMessageText(context)
            } else if (isEncrypted) {
                text = context.getText(R.string.chat_encrypted_caption)
            } else {
                text = this.text
                if (text != null && text.length != 0) {
                    text = Spannable.Factory.getInstance().newSpannable(text)

                    Emoji.getInstance(context).replaceEmoji(text as Spannable, context)

                    // Linkify adds URLSpan objects for web, email and phone matches; these must
                    // exist before addCustomOnLinkClickAction can swap them.
                    val mask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                    Linkify.addLinks(text, mask)

                    addCustomOnLinkClickAction(text)
                    // Called after the swap, so the swap only sees spans made by Linkify.addLinks.
                    IxdeTecIdLinkify.linkify(text)
                } else {
                    text = null
                }
            }

            chatViewText = text
        }

        return text
    }

    /**
     * Returns the localized deleted-message stub, styled over its full length.
     */
    private fun createDeletedMessageText(context: Context): Spannable {
        val deletedMessageStub = context.getText(R.string.chat_deleted_message_stub)
        val sb = Spannable.Factory.getInstance().newSpannable(deletedMessageStub)

        sb.setSpan(TextAppearanceSpan(context, R.style.DeletedMessageTextAppearance), 0, deletedMessageStub.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sb
    }

    /**
     * This workaround will override default click action of links, allowing to add custom onLongClick listener.
     * @param spannableText a text with linkified URLs
     */
    private fun addCustomOnLinkClickAction(spannableText: Spannable) {
        // Each URLSpan is replaced in place by a span chosen from its URL, keeping the original
        // start, end and flags.
        val urlSpans = spannableText.getSpans(0, spannableText.length - 1, URLSpan::class.java)

        for (span in urlSpans) {
            val spanStart = spannableText.getSpanStart(span)
            val spanEnd = spannableText.getSpanEnd(span)
            val spanFlags = spannableText.getSpanFlags(span)
            val url = span.url
            val replacementSpan: ClickableSpan

            when {
                url.startsWith("mailto:", true) -> replacementSpan = EmailLinkSpan(url)
                url.startsWith("tel:", true) -> replacementSpan = PhoneLinkSpan(url)
                android.util.Patterns.WEB_URL.matcher(url).find() -> replacementSpan = URLLongClickableSpan(url)
                else -> replacementSpan = span
            }

            spannableText.setSpan(replacementSpan, spanStart, spanEnd, spanFlags)
            spannableText.removeSpan(span)
        }

    }

    /**
     * Returns early when there is no listener or no list. Otherwise it removes the first attach
     * with the deleted id, clears both caches, stops listening for that id and dispatches UPDATED.
     */
    private fun onDeleteAttach(attach: AttachVo) {
        val prev = attachListener ?: return
        val p = attaches ?: return
        val iter = (p as MutableList<AttachModel>).iterator()

        while (iter.hasNext()) {
            val a = iter.next()
            when (a.id) {
                attach.id -> {
                    iter.remove()
                    messageDescriptionText = null
                    chatViewText = null

                    appModel.eventDispatcher.unlisten(AttachDaoEvent::class.java, attach.id,
                            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, prev)

                    dispatchEvent(ChatMessageModel.Events.UPDATED)
                    break
                }
            }
        }

        // Once the list is empty it becomes null, which makes isTextMessage true and lets
        // isEncrypted follow the superclass again. The listener is dropped, so the next non-null
        // assignment creates a fresh one.
        if (p.isEmpty()) {
            attaches = null
            attachListener = null
        }
    }
}
