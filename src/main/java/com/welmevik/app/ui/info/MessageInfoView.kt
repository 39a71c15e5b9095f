/*
 * Contract for a view that receives a message's loaded history list.
 */
package com.welmevik.app.ui.info

import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.ui.mvp.MVPView

interface MessageInfoView : MVPView {
    fun onHistoryLoaded(historyMessages: List<MessageHistoryModel>)
}
