/*
 * Hosts a single profile fragment for the user id passed in the intent. It shows the own-profile
 * detail screen when the id matches the signed-in user, and the other-user profile otherwise. The
 * fragment is added only on a fresh start, since after recreation the fragment manager restores
 * it. Chat requests arriving through OpenChatListener open ChatViewActivity.
 */
package com.welmevik.app.ui.profile.friend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.BaseFragment
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.OpenChatListener
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.profile.MyProfileDetailFragment

class FriendProfileActivity : CommandActivity(), OpenChatListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.util_empty_frame)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            // A missing extra, or one stored as null by newIntent, reads as -1, and that value is
            // passed on unchanged to newInstance.
            val id = intent.getLongExtra(EXTRA_FRIEND_PRIVATE_USER_ID, -1L)
            val currentUserId = userContext?.userId
            // With no user context, currentUserId is null and the other-user profile is always
            // shown.
            val fragment: BaseFragment = if (currentUserId != null && currentUserId == id) {
                MyProfileDetailFragment()
            } else {
                IxdetecUserProfileFragment.newInstance(id)
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.wrapper, fragment)
                    .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation just finishes this activity and returns to whichever screen launched it.
        finish()
        return true
    }

    override fun openChat(chatId: ChatId) {
        startActivity(ChatViewActivity.showChat(this, chatId))
    }

    companion object {

        fun newIntent(context: Context, userId: Long?): Intent {
            return Intent(context, FriendProfileActivity::class.java)
                    .putExtra(EXTRA_FRIEND_PRIVATE_USER_ID, userId)
        }

        private const val EXTRA_FRIEND_PRIVATE_USER_ID = "private_user_id"
    }
}
