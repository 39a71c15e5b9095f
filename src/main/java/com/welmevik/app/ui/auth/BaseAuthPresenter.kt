/*
 * Drives a PIN confirmation screen for phone or email sign-up. It reads the mode and contact from
 * the launch arguments and keeps the expected PIN length in step with the server config. A PIN is
 * submitted as soon as its length matches. Server ban info becomes up to three countdown timers
 * (confirm, SMS or email resend, voice call), and their ticks and finishes are posted to the view.
 * onCreate registers on the event bus and asks for the first PIN; onDestroy undoes both.
 * Subclasses supply the request and submit calls and pass ban info to checkBanInfo.
 */
package com.welmevik.app.ui.auth

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import com.ixdetec.network.ServerException
import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.ServerConfigUpdated
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.ViewState
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBPinBanInfo
import de.greenrobot.event.EventBus
import org.slf4j.LoggerFactory
import kotlin.LazyThreadSafetyMode

abstract class BaseAuthPresenter<V : BaseAuthMVPView>(protected val context: Context, arguments: Bundle) : DebugPresenter<V>() {
  companion object {
    const val MODE_UNKNOWN = 0 // unknown option
    const val MODE_PHONE = 1
    const val MODE_EMAIL = 2
    const val EXTRA_MODE = "mode"
    const val EXTRA_CONTACT = "contact"
  }

  /**
   * View command for one timer tick; its type selects which view update runs, and voiceRequested
   * is only read for CALL.
   */
  private class UpdateBanTick(val type : Int, val millisUntilFinished: Long, val voiceRequested : Boolean = false) : (BaseAuthMVPView) -> Unit {
    override fun invoke(view: BaseAuthMVPView) {
      when(type) {
        SMS -> view.updateSmsBanTick(millisUntilFinished)
        CALL -> view.updateCallBanTick(millisUntilFinished, voiceRequested)
        CONFIRM -> view.updateConfirmationBanTick(millisUntilFinished)
      }
    }

    /**
     * Equality looks only at type, so two ticks of the same kind compare equal whatever their
     * remaining time.
     */
    override fun equals(other: Any?): Boolean =
      other is UpdateBanTick && other.type == type

    companion object {
      const val SMS = 0
      const val CALL = 1
      const val CONFIRM = 2
    }
  }

  /**
   * The confirm timer takes precedence: while it runs, the SMS and call timers are not started,
   * and starting it cancels them.
   */
  protected var banOnRequestConfirmPinTimer: CountDownTimer? = null
  protected var banOnRequestSmsTimer: CountDownTimer? = null
  protected var banOnRequestCallTimer: CountDownTimer? = null

  abstract fun requestPinCode(call: Boolean, showSuccess: Boolean)
  protected abstract fun submitPinCode(pinCode: String)

  /**
   * A missing mode falls back to MODE_UNKNOWN, which every branch below treats like phone.
   */
  val mode: Int = arguments.getInt(EXTRA_MODE, MODE_UNKNOWN)
  val contact: String = arguments.getString(EXTRA_CONTACT, "")

  /**
   * Resolved on first read without synchronization, so it should only be read from one thread.
   */
  val requestPinNormalStateText: String by lazy(LazyThreadSafetyMode.NONE) {
    context.getString(
      if (mode == MODE_EMAIL) R.string.signup_email else R.string.signup_sms
    )
  }

  val requestPinBanStateText: String by lazy(LazyThreadSafetyMode.NONE) {
    context.getString(
      if (mode == MODE_EMAIL) R.string.signup_repeat_email_after___ else R.string.signup_repeat_sms_after___
    )
  }

  /**
   * Assigning submits at once when the length matches; with pinLength 4, "123" is only stored and
   * "1234" calls submitPinCode.
   */
  var pin: String = ""
    set(value) {
      field = value
      if (isValidPin(value)) {
        submitPinCode(pin)
      }
    }

  /**
   * Set at construction. Later config updates reach the view through onEventMainThread and also
   * change this value.
   */
  var pinLength: Int = serverConfig.let {
    // mode is declared above, so it is already set when this initializer runs. Without a server
    // config it falls back to 6 digits for email and 4 otherwise.
    if (it != null) {
      if (mode == MODE_EMAIL) it.emailPinLength else it.phonePinLength
    } else {
      if (mode == MODE_EMAIL) 6 else 4
    }
  }
    private set

  /**
   * A null value gives null == pinLength, which is false.
   */
  protected fun isValidPin(value: String?) = (value?.length == pinLength)

