/*
 * Hosts SearchUserFragment for an ID string passed in the intent, and opens the found user's
 * profile when the fragment reports a result. Start it through newIntent, because onCreate
 * requires that extra. The fragment is added only on a fresh start.
 */
package com.welmevik.app.ui.profile.friend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.utils.SoftKeyboardUtils

class SearchUserActivity : CommandActivity(), SearchUserFragment.SearchResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.util_empty_frame)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            val id = intent.getStringExtra(EXTRA_IXDETEC_ID)
            supportFragmentManager.beginTransaction()
                    .add(R.id.wrapper, SearchUserFragment.newInstance(id!!))
                    .commit()
        }
    }

    override fun onSearchResult(user: Long) {
        // Hides the keyboard used for the search before the profile screen starts.
        SoftKeyboardUtils.hideSoftKeyboard(this)
        startActivity(FriendProfileActivity.newIntent(this, user))
    }

    companion object {

        fun newIntent(context: Context, ixdetecId: String): Intent {
            return Intent(context, SearchUserActivity::class.java)
                    .putExtra(EXTRA_IXDETEC_ID, ixdetecId)
        }

        /**
         * The extras key is private, so newIntent is the only way to supply the ID.
         */
        private const val EXTRA_IXDETEC_ID = "EXTRA_IXDETEC_ID"
    }
}
