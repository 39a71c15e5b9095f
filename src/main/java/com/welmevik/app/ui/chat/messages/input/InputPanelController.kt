/*
 * Drives a chat input bar's widgets from a mode number and turns hold-and-slide gestures on the
 * record button into voice-recording start, stop and cancel calls. Setting panelMode runs
 * applyMode, which sets enabled state, visibility and hint text for each widget, with a short
 * transition. The record button's touch listener schedules delayed messages on a Handler bound to
 * the constructing thread's looper. That Handler starts recording after a hold, hides the tap hint
 * and enforces a length limit. Recording events go to an optional AudioRecordingListener.
 */
package com.welmevik.app.ui.chat.messages.input

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.welmevik.R
import com.welmevik.layouts.ChatMessageInputPanelLayout

class InputPanelController(
    inflater: LayoutInflater,
    root: ViewGroup?,
    attachToRoot: Boolean
) : ChatMessageInputPanelLayout(inflater, root, attachToRoot) {
    companion object {
        const val MODE_ENABLED_CALL = 1
        const val MODE_ENABLED_SUBMIT = 2
        const val MODE_ENABLED = 3
        const val MODE_DISABLED = 4
        const val MODE_ATTACH = 5
        const val MODE_CREATE_NEW_CHAT_ENABLED = 6

        /**
         * All delays are in milliseconds, so LIMIT_RECORDING_DURATION of 300000 is five minutes.
         */
        private const val HINT_SHOW_DELAY: Long = 500
        private const val HOLD_DELAY: Long = 500
        private const val LIMIT_RECORDING_DURATION: Long = 300000

        private const val MSG_HIDE_TIP_PAGE = 1
        private const val MSG_HOLD_DETECT = 2
        private const val MSG_LIMIT_RECORDING = 3
    }

    /**
     * Runs the delayed gesture steps on the looper passed as handlerLooper, reaching into the
     * controller's private state; messages are matched by their what code.
     */
    private class MessageHandler internal constructor(
        private val looper: Looper,
        handlerLooper: Looper,
        private val controller: InputPanelController
    ) :
        Handler(handlerLooper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Ends the short-tap hint that handleRadioButtonClickEnd shows for
                // HINT_SHOW_DELAY.
                MSG_HIDE_TIP_PAGE -> {
                    controller.audioRecordHint.visibility = View.INVISIBLE
                    controller.messageHintText.visibility = View.VISIBLE
                }
                // The record button has been held long enough: start recording
                MSG_HOLD_DETECT -> {
                    controller.radioButtonHeld = true
                    controller.audioPanel.audioRecordingInputPage.visibility = View.VISIBLE
                    controller.messageHintText.visibility = View.INVISIBLE
                    controller.startAudioRecording()
                }
                // Passing false takes the stop branch, so hitting the time limit ends recording
                // the same way as lifting the finger.
                MSG_LIMIT_RECORDING -> {
                    controller.handleRadioButtonClickEnd(false)
                }
            }
        }

    }

    /**
     * Gets recording events only while assigned; with no listener the counter still runs but no
     * limit message is scheduled.
     */
    interface AudioRecordingListener {
        fun onStartRecording()
        fun onStopRecording()
        fun onCancelRecording()
    }

    private val handler: Handler
    /**
     * Applies the mode only when it changes; the initial value is 0, so assigning 0 first does
     * nothing and any other first value runs applyMode.
     */
    var panelMode: Int = 0
        set(value) {
            if (field != value) {
                field = value
                applyMode()
            }
        }
    /**
     * False from ACTION_DOWN until the hold message fires; it tells a short tap from a hold that
     * started recording.
     */
    private var radioButtonHeld = false
    /**
     * Once a slide has passed the touch slop this stays true, so smaller later moves still move
     * the page until the gesture ends or the recording is cancelled.
     */
    private var audioPanelSliding = false
    private val inputPanelTransition: AutoTransition
    var recordingListener: AudioRecordingListener? = null

    init {
        // Looper.myLooper() is null on a thread without a looper, so the controller must be built
        // on a looper thread such as the main thread.
        val currentLooper: Looper = Looper.myLooper() ?: throw NullPointerException("Can not resolve looper")
        handler = MessageHandler(currentLooper, currentLooper, this)
        inputPanelTransition = AutoTransition()
        inputPanelTransition.setDuration(100)
    }

    /**
     * Must be called after inflation for the record button to respond to holds and slides.
     */
    fun initRecordButtonTouchListener() {
        recordButton.setOnTouchListener(object : View.OnTouchListener {
            private var touchStartX: Float = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        radioButtonHeld = false
                        touchStartX = event.x
                        // If the finger lifts within 500 ms, the else branch removes this message,
                        // so recording never starts.
                        handler.sendEmptyMessageDelayed(MSG_HOLD_DETECT, HOLD_DELAY)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        var offset: Float = event.x - touchStartX
                        // Only leftward movement counts: start x 400 and current x 420 gives 20,
                        // clamped to 0.
                        offset = Math.min(offset, 0f)
                        // With start 400 and current 380 the offset is -20; that moves the page
                        // only if the slop is under 20 px or a slide is already running.
                        if (audioPanelSliding || offset < -ViewConfiguration.get(v.context).scaledTouchSlop) {
                            updateRecordPageSlidePosition(offset)
                        }
                    }
                    else -> {
                        handleRadioButtonClickEnd(false)
                        handler.removeMessages(MSG_HOLD_DETECT)
                    }
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }
        })
    }

    private fun applyMode() {
        // Only MODE_ENABLED_CALL switches without the animated transition.
        if (panelMode != MODE_ENABLED_CALL) {
            TransitionManager.beginDelayedTransition(messageInputRoot as ViewGroup, inputPanelTransition)
        }
        // The checks run in order: disabled, then attach, then every other value, including 0 and
        // unknown numbers, which all share the enabled setup.
        if (MODE_DISABLED == panelMode) {
            attachButton.isEnabled = false
            attachButton.visibility = View.VISIBLE
            smilesButton.isEnabled = false
            smilesButton.visibility = View.VISIBLE
            messageEditText.isEnabled = false
            messageHintText.visibility = View.VISIBLE
            messageHintText.setText(R.string.android_error_blocked)


            audioRecordHint.visibility = View.INVISIBLE
            audioPanel.audioRecordingInputPage.visibility = View.INVISIBLE

            submitButton.isEnabled = false
            submitButton.visibility = View.VISIBLE

            recordButton.isEnabled = false
            recordButton.visibility = View.VISIBLE

            callButton.isEnabled = false
            callButton.visibility = View.INVISIBLE
        }
        else if (MODE_ATTACH == panelMode) {
            attachButton.isEnabled = false
            attachButton.visibility = View.INVISIBLE
            smilesButton.isEnabled = false
            smilesButton.visibility = View.VISIBLE
            messageEditText.isEnabled = false
            messageHintText.visibility = View.VISIBLE
            messageHintText.setText(R.string.chat_media_files)


            audioRecordHint.visibility = View.INVISIBLE
            audioPanel.audioRecordingInputPage.visibility = View.INVISIBLE

            submitButton.isEnabled = true
            submitButton.visibility = View.VISIBLE

            recordButton.isEnabled = false
            recordButton.visibility = View.INVISIBLE

            callButton.isEnabled = false
            callButton.visibility = View.INVISIBLE
        }
        else {
            attachButton.isEnabled = true
            attachButton.visibility = View.VISIBLE
            smilesButton.isEnabled = true
            smilesButton.visibility = View.VISIBLE
            messageEditText.isEnabled = true
            messageHintText.visibility = View.VISIBLE
            messageHintText.setText(R.string.android_chat_view_hint)


            audioRecordHint.visibility = View.INVISIBLE
            audioPanel.audioRecordingInputPage.visibility = View.INVISIBLE

            submitButton.isEnabled = true

            recordButton.isEnabled = true

            // Only this choice differs between the enabled modes: which of submit, record and call
            // is shown.
            when(panelMode) {
                MODE_ENABLED_CALL -> {
                    submitButton.visibility = View.INVISIBLE
                    recordButton.visibility = View.VISIBLE
                    messageHintText.visibility = View.VISIBLE

                    callButton.visibility = View.VISIBLE
                    callButton.isEnabled = true
                    callButton.isActivated = true
                }
                MODE_ENABLED_SUBMIT -> {
                    submitButton.visibility = View.VISIBLE
                    recordButton.visibility = View.INVISIBLE
                    messageHintText.visibility = View.INVISIBLE

                    callButton.visibility = View.INVISIBLE
                    callButton.isEnabled = false
                }
                MODE_CREATE_NEW_CHAT_ENABLED -> {
                    submitButton.visibility = View.VISIBLE
                    recordButton.visibility = View.VISIBLE
                    messageHintText.visibility = View.VISIBLE

                    callButton.visibility = View.INVISIBLE
                    callButton.isEnabled = false
                }
                else -> {
                    submitButton.visibility = View.INVISIBLE
                    recordButton.visibility = View.VISIBLE
                    messageHintText.visibility = View.VISIBLE

                    callButton.visibility = View.VISIBLE
                    callButton.isEnabled = true
                    callButton.isActivated = false
                }
            }
        }
    }

    /**
     * Called with false from the touch listener and the time limit, which always stops; true marks
     * a button release, where a short tap only shows the hint.
     */
    fun handleRadioButtonClickEnd(fromRealListener: Boolean) {
        if (fromRealListener && !radioButtonHeld) {
            // A repeat tap while the hint is already showing does not queue another hide message.
            if (audioRecordHint.visibility != View.VISIBLE) {
                audioRecordHint.visibility = View.VISIBLE
                messageHintText.visibility = View.INVISIBLE
                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP_PAGE, HINT_SHOW_DELAY)
            }
        }
        else {
            // Resets any slide offset so the next recording page starts in place.
            audioPanel.audioRecordingInputPage.translationX = 0f
            audioPanel.audioRecordingInputPage.visibility = View.INVISIBLE
            messageHintText.visibility = View.VISIBLE
            stopAudioRecording()
        }
        audioPanelSliding = false
    }

    private fun updateRecordPageSlidePosition(xOffset: Float) {
        if (audioPanel.audioRecordingInputPage.visibility == View.VISIBLE) {
            audioPanelSliding = true
            audioPanel.audioRecordingInputPage.translationX = xOffset

            // Cancelling hides the page at once, so later moves in the same gesture no longer pass
            // the visibility check.
            if (isRecordCounterOffScreen(xOffset)) {
                cancelAudioRecording()

                audioPanelSliding = false
                audioPanel.audioRecordingInputPage.visibility = View.INVISIBLE
                messageHintText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Example: counter right edge 120 and offset -130 give -10, so the counter has moved fully
     * past the left edge.
     */
    private fun isRecordCounterOffScreen(xOffset: Float): Boolean {
        return audioPanel.audioRecordPanelCounter.right + xOffset < 0
    }


    internal fun startAudioRecording() {
        val listener = recordingListener
        if (listener != null) {
            // The limit is scheduled before the listener is told, so it holds even if
            // onStartRecording takes time.
            handler.sendEmptyMessageDelayed(MSG_LIMIT_RECORDING, LIMIT_RECORDING_DURATION)
            listener.onStartRecording()
        }
        // Setting base to now makes the chronometer count from zero for this recording.
        audioPanel.audioRecordPanelCounter.base = SystemClock.elapsedRealtime()
        audioPanel.audioRecordPanelCounter.start()
    }

    private fun stopAudioRecording() {
        audioPanel.audioRecordPanelCounter.stop()
        audioPanel.audioRecordPanelCounter.base = SystemClock.elapsedRealtime()

        val listener = recordingListener
        if (listener != null) {
            // Removing the limit message keeps a stale limit from ending a later recording early.
            handler.removeMessages(MSG_LIMIT_RECORDING)
            listener.onStopRecording()
        }
    }

    /**
     * Cancelling tells the listener onCancelRecording instead of onStopRecording, so it can drop
     * the clip rather than finish it.
     */
    private fun cancelAudioRecording() {
        audioPanel.audioRecordPanelCounter.stop()
        audioPanel.audioRecordPanelCounter.base = SystemClock.elapsedRealtime()

        val listener = recordingListener
        if (listener != null) {
            listener.onCancelRecording()
        }
    }
}
