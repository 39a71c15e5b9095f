/*
 * Defines a view contract for picking an avatar. showAvatarChangingUi opens a context menu
 * fragment targeted back at this view under RC_SELECT_SOURCE_DIALOG, and implementers receive the
 * chosen URI through onAvatarSelected.
 */
package com.welmevik.utils

import com.welmevik.app.NotificationMVPView
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.profile.ChangeAvatarContextMenuFragment
import com.welmevik.app.ui.setTargetMVPView

interface AvatarSelectMVPView : SimpleContextMenuFragment.OnItemClickListener, ContextMVPView, NotificationMVPView {

    fun onAvatarSelected(avatarUri: String)

    fun showAvatarChangingUi() {
       ChangeAvatarContextMenuFragment.create().setTargetMVPView(this, RC_SELECT_SOURCE_DIALOG).show(viewContext.fragmentManager, null)
    }

    companion object {
        /**
         * Request codes have distinct values, so incoming results can be told apart by code.
         */
        const val RC_SELECT_SOURCE_DIALOG = 5112
        const val SELECT_PICTURE = 10
        const val CAMERA_RESULT = 20
        const val CROP_RESULT = 30
    }

}
