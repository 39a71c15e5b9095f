/*
 * View contract that receives the loaded user list from its presenter.
 */
package com.welmevik.app.ui.chat.calls

import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.mvp.MVPView

interface UserListMVPView : MVPView {
    fun onUserListLoaded(ulm: UserListModel)
}
