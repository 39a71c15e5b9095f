/*
 * Presenter that loads one user list by its list id when created and hands it to the view on the
 * UI executor. It then passes the list on again each time the list model reports UPDATED. The
 * listener stays attached only to the current list model: it moves to a new model when one loads
 * and is removed on destroy. Each delivery is posted to the view state with ViewState.KEEP.
 */
package com.welmevik.app.ui.chat.calls

import com.welmevik.app.Executors
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.zentemex.ixdetec.proto2.PBUserListId

class UserListPresenter(
        private val model: AnyAppModel,
        private val listType: PBUserListId
) : DebugPresenter<UserListMVPView>(),
        EventListener<UserListModel, UserListModel.Events> {

    var userListModel: UserListModel? = null

    override fun onCreate() {
        super.onCreate()
        model.storage.userList.request(listType).then(Executors.UI) {
            // The request can finish after the presenter is destroyed; in that case the result is
            // dropped.
            if (!isCreated) return@then
            val ulm = it.result
            onUserListLoaded(ulm)
            viewState.post(ViewState.KEEP, UserListLoaded(ulm))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onUserListLoaded(null)
    }

    /**
     * Detaches from the previous model before attaching to the new one; passing null only
     * detaches.
     */
    private fun onUserListLoaded(userListModel: UserListModel?) {
        this.userListModel?.removeListener(UserListModel.Events.UPDATED, this)
        this.userListModel = userListModel
        userListModel?.addListener(UserListModel.Events.UPDATED, this)
    }

    /**
     * Sends the updated model again so the view reloads its contents.
     */
    override fun onEvent(target: UserListModel, event: UserListModel.Events) {
        viewState.post(ViewState.KEEP, UserListLoaded(target))
    }

    private class UserListLoaded(
            private val ulm: UserListModel
    ) : KeepCommand<UserListMVPView>() {
        override fun invoke(view: UserListMVPView) {
            view.onUserListLoaded(ulm)
        }
    }
}
