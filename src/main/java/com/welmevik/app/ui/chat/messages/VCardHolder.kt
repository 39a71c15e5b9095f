package com.welmevik.app.ui.chat.messages

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.Executors
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.OpenVCardContextMenu
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.layouts.VcardMessageChatLayoutLayout
import com.welmevik.utils.VCardUtils
import com.eltebex.promise.Promise
import org.slf4j.LoggerFactory

/**
 * The contact card (vCard) of a message: the person's picture and name, with the download or
 * upload progress on the picture. Once the card is on the device a tap reads it and posts
 * OpenVCardContextMenu on the app event bus, where the message list offers to save the contact
 * or to show its user. The root's context must be both an UploadServiceHost and a
 * UserContextActivity with a user context, as for the file attach.
 */
class VCardHolder(panelRootView: View, updater: PeriodicUpdater) :
    BaseAttachViewHolder(updater, panelRootView.context as UploadServiceHost,
        (panelRootView.context as UserContextActivity).userContext!!.bigFileDownloader) {

    private val layout = VcardMessageChatLayoutLayout(panelRootView)

    override val root: View
        get() = layout.root

    override val button: ImageProgressView
        get() = layout.loadingProgress

    private var attach: AttachModel? = null

    private val onOpen = View.OnClickListener { v ->
        val localUri = attach?.localURL ?: return@OnClickListener
        val context = v.context
        Promise.call(Executors.DISK) {
            VCardUtils.parseVCard(context, Uri.parse(localUri))
        }.then(Executors.UI) {
            try {
                AppInstance.appServices.appEventBus.post(OpenVCardContextMenu(result))
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyUI").warn("Can not read the contact card {}", localUri, e)
            }
        }
    }

    init {
        layout.vcardPicture.defaultDrawable = ContextCompat.getDrawable(panelRootView.context, R.drawable.avatar_profile)
        initialize()
    }

    fun show(model: AttachModel) {
        attach = model
        root.visibility = View.VISIBLE

        val caption = model.caption
        layout.title.text = if (caption.isNullOrEmpty()) root.context.getText(R.string.chat_attach_contact) else caption
        layout.vcardContact.setText(R.string.chat_attach_contact)
        layout.vcardPicture.setIdAndUri(model.id, model.thumbnailUri)

        checkState(model)
    }

    fun hide() {
        stop()
        attach = null
        root.visibility = View.GONE
    }

    override fun setDownloaded(model: AttachModel) {
        with(button) {
            max = 100
            progress = 100
            setProgressEnabled(false)
        }
        setRootOnClickListener(onOpen)
    }
}
