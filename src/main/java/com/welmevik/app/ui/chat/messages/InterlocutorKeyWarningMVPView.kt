/*
 * View contract with a single callback for when the interlocutor's key is updated.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.ui.mvp.MVPView

interface InterlocutorKeyWarningMVPView : MVPView {

    fun onInterlocutorKeyUpdated()

}
