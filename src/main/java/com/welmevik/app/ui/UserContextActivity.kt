/*
 * Base activity tied to the application's current user context, with an optional secure mode.
 * onCreate takes the user context and finishes when there is none. onStart and onStop register and
 * unregister with the user event bus and show or hide the secure overlay. Secure mode sets
 * FLAG_SECURE, toggles the cached SecureWindowManager and covers the decor view with a popup. The
 * flag survives saved state and is copied into every intent this activity starts, unless the
 * intent already has it.
 */
package com.welmevik.app.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import com.welmevik.app.AuthorizationLostEvent
import com.welmevik.app.BaseActivity
import com.welmevik.app.ShowGlobalSimpleErrorEvent
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.userContextManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.auth.AuthActivity
import com.welmevik.app.ui.mvp.ModelActivityViewContext
import com.welmevik.app.ui.mvp.ModelContextMVPView
import com.welmevik.app.ui.mvp.views.SimpleDialogProgressMVPView
import com.welmevik.app.ui.uil.SecureWindowManager
import com.welmevik.utils.getStatusBarHeight
import java.util.HashMap

abstract class UserContextActivity : BaseActivity(), SimpleDialogProgressMVPView, ModelContextMVPView {
    /**
     * Assigning the flag applies it at once through makeSecure, not only at the next onStart.
     */
    var isSecure: Boolean = false
        set(value) {
            field = value
            makeSecure(value)
        }

    companion object {
        const val EXTRA_IS_SECURE = "com.ixdetec.app.isSecure"
    }

    var userContext: UserContext? = null
        private set

    override fun hideProgress(tag: String) = super.hideProgress(tag)
    override fun showProgress(tag: String, progressId: Int) = super.showProgress(tag, progressId)

    private var secureWindow: PopupWindow? = null
    var secureWindowManager: SecureWindowManager? = null
        private set

    override val viewContext = ModelActivityViewContext(this)
    override val dialogs = HashMap<String, DialogFragment>()

    private fun makeSecure(enabled: Boolean) {
        (getSystemService(Context.WINDOW_SERVICE) as SecureWindowManager).isSecure = enabled
        if (enabled) {
            // The overlay popup is created once and reused. It is not touchable, so input still
            // reaches the views beneath it.
            val secureView = secureWindow ?: PopupWindow(View(this).apply {
                layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
            }, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT).apply {
                isTouchable = false
            }.also { secureWindow = it }

            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            if (secureView.isShowing == false) {
                with(window.decorView) {
                    // The size is set in a posted task so the decor view has its measured size.
                    // The status bar height is added so the overlay also covers the status bar
                    // area.
                    post {
                        secureView.height = height + getStatusBarHeight(this@UserContextActivity.resources)
                        secureView.width = width
                        secureView.showAtLocation(this, Gravity.BOTTOM, 0, 0)
                    }
                }
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            // Disabling only dismisses the overlay and keeps it for reuse.
            secureWindow?.dismiss()
        }
    }

    /**
     * Reading model is only valid while userContext is non-null, because the getter uses !!.
     */
    val model: AnyAppModel get() = userContext!!.appModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The user context is read before super.onCreate, so it is already set while
        // super.onCreate runs.
        val context = application.userContextManager.currentUserContext
        userContext = context

        super.onCreate(savedInstanceState)
        // Saved state takes priority over the launching intent's extra, so the current setting
        // survives recreation. Both sources default to false.
        isSecure = if (savedInstanceState != null) savedInstanceState.getBoolean(EXTRA_IS_SECURE, false)
        else intent.getBooleanExtra(EXTRA_IS_SECURE, false)

        if (userContext == null)
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        userContext = null
    }

    override fun onStart() {
        super.onStart()
        // The overlay is applied again here because onStop dismissed it.
        makeSecure(isSecure)
        // Sticky registration delivers events posted earlier, such as AuthorizationLostEvent, once
        // the activity is visible again.
        userContext?.userEventBus?.registerSticky(this)
    }

    override fun onStop() {
        super.onStop()
        secureWindow?.dismiss()
        userContext?.userEventBus?.unregister(this)
    }

    fun onEventMainThread(event: AuthorizationLostEvent) {
        // The sticky event is removed so it is not delivered again. Then AuthActivity starts in a
        // fresh task that replaces the current one.
        userContext!!.userEventBus.removeStickyEvent(event)

        val intent = Intent(this, AuthActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent)
    }

    fun onEventMainThread(event: ShowGlobalSimpleErrorEvent) {
        showSimpleError(event.resId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_SECURE, isSecure)
        super.onSaveInstanceState(outState)
    }

    override fun getSystemService(name: String): Any? {
        // Every window service lookup walks the stack and loads each frame's class. Frames whose
        // class cannot be loaded count as not being a dialog.
        if (name == Context.WINDOW_SERVICE) {
            // Callers from within a Dialog get the plain window manager, everyone else the secure wrapper
            val isDialog = Thread.currentThread().stackTrace.any { entry ->
                try {
                    Dialog::class.java.isAssignableFrom(Class.forName(entry.className))
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
            if (!isDialog) {
                // The secure wrapper is created lazily around the platform manager and then
                // cached.
                return secureWindowManager ?: SecureWindowManager((super.getSystemService(name) as WindowManager)).also {
                    secureWindowManager = it
                }
            }
        }

        return super.getSystemService(name)
    }

    override fun startActivity(intent: Intent?) {
        // An extra already set by the caller wins. Otherwise the current secure flag is passed on.
        if (intent != null && !intent.hasExtra(EXTRA_IS_SECURE))
            intent.putExtra(EXTRA_IS_SECURE, isSecure)

        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (intent != null && !intent.hasExtra(EXTRA_IS_SECURE))
            intent.putExtra(EXTRA_IS_SECURE, isSecure)

        super.startActivityForResult(intent, requestCode)
    }
}
