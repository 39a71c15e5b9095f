/*
 * Renders one chat message into a bubble row: the time with its status icons, the text with an
 * optional lock icon, a reply preview, the sender name and avatar, attachment panels and a smart
 * link preview. attachEventModel is the entry point. It moves UPDATED listeners from the previous
 * message and its attachments to the new one, then calls updateItemView, which runs each update
 * helper. Later UPDATED events from the message, its attachments or the replied-to message run
 * those helpers again. Long clicks on any registered part go to Listener, clicks are dispatched by
 * view id, and detaching the row from the window unbinds everything.
 */
package com.welmevik.app.ui.chat.messages

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.format.DateFormat
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.LongClickLinkMovementMethod
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.ui.ResendMessageContextMenu
import com.welmevik.app.ui.modifyPadding
import com.welmevik.app.ui.encryption.EnterKeyActivity
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.widget.AvatarImageView
import com.welmevik.app.ui.widget.MaxChildWidthLayout
import com.welmevik.layouts.ImagesGroupLayout
import com.welmevik.layouts.ReplyMessageLayout
import com.welmevik.utils.IntentUtils
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.dimenInPx
import com.welmevik.utils.toPix
import com.welmevik.utils.withTint
import com.lannetia.ui.drawable.CompositeDrawable
import com.lannetia.ui.drawable.GravityCompoundDrawable
import com.lannetia.ui.widget.FiveCardsViewCache

import java.util.concurrent.TimeUnit

/**
 * View holder for one message row. isMeViewType picks the outgoing or incoming bubble background
 * in init, and messageClickListener receives every long click while a message is bound.
 */
