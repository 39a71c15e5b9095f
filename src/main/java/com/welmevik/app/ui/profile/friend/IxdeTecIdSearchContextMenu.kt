/*
 * Context menu for an ID string taken from the fragment arguments, offering to share it as text or
 * copy it to the clipboard. The ID is also the menu title. Build it with create, which stores the
 * ID in the arguments bundle so it survives fragment recreation. Without that argument, reading
 * ixdeTecId throws. getMenuItems pairs each label with an id, and onItemClick dispatches on that
 * id.
 */
package com.welmevik.app.ui.profile.friend

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.model.messages.IxdeTecQRCodeContextMenu
import com.welmevik.app.ui.CopyToClipboardActivity
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.utils.IntentUtils

class IxdeTecIdSearchContextMenu : IxdeTecQRCodeContextMenu() {
    /**
     * @return ixdetecId passed in the arguments
     */
    override val ixdeTecId: String get() {
        // This throws rather than returning null, so a menu built without create fails the first
        // time the ID is read.
        return requireArguments().getString(EXTRA_IXDETEC_ID)
                ?: throw NullPointerException("ixdeTecId is not initiated")
    }

    override fun menuTitle(): CharSequence {
        return ixdeTecId
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long) {
        // Any item id other than the two declared ones is ignored.
        when (itemId) {
            ID_SHARE -> {
                val intent = IntentUtils.createShareTextIntent(getString(R.string.contact_type_10), ixdeTecId, getString(R.string.android_share))
                startActivity(intent)
            }
            ID_COPY -> {
                run { CopyToClipboardActivity.copyToClipboard(requireContext(), ixdeTecId) }
            }
        }
    }


    override fun getMenuItems(): List<ButtonMenuItem> {
        return listOf(
                ButtonMenuItem(R.string.android_share, id = ID_SHARE),
                ButtonMenuItem(R.string.copy, id = ID_COPY)
        )
    }


    companion object {

        /**
         * The two ids only need to differ from each other, since they route clicks in onItemClick.
         */
        private const val ID_COPY = 0L
        private const val ID_SHARE = 1L

        private const val EXTRA_IXDETEC_ID = "extra_ixdetec_id"

        @JvmStatic
        fun create(ixdeTecId: String): IxdeTecIdSearchContextMenu {
            return IxdeTecIdSearchContextMenu().apply {
                arguments = Bundle().apply { putString(EXTRA_IXDETEC_ID, ixdeTecId) }
            }
        }

    }

}
