/*
 * Loads a call session by id and then the users who took part in it, and hands both to the view.
 * On the UI executor the inviter is moved to the front of the member list when that list can be
 * changed. The result is posted to viewState as an OnLoaded command, which calls onCallInfo on the
 * view.
 */
package com.welmevik.app.ui.chat.calls

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.utils.swap

class CallInfoPresenter(
    private val model: AnyAppModel, private val sessionId: Long
) : DebugPresenter<CallInfoMVPView>() {


    override fun onCreate() {
        super.onCreate()
        val sessionRequest = model.storage.calls.request(sessionId)
        // The users request is chained on the session request, so inside this block result is the
        // session.
        sessionRequest.thenFlatten {
            model.storage.users.request(result.callDidParticipatedMembers.map { it.user })
        }.then(Executors.UI) {
            // Here result is the users list, so the session is read from the first request.
            val session = sessionRequest.result
            val users = result

            // Only a mutable list is reordered. Any other list keeps the order the storage gave.
            if (users is MutableList) {
                // the inviter is shown first
                val inviterIndex = users.indexOfFirst { it.id == session.inviterId }
                // 0 means the inviter is already first, and -1 means the inviter is not in the
                // list. For example, with [a, b, c] and inviter c at index 2, the swap gives [c,
                // b, a].
                if (inviterIndex > 0) {
                    users.swap(0, inviterIndex)
                }
            }

            viewState.post(ViewState.KEEP, OnLoaded(session, users))
        }
    }

    /**
     * Holds the loaded data and delivers it when viewState runs the command on the view.
     */
    class OnLoaded(private val session: CallSessionModel, private val members: List<UserModel>) :
        KeepCommand<CallInfoMVPView>() {
        override fun invoke(view: CallInfoMVPView) {
            view.onCallInfo(session, members)
        }
    }
}
