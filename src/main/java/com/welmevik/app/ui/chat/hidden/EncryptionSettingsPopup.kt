/*
 * A popup 290 dp wide holding one encryption switch. Callers set its state with setChecked and
 * receive toggles through checkedChangedListener.
 */
package com.welmevik.app.ui.chat.hidden

import android.content.Context
import android.view.WindowManager
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.welmevik.R
import com.welmevik.utils.toPix

class EncryptionSettingsPopup(context: Context) : BasePopup(context,
        R.layout.encryption_settings_popup, 290.0f.toPix(context), WindowManager.LayoutParams.WRAP_CONTENT) {
    /**
     * Looked up once from the inflated content view.
     */
    private val enableEncryptionSwitch: SwitchCompat = contentView.findViewById(R.id.enable_encryption_switch)

    // Write-only: the listener is handed to the switch and never read back
    var checkedChangedListener: CompoundButton.OnCheckedChangeListener
        get() {
            // Reading the property always throws.
            throw AssertionError()
        }
        set(src) {
            enableEncryptionSwitch.setOnCheckedChangeListener(src)
        }

    fun setChecked(checked: Boolean) {
        // A programmatic change also triggers the installed listener, so set the state before
        // attaching one to avoid a spurious callback.
        enableEncryptionSwitch.isChecked = checked
    }
}
