/*
 * Lifecycle and show contract that each NotificationCenter controller implements.
 */
package com.welmevik.app.notifications

import com.welmevik.app.Env

interface NotificationController {
    fun start(env: Env)
    fun finish()
    fun show()

    val hasPending: Boolean

    fun onMainUIShow()
    fun onLastSeenChanged()
}
