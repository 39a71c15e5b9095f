/*
 * Tracks one user by id for a view. Setting userId requests that user from storage. The reply is
 * applied on the UI executor only if the id has not changed since. The presenter also listens for
 * UPDATED events on the current model and reposts it to the view each time.
 */
package com.welmevik.app.ui.profile

import com.welmevik.app.Executors
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

open class BasicUserPresenter<T : BasicUserMVPView>(private val model: AnyAppModel) : DebugPresenter<T>() {

    private val userListener = EventListener<UserModel, UserModel.Events> { user, _ -> updateUser(user) }

    var userModel: UserModel? = null
        private set

    var userId: Long = 0
        set(src) {
            // Reassigning the same id does nothing, so no duplicate request is made.
            if (field == src) {
                return
            }

            field = src
            // Zero or negative ids clear the user without a request.
            if (src <= 0) {
                onUserModelUpdate(null)
                return
            }

            val promise = model.storage.users.request(userId).then(Executors.UI) {
                val user = result
                // This drops stale replies. If the id is set to 5 and then 7, a late reply for 5
                // is ignored.
                if (userId == user.id) {
                    if (user.isNew) {
                        markNewUserAsNormal()
                    }
                    onUserModelUpdate(user)
                }
            }
            // While the request is pending, the previous user is cleared from the view.
            if (promise.isPending) {
                onUserModelUpdate(null)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        userId = 0
        onUserModelUpdate(null)
    }

    protected open fun onUserModelUpdate(userModel: UserModel?) {
        // The listener moves from the old model to the new one, so only the current model is
        // observed.
        this.userModel?.removeListener(UserModel.Events.UPDATED, userListener)
        this.userModel = userModel
        userModel?.addListener(UserModel.Events.UPDATED, userListener)
        updateUser(userModel)
    }

    protected open fun updateUser(user: UserModel?) {
        user?.updateProfileIfNeeded()
        // The command is posted with KEEP.
        viewState.post(ViewState.KEEP, OnLoadedUser(user))
    }

    private fun markNewUserAsNormal() {
        model.promise { it.managers.profiles.markNewUserAsNormal(userId) }
    }

    private class OnLoadedUser(private val user: UserModel?) : KeepCommand<BasicUserMVPView>() {
        override fun invoke(view: BasicUserMVPView) {
            view.onUserModelUpdate(user)
        }
    }

}
