/*
 * Declares what an authentication screen must show, on top of progress dialogs and the no-internet
 * error: PIN length and clearing, countdown ticks for confirmation, SMS and call bans, success and
 * error texts by string resource, and dismissing the app notification.
 */
package com.welmevik.app.ui.auth

import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.views.DialogProgressMVPView
import com.welmevik.app.ui.mvp.views.NoInternetMVPView

interface BaseAuthMVPView : MVPView, DialogProgressMVPView, NoInternetMVPView {
    fun setPinLength(pinLength: Int)
    fun updateConfirmationBanTick(millisUntilFinished: Long)
    fun updateSmsBanTick(millisUntilFinished: Long)
    fun clearPinCode()
    fun startConfirmPinBan()
    fun finishConfirmPinBan()
    fun finishSmsBan()
    fun changeCommentText(textRes: Int)
    fun showSubmitPinSuccess()
    fun showSuccess(textRes: Int)
    fun onError(textRes: Int)
    fun finishCallBan()
    fun updateCallBanTick(millisUntilFinished: Long, voiceRequested: Boolean)
    fun showPermanentMessage(textRes: Int)

    fun dismissAppNotification()
}
