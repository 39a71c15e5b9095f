/*
 * Shows a fixed-width popup with two buttons. Each button passes the popup to a callback the
 * caller sets. While the popup is open, it listens to a timer-tick cell in the user storage and
 * relabels the timer button, either with a live countdown or with the configured hide delay. The
 * subscription starts in init and is released when the popup is dismissed.
 */
package com.welmevik.app.ui.chat.hidden

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmevik.R
import com.welmevik.app.model.user.UserModelStorage
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.utils.toPix
import sodium.Listener
import java.util.concurrent.TimeUnit

class HideChatDisablePopup(context: Context) : BasePopup(context, R.layout.hide_disable_chat_popup, 260f.toPix(context), ViewGroup.LayoutParams.WRAP_CONTENT) {

    companion object {
        /**
         * Splits milliseconds into whole minutes and the leftover seconds: 75000 ms gives 1 minute
         * and 75 - 60 = 15 seconds, shown as "01:15", while 9000 ms has no minutes and shows just
         * "09".
         */
        private fun countDownFormat(millis: Long): String {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes)
            return if (minutes > 0) String.format("%02d:%02d", minutes, seconds)
            else String.format("%02d", seconds)
        }
    }

    /**
     * Both callbacks receive this popup; while one is null, its button click does nothing.
     */
    var onHideTimerListener: ((BasePopup) -> Unit)? = null
    var onShowHiddenChatListener: ((BasePopup) -> Unit)? = null

    private val listener: Listener

    init {
        val showButton = contentView.findViewById<View>(R.id.show_hidden_chats) as TextView
        val timeoutButton = contentView.findViewById<View>(R.id.set_timer_for_hiding) as TextView

        // The popup must be created with a UserContextActivity as its context, because any other
        // context fails this cast with an exception.
        val userContext = context as UserContextActivity

        showButton.setOnClickListener {
            onShowHiddenChatListener?.invoke(this)
        }

        timeoutButton.setOnClickListener {
            onHideTimerListener?.invoke(this)
        }

        val userModel = userContext.model
        val storage = userModel.storage.users

        // While a countdown runs, show the remaining time; otherwise show the configured hide delay
        listener = storage.timerTickCell.listen { timerTick ->
            val timerTickValue = timerTick.value
            // A positive tick means a countdown is running; zero or below falls back to the stored
            // hide duration.
            val label = if (timerTickValue > 0) {
                context.getString(R.string.chat_hide_secret_after_timout, countDownFormat(timerTickValue))
            } else {
                // A null hideTimer, or any duration other than the two constants, shows the
                // "immediately" label.
                val duration = storage.hideTimer?.duration
                when (duration) {
                    UserModelStorage.FIVE_MINUTES -> context.getString(R.string.chat_hide_secret_after_5_min)
                    UserModelStorage.FIFTEEN_MINUTES -> context.getString(R.string.chat_hide_secret_after_15_min)
                    else -> context.getString(R.string.chat_hide_secret_immediately)
                }
            }
            timeoutButton.text = label
        }

        // Unlistening here stops the cell from updating, and keeping references to, the views of a
        // closed popup.
        setOnDismissListener {
            listener.unlisten()
        }
    }
}
