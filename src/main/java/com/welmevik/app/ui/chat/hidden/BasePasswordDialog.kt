/*
 * A base for password-entry dialogs; each subclass supplies a layout that must contain
 * R.id.password_input. OK stays disabled while the input is blank. Pressing OK hands the trimmed
 * text to the target fragment, and the dialog closes only if that fragment accepts it. The window
 * is marked secure, the keyboard is raised on resume, and the text watcher is removed on dismiss.
 */
package com.welmevik.app.ui.chat.hidden

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import com.welmevik.R
import com.welmevik.app.ui.BaseSimpleDialogFragment
import com.welmevik.app.utils.SoftKeyboardUtils
import com.avast.android.dialogs.core.BaseDialogFragment

abstract class BasePasswordDialog : BaseSimpleDialogFragment() {

    /**
     * Returning false keeps the dialog open, so the user can edit the entry and try again.
     */
    interface OnPasswordInputListener {
        fun onPasswordInput(requestCode: Int, password: String) : Boolean
    }

    private lateinit var passwordInput: EditText

    private val passwordInputListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Whitespace-only input such as "   " counts as blank and keeps OK disabled.
            positiveButton.isEnabled = !s.isNullOrBlank()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun build(builder: BaseDialogFragment.Builder): BaseDialogFragment.Builder {
        builder.setTitle(R.string.chat_secret_input_password)
        builder.setPositiveButton(R.string.ok, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no target fragment is set, or it does not implement the listener, OK does
                // nothing and the dialog stays open.
                val listener = targetFragment as? OnPasswordInputListener
                if (listener != null) {
                    if (listener.onPasswordInput(targetRequestCode, passwordInput.text.trim().toString())) {
                        SoftKeyboardUtils.hideSoftKeyboard(passwordInput)
                        dismiss()
                    }
                }
            }
        })
        builder.setNegativeButton(R.string.cancel, object : View.OnClickListener {
            override fun onClick(v: View?) {
                SoftKeyboardUtils.hideSoftKeyboard(passwordInput)
                dismiss()
            }
        })
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        builder.setView(LayoutInflater.from(activity).inflate(getCustomViewId(), null))
        return builder
    }

    protected abstract fun getCustomViewId() : Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // FLAG_SECURE keeps the password window out of screenshots and screen recordings.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordInput = view.findViewById(R.id.password_input)
        passwordInput.addTextChangedListener(passwordInputListener)
        // The watcher fires only on changes, so OK has to start disabled for the initially empty
        // field.
        positiveButton.isEnabled = false;
    }

    override fun onResume() {
        super.onResume()

        passwordInput.apply {
            requestFocus()
            // Posting defers the keyboard request until the focus change has been processed.
            post {
                SoftKeyboardUtils.showKeyboard(passwordInput)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detached before super so no further text callbacks reach the button after dismissal.
        passwordInput.removeTextChangedListener(passwordInputListener)
        super.onDismiss(dialog)
    }
}
