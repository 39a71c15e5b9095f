/*
 * A view contract for receiving the current user model, or null.
 */
package com.welmevik.app.ui.profile

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.MVPView

interface BasicUserMVPView : MVPView {
    fun onUserModelUpdate(user: UserModel?)
}
