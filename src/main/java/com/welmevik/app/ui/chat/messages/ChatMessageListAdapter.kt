/*
 * Feeds a sticky-header list view with chat rows, where every position below the message count is
 * a chat event and one extra trailing position is the typing indicator. `getView` picks a binder
 * by the event's numeric type, and each binder reuses a recycled row through the holder stored in
 * its tag. Headers group events by local day, while the typing row gets a zero-size header. Typing
 * state arrives through `onUsersTyping` and is applied by `updateTyping` once the lazily built
 * typing view exists. `start` should run before binding so the privacy flag and search highlights
 * are set, and `release` stops audio and queued updates.
 */
package com.welmevik.app.ui.chat.messages

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.collection.ArraySet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.welmevik.R
import com.welmevik.app.model.messages.CallMessageModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.EncryptionKeyMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.chat.list.CallEventNotifyViewHolder
import com.welmevik.app.ui.uil.DefaultUILOptionsProvider
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.ChatTypingViewLayout
import com.welmevik.layouts.ChatViewListHeaderLayout
import com.welmevik.utils.setAll
import com.welmevik.utils.UserNameFormatter
import com.lannetia.ui.widget.FiveCardsViewCache
import de.greenrobot.event.EventBus
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

/**
 * Adapter whose rows are the chat events plus one typing row, also acting as the sticky header
 * source.
 */
