/*
 * Predicate that passes only users whose isRealUser flag is true.
 */
package com.welmevik.app.ui.chat.create

import com.welmevik.app.model.user.UserModel

open class RealUserFilter : Function1<UserModel, Boolean> {
    override fun invoke(userModel: UserModel): Boolean {
        return userModel.isRealUser
    }

}
