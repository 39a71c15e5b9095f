/*
 * Decides whether to announce an update once the server client promise resolves. If an update is
 * recommended, a notify command is posted. If the user is not yet authenticated, a listener on the
 * authenticated cell posts the command later, once authentication succeeds and an update is
 * recommended. Separately, an UpdateRequiredEvent from the event bus posts a non-cancellable
 * dialog command. Both commands go through viewState with KEEP. onDestroy releases the stored
 * listener and unregisters from the bus.
 */
package com.welmevik.app.ui.main

import com.ixdetec.network.IxdetecClient
import com.welmevik.app.Executors
import com.welmevik.app.UpdateRequiredEvent
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.eltebex.promise.Promise
import de.greenrobot.event.EventBus
import sodium.Listener

class UpdateAvailablePresenter(private val serverPromise: Promise<IxdetecClient>) :
    DebugPresenter<UpdateAvailableMVPView>() {

    private var listener: Listener? = null

    override fun onCreate() {
        super.onCreate()
        serverPromise
            .then {
                checkUpdateAvailable(it.result)
            }
            .then(Executors.UI) {
                // The presenter may be destroyed before the server promise resolves, so only release
                // the listener then.
                val (isAvailable, listener) = it.result
                if (!isCreated) {
                    listener?.unlisten()
                    return@then
                }
                if (isAvailable) {
                    onUpdateAvailable()
                } else {
                    // A listener kept from an earlier resolution is released before it is
                    // replaced, so at most one stays registered.
                    this@UpdateAvailablePresenter.listener?.unlisten()
                    this@UpdateAvailablePresenter.listener = listener
                }
            }
        // A sticky registration also delivers an UpdateRequiredEvent that was posted before this
        // presenter existed.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.unlisten()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns whether an update is already known, plus a listener to keep if not. If an update is
     * recommended, the result is (true, null). If the user is authenticated with no update, it is
     * (false, null), and nothing is watched. Otherwise it is (false, listener), which waits for
     * authentication.
     */
    private fun checkUpdateAvailable(server: IxdetecClient): Pair<Boolean, Listener?> {
        return when {
            server.isUpdateRecommended ->
                true to null
            server.authenticatedCell.sample().value -> false to null
            else -> {
                val listener = server.authenticatedCell.listen(Executors.UI) {
                    when {
                        // The cell can fire after the presenter is destroyed, so the callback then
                        // does nothing.
                        !isCreated -> { }
                        it.value && server.isUpdateRecommended -> onUpdateAvailable()
                    }
                }
                false to  listener
            }
        }
    }

    private fun onUpdateAvailable() {
        viewState.post(ViewState.KEEP, ShowUpdateAvailableNotify())
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: UpdateRequiredEvent) {
        viewState.post(ViewState.KEEP, ShowUpdateAvailableDialog())
    }

    private class ShowUpdateAvailableNotify() : KeepCommand<UpdateAvailableMVPView>() {
        override fun invoke(view: UpdateAvailableMVPView) {
            view.showUpdateAvailableNotify()
        }
    }

    private class ShowUpdateAvailableDialog() : KeepCommand<UpdateAvailableMVPView>() {
        override fun invoke(view: UpdateAvailableMVPView) {
            // Passing false makes the dialog non-cancellable, so the user can only choose to
            // update.
            view.showUpdateAvailableDialog(false)
        }
    }
}
