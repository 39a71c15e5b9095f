/*
 * Context menu shown for an email link, offering to open a mail app, add the address to contacts,
 * or copy it. It is built through create, which stores the link in the fragment arguments, and
 * onCreate reads it back. The title and every action use the address with the mailto prefix
 * stripped. Item ids returned by getMenuItems select the branch in onItemClick.
 */
package com.welmevik.app.model.messages

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import com.welmevik.R
import com.welmevik.app.ui.CopyToClipboardActivity
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class EmailActionsContextMenu : SimpleContextMenuFragment(),
        SimpleContextMenuFragment.OnItemClickListener {

    companion object {

        private const val EXTRA_URL = "extra_url"

        /**
         * These ids tie each item from getMenuItems to its branch in onItemClick.
         */
        private const val ID_SEND_EMAIL = 0L
        private const val ID_CREATE_CONTACT = 1L
        private const val ID_COPY = 2L

        const val MAIL_SCHEME = "mailto:"


        @JvmStatic
        fun create(url: String): EmailActionsContextMenu {
            val r = EmailActionsContextMenu()

            val args = Bundle()
            args.putString(EXTRA_URL, url)
            r.arguments = args

            return r
        }

    }


    override fun menuTitle(): CharSequence =
            emailAddress

    val emailAddress: String
        get() = this.url.replace(MAIL_SCHEME, "")


    private lateinit var url: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves an empty url, so the title and copied text are empty.
        url = arguments?.getString(EXTRA_URL) ?: ""
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, pos: Int, id: Long) {
        if (id == ID_SEND_EMAIL) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // If no app handles the mailto link, the exception is caught and the tap does nothing.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }

        } else if (id == ID_CREATE_CONTACT) {
            var intent = Intent(Intent.ACTION_INSERT_OR_EDIT)

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            intent.putExtra("finishActivityOnSaveCompleted", true)

            intent.putExtra(ContactsContract.Intents.Insert.NAME, "")
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailAddress)

            startActivity(intent)

        } else if (id == ID_COPY) {
            CopyToClipboardActivity.copyToClipboard(this.requireContext(), emailAddress)
        }
    }

    override fun getMenuItems(): List<ButtonMenuItem> {
        return listOf(
                ButtonMenuItem(R.string.action_send_email, id = ID_SEND_EMAIL),
                ButtonMenuItem(R.string.chat_save_contact, id = ID_CREATE_CONTACT),
                ButtonMenuItem(R.string.copy, id = ID_COPY)
        )
    }

}
