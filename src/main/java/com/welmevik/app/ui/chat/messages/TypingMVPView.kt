/*
 * View contract that receives typing commands about other users.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.ui.mvp.MVPView

interface TypingMVPView : MVPView {

    fun onUsersTyping(cmd: TypingPresenter.TypingCommand)
}
