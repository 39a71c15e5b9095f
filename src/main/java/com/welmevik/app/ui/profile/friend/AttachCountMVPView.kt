/*
 * View contract that receives the attachment count posted by AttachCountPresenter.
 */
package com.welmevik.app.ui.profile.friend

import com.welmevik.app.ui.mvp.MVPView

interface AttachCountMVPView : MVPView {

    fun updateAttachCount(count: Long)

}
