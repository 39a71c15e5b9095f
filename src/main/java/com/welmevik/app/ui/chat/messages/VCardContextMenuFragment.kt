package com.welmevik.app.ui.chat.messages

import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

/**
 * The menu of a received contact card: save it to the address book, and, when the card names a
 * messenger ID, show that user. The choice goes to the target fragment, which reads the intent
 * ("addressBookIntent") and the ID ("ixdetecId") back from this fragment's arguments.
 */
class VCardContextMenuFragment : SimpleContextMenuFragment() {

    companion object {
        const val ID_CREATE_CONTACT = 1L
        const val ID_SHOW_USER = 2L

        private const val EXTRA_IXDETEC_ID = "ixdetecId"
        private const val EXTRA_ADDRESS_BOOK_INTENT = "addressBookIntent"

        @JvmStatic
        fun newInstance(ixdetecId: String?, addressBookIntent: Intent) = VCardContextMenuFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_IXDETEC_ID, ixdetecId)
                putParcelable(EXTRA_ADDRESS_BOOK_INTENT, addressBookIntent)
            }
        }
    }

    override fun getMenuItems(): List<ButtonMenuItem> {
        val items = mutableListOf(ButtonMenuItem(R.string.chat_save_contact, id = ID_CREATE_CONTACT))
        if (arguments?.getString(EXTRA_IXDETEC_ID) != null) {
            items.add(ButtonMenuItem(R.string.chat_show_user_profile, id = ID_SHOW_USER))
        }
        return items
    }
}
