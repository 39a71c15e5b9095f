/*
 * Decides when the network client and server manager may sleep. A sleep timer is scheduled only
 * when the command queue is empty, no network work is pending and the UI is gone; any of these
 * becoming false wakes both at once. Flag changes run on a HandlerExecutor, and start binds that
 * executor to the main-looper handler. The delay before sleeping grows while anything is busy and
 * drops to zero after each sleep.
 */
package com.welmevik.app.services

import android.os.Handler
import android.os.Looper

import com.ixdetec.network.IxdetecClient
import com.welmevik.app.Env
import com.welmevik.app.HandlerExecutor
import com.welmevik.app.network.ServerManager

import org.slf4j.LoggerFactory

import sodium.Cell
import sodium.Listener

class ConnectionStateLogic(private val serverManager: ServerManager,
                           private val delayToSleep:Long) {
    private val handler = Handler(Looper.getMainLooper())
    private val executor = HandlerExecutor()

    private val sleepTimeRunnable = Runnable {
        goToSleep()
    }

    /**
     * All flags start idle, and isInSleep starts true.
     */
    private var isUIGone:Boolean = true
    private var isPCPEmpty_:Boolean = true
    private var isNetworkEmpty_:Boolean = true
    var isInSleep:Boolean = true
        private set

    /**
     * Example: after goToSleep the delay is 0, and wakeupForPull raises it to 10 000. When the
     * network becomes empty again, sleep is posted 10 s later.
     */
    private var currentSleepDelay = 10_000L

    private var isUIGoneListener: Listener? = null

    private var network: IxdetecClient? = null

    var isPCPEmpty: Boolean
        get() {
            return isPCPEmpty_
        }
        set(src) {
            executor.execute {
                if (isPCPEmpty_ != src) {
                    isPCPEmpty_ = src

                    updateSleepTime(src, 10_000)

                    update()
                }
            }
        }

    var isNetworkEmpty: Boolean
        get() {
            return isNetworkEmpty_
        }
        set(src) {
            executor.execute {
                if (isNetworkEmpty_ != src) {
                    isNetworkEmpty_ = src

                    updateSleepTime(src, 10_000)

                    update()
                }
            }
        }

    /**
     * Setting a new cell unlistens the previous one first, so only one UI listener is active.
     */
    var isUIVisible: Cell<Boolean>? = null
        set(src) {
            field = src

            isUIGoneListener?.unlisten()

            isUIGoneListener = src?.listen(executor) {
                val gone = !it.value
                if (isUIGone != gone) {
                    isUIGone = gone

                    updateSleepTime(isUIGone, 10_000)

                    update()
                }
            }
        }

    fun start(network: IxdetecClient) {
        this.network = network
        executor.start(handler)
    }

    fun stop() {
        // Forces sleep before the executor finishes; removing all callbacks also drops any pending
        // sleep timer.
        goToSleep()
        executor.finish()
        handler.removeCallbacksAndMessages(null)
        isUIGoneListener?.unlisten()
    }

    fun subscribeToPCP(env: Env) {
        // The callback goes through the setter, so the change is applied on the executor.
        env.pCommandProcessor.onQueueEmpty = {
            isPCPEmpty = it
        }
    }

    fun wakeupForPull() {
        isNetworkEmpty = false
    }

    private fun update() {
        // Removing first keeps at most one pending sleep timer, and every change restarts the
        // countdown.
        handler.removeCallbacks(sleepTimeRunnable)

        if (isPCPEmpty && isNetworkEmpty && isUIGone) {
            LoggerFactory.getLogger("AnyApp").debug("Sleep time: $currentSleepDelay")
            handler.postDelayed(sleepTimeRunnable, currentSleepDelay)
        } else {
            wakeup()
        }
    }

    private fun updateSleepTime(prop:Boolean, newSleepDelay:Long) {
        // Only a flag turning busy raises the delay; a flag returning to idle leaves it unchanged.
        if (!prop) {
            currentSleepDelay = maxOf(currentSleepDelay, newSleepDelay)
        }
    }

    private fun wakeup() {
        isInSleep = false

        this.network?.wakeup()
        serverManager.wakeup()
    }

    private fun goToSleep() {
        currentSleepDelay = 0
        isInSleep = true

        this.network?.goToSleep()
        serverManager.goToSleep()
    }
}
