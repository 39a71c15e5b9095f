/*
 * Tracks which user is signed in and owns that user's UserContext. It saves the user id under the
 * "uid" preference so the constructor can rebuild the context. setUser and deleteCurrentContext
 * replace the current context on the main thread, stopping the old one first. onEnvCreated starts
 * the current context only when an environment for the same user arrives. setUser itself never
 * starts the context it builds.
 */
package com.welmevik.app.core.context

import android.content.Context
import com.welmevik.app.Env
import com.welmevik.app.UserPrefs
import com.welmevik.app.utils.Assert
import com.lannetia.crashcollector.CrashCollector

/**
 * Keeps configuration dependent on user
 */

class UserContextManager(private val context: Context) {
    /**
     * Volatile so that threads other than the main thread see the latest replacement. After
     * construction, writes go only through main-thread methods.
     */
    @Volatile var currentUserContext: UserContext? = null

    init {
        val savedLoggedInUserId: Long = UserPrefs.get(context).getLong("uid", -1L)
        // -1 means no user was saved. A rebuilt context stays unstarted until onEnvCreated.
        if (savedLoggedInUserId != -1L) {
            currentUserContext = UserContext(
                    context = context,
                    userId = savedLoggedInUserId
            )
            CrashCollector.setUserId(savedLoggedInUserId)
        }
    }

    fun deleteCurrentContext() {
        Assert.assertMainThread()

        // explicitly remove the saved user id
        UserPrefs.get(context).edit().remove("uid").apply()

        setNewUserContext(null)
    }

    fun setUser(uid: Long) {
        Assert.assertMainThread()
        val curr = currentUserContext
        CrashCollector.setUserId(uid)
        // For the same user the crash user id is still set, but the existing context is kept and
        // is not restarted.
        if (curr != null && curr.userId == uid)
            return

        UserPrefs.get(context).edit().putLong("uid", uid).apply()
        val newContext = UserContext(
                context = context,
                userId = uid
        )

        setNewUserContext(newContext)
    }

    private fun setNewUserContext(newContext: UserContext?) {
        // The outgoing context is stopped while it is still current. For example, switching from
        // user 5 to user 7 stops 5's context before 7's is published.
        currentUserContext?.stop()
        currentUserContext = newContext
    }

    /**
     * [env] MAY not apply to [currentUserContext], so first, test if it is suitable
     */
    fun onEnvCreated(env: Env) {
        Assert.assertMainThread()
        currentUserContext?.let {
            // An environment for another user is ignored, for example env.userId 7 while the
            // current context belongs to user 5.
            if (it.userId == env.userId) {
                it.start(env)
            }
        }
    }
}
