/*
 * The view contract that receives a loaded call session and its ordered list of members.
 */
package com.welmevik.app.ui.chat.calls

import com.welmevik.app.model.call.CallSessionModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.MVPView

interface CallInfoMVPView : MVPView {
    fun onCallInfo(session: CallSessionModel, members: List<UserModel>)
}
