/*
 * Throttles smart-link lookups for the message being typed. The first change requests at once and
 * starts a 200 ms main-looper timer. Later changes only mark the content as new. When the timer
 * fires, it requests with the latest content and restarts, or reopens the gate if nothing changed.
 * Changes at 0, 50 and 120 ms cause requests at 0 and 200 ms, using the 120 ms text, and the gate
 * reopens at 400 ms.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.MVPView

class SmartLinkPresenter(private val appModel: AnyAppModel): DebugPresenter<MVPView>() {

  private var messageContent: MessageContentData? = null
  /**
   * True only while no timer message is pending.
   */
  private var isReadyToRequest = true
  private var isNewMessageContent = false

  private val handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        0 -> {
          if (isNewMessageContent) {
            isNewMessageContent = false
            requestSmartLink()
            sendEmptyMessageDelayed(0, 200)
          } else {
            isReadyToRequest = true
          }
        }
        else -> {
          // do nothing
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Drops a pending tick so no request fires after destroy.
    handler.removeMessages(0)
  }

  fun notifyTextChanged(messageContent: MessageContentData) {
    this.messageContent = messageContent
    if (isReadyToRequest) {
      isReadyToRequest = false
      isNewMessageContent = false
      requestSmartLink()
      handler.sendEmptyMessageDelayed(0, 200)
    } else {
      isNewMessageContent = true
    }
  }

  fun notifySubmit(messageContent: MessageContentData) {
    this.messageContent = messageContent
    // Cancels the timer and resets both flags before requesting, so the next text change requests
    // immediately.
    handler.removeMessages(0)
    isReadyToRequest = true
    isNewMessageContent = false
    requestSmartLink()
  }

  fun onDraftRestored(messageContent: MessageContentData) {
    notifyTextChanged(messageContent)
  }

  private fun requestSmartLink() {
    // Content without a URL makes no request, though the timer still runs.
    messageContent?.smartLinkURL?.let {
      appModel.storage.smartLinks.request(it)
    }
  }

}
