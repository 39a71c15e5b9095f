/*
 * Hosts MessageInfoFragment in an empty frame and passes it the message local id from the launch
 * intent.
 */
package com.welmevik.app.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.CommandActivity

class MessageInfoActivity : CommandActivity() {
    companion object {
        const val EXTRA_MESSAGE_LOCAL_ID = "EXTRA_MESSAGE_LOCAL_ID"
        @JvmStatic
        fun newIntent(context: Context, messageId: Long): Intent = Intent(context, MessageInfoActivity::class.java).apply {
            putExtra(EXTRA_MESSAGE_LOCAL_ID, messageId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.empty_frame)

        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            val fragment = MessageInfoFragment()
            fragment.arguments = fragment.arguments ?: Bundle()
            // A missing extra is forwarded as -1 rather than failing here.
            fragment.arguments!!.putLong(EXTRA_MESSAGE_LOCAL_ID, intent.getLongExtra(EXTRA_MESSAGE_LOCAL_ID, -1))
            supportFragmentManager.beginTransaction().add(R.id.content, fragment).commit()
        }
    }
}