class MessageViewHolder(
    private val activity: FragmentActivity,
    root: View,
    player: AudioAttachPlayer,
    updater: PeriodicUpdater,
    options: ImageOptionsProvider,
    fiveCardsViewCache: FiveCardsViewCache,
    private val scrollToReplyMessageLogic: ReplyMessagesStoryNavigationLogic,
    val isMeViewType: Boolean,
    attachClickListener: ImageViewHolder.Listener,
    private val messageClickListener: Listener
) : View.OnLongClickListener, View.OnClickListener, View.OnAttachStateChangeListener {

    private val context: Context = root.context
    /**
     * The bubble container. Its background and foreground are set up in init, the flash animates
     * its foreground, and showAsSearch toggles its activated state.
     */
    private val messageBody = root.findViewById(R.id.message_wrapper) as MaxChildWidthLayout

    private val replyMessage = ReplyMessageLayout(root.findViewById<View>(R.id.reply))

    /**
     * The replied-to message that replyListener is currently registered on. updateReply keeps this
     * field and the listener registration in step.
     */
    private var replyMessageModel: TextMessageModel? = null

    private val replyDivider = root.findViewById<View>(R.id.message_reply_divider)
    private val messageTextView = root.findViewById(R.id.message) as TextView
    /**
     * Nullable cast, so a layout without this view yields null and updateUserName does nothing.
     */
    private val userDisplayName = root.findViewById(R.id.user_display_name) as TextView?
    private val vCardViewHolder = VCardHolder(root.findViewById(R.id.message_vcard), updater)
    private val dateTextView = root.findViewById(R.id.date) as TextView
    private val audioPanel = AudioViewHolder(root.findViewById(R.id.message_audio), player, updater)
    private val imagesView = ImagesGroupLayout(root.findViewById<View>(R.id.image_group))
    private val videoDuration = root.findViewById(R.id.video_duration) as TextView
    /**
     * Safe casts on this line and the next: layouts without the avatar or sync status view give
     * null, and the matching updates and click registrations are skipped.
     */
    private val avatarView = root.findViewById(R.id.friend_message_avatar_image_view) as? AvatarImageView
    private val errorImageView = root.findViewById(R.id.chat_view_list_item_sync_status) as? ImageView
    /**
     * A java.text.DateFormat for times only, following the device locale and its 12/24-hour
     * setting.
     */
    private val receiveTimeFormatter = DateFormat.getTimeFormat(context)
    private val userNameFormatter = UserNameFormatter(context)
    private val filePanel = FileViewHolder(root.findViewById(R.id.message_file), updater)
    private val smartLinkPreviewDivider = root.findViewById<View>(R.id.message_bubble_divider)
    private val smartLinkPreview = SmartLinkHolder(root.findViewById(R.id.message_smartlink_preview))

    /**
     * Built lazily on the first encrypted message, then reused for every later one. Below API 21
     * it is tinted through withTint. On newer versions the drawable is mutated and given the
     * colour state list directly.
     */
    private val encryptionIcon by lazy {
        val color = ContextCompat.getColorStateList(context, R.color.sh_message_text_color_state)
        val icon = if (Build.VERSION.SDK_INT < 21) {
            ContextCompat.getDrawable(context, R.drawable.ic_lockon)!!.withTint(color!!)
        } else {
            with(ContextCompat.getDrawable(context, R.drawable.ic_lockon)!!) {
                // mutate() gives this drawable its own state, so the tint does not carry over to
                // other users of the same resource.
                mutate()
                DrawableCompat.setTintList(
                    this,
                    color
                );
                this
            }
        }
        // SRC_ATOP keeps the icon's shape and replaces its colours with the tint.
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP)
        // The offsets come from the text padding. With paddingTop 8 and paddingLeft 10, the
        // arguments are 8 + 4 = 12 and 5.
        GravityCompoundDrawable(
            icon,
            messageTextView.paddingTop + messageTextView.paddingTop / 2,
            messageTextView.paddingLeft / 2
        )
    }

    /**
     * The message currently bound, or null before the first bind and after detaching. messageId
     * reads it as -1.
     */
    private var message: TextMessageModel? = null
        private set
    private var isPrivateChat = false
    /**
     * Looked up from storage on every bind and every message update. getUnencryptedIcon reads it
     * when choosing the lock icon.
     */
    private var chatModel: ChatModel? = null

    /**
     * Runs when the bound message fires UPDATED. It refreshes chatModel first, because the lock
     * icon depends on it, then redraws the whole row from the model it received.
     */
    private val eventModelListener = object : EventListener<ChatMessageModel, ChatMessageModel.Events> {
        override fun onEvent(model: ChatMessageModel, events: ChatMessageModel.Events) {
            chatModel = model.appModel.storage.chats[model.chatLocalId]
            updateItemView(model as TextMessageModel)
        }
    }

    /**
     * Any UPDATED event from an attachment redraws the row from the bound message, not from the
     * attachment.
     */
    private val attachListener = object : EventListener<AttachModel, AttachModel.Event> {

        override fun onEvent(model: AttachModel, event: AttachModel.Event) {
            message?.let { updateItemView(it) }
        }
    }

    /**
     * Refreshes only the reply preview when the replied-to message changes.
     */
    private val replyListener = object : EventListener<ChatMessageModel, ChatMessageModel.Events> {

        override fun onEvent(model: ChatMessageModel, events: ChatMessageModel.Events) {
            updateReply(model as TextMessageModel)
        }
    }

    /**
     * Flashes the bubble's dark foreground. Assigned once in init and started by
     * showReplyFlashAnimation.
     */
    private val alphaAnimator: ObjectAnimator

    init {
        // Long-click listeners go on the inner parts as well as on root, so a long press on any of
        // them reaches onLongClick and opens the same message menu.
        vCardViewHolder.root.setOnLongClickListener(this)
        vCardViewHolder.button.setOnLongClickListener(this)
        replyMessage.root.setOnLongClickListener(this)
        messageTextView.setOnLongClickListener(this)
        audioPanel.root.setOnLongClickListener(this)
        audioPanel.indicator.setOnLongClickListener(this)
        filePanel.root.setOnLongClickListener(this)
        filePanel.button.setOnLongClickListener(this)
        root.setOnLongClickListener(this)
        // Plain clicks are dispatched by view id in onClick. messageTextView and the reply view
        // get their click listener later, in updateText and updateReply.
        errorImageView?.setOnClickListener(this)
        avatarView?.setOnClickListener(this)
        imagesView.root.setOnLongClickListener(this)
        imagesView.imagesGroup.setOnLongClickListener(this)
        smartLinkPreview.imageThumbnail.setOnClickListener(this)
        smartLinkPreview.imageThumbnail.setOnLongClickListener(this)
        // Lets onViewDetachedFromWindow drop every model listener when the row leaves the window.
        root.addOnAttachStateChangeListener(this)
        imagesView.imagesGroup.setViewCache(fiveCardsViewCache)
        imagesView.imagesGroup.setAdapter(ImageGroupAdapter(
            updater,
            options,
            attachClickListener
        ))
        // Links in the text stay clickable, and a long press on the text is not swallowed by the
        // link handling.
        messageTextView.movementMethod = LongClickLinkMovementMethod.getInstance()

        // When the bubble has no foreground yet, its current background is tinted black with
        // withTint and becomes the foreground overlay. The background is then replaced with the
        // outgoing or incoming bubble. When a foreground already exists, it is reused as it is.
        val foreground = if (messageBody.foreground == null) {
            val dimReplyBackground = messageBody.background.withTint(Color.BLACK)
            messageBody.foreground = dimReplyBackground
            messageBody.background =
                ContextCompat.getDrawable(
                    context,
                    if (isMeViewType) R.drawable.ic_message_bubble_out else R.drawable.ic_message_bubble_in
                )!!
            dimReplyBackground
        } else {
            messageBody.foreground
        }
        // The overlay starts fully transparent, so it is only seen during the flash.
        foreground.alpha = 0

        // Alpha runs 0 → 153 → 0 (153 of 255 is 60% opacity) over 700 ms. The bubble is
        // invalidated on each update so every frame is redrawn.
        alphaAnimator =
            ObjectAnimator.ofInt(foreground, "alpha", 0, 153, 0).apply {
                addUpdateListener { messageBody.invalidate() }
                interpolator = AccelerateDecelerateInterpolator()
                duration = 700
            }
    }

    val messageId: Long
        get() = message?.id ?: -1L

    /**
     * The order matters. Listeners come off the old message and its current attachments before the
     * field is replaced, or the old models would keep redrawing this row. Passing null only
     * unbinds, and the views keep their last content.
     */
    fun attachEventModel(eventModel: TextMessageModel?, isPrivateChat: Boolean) {
        message?.removeListener(ChatMessageModel.Events.UPDATED, eventModelListener)
        message?.attaches?.forEach { it.removeListener(AttachModel.Event.UPDATED, attachListener) }
        this.message = eventModel
        this.isPrivateChat = isPrivateChat
        eventModel?.let {
            it.addListener(ChatMessageModel.Events.UPDATED, eventModelListener)
            it.attaches?.forEach { it.addListener(AttachModel.Event.UPDATED, attachListener) }
            chatModel = it.appModel.storage.chats[it.chatLocalId]
            updateItemView(it)
        }
    }

    fun showReplyFlashAnimation() {
        alphaAnimator.start()
    }

    /**
     * Sets the bubble's activated state, which its state-dependent drawables can show as a search
     * highlight.
     */
    fun showAsSearch(searchMessage: Boolean) {
        messageBody.isActivated = searchMessage
    }

    /**
     * Redraws every part of the row from the model: the time and its icon strip, the sync error
     * icon, then attachments, smart link, text, reply, sender name and avatar, in that order.
     */
    private fun updateItemView(message: TextMessageModel) {
        dateTextView.text = receiveTimeFormatter.format(message.eventTime)

        // Reuses the bottom compound drawable when it is already a CompositeDrawable and clears
        // it. Otherwise it creates a new one. The cleared strip is refilled from scratch.
        val drawable = dateTextView.compoundDrawables[3] as CompositeDrawable? ?: CompositeDrawable()
        drawable.clearDrawable()
        drawable.spacing = 2f.toPix(context)
        // Incoming messages stack the icons vertically under the time, and the user's own messages
        // lay them out in a row.
        drawable.orientation = if (!message.isMyMessage) {
            LinearLayout.VERTICAL
        } else {
            LinearLayout.HORIZONTAL
        }

        // Each helper returns a drawable resource id, or 0 when that icon is not shown.
        val statusResId = MessageFormatHelper.getStatusIcon(message as ChatMessageModel)
        val modifiedResId = MessageFormatHelper.getEditedIcon(message)
        val lockedResId = MessageFormatHelper.getUnencryptedIcon(chatModel, message)

        // mutableMapOf keeps insertion order, so the icons are added as lock, edited, then status.
        // Keying by resource id means two equal ids would leave only the later drawable.
        val drawablesMap = mutableMapOf<Int, Drawable>().apply {

            if (lockedResId != 0) {
                this[lockedResId] = getDrawableWithCompatAndTint(lockedResId, R.color.ic_lock_color)
            }
            if (modifiedResId != 0) {
                // On API 21 and up the drawable is used untinted. Below that it is tinted with the
                // status colour. The status icon on the next branch follows the same rule.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this[modifiedResId] = ContextCompat.getDrawable(context, modifiedResId)!!
                } else {
                    this[modifiedResId] = ContextCompat.getDrawable(context, modifiedResId)!!.withTint(
                            ContextCompat.getColor(context, MessageFormatHelper.getStatusTintColor(message))
                    )
                }
            }
            if (statusResId != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this[statusResId] = ContextCompat.getDrawable(context, statusResId)!!
                } else {
                    this[statusResId] = ContextCompat.getDrawable(context, statusResId)!!.withTint(
                            ContextCompat.getColor(context, MessageFormatHelper.getStatusTintColor(message))
                    )
                }
            }
        }

        drawable.addAll(drawablesMap)

        // Placed as the bottom compound drawable, with its intrinsic bounds.
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)

        // Shows the sync status icon only when getSyncStatusIcon returns a non-zero id. A click on
        // it posts a resend menu event from onClick.
        errorImageView?.let {
            val errorResId = MessageFormatHelper.getSyncStatusIcon(message)
            if (errorResId != 0) {
                it.setImageResource(errorResId)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        updateAttaches(message)
        updateSmartLink(message)
        updateText(message)
        // Binds the replied-to message from the model, or clears the preview when there is none.
        updateReply(message.replyMessageModel)
        updateUserName(message)
        updateAvatar(message)
    }

    /**
     * tintIcon is a colour resource. It is applied only below API 21, and newer versions get the
     * plain drawable.
     */
    private fun getDrawableWithCompatAndTint(normalIcon: Int, tintIcon: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.getDrawable(context, normalIcon)!!
        } else {
            ContextCompat.getDrawable(context, normalIcon)!!.withTint(
                ContextCompat.getColor(context, tintIcon)
            )
        }

    /**
     * The avatar shows only for other people's messages outside private chats. It is hidden in
     * every other case.
     */
    private fun updateAvatar(message: TextMessageModel) {
        avatarView?.also {
            if (!isPrivateChat && !message.isMyMessage) {
                it.visibility = View.VISIBLE
                val userId = message.creatorUserId
                val userModel = message.creatorUserModel
                it.setIdAndUri(userId, userModel?.avatarCompact)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The text view is hidden when the text is null or empty, so attachment-only bubbles get no
     * blank line.
     */
    private fun updateText(message: TextMessageModel) {
        val text = message.getChatViewText(activity)
        messageTextView.text = text
        messageTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // For other people's messages in group chats, the top padding is 0 without attachments and
        // the bubble top/bottom padding with them. In all other cases the padding is left
        // unchanged.
        if (!message.isMyMessage && !isPrivateChat) {
            if (message.attaches == null) {
                messageTextView.modifyPadding(top = 0)
            } else {
                messageTextView.modifyPadding(
                    top = context.dimenInPx(R.dimen.chat_bubble_top_bottom_padding)
                )
            }
        }
        // An encrypted message gets the lock icon at the start of the text, and clicking the text
        // opens EnterKeyActivity through onClick. Otherwise both are removed, so a recycled row
        // does not keep them.
        if (message.isEncrypted) {
            messageTextView.setOnClickListener(this)
            messageTextView.setCompoundDrawablesWithIntrinsicBounds(encryptionIcon, null, null, null)
        } else {
            messageTextView.setOnClickListener(null)
            messageTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * The listener is moved only when the reply model differs (by equals). Repeated binds to the
     * same reply therefore do not register it twice.
     */
    private fun updateReply(replyMessageModel: TextMessageModel?) {
        if (this.replyMessageModel != replyMessageModel) {
            this.replyMessageModel?.removeListener(ChatMessageModel.Events.UPDATED, replyListener)
            this.replyMessageModel = replyMessageModel
            replyMessageModel?.addListener(ChatMessageModel.Events.UPDATED, replyListener)
        }
        // With no reply, the preview and divider are hidden, the text is cleared and the click is
        // removed. With a reply, they are filled in and clicking scrolls to the original message.
        if (replyMessageModel == null) {
            replyMessage.root.visibility = View.GONE
            replyDivider.visibility = View.GONE
            replyMessage.replyMessage.text = null
            replyMessage.replyUserName.text = null
            replyMessage.root.setOnClickListener(null)
        } else {
            replyMessage.root.visibility = View.VISIBLE
            replyDivider.visibility = View.VISIBLE
            replyMessage.replyMessage.text = replyMessageModel.getMessageDescriptionText(context)
            replyMessage.replyUserName.text = userNameFormatter.format(replyMessageModel.creatorUserModel)
            replyMessage.root.setOnClickListener(this)
        }
    }

    /**
     * The name is hidden in private chats. In group chats it is shown, and for other people's
     * messages its bottom padding is 2 dp without attachments and 4 dp with them.
     */
    private fun updateUserName(message: TextMessageModel) {
        userDisplayName?.let {
            if (isPrivateChat) {
                it.visibility = View.GONE
            } else {
                if (!message.isMyMessage) {
                    if (message.attaches == null) {
                        it.modifyPadding(bottom = 2f.toPix(context))
                    } else {
                        it.modifyPadding(bottom = 4f.toPix(context))
                    }
                }

                it.visibility = View.VISIBLE
                val userModel = message.creatorUserModel
                // A missing creator model leaves the name empty rather than formatting null.
                it.text = if (userModel != null) userNameFormatter.format(userModel) else null
            }
        }
    }

    /**
     * Each attachment panel shows only the first attachment whose mediaType matches it: 3 for the
     * audio panel, 6 for the file panel, 4 for the vCard, 5 for the location caption. The image
     * adapter then receives the full list.
     */
    private fun updateAttaches(message: TextMessageModel) {
        val attaches = message.attaches
        // For a deleted message or one without attachments, audio playback for this message id is
        // stopped and every panel is hidden.
        if (message.isDeleted || attaches == null) {
            audioPanel.audioAttachPlayer.stop(message.id)
            audioPanel.hide()
            filePanel.stop()
            vCardViewHolder.hide()
            imagesView.root.visibility = View.GONE
            imagesView.imageCaption.visibility = View.GONE
        } else {
            val audioAttach = attaches.firstOrNull { it.vo.mediaType == 3 }
            if (audioAttach == null) {
                audioPanel.hide()
            } else {
                audioPanel.show(audioAttach)
            }

            val fileAttach = attaches.firstOrNull { it.vo.mediaType == 6 }
            if (fileAttach == null) {
                // With no file attachment, the file panel's stop() is called.
                filePanel.stop()
            } else {
                filePanel.show(fileAttach)
            }

            val vCardAttach = attaches.firstOrNull { it.vo.mediaType == 4 }
            if (vCardAttach == null) {
                vCardViewHolder.hide()
            } else {
                vCardViewHolder.show(vCardAttach)
            }

            val locationAttach = attaches.firstOrNull { it.vo.mediaType == 5 }
            if (locationAttach == null) {
                imagesView.root.visibility = View.GONE
                imagesView.imageCaption.visibility = View.GONE
            } else {
                imagesView.root.visibility = View.VISIBLE
                val address = locationAttach.vo.address
                // The caption is shown only for a non-empty address. Otherwise it is hidden.
                if (address.isNullOrEmpty()) {
                    imagesView.imageCaption.visibility = View.GONE
                } else {
                    imagesView.imageCaption.text = address
                    imagesView.imageCaption.visibility = View.VISIBLE
                }
            }

            // The adapter's count has the final say over the image group's visibility. It
            // overrides the location step above, so a count of 0 hides the group even when a
            // location attachment was found.
            val adapter = imagesView.imagesGroup.adapter as ImageGroupAdapter
            adapter.setData(attaches)
            if (adapter.count > 0) {
                imagesView.root.visibility = View.VISIBLE
                val videoAttach = attaches.firstOrNull { it.vo.mediaType == 2 }
                videoAttach?.let {
                    // The duration of the first attachment with mediaType 2 is shown over the
                    // images. Without one, the label is hidden.
                    videoDuration.text = countDownFormat(it.durationMs.toLong())
                    videoDuration.visibility = View.VISIBLE
                } ?: run {
                    videoDuration.visibility = View.GONE
                }
            } else {
                imagesView.root.visibility = View.GONE
            }
        }
    }

    /**
     * The preview and its divider are hidden when the message has no smart link or has been
     * deleted.
     */
    private fun updateSmartLink(message: TextMessageModel) {
        message.smartLink.let {
            if (it == null || message.isDeleted) {
                smartLinkPreview.root.visibility = View.GONE
                smartLinkPreviewDivider.visibility = View.GONE
            }else {
                smartLinkPreview.show(it)
                smartLinkPreview.root.visibility = View.VISIBLE
                smartLinkPreviewDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Consumes the long press only while a message is bound. With no message, false lets the view
     * handle the press itself.
     */
    override fun onLongClick(v: View): Boolean {
        message?.let {
            messageClickListener.onMessageLongClick(it)
            return true
        }
        return false
    }

    /**
     * One handler for all clickable parts, selected by view id. Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.chat_view_list_item_sync_status -> {
                message?.let {
                    AppInstance.appServices.appEventBus.post(ResendMessageContextMenu(it.id))
                }
            }
            R.id.friend_message_avatar_image_view -> {
                // creatorUserId is read from the bound message, which may be null here.
                context.startActivity(FriendProfileActivity.newIntent(activity, message?.creatorUserId))
            }
            R.id.message -> {
                message?.let {
                    context.startActivity(EnterKeyActivity.create(
                        context,
                        it.vo.encryptionStampHash,
                        chatLocalId = it.chatLocalId)
                    )
                }
            }
            R.id.image_thumbnail -> {
                message?.let {
                    // The gallery opens only when the message has a smart link.
                    if (it.smartLink != null) {
                        context.startActivity(
                            PicsGallery.newIntent(
                                context,
                                it.chatLocalId,
                                5,
                                it.id
                            )
                        )
                    }
                }
            }
            R.id.reply -> {
                // A local copy of the mutable property so it can be smart-cast after the null
                // check.
                val message = message
                val scrollLogic = scrollToReplyMessageLogic.scrollToMessageLogic
                val replyMessageModel = message?.replyMessageModel
                if (message != null && replyMessageModel != null) {
                    // Called with the replied-to message first and the message being shown second.
                    scrollLogic.invoke(replyMessageModel, message)
                }
            }

            R.id.icon -> {
                val smartLink = message?.smartLink
                if (smartLink != null) {
                    // Opens the smart link's canonicalLink.
                    IntentUtils.startViewPageIntent(context, smartLink.canonicalLink)
                }
            }
        }
    }

    interface Listener{
        fun onMessageLongClick(message: TextMessageModel)
    }

    override fun onViewAttachedToWindow(v: View) {}

    /**
     * Unbinding with null removes the message and attachment listeners. The reply listener is
     * removed separately because attachEventModel does not touch it.
     */
    override fun onViewDetachedFromWindow(v: View) {
        attachEventModel(null, false)
        replyMessageModel?.removeListener(ChatMessageModel.Events.UPDATED, replyListener)
        replyMessageModel = null
    }

    /**
     * Formats a duration as mm:ss. For example, 125000 ms gives minutes = 2 and seconds = 125 −
     * 120 = 5, so "02:05". Minutes are not capped, so 3600000 ms gives "60:00".
     */
    private fun countDownFormat(millis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes)

        return String.format("%02d:%02d", minutes, seconds)
    }

}
