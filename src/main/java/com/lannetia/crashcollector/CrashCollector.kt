/*
 * Sets up crash reporting: init builds a Firebase-backed collector, tags it with the device
 * language and country, then installs an ExceptionHandler that logs each uncaught throwable first.
 * setUserId and logThrowable forward to the collector and do nothing before init has run.
 */
package com.lannetia.crashcollector

import android.app.Application
import android.util.Log
import java.util.Locale

object CrashCollector {
    private const val TAG = "CrashCollector"
    private var collector: ICollector? = null

    fun init(application: Application) {
        //set global exception handler
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            System.exit(-1)
        }

        collector = FirebaseCrashCollector(application)

        val locale: Locale? = application.resources.configuration.locale
        if (locale != null) {
            collector?.setParam("phone.lang", locale.language)
            collector?.setParam("phone.country", locale.country)
        }

        // This reads back the lambda set just above, so after logging, uncaught errors end in
        // System.exit(-1).
        val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
        val exceptionHandler = ExceptionHandler(systemHandler, collector)

        // now set custom exception handler to collect errors
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
    }

    fun setUserId(userId: Long) {
        collector?.setUserId(userId)
    }

    fun logThrowable(throwable: Throwable) {
        if (collector == null) {
            Log.w(TAG, "Call init before logThrowable to init collector")
        }
        collector?.logException(throwable)
    }
}
