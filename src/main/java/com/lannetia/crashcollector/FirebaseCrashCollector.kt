/*
 * Implements ICollector on Firebase Crashlytics, forwarding exceptions, the user id and custom
 * keys to one Crashlytics instance.
 */
package com.lannetia.crashcollector

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseCrashCollector(application: Application) : ICollector {

    private val crashlyticsCore: FirebaseCrashlytics

    init {
        crashlyticsCore = FirebaseCrashlytics.getInstance()
        FirebaseApp.initializeApp(application)
    }

    override fun logException(th: Throwable) {
        crashlyticsCore.recordException(th)
    }

    /**
     * Int and String use their typed setCustomKey overloads; any other value is stored as its
     * toString, so 5L becomes "5".
     */
    override fun setParam(key: String, value: Any) {
        when (value) {
            is Int -> crashlyticsCore.setCustomKey(key, value)
            is String -> crashlyticsCore.setCustomKey(key, value)
            else -> crashlyticsCore.setCustomKey(key, value.toString())
        }
    }

    override fun setUserId(userId: Long) {
        crashlyticsCore.setUserId(userId.toString())
    }
}
