/*
 * Hosts BlockedUserListFragment in an empty frame; startIntent builds the intent that opens this
 * activity.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.CommandActivity

class BlockedUserListActivity : CommandActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.util_empty_frame)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.wrapper, BlockedUserListFragment.newInstance()).commit()
        }
    }


    companion object {
        fun startIntent(context: Context): Intent {
            return Intent(context, BlockedUserListActivity::class.java)
        }
    }

}
