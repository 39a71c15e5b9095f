/*
 * Lets the user pick friends, leaving out the ids passed through newIntent. onCreate builds an
 * ExcludeFilter from those ids for the FriendSelectFragment in the layout. The fragment reports
 * selections through onFriendSelectionResult, and each report replaces the stored list. The done
 * menu item returns the chosen ids as a long array under SELECTED_FRIENDS_ID with RESULT_OK and
 * finishes.
 */
package com.welmevik.app.ui.contacts.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.create.FriendSelectFragment

class SelectFriendActivity  : CommandActivity(), FriendSelectFragment.SelectionResultListener {

    private var selectedFriends : List<UserModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_friends_layout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // These are the ids put in by newIntent under EXTRA_EXCLUDE_IDS.
        val excludeIds = intent.getLongArrayExtra(EXTRA_EXCLUDE_IDS)
        // The cast requires R.id.friend_list in this layout to be a FriendSelectFragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.friend_list) as FriendSelectFragment
        fragment.addFriendFilter(ExcludeFilter(excludeIds))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_forward, menu);
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done -> {
                finishSelecting();
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onFriendSelectionResult(userModels: List<UserModel>) {
        // Only the latest reported selection is kept and returned.
        selectedFriends = userModels
    }

    private fun finishSelecting() {
        val intent = Intent()
        // If no selection was reported, an empty array is returned. Example: tapping done at once
        // gives LongArray(0).
        intent.putExtra(SELECTED_FRIENDS_ID, selectedFriends?.map { user -> user.id }?.toLongArray() ?: LongArray(0))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        @JvmStatic fun newIntent(context: Context, excludeIds: LongArray) : Intent {
            val intent = Intent(context, SelectFriendActivity::class.java)
            intent.putExtra(EXTRA_EXCLUDE_IDS, excludeIds)
            return intent
        }
        /**
         * Callers read the result array with this key.
         */
        val SELECTED_FRIENDS_ID = "SELECTED_FRIENDS_ID"
        private val EXTRA_EXCLUDE_IDS = "excludeIds"
    }
}