  override fun onCreate() {
    super.onCreate()
    EventBus.getDefault().register(this)
    // The first request is not a call and shows no success message.
    requestPinCode(false, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling and clearing the timers stops ticks from posting to the view after destroy.
    EventBus.getDefault().unregister(this)
    banOnRequestConfirmPinTimer?.cancel()
    banOnRequestConfirmPinTimer = null
    banOnRequestSmsTimer?.cancel()
    banOnRequestSmsTimer = null
    banOnRequestCallTimer?.cancel()
    banOnRequestCallTimer = null
  }

  /**
   * Only a positive timeout counts as a ban; zero or absent lifts it. The confirm timer is started
   * first, so an active confirm ban keeps the SMS and call timers from starting.
   */
  protected fun checkBanInfo(banInfo: PBPinBanInfo) {
    val confirmBan = isConfirmTimeout(banInfo)
    if (confirmBan) startRequestConfirmPinTimer(banInfo.confirmTimeout)

    val smsBan = if (mode == MODE_EMAIL) isEmailTimeout(banInfo) else isSmsTimeout(banInfo)
    // The !! cannot throw here, because isEmailTimeout is true only for a non-null positive value.
    if (smsBan) startRequestSmsTimer(if (mode == MODE_EMAIL) banInfo.emailTimeout!! else banInfo.smsTimeout)

    val callBan = isVoiceTimeout(banInfo)
    if (callBan) startRequestCallTimer(banInfo.voiceTimeout!!, banInfo.voiceRequested ?: false)

    viewState.post {
      if (confirmBan) it.startConfirmPinBan() else it.finishConfirmPinBan()
      // SMS and call bans are only ended here; the countdown ticks show them while they last.
      if (!smsBan) it.finishSmsBan()
      if (!callBan) it.finishCallBan()
    }
  }

  /**
   * Does nothing if a confirm or SMS countdown is already running, so repeated ban info does not
   * restart it.
   */
  private fun startRequestSmsTimer(leftMillis: Long) {
    if (banOnRequestConfirmPinTimer == null && banOnRequestSmsTimer == null) {
      banOnRequestSmsTimer = object : CountDownTimer(leftMillis, 1000) {
        override fun onFinish() {
          viewState.post {
            it.finishSmsBan()
          }
          banOnRequestSmsTimer = null
        }

        override fun onTick(millisUntilFinished: Long) {
          viewState.post(ViewState.REPLACE, UpdateBanTick(UpdateBanTick.SMS, millisUntilFinished))
        }
      }.start()
    }
  }

  private fun startRequestCallTimer(leftMillis: Long, voiceRequested: Boolean) {
    if (banOnRequestConfirmPinTimer == null && banOnRequestCallTimer == null) {
      banOnRequestCallTimer = object : CountDownTimer(leftMillis, 1000) {
        override fun onFinish() {
          viewState.post {
            it.finishCallBan()
          }
          banOnRequestCallTimer = null
        }

        override fun onTick(millisUntilFinished: Long) {
          viewState.post(ViewState.REPLACE, UpdateBanTick(UpdateBanTick.CALL, millisUntilFinished, voiceRequested))
        }
      }.start()
    }
  }

  /**
   * When it finishes, it also clears the SMS and call ban states, because their timers were
   * cancelled when it started.
   */
  private fun startRequestConfirmPinTimer(leftMillis: Long) {
    if (banOnRequestConfirmPinTimer == null) {
      banOnRequestSmsTimer?.cancel()
      banOnRequestSmsTimer = null
      banOnRequestCallTimer?.cancel()
      banOnRequestCallTimer = null
      banOnRequestConfirmPinTimer = object : CountDownTimer(leftMillis, 1000) {
        override fun onFinish() {
          viewState.post {
            it.dismissAppNotification()
            it.finishConfirmPinBan()
            it.finishCallBan()
            it.finishSmsBan()
          }
          banOnRequestConfirmPinTimer = null
        }

        override fun onTick(millisUntilFinished: Long) {
          viewState.post(ViewState.REPLACE, UpdateBanTick(UpdateBanTick.CONFIRM, millisUntilFinished))
        }
      }.start()
    }
  }

  /**
   * The call text wins over the mode-based text.
   */
  protected fun getSuccessText(call: Boolean) =
    if (call) R.string.signup_call_text
    else if (mode == MODE_EMAIL) R.string.signup_email_text else R.string.signup_sms_text

  /**
   * The combined incorrect-PIN-and-ban text is chosen only when the error payload decodes to a
   * positive confirmTimeout. A payload that is missing or cannot be decoded gives the plain
   * message.
   */
  protected fun getErrorText(e: Exception): Int =
    if (e is ServerException) {
      val pbe = e.error
      when (pbe.error) {
        PBErrorResponse.Error.PIN_BAN.value -> {
          if (isConfirmTimeout(readBanInfo(e))) R.string.signup_incorrect_pin_and_ban else R.string.signup_pin_ban
        }
        PBErrorResponse.Error.INCORRECT_PIN.value -> {
          if (isConfirmTimeout(readBanInfo(e))) R.string.signup_incorrect_pin_and_ban else R.string.signup_incorrect_pin
        }
        PBErrorResponse.Error.CONTACT_EXISTS.value -> R.string.error_contact_of_another_user
        else -> R.string.error_unexpected_server_error
      }
    } else R.string.error_unexpected_server_error

  fun onEventMainThread(event: ServerConfigUpdated) {
    val config = event.config
    // The local pinLength shadows the property, hence this.pinLength below.
    val pinLength = if (mode == MODE_EMAIL) config.emailPinLength else config.phonePinLength
    this.pinLength = pinLength
    viewState.post {
      it.setPinLength(pinLength)
    }
  }

  /**
   * The -1 default makes a null banInfo or a null field read as no ban, the same as zero.
   */
  protected fun isConfirmTimeout(banInfo: PBPinBanInfo?): Boolean =
    (banInfo?.confirmTimeout ?: -1) > 0

  protected fun isEmailTimeout(banInfo: PBPinBanInfo?): Boolean =
    (banInfo?.emailTimeout ?: -1) > 0

  protected fun isSmsTimeout(banInfo: PBPinBanInfo?): Boolean =
    (banInfo?.smsTimeout ?: -1) > 0

  protected fun isVoiceTimeout(banInfo: PBPinBanInfo?): Boolean =
    (banInfo?.voiceTimeout ?: -1) > 0

  /**
   * Returns null when the error has no info or decoding fails; the failure is only logged at debug
   * level.
   */
  protected fun readBanInfo(serverException: ServerException): PBPinBanInfo? {
    try {
      return serverException.error.info?.let {
        PBPinBanInfo.ADAPTER.decode(it)
      }
    } catch (t: Exception) {
      LoggerFactory.getLogger("AnyApp").debug("", t)
    }
    return null
  }
}
