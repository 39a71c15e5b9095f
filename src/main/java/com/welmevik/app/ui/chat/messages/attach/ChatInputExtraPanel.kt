/*
 * Shows an EmojiView in a PopupWindow at the bottom of the activity window, sizes it to the
 * keyboard height, and pads the content view so the content sits above it. injectPanel connects a
 * KeyboardLayoutChangeWatcher so that keyboard events reach updateKeyboardVisibility and
 * updateHeight. If the keyboard opens while the panel is showing, the panel is hidden and flagged
 * for restore. When the keyboard closes, the panel comes back only if that flag is set. Every
 * show, hide and keyboard transition reports the current showing state to stateChangeListener.
 */
package com.welmevik.app.ui.chat.messages.attach

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.welmevik.R
import com.welmevik.app.utils.KeyboardLayoutChangeWatcher
import com.welmevik.app.utils.OnLayoutChangedListener

/**
 * Keyboard-like replacement panel that matches keyboard position and size.
 * Use [injectPanel] for automatic setup or manually control via [showPanel]/[hidePanel].
 */
class ChatInputExtraPanel(
    private val activity: Activity,
    private val activityContentView: View,
) {

    companion object {
        /**
         * Injects and manages a chat panel for smiles, attachments, etc.
         * Automatically handles keyboard ↔ panel transitions.
         */
        fun injectPanel(
            hostActivity: Activity,
            contentRootView: View,
        ): ChatInputExtraPanel {
            val panel = ChatInputExtraPanel(hostActivity, contentRootView)
            val watcher = KeyboardLayoutChangeWatcher(hostActivity)

            watcher.layoutChangedListener = object : OnLayoutChangedListener {
                override fun onLayoutChanged(isKeyboardVisible: Boolean, keyboardHeightPx: Int) {
                    panel.updateKeyboardVisibility(isKeyboardVisible)
                    panel.updateHeight(keyboardHeightPx)
                }
            }

            watcher.onActivityViewCreated()

            // Seeds the panel with the last height measured for the current rotation, so the panel
            // can match the keyboard before the next layout event. A result of -1 falls back to
            // the default dimen in updateHeight.
            val rotation = hostActivity.windowManager.defaultDisplay.rotation
            val lastKeyboardHeight = watcher.getLastKnownKeyboardHeightPx(rotation)
            panel.updateHeight(lastKeyboardHeight)
            return panel
        }
    }

    /**
     * Created lazily by the first showPanel call, then reused and only dismissed, never released.
     */
    private var attachPanelWindow: PopupWindow? = null
    private var isKeyboardVisible = false
    /**
     * Set only when an opening keyboard hid the panel. Any explicit show or hide clears it.
     */
    private var shouldRestorePanel = false
    private var panelHeight: Int = 0

    /** Listener for smile panel interactions */
    var smilesListener: EmojiView.Listener? = null
        set(listener) {
            field = listener
            val emojiPanel = attachPanelWindow?.contentView as EmojiView?
            if (emojiPanel != null) {
                emojiPanel.listener = listener
            }
        }

    /** Listener called when the extra panel visibility state changes */
    var stateChangeListener: ((showing: Boolean) -> Unit)? = null

    init {
        // -1 selects the default dimen, so panelHeight holds a usable value before any keyboard
        // has been measured.
        updateHeight(-1)
    }

    val isPanelShowing: Boolean
        get() = attachPanelWindow?.isShowing == true

    fun togglePanel() {
        if (isPanelShowing) {
            hidePanel()
        } else {
            showPanel()
        }
    }

    fun showPanel() {
        // An explicit show cancels any pending restore.
        shouldRestorePanel = false

        val popup = attachPanelWindow ?: createAttachPanel().also {
            attachPanelWindow = it
        }

        // Pushes the current panelHeight onto the popup before it is shown.
        invalidateSize()

        if (!popup.isShowing) {
            activity.window.also { window ->
                popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }

        // The content view gets bottom padding equal to panelHeight only while the keyboard is
        // hidden. The padding is posted to the view's message queue rather than applied inline.
        if (!isKeyboardVisible) {
            activityContentView.post(object : Runnable {
                override fun run() {
                    activityContentView.setPadding(0, 0, 0, panelHeight)
                    activityContentView.forceLayout()
                }
            })
        }
        notifyStateListener()
    }

    fun hidePanel() {
        shouldRestorePanel = false

        // If the popup was never created, nothing is dismissed, but the listener is still notified
        // with false.
        attachPanelWindow?.apply {
            dismiss()
            activityContentView.post(object : Runnable {
                override fun run() {
                    activityContentView.setPadding(0, 0, 0, 0)
                }
            })
        }
        notifyStateListener()
    }

    private fun createAttachPanel(): PopupWindow {
        val emojiView = activity.layoutInflater.inflate(
            R.layout.media_attach_panel,
            null
        ) as EmojiView

        smilesListener?.let { emojiView.listener = it }

        // The initial height is WRAP_CONTENT. invalidateSize replaces it whenever panelHeight is
        // positive.
        return PopupWindow(
            emojiView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun updateKeyboardVisibility(isKeyboardVisible: Boolean) {
        // Only actual transitions act, so repeated reports of the same visibility do nothing.
        if (this.isKeyboardVisible != isKeyboardVisible) {
            this.isKeyboardVisible = isKeyboardVisible

            if (isKeyboardVisible) {
                if (isPanelShowing) {
                    hidePanel()
                    shouldRestorePanel = true
                }
            } else {
                if (shouldRestorePanel) {
                    showPanel()
                } else {
                    hidePanel()
                }
            }

            // Keeps the restore flag from outliving a keyboard close.
            if (!isKeyboardVisible) {
                shouldRestorePanel = false
            }
            notifyStateListener()
        }
    }

    fun updateHeight(heightPx: Int) {
        // For example, -1 becomes the default dimen, while 0 or 850 are stored as given. Changes
        // to panelHeight alone resize the popup.
        val newHeight = if (heightPx == -1) {
            activity.resources.getDimensionPixelSize(R.dimen.chat_attach_panel_default_height)
        } else {
            heightPx
        }

        if (panelHeight != newHeight) {
            panelHeight = newHeight
            invalidateSize()
        }
    }

    private fun invalidateSize() {
        attachPanelWindow?.let { popup ->
            if (panelHeight > 0) {
                popup.height = panelHeight
            }
        }
    }

    private fun notifyStateListener() {
        stateChangeListener?.invoke(isPanelShowing)
    }
}
