/*
 * Turns connectivity status codes into a localized action bar subtitle. Unknown codes clear the
 * subtitle, and nothing happens when the activity has no support action bar.
 */
package com.welmevik.app.ui.main

import androidx.appcompat.app.AppCompatActivity
import com.welmevik.R
import sodium.Event

class ConnectivityStatusToActionBarListener(private val activity: AppCompatActivity) : (Event<Int>) -> Unit {
    override fun invoke(event: Event<Int>) {
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            // 1 = connecting, 2 = no connection, 3 = connected
            val t : CharSequence? = when (event.value) {
                2 -> activity.getText(R.string.connection_status_no_connection)
                1 -> activity.getText(R.string.connection_status_connecting)
                3 -> activity.getText(R.string.connection_status_connected)
                else -> null
            }

            // The null from the else branch clears any earlier subtitle.
            actionBar.subtitle = t
        }

    }
}