class ChatMessageListAdapter(
    private val activity: UserContextActivity,
    private val markChatReadLogic: MarkChatReadLogic,
    private val scrollToReplyMessageLogic: ReplyMessagesStoryNavigationLogic,
    private val attachClickListener: ImageViewHolder.Listener,
    private val messageClickListener: MessageViewHolder.Listener,
    private val userEventBus: EventBus?
) : BaseAdapter(), StickyListHeadersAdapter {

    /**
     * One-shot target, so the first bound message with this id plays the reply flash and the value
     * is then cleared.
     */
    var messageIdForFlash: Long? = null


    private val audioAttachPlayer = AudioAttachPlayer()
    private val headerFormatter = TimeFormatter(activity)
    /**
     * Shared by every message holder, so `release` can clear its queued work in one place.
     */
    private val updater = PeriodicUpdater(500)

    private val chatEventList = ArrayList<ChatMessageModel>()
    private val userNameFormatter = UserNameFormatter(activity.applicationContext)

    private val fiveCardsViewCache = FiveCardsViewCache(1)
    private val imageOptionsProvider = DefaultUILOptionsProvider(
        activity,
        activity.resources.getDimension(R.dimen.chat_photo_layout_corner_radius)
    )
    /**
     * Built once on first use and never recycled, because the typing row's view type is -1.
     */
    private var chatTypingView: ChatTypingViewLayout? = null
    /**
     * Last typing command received, kept so it can be applied when the typing view is created
     * later.
     */
    private var typingCommand: TypingPresenter.TypingCommand? = null
    private var isPrivate = false
    private var searchMessageIds: ArraySet<Long>? = null

    /**
     * A null `searchMessageIds` leaves any earlier search set in place rather than clearing it.
     */
    fun start(isPrivate: Boolean, searchMessageIds: LongArray?) {
        this.isPrivate = isPrivate
        if (searchMessageIds != null) {
            this.searchMessageIds = searchMessageIds.toCollection(ArraySet())
        }
    }

    /**
     * Replaces the backing list through `setAll`, then asks the list to rebind.
     */
    fun setData(messages: List<ChatMessageModel>) {
        chatEventList.setAll(messages)
        notifyDataSetChanged()
    }

    fun release() {
        audioAttachPlayer.release()
        // Clears pending work on the updater shared by message holders.
        updater.removeCallbacksAndMessages(null)
    }

    /**
     * The extra row is the typing indicator. With 3 messages, positions 0–2 are events and 3 is
     * typing.
     */
    override fun getCount(): Int {
        return chatEventList.size + 1
    }

    override fun getItem(position: Int): ChatMessageModel {
        return chatEventList[position]
    }

    /**
     * -1 marks the typing row as a type that the list does not recycle.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isChatEvent(position))
            getItem(position).type
        else -1
    }


    /**
     * Rows in the same local day share a date header; the split is at local midnight. The typing
     * row gets -1.
     */
    override fun getHeaderId(position: Int): Long {
        return if (isChatEvent(position))
            TimeFormatter.localDay(getItem(position).eventTime)
        else -1
    }

    /**
     * Event rows get a date header, and the typing row gets an empty 0×0 view so no header shows.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (isChatEvent(position)) {
            val holder: ChatViewListHeaderLayout
            if (v == null) {
                v = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_list_header, parent, false)
                holder = ChatViewListHeaderLayout(v)
                v.tag = holder
            } else {
                val tag = v.tag
                // A recycled view with no holder tag, such as the 0×0 placeholder, cannot be
                // reused, so a fresh header is inflated.
                if (tag != null) {
                    holder = tag as ChatViewListHeaderLayout
                } else {
                    v = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_list_header, parent, false)
                    holder = ChatViewListHeaderLayout(v)
                    v.tag = holder
                }
            }
            val chatEvent = getItem(position)
            holder.date.text = headerFormatter.formatChatEventTime(chatEvent.eventTime)
        } else {
            v = View(parent.context)
            v.layoutParams = ViewGroup.LayoutParams(0, 0)
        }
        return v!!
    }

    /**
     * True only for positions backed by an event, and false for the trailing typing row.
     */
    private fun isChatEvent(position: Int): Boolean {
        return chatEventList.size > position
    }

    /**
     * The typing row has no event, so it reports -1.
     */
    override fun getItemId(position: Int): Long {
        return if (isChatEvent(position))
            chatEventList[position].id
        else -1
    }

    /**
     * Type 1 binds as the user's own message and type 2 as someone else's. Unlisted types fall
     * back to the generic notify row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (isChatEvent(position)) {
            when (getItemViewType(position)) {
                1 -> return getViewMessage(position, convertView, parent, true)
                2 -> return getViewMessage(position, convertView, parent, false)
                10 -> return getCallEventNotify(position, convertView, parent)
                6 -> return getEncryptionEnabledView(position, convertView, parent)
                9 -> return getNewMessageDivider(convertView, parent)
                else -> return getViewNotify(position, convertView, parent)
            }
        } else {
            return getViewTyping(parent)
        }
    }

    private fun getViewTyping(parent: ViewGroup): View {
        // Returns the cached typing view, or builds and caches it on the first call.
        return (chatTypingView
                ?: parent.run {
                    ChatTypingViewLayout(parent).also {
                        chatTypingView = it
                        it.typingIndicator.setTyping(false)
                        it.typingIndicator.setTypingDrawable(
                            ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.chat_typing_circle,
                                context.theme
                            ) as GradientDrawable
                        )
                        it.typingIndicator.setDrawableSpacing(
                            context.resources.getDimensionPixelSize(R.dimen.chat_typing_view_circle_spacing))
                        // One full animation cycle every 1000 ms.
                        it.typingIndicator.setAnimationPeriod(1000)
                        it.typingIndicator.setColorAnimation {
                            // Maps the animation value to a grey level. At 0 the level is 230, and
                            // at 1 it is 230 − 52 = 178. The abs and `and 0xff` keep the result
                            // within 0–255.
                            val light = Math.abs((-52 * it).toInt() + 230) and 0xff

                            // Copies the level into the red, green and blue bytes, so the colour
                            // is a neutral grey.
                            val color = ((light shl 16) or (light shl 8) or light)

                            // Sets alpha to 0xff, giving a fully opaque ARGB colour.
                            val a = (0xff shl 24 or color)

                            a
                        }
                        // Applies any typing command that arrived before this view existed.
                        updateTyping()
                    }
                }).root
    }

    private fun getNewMessageDivider(convertView: View?, parent: ViewGroup): View {
        return convertView
            ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_view_list_item_notify_new_message_divider, parent, false)
    }

    /**
     * Own messages and others' messages use different layouts. Because they also have different
     * view types, a recycled `convertView` already holds a matching `MessageViewHolder`.
     */
    private fun getViewMessage(position: Int, convertView: View?, parent: ViewGroup, fromMe: Boolean): View {
        var view: View
        val holder: MessageViewHolder
        if (convertView == null) {
            view = LayoutInflater
                .from(parent.context)
                .inflate(
                    if (fromMe) R.layout.chat_view_list_item_me
                    else R.layout.chat_view_list_item_friend, parent, false
                )
            holder = MessageViewHolder(
                activity as FragmentActivity,
                view,
                audioAttachPlayer,
                updater,
                imageOptionsProvider,
                fiveCardsViewCache,
                scrollToReplyMessageLogic,
                fromMe,
                attachClickListener,
                messageClickListener
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MessageViewHolder
        }
        // Only incoming messages are marked read when shown.
        if (!fromMe) markChatReadLogic.markMessageRead(getItem(position))
        // Assumes every type 1 or 2 event is a `TextMessageModel`, and the cast throws otherwise.
        val mm = getItem(position) as TextMessageModel
        holder.attachEventModel(mm, isPrivate)



        val messageId = mm.id
        val messageIdForFlash = this.messageIdForFlash
        if (messageIdForFlash != null && messageId == messageIdForFlash) {
            // Cleared before animating, so a later rebind of the same row does not replay the
            // flash.
            this.messageIdForFlash = null
            holder.showReplyFlashAnimation()
        }


        // Highlight messages from search
        holder.showAsSearch(searchMessageIds?.contains(mm.id) ?: false)

        // The search highlight is set on every bind, so a recycled row never keeps another
        // message's highlight.
        return view
    }

    /**
     * Generic row for all event types without a dedicated binder. The holder lives in the root
     * view's tag for reuse.
     */
    private fun getViewNotify(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: NotifyViewHolder
        if (convertView == null) {
            holder = NotifyViewHolder(LayoutInflater.from(parent.context), parent, false)
            holder.notifyRoot.tag = holder
        } else {
            holder = convertView.tag as NotifyViewHolder
        }
        holder.attachEventModel(getItem(position))
        return holder.notifyRoot
    }

    /**
     * Binds type 6 events, which must be an `EncryptionKeyMessageModel`. The event bus is passed
     * to the holder.
     */
    private fun getEncryptionEnabledView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ChatKeyExportViewHolder
        if (convertView == null) {
            holder = ChatKeyExportViewHolder(LayoutInflater.from(parent.context), parent, false, userEventBus)
            holder.notifyRoot.tag = holder
        } else {
            holder = convertView.tag as ChatKeyExportViewHolder
        }
        val encryptionKeyEvent = getItem(position) as EncryptionKeyMessageModel
        holder.attachEventModel(encryptionKeyEvent)
        return holder.notifyRoot
    }

    /**
     * Binds type 10 call events and marks each one read as it is shown, whichever side it came
     * from.
     */
    private fun getCallEventNotify(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: CallEventNotifyViewHolder
        if (convertView == null) {
            holder = CallEventNotifyViewHolder(LayoutInflater.from(parent.context), parent, false, userEventBus)
            holder.notifyRoot.tag = holder
        } else {
            holder = convertView.tag as CallEventNotifyViewHolder
        }
        val callEvent = getItem(position)
        markChatReadLogic.markMessageRead(callEvent)
        holder.attachEventModel(callEvent as CallMessageModel, isPrivate)
        return holder.notifyRoot
    }

    /**
     * Stores the latest command, which overrides earlier ones, and refreshes the indicator if the
     * view exists.
     */
    fun onUsersTyping(cmd: TypingPresenter.TypingCommand) {
        typingCommand = cmd
        updateTyping()
    }

    /**
     * Does nothing until both the typing view and a command exist. Whichever arrives second
     * triggers the real update.
     */
    private fun updateTyping() {
        val chatTypingView = this.chatTypingView ?: return
        val typingCommand = this.typingCommand ?: return

        val userIds = typingCommand.userIds
        val chatModel = typingCommand.chatModel
        val noTyping = userIds.isEmpty()
        // An empty id list turns the animation off.
        chatTypingView.typingIndicator.setTyping(!noTyping)

        // Fill names text view
        if (!noTyping && !chatModel.isPrivate) {
            // Collect the typing members
            val members = userIds.mapNotNull { userId ->
                chatModel.members.firstOrNull { it.id == userId }
            }

            // Ids with no matching chat member are dropped. The remaining names are fitted to the
            // label's current paint and pixel width.
            chatTypingView.memberNames.text = userNameFormatter.formatUserNamesAndMore(
                members,
                chatTypingView.memberNames.paint,
                chatTypingView.memberNames.width
            )
        } else {
            // Private chats and idle chats show no names, only the indicator.
            chatTypingView.memberNames.text = null
        }
    }

    /**
     * Covers view types 0 through 10. The typing row's -1 is not counted.
     */
    override fun getViewTypeCount(): Int {
        return 11
    }
}
