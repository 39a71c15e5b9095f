/*
 * Shows a picker for choosing who takes part in a call. In onCreate the activity sets window
 * flags, collects the avatar views from the call_avatars container and sets up the toolbar. On
 * first creation it adds CallFriendPickerFragment into the content container and gives it the
 * launch intent's extras as its arguments. The companion builds the launch intents for the two
 * modes, create and invite, and defines the extra keys that the fragment reads back. The fragment
 * reads `avatars` from this activity in its onViewCreated, so the array must be filled here in
 * onCreate first.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.notification.InAppNotificationsQueue
import java.io.Serializable

class CallFriendPickerActivity : UserContextActivity() {
    /**
     * Filled in onCreate from each child of call_avatars, in child order; a child that is not a
     * CallPickerAvatarImageView makes the cast throw.
     */
    lateinit var avatars: Array<CallPickerAvatarImageView>
    private lateinit var callAvatars: ViewGroup
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the picker show over the lock screen, turn the display on and keep it on while the
        // activity is open.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        callAvatars = findViewById(R.id.call_avatars)
        toolbar = findViewById(R.id.toolbar)
        avatars = Array(callAvatars.childCount) {
            callAvatars.getChildAt(it) as CallPickerAvatarImageView
        }

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            // The cast selects the CharSequence overload, so the toolbar shows no title.
            setTitle(null as CharSequence?)
            setDefaultDisplayHomeAsUpEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another would put a second copy in the container.
        if (savedInstanceState != null) return

        val f = CallFriendPickerFragment()
        // The fragment reads the chat id, mode, call members and call id from these extras.
        f.arguments = intent.extras
        supportFragmentManager
            .beginTransaction()
            .add(R.id.content, f)
            .commit()
    }

    override fun createView() = R.layout.call_picker_activity

    override fun createInAppNotificationQueue(): InAppNotificationsQueue {
        // Notifications are placed in the same container that hosts the fragment.
        val content = findViewById<ViewGroup>(R.id.content)
        return InAppNotificationsQueue(this, content)
    }

    companion object {
        const val EXTRA_CHAT_REMOTE_ID = "chatRemoteId"
        const val EXTRA_MODE = "mode"
        const val EXTRA_CALL_MEMBERS = "callMembers"
        const val EXTRA_CALL_ID = "callId"

        /**
         * Values for EXTRA_MODE; the fragment falls back to MODE_CREATE when the extra is absent.
         */
        const val MODE_CREATE = 0
        const val MODE_INVITE = 1

        fun createNewCallPicker(context: Context, chatId: ChatId): Intent {
            val intent = Intent(context, CallFriendPickerActivity::class.java)
            // Stored as Serializable because the fragment reads it back with getSerializable and
            // casts it to ChatId.
            intent.putExtra(EXTRA_CHAT_REMOTE_ID, chatId as Serializable)
            intent.putExtra(EXTRA_MODE, MODE_CREATE)
            return intent
        }

        fun createInviteToCallPicker(
            context: Context,
            id: ChatId,
            callMembers: LongArray,
            callId: Long,
            isSecure: Boolean = false
        ): Intent {
            val intent = Intent(context, CallFriendPickerActivity::class.java)
            intent.putExtra(EXTRA_CHAT_REMOTE_ID, id as Serializable)
            intent.putExtra(EXTRA_MODE, MODE_INVITE)
            // Ids of users already in the call; the fragment preselects them.
            intent.putExtra(EXTRA_CALL_MEMBERS, callMembers)
            intent.putExtra(EXTRA_CALL_ID, callId)

            // The security flag is stored under a literal key, not under one of the constants
            // above.
            intent.putExtra("com.ixdetec.app.isSecure", isSecure)
            return intent
        }
    }
}
