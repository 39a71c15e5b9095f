/*
 * Context menu for a tel: link, offering to dial, send an SMS, save the number as a contact or
 * copy it. create stores the link in the fragment arguments, and onCreate reads it back. The
 * number shown and used by the actions is the link without its tel: prefix. getMenuItems lists
 * dial and SMS only when some activity can handle them, and onItemClick picks the action by item
 * id.
 */
package com.welmevik.app.model.messages

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import com.welmevik.R
import com.welmevik.app.ui.CopyToClipboardActivity
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import kotlin.LazyThreadSafetyMode

class PhoneActionsContextMenu : SimpleContextMenuFragment(),
        SimpleContextMenuFragment.OnItemClickListener {


    companion object {

        private const val EXTRA_URL = "extra_url"

        private const val ID_CALL = 0L
        private const val ID_SEND_SMS = 1L
        private const val ID_CREATE_CONTACT = 2L
        private const val ID_COPY = 3L


        @JvmStatic
        fun create(url: String): PhoneActionsContextMenu {
            val r = PhoneActionsContextMenu()

            val args = Bundle()
            args.putString(EXTRA_URL, url)
            r.arguments = args

            return r
        }

    }


    private lateinit var url: String

    /**
     * Computed once on first read, which must come after onCreate has set url; "tel:123" gives
     * "123".
     */
    private val number: String by lazy(mode = LazyThreadSafetyMode.NONE) {
        url.replace("tel:", "")
    }


    override fun menuTitle(): CharSequence = number

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the argument, url is empty and the number becomes empty too.
        url = arguments?.getString(EXTRA_URL) ?: ""
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, pos: Int, id: Long) {
        if (id == ID_CALL) {
            startActivity(createCallIntent())

        } else if (id == ID_SEND_SMS) {
            startActivity(createSMSIntent())

        } else if (id == ID_CREATE_CONTACT) {
            val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            intent.putExtra("finishActivityOnSaveCompleted", true)

            intent.putExtra(ContactsContract.Intents.Insert.NAME, "")
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)

            startActivity(intent)

        } else if (id == ID_COPY) {
            // Copying goes through CopyToClipboardActivity, with the number passed as EXTRA_TEXT.
            val intent = Intent(requireContext(), CopyToClipboardActivity::class.java)
                    .putExtra(Intent.EXTRA_TEXT, number)

            startActivity(intent)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     */
    private fun createCallIntent(): Intent {
        val uri = Uri.parse(this.url)
        return Intent(Intent.ACTION_DIAL, uri)
    }

    private fun createSMSIntent(): Intent {
        val uri = Uri.parse("sms:${number}")
        return Intent(Intent.ACTION_SENDTO, uri)
    }

    private fun isCallable(intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, the ones
        // startActivity could resolve.
        val list = requireContext().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.isNotEmpty()
    }

    override fun getMenuItems(): List<ButtonMenuItem> {
        // There are at most four items: call and SMS are dropped when no activity resolves them,
        // while save and copy are always listed.
        val r = ArrayList<ButtonMenuItem>(4)

        if (isCallable(createCallIntent())) {
            r.add(ButtonMenuItem(R.string.action_make_call, id = ID_CALL))
        }

        if (isCallable(createSMSIntent())) {
            r.add(ButtonMenuItem(R.string.action_send_sms, id = ID_SEND_SMS))
        }

        r.add(ButtonMenuItem(R.string.chat_save_contact, id = ID_CREATE_CONTACT))
        r.add(ButtonMenuItem(R.string.copy, id = ID_COPY))

        return r
    }

}
