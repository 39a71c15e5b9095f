/*
 * Provides a broadcast receiver that registers itself on the application context when it hands out
 * a pending intent, and unregisters on the first broadcast it receives, so each registration
 * serves one delivery.
 */
package com.welmevik.app.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

abstract class RegistrableBroadcastReceiver<INTENT_DATA> : BroadcastReceiver() {
    /**
     * Subclasses that override this must call super to keep the one-shot unregister.
     */
    override fun onReceive(context: Context, intent: Intent) {
        unregisterIntentReceiver(this, context)
    }

    private fun unregisterIntentReceiver(receiver: BroadcastReceiver, context: Context) {
        context.getApplicationContext()?.unregisterReceiver(receiver)
    }

    private fun registerIntentReceiver(context: Context) {
        context.getApplicationContext()?.registerReceiver(this, intentFilter)
    }

    /**
     * The pending intent is built before the receiver is registered with the subclass's filter.
     */
    fun getRegisteredPendingIntent(context: Context, data: INTENT_DATA): PendingIntent {
        val result = getPendingIntent(context, data)
        registerIntentReceiver(context)
        return result
    }

    protected abstract val intentFilter: IntentFilter

    protected abstract fun getPendingIntent(context: Context, data: INTENT_DATA): PendingIntent
}
