/*
 * Base presenter for connecting or disconnecting a social connection. authorize and deauthorize
 * get a promise from onAuthorizationStart or onDeauthorizationStart, then forward its outcome into
 * a shared completion that is exposed as task, so a view can follow the latest attempt. The
 * default deauthorization deletes and syncs the connection in the model, then posts the outcome to
 * the view on the UI executor. The post helpers queue view calls through viewState.
 */
package com.welmevik.app.ui.socials

import android.content.Intent

import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete

abstract class AuthorizationPresenter(protected val model: AnyAppModel,
                                      protected val contact: SocialConnection)
    : PermissionsPresenter<SocialMVPView>() {

    companion object {
        /**
         * Show and hide use the same tag, so hideProgress removes exactly the indicator that
         * postShowProgress added.
         */
        val TAG_SAVE_PROGRESS = "com.welmevik.auth.progress"
    }

    /**
     * authorize and deauthorize forward into this completion, a fresh one for each call after the
     * first, so task can be observed without holding a per-call promise.
     */
    private var authTcs = Promise.create<SocialConnection>()
    /**
     * The first call reuses the initial authTcs, so a task read before any call still gets the
     * first result. From the second call on, a new completion replaces it, and anyone holding the
     * old task sees no later attempts.
     */
    private var authStarted = false

    private fun nextAuthTcs() {
        if (authStarted) authTcs = Promise.create<SocialConnection>()
        authStarted = true
    }

    val task: Promise<SocialConnection>
        get() = authTcs.promise

    fun authorize(): Promise<SocialConnection> {
        val task = onAuthorizationStart(contact)
        nextAuthTcs()
        thenComplete(task, authTcs)
        return task
    }

    fun deauthorize(): Promise<SocialConnection> {
        val task = onDeauthorizationStart(contact)
        nextAuthTcs()
        thenComplete(task, authTcs)
        return task
    }

    protected abstract fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection>

    /**
     * By default, asking for invite permission is just a normal authorization.
     */
    open fun requestInvitePermission(): Promise<SocialConnection> {
        return authorize()
    }

    protected open fun onDeauthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
         return model.promise {
            it.managers.socialConnections.deleteAndSync(contact.vo)
            contact
         }.then(Executors.UI) {
             postAuthDone(this)
             result
         }
    }

    protected fun postAuthDone(completed: Completed<SocialConnection>) {
        viewState.post {
            it.onAuthorizationDone(completed)
        }
    }

    protected fun postShowProgress() {
        viewState.post {
            it.showProgress(TAG_SAVE_PROGRESS, R.string.android_please_wait)
        }
    }

    protected fun postHideProgress() {
        viewState.post {
            it.hideProgress(TAG_SAVE_PROGRESS)
        }
    }

    /**
     * Subclasses report whether they consumed the result; the address-book one always returns
     * false.
     */
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
