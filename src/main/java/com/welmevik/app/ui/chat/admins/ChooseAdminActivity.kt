/*
 * Hosts ChooseAdminFragment so the user can pick a new admin for a chat, and returns the choice to
 * the caller as an activity result. Callers start it with newIntent, passing a chat id and a
 * quit-mode flag. onCreate reads both and hands them to the fragment declared in the layout. The
 * fragment reports back through SelectionResultListener. Either RESULT_OK with the chosen user's
 * id and the echoed quit mode, or RESULT_CANCELED, is set before finishing.
 */
package com.welmevik.app.ui.chat.admins

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.user.UserModel

class ChooseAdminActivity : CommandActivity(), ChooseAdminFragment.SelectionResultListener {

    companion object {
        fun newIntent(context: Context, chatId: ChatId, onQuit: Boolean) = Intent(context, ChooseAdminActivity::class.java).apply {
            putExtra(EXTRA_CHAT_ID, chatId)
            putExtra(EXTRA_QUIT_MODE, onQuit)
        }

        const val EXTRA_CHAT_ID = "chatId"
        const val EXTRA_QUIT_MODE = "quitMode"
        const val EXTRA_NEW_ADMIN_ID = "newAdminId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_admin_layout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast is non-null, so an intent lacking this extra fails here; start this activity
        // only through newIntent.
        val chatId = intent.getSerializableExtra(EXTRA_CHAT_ID) as ChatId
        val onQuit = intent.getBooleanExtra(EXTRA_QUIT_MODE, false)
        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        val friendList = supportFragmentManager.findFragmentById(R.id.friend_list) as ChooseAdminFragment
        friendList.setData(chatId, onQuit)
    }

    override fun onFriendSelectionResult(userModel: UserModel, quitMode: Boolean) {
        // Quit mode is echoed back so the caller can tell which mode the selection was made in.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_NEW_ADMIN_ID, userModel.id); putExtra(EXTRA_QUIT_MODE, quitMode) })
        finish()
    }

    override fun onFriendSelectionCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
