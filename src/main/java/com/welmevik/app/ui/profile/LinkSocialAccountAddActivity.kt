/*
 * Shows a list of contact types the user can pick and returns the chosen type to the caller as an
 * activity result. onCreate builds one placeholder contact per type and gives the list to the
 * adapter. The adapter's selection callback stores the type in the result and closes the screen.
 */
package com.welmevik.app.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdetec.dao.Common
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsAdapter
import com.lannetia.ui.recycler.ListRecyclerView
import com.eltebex.ranges.Ranges

class LinkSocialAccountAddActivity : CommandActivity() {

    companion object {
        /**
         * Key under which onContactSelected puts the chosen type in the result Intent.
         */
        val EXTRA_ACCOUNT_TYPE = "account_type"

        // Every contact type except type 10
        private fun createList(): List<Contact> = Ranges
            .range(Common.ALL_CONTACT_TYPES)
            .filter { it != 10 }
            .map { PendingContact(it) }
            .toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.link_social_account_list)

        (findViewById<View>(R.id.list) as ListRecyclerView).apply {
            // Each tap on a row calls onContactSelected with that row's PendingContact.
            adapter = ContactsAdapter(
                createList(),
                null,
                false
            ) { pendingContact: PendingContact -> onContactSelected(pendingContact) }
        }
    }

    private fun onContactSelected(contact: PendingContact) {
        val data = Intent().apply {
            putExtra(EXTRA_ACCOUNT_TYPE, contact.type)
        }
        // The result is set before finish so that the caller gets RESULT_OK with the type.
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * createList sets only the type, so the other fields keep these defaults.
     */
    class PendingContact(
            override val type: Int,
            override val status: Int = -1,
            override val displayName: String = "",
            override val contact: String = ""
    ) : Contact
}
