/*
 * View contract that receives the user a search presenter has found.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.mvp.MVPView

interface SearchUserModelMVPView : MVPView, ContextMVPView {

  fun onUserFound(user: UserModel)
}
