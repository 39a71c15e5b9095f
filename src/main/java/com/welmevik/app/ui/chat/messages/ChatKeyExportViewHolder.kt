/*
 * Renders the "encryption enabled" notice for a single key message and switches between two
 * states. If the bound model holds a key, the notice shows a QR code and the formatted key for
 * sharing; if not, it shows a camera icon and a prompt to enter a key. attachEventModel binds a
 * model, renders it through updateKey and subscribes to its UPDATED events so later changes
 * re-render the view. Detaching the root view from the window unbinds the model. Taps on the
 * action button or the QR image post ShowOrInputKeyAction to the user event bus.
 */
package com.welmevik.app.ui.chat.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.EncryptionKeyMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.ShowOrInputKeyAction
import com.welmevik.app.ui.zbar.QRCodeDrawable
import com.welmevik.layouts.EncryptionEnabledNotifyLayout
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.withTint
import de.greenrobot.event.EventBus
import kotlin.LazyThreadSafetyMode

class ChatKeyExportViewHolder(inflater: LayoutInflater, root: ViewGroup, attachToRoot: Boolean, private val userEventBus: EventBus?):
    EncryptionEnabledNotifyLayout(inflater, root, attachToRoot), View.OnClickListener {

    /**
     * This is the currently bound model, and the only one that listener is registered on, so it
     * must be swapped only through attachEventModel.
     */
    private var message: EncryptionKeyMessageModel? = null
    private val userFormatter = UserNameFormatter(root.context)
    /**
     * The tinted lock icon is built on first use and reused for both creator texts. setBounds is
     * required because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    private val encryptionOnDrawable by lazy(LazyThreadSafetyMode.NONE) {
        val context = root.context
        val iconColor = ContextCompat.getColor(context, R.color.grey8D8D8D)
        val unwrapedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_lockon)!!.withTint(iconColor)
        val imageSize = context.resources.getDimensionPixelSize(R.dimen.notify_encrypt_icon_size)
        unwrapedDrawable.setBounds(0, 0, imageSize, imageSize)
        unwrapedDrawable
    }

    /**
     * This re-renders from whichever model fired UPDATED, which is the bound one while the
     * subscription is live.
     */
    private val listener = object: EventListener<ChatMessageModel, ChatMessageModel.Events> {
        override fun onEvent(md: ChatMessageModel?, arg: ChatMessageModel.Events?) {
            updateKey(md as EncryptionKeyMessageModel)
        }
    }

    init {
        actionButton.setOnClickListener(this)
        // Unbinding on detach removes the listener, so a detached view no longer receives or
        // renders model updates.
        notifyRoot.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                attachEventModel(null)
            }
            override fun onViewAttachedToWindow(v: View?) {}
        })
    }

    fun attachEventModel(md: EncryptionKeyMessageModel?) {
        // Rebinding an equal model is skipped, which avoids re-rendering and registering the
        // listener twice.
        if (message == md) return

        // The old subscription is removed before the field changes, because afterwards the old
        // model can no longer be reached.
        message?.removeListener(ChatMessageModel.Events.UPDATED, listener)
        message = md
        // Binding null only clears the subscription and leaves the last rendered content on
        // screen.
        md?.let{
            updateKey(it)
            it.addListener(ChatMessageModel.Events.UPDATED, listener)
        }
    }

    private fun updateKey(model: EncryptionKeyMessageModel) {
        // The creator line is refreshed on every update, not only when the key changes.
        setCreator(model.creatorUserModel, model.vo.creatorId)

        val key = model.key
        if (key == null) {
            moveToEnterKeyState()
        } else {
            moveToShareState(key)
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, whereas the key text is shown only in this
     * state.
     */
    private fun moveToShareState(key: String) {
        setKey(qrCodeImageview, key)
        qrCodeImageview.setOnClickListener(this)
        qrCodeValueTextview.visibility = View.VISIBLE
        qrCodeValueTextview.text = EncryptionUtils.formatKey(key)
        qrCodeWarningTextview.setText(R.string.chat_encryption_bottom_help_text)
        actionButton.visibility = View.INVISIBLE
    }

    /**
     * The image stays clickable here, so tapping the camera icon posts the same action as the
     * button.
     */
    fun moveToEnterKeyState() {
        qrCodeImageview.setImageResource(R.drawable.icon_encryption_cam_small)
        qrCodeImageview.setOnClickListener(this)
        qrCodeValueTextview.visibility = View.GONE
        qrCodeValueTextview.text = null
        qrCodeWarningTextview.setText(R.string.chat_encryption_enter_code_caption)
        actionButton.visibility = View.VISIBLE
    }

    private fun setKey(imageview: ImageView, key: String) {
        val encryptionData = EncryptionUtils.formatQRText(key)
        imageview.setImageDrawable(QRCodeDrawable(encryptionData))
    }

    /**
     * A null creatorId or one equal to the app user's id counts as "enabled by me". Otherwise the
     * interlocutor's name is formatted only when the user model is a UserName, and an empty name
     * is used when it is not.
     */
    private fun setCreator(user: UserModel?, creatorId: Long?) {
        if (creatorId == null || creatorId == message?.appModel?.userId) {
            notifyText.setText(R.string.chat_encryption_enabled_by_me)
            notifyText.setCompoundDrawables(encryptionOnDrawable, null, null, null)
        } else {
            notifyText.text = notifyText.context.getString(R.string.chat_encryption_enabled_by_interlocutor,
                    (user as? UserName)?.let { userFormatter.format(it) } ?: "")
            notifyText.setCompoundDrawables(encryptionOnDrawable, null, null, null)
        }
    }

    /**
     * Both views share one action, and nothing is posted when no model is bound or the bus is
     * null.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_button, R.id.qr_code_imageview -> {
                message?.let{ userEventBus?.post(ShowOrInputKeyAction(it)) }
            }
        }

    }
}
