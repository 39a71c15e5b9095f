/*
 * Shows a popup with four notification modes and ticks the one stored in the settings. Picking a
 * row writes that mode's number back to the settings and calls the matching optional callback. It
 * then invalidates the activity's options menu so the menu is rebuilt, and dismisses the popup.
 * The context must be a UserContextActivity, because the init block casts it to reach the
 * settings.
 */
package com.welmevik.app.ui.chat.list

import android.content.Context
import android.view.View
import com.welmevik.R
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.chat.hidden.BasePopup
import com.welmevik.utils.toPix

/**
 * Width is 260 converted to pixels by toPix; -2 is the Android value for wrap content, so the
 * height follows the layout.
 */
class NotificationModePopup(context: Context) : BasePopup(context,
        R.layout.notification_mode_popup,
        260f.toPix(context), -2) {

    /**
     * Each listener is optional and receives this popup; it runs after the setting is written and
     * before the popup is dismissed.
     */
    var onNormalModeListener: ((BasePopup) -> Unit)? = null
    var onVibrateModeListener: ((BasePopup) -> Unit)? = null
    var onSoundModeListener: ((BasePopup) -> Unit)? = null
    var onSilentModeListener: ((BasePopup) -> Unit)? = null

    init {
        val viewNormalScreenSize: View = contentView.findViewById(R.id.mode_normal)
        val viewVibrationScreenSize: View = contentView.findViewById(R.id.mode_vibration)
        val viewSound: View = contentView.findViewById(R.id.mode_sound)
        val viewSilent: View = contentView.findViewById(R.id.mode_silent)

        val imageViewNormalScreenSizeCheck: View = contentView.findViewById(R.id.mode_normal_check)
        val imageViewVibrationCheck: View = contentView.findViewById(R.id.mode_vibration_check)
        val imageViewSilentCheck: View = contentView.findViewById(R.id.mode_sound_check)
        val imageViewModeSilentCheck: View = contentView.findViewById(R.id.mode_silent_check)
        // The cast throws ClassCastException if the popup is built with any other kind of context.
        val model = context as UserContextActivity
        val mode = model.model.settings.notificationMode
        // Modes: 0 normal, 1 vibrate, 2 sound, 3 silent
        when (mode) {
            0 -> imageViewNormalScreenSizeCheck.visibility = View.VISIBLE
            1 -> imageViewVibrationCheck.visibility = View.VISIBLE
            2 -> imageViewSilentCheck.visibility = View.VISIBLE
            3 -> imageViewModeSilentCheck.visibility = View.VISIBLE
        }

        // Each row repeats the same order: store the mode, notify the listener, refresh the
        // options menu, then dismiss.
        viewNormalScreenSize.setOnClickListener {
            model.model.settings.notificationMode = 0
            onNormalModeListener?.invoke(this)
            model.supportInvalidateOptionsMenu()
            dismiss()
        }

        viewVibrationScreenSize.setOnClickListener {
            model.model.settings.notificationMode = 1
            onVibrateModeListener?.invoke(this)
            model.supportInvalidateOptionsMenu()
            dismiss()
        }

        viewSound.setOnClickListener {
            model.model.settings.notificationMode = 2
            onSoundModeListener?.invoke(this)
            model.supportInvalidateOptionsMenu()
            dismiss()
        }

        viewSilent.setOnClickListener {
            model.model.settings.notificationMode = 3
            onSilentModeListener?.invoke(this)
            model.supportInvalidateOptionsMenu()
            dismiss()
        }
    }

}
