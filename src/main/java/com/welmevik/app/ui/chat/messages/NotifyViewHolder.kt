/*
 * Renders one chat service notice (title change, member added or removed, encryption toggled,
 * avatar changed) as a line of text, with an optional lock icon beside it and an optional image.
 * attachEventModel binds a message: it unsubscribes the previous model and its attaches,
 * subscribes the new ones and redraws the views. A model UPDATED event rebinds the holder, and an
 * attach UPDATED event only redraws it. Detaching the root view unbinds through
 * attachEventModel(null). Each fill method sets the text, the compound drawable and the image
 * visibility, so nothing from an earlier notice stays visible.
 */
package com.welmevik.app.ui.chat.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.welmevik.R
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.CreatorMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.messages.TitleChangedMessageModel
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.layouts.ChatViewListItemNotifyLayout
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.withTint

class NotifyViewHolder(
    inflater: LayoutInflater,
    root: ViewGroup,
    attachToRoot: Boolean
) : ChatViewListItemNotifyLayout(inflater, root, attachToRoot), View.OnClickListener, View.OnAttachStateChangeListener {

    /**
     * Context and formatter come from the parent view group passed in, not from the inflated item.
     */
    private val context = root.context
    private val nameFormatter = UserNameFormatter(context)
    /**
     * Currently bound message. Its listeners must be removed before this field is replaced, which
     * is why attachEventModel is the only place that assigns it.
     */
    private var notifyModel: ChatMessageModel? = null

    /**
     * Built only when an encryption notice is first shown. NONE skips synchronization, so the
     * property must be read on one thread only.
     */
    private val encryptionOffDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(root.context, R.drawable.ic_lockoff)!!
            .withTint(ContextCompat.getColor(root.context, R.color.grey8D8D8D)).apply {
                val size = root.context.resources.getDimensionPixelSize(R.dimen.notify_encrypt_icon_size)
                // Explicit bounds are required because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, draws the drawable at its own bounds.
                setBounds(0, 0, size, size)
            }
    }

    init {
        notifyImage.setOnClickListener(this)
        // The listener is registered on the parent passed in, so it is that view's detach that
        // unbinds the holder.
        root.addOnAttachStateChangeListener(this)
    }

    /**
     * Unregistering from the old model and its attaches comes before assigning the new one, so a
     * replaced model can no longer redraw this holder. Passing null only unbinds and leaves the
     * views as they were.
     */
    fun attachEventModel(notifyModel: ChatMessageModel?) {
        this.notifyModel?.removeListener(ChatMessageModel.Events.UPDATED, eventModelListener)
        (this.notifyModel as? TextMessageModel)?.attaches?.forEach {
            it.removeListener(AttachModel.Event.UPDATED, attachListener)
        }
        this.notifyModel = notifyModel
        notifyModel?.addListener(ChatMessageModel.Events.UPDATED, eventModelListener)
        (notifyModel as? TextMessageModel)?.attaches?.forEach {
            it.addListener(AttachModel.Event.UPDATED, attachListener)
        }
        notifyModel?.let { updateItemView(it) }
    }

    /**
     * Dispatches on the numeric type and casts to the matching class. A type whose model class
     * differs throws ClassCastException. For example, type 5 renders a removal through
     * fillChatMemberChanged(false, ...).
     */
    private fun updateItemView(notifyModel: ChatMessageModel) {
        when (notifyModel.type) {
            3 -> fillChatRenamedNotify(notifyModel as TitleChangedMessageModel)
            4 -> fillChatMemberChanged(true, notifyModel as CreatorMessageModel)
            5 -> fillChatMemberChanged(false, notifyModel as CreatorMessageModel)
            6 -> fillChatEncryptionChanged(true, notifyModel as CreatorMessageModel)
            7 -> fillChatEncryptionChanged(false, notifyModel as CreatorMessageModel)
            8 -> fillChatAvatarChangedNotify(notifyModel as TextMessageModel)
            else -> fillUnknownType()
        }
    }

    private fun fillUnknownType() {
        notifyText.text = "---"
        notifyText.setCompoundDrawables(null, null, null, null)
        notifyImage.isVisible = false
    }

    private fun fillChatAvatarChangedNotify(notifyModel: TextMessageModel) {
        notifyText.text = when {
            notifyModel.isMeCreator -> context.getString(R.string.chat_avatar_changed_by_me)
            notifyModel.creatorUserModel != null -> {
                val userName = nameFormatter.format(notifyModel.creatorUserModel as UserName)
                context.getString(R.string.chat_avatar_changed_by___, userName)
            }
            else -> context.getString(R.string.chat_avatar_changed)
        }
        notifyText.setCompoundDrawables(null, null, null, null)

        // Plain let, not ?.let: with no attaches, setIdAndUri receives (null, null) and the image
        // is still made visible below.
        notifyModel.attaches?.firstOrNull().let {
            notifyImage.setIdAndUri(it?.id, it?.displayUri)
        }
        notifyImage.isVisible = true
    }

    private fun fillChatEncryptionChanged(enabled: Boolean, notifyModel: CreatorMessageModel) {
        notifyText.text = if (!enabled) {
            context.getText(R.string.chat_encryption_disabled_caption)
        } else {
            if (notifyModel.isMeCreator) {
                context.getText(R.string.chat_encryption_enabled_by_me)
            } else {
                // An unknown creator is formatted into the string as an empty name.
                val creator = notifyModel.creatorUserModel?.let { nameFormatter.format(it) } ?: ""
                context.getString(R.string.chat_encryption_enabled_by_interlocutor, creator)
            }
        }
        // The same lock-off icon is shown whether encryption was enabled or disabled.
        notifyText.setCompoundDrawables(encryptionOffDrawable, null, null, null)
        notifyImage.isVisible = false
    }

    private fun fillChatMemberChanged(newMember: Boolean, notifyModel: CreatorMessageModel) {
        val creator = notifyModel.creatorUserModel
        val target = notifyModel.targetUserModel
        val creatorName = if (creator == null) "" else nameFormatter.format(creator)
        val targetName = if (target == null) "" else nameFormatter.format(target)
        // If target were null, both sides would be null and this would be true, but the target ==
        // null branch below is checked first, so the value is never used then.
        val isTargetMe = target?.id == target?.appModel?.userId
        val isMeCreator = notifyModel.isMeCreator
        val isTargetCreator = target?.id == creator?.id
        // Order matters: a null target means a self join or leave by the creator. For example,
        // newMember=false, isMeCreator=true and target id equal to creator id gives "you left",
        // while a different target gives "you removed X".
        val s: String = when {
            target == null -> context.getString(if (newMember) R.string.chat_user_join else R.string.chat_user_leave, creatorName)
            newMember -> when {
                isTargetMe -> {
                    if (creatorName.isNotEmpty()) {
                        context.getString(R.string.chat_user____added_you_to_group, creatorName)
                    } else {
                        context.getString(R.string.chat_you_were_added_to_group)
                    }
                }
                isMeCreator -> context.getString(R.string.chat_you_added_user____to_group, targetName)
                else -> context.getString(R.string.chat_user__1___added_user__2___to_group, creatorName, targetName)
            }
            else -> when {
                // Someone else removed the current user. When the current user is also the
                // creator, the check falls through to isMeCreator.
                isTargetMe && !isMeCreator -> context.getString(R.string.chat_user____killed_you_from_group, creatorName)
                isMeCreator -> {
                    if (isTargetCreator) {
                        context.getString(R.string.chat_you_left)
                    } else {
                        context.getString(R.string.chat_you_killed_user____from_group, targetName)
                    }
                }
                // A removal where target and creator are the same user is that user leaving on
                // their own.
                isTargetCreator -> context.getString(R.string.chat_user_leave, creatorName)
                else -> context.getString(R.string.chat_user__1___killed_user__2___from_group, creatorName, targetName)
            }
        }
        notifyText.text = s
        notifyText.setCompoundDrawables(null, null, null, null)
        notifyImage.isVisible = false
    }

    private fun fillChatRenamedNotify(notifyModel: TitleChangedMessageModel) {
        val chatName = notifyModel.newChatName
        // An encrypted title change shows no new name, only who made the change.
        val isEncrypted = notifyModel.vo.encryptedContent != null
        notifyText.text = if (notifyModel.isMeCreator) {
            if (isEncrypted) {
                context.getString(R.string.chat_encrypted_title_changed_by_me)
            } else {
                context.getString(R.string.chat_title_changed_by_me_to___, chatName)
            }
        } else {
            val creator = notifyModel.creatorUserModel
            if (creator != null) {
                val fullName = nameFormatter.format(creator)
                if (isEncrypted) {
                    context.getString(R.string.chat_encrypted_title_changed_by___, fullName)
                } else {
                    context.getString(R.string.chat_title_changed_by____to___, fullName, chatName)
                }
            } else {
                context.getString(R.string.chat_title_changed_by_someone_to___, chatName)
            }
        }

        notifyText.setCompoundDrawables(null, null, null, null)
        notifyImage.isVisible = false
    }

    /**
     * An update may deliver a different model instance, so the holder fully rebinds,
     * re-registering listeners on its attaches.
     */
    private val eventModelListener = EventListener<ChatMessageModel, ChatMessageModel.Events> { newNotifyModel, _ ->
        attachEventModel(newNotifyModel)
    }

    /**
     * Attach changes only redraw the current model; the subscriptions stay as they are.
     */
    private val attachListener = EventListener<AttachModel, AttachModel.Event> { _, _ ->
        notifyModel?.let { updateItemView(it) }
    }

    override fun onViewAttachedToWindow(v: View) {}

    /**
     * onViewAttachedToWindow does nothing, so after a detach the holder shows stale data until
     * attachEventModel is called again.
     */
    override fun onViewDetachedFromWindow(v: View) {
        attachEventModel(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.notify_image -> {
                // Only text messages (the avatar notice) can open the gallery; other models return
                // here.
                val model = notifyModel as? TextMessageModel ?: return
                // Encrypted avatars are not opened in the gallery
                if (model.vo.encryptedContent != null && model.vo.encryptionStampHash != null) return
                val attachModel = model.attaches?.firstOrNull() ?: return
                context.startActivity(PicsGallery.newIntent(context, model.chatLocalId, 3, attachModel.id))
            }
        }
    }
}
