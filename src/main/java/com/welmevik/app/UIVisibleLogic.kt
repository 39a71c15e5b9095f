/*
 * Tracks whether any activity is started, using activity lifecycle callbacks. Each start sends
 * true and each stop sends false into a Sodium stream. That stream is summed into a counter and
 * mapped to a Boolean cell. The class also holds the most recently started activity and clears it
 * when that same activity stops. It only gets updates once it is registered as lifecycle
 * callbacks, and all other callbacks do nothing.
 */
package com.welmevik.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.welmevik.utils.WeakProperty

import sodium.Cell
import sodium.Sodium

class UIVisibleLogic: Application.ActivityLifecycleCallbacks {

    /**
     * Only onActivityStarted and onActivityStopped send into this stream.
     */
    private val isUIVisibleSink = Sodium.streamSink<Boolean>()

    // Counts started activities; the UI is visible while at least one is started.
    val isUIVisible: Cell<Boolean> = Sodium.tx {
        // Example: start A gives 1, start B gives 2, and stop A gives 1, so the cell stays true;
        // stop B gives 0 and the cell becomes false.
        isUIVisibleSink.accum(0) { send, count ->
            if (send.value) {
                return@accum count.value + 1
            } else {
                return@accum count.value - 1
            }
        }.map { count ->
            return@map count.value > 0
        }
    }

    var currentActivity: Activity? by WeakProperty()
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * Synchronized on the same monitor as onActivityStopped, so the reference update and the send
     * happen together for each callback.
     */
    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        this.currentActivity = activity
        this.isUIVisibleSink.send(true)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        // Example: start A, then start B, then stop A leaves B as current, because only a matching
        // activity is cleared.
        if (this.currentActivity == activity) {
            this.currentActivity = null
        }
        this.isUIVisibleSink.send(false)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
