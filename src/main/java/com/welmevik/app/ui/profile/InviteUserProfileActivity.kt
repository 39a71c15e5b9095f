/*
 * Hosts AlienProfileFragment for an invited contact inside a full-screen frame, with an up button
 * that closes the activity. showProfile builds the launching intent and packs the non-null ids of
 * the invite's contacts as a long array. The activity then passes its whole extras bundle to the
 * fragment as arguments.
 */
package com.welmevik.app.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.contacts.invite.InviteUser

class InviteUserProfileActivity : CommandActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(FrameLayout(this).apply {
                    // The fixed id is the container that the fragment transaction below targets.
                    id = R.id.root_view
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                })

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // Show fragment
            supportFragmentManager.beginTransaction()
                    .add(R.id.root_view, AlienProfileFragment().apply { arguments = intent.extras })
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {

        const val INVITE_USER_KEY = "INVITE_USER"

        fun showProfile(context: Context, inviteUser: InviteUser): Intent = Intent(context,
                InviteUserProfileActivity::class.java).apply {
            // Contacts with a null id are dropped. For example, ids [5, null, 9] become [5, 9],
            // and an empty contact list gives an empty array.
            putExtra(INVITE_USER_KEY, inviteUser.inviteContactList
                    .map { it.id }
                    .filterNotNull()
                    .toLongArray())
        }
    }
}
