/*
 * Keeps three per-user notification ID counters (processed, seen, push) in the SharedPreferences
 * from NotifyPullerPrefs.get, caching each in memory after its first read and writing through on
 * every set. Each counter has its own lock object. The update-if-greater methods hold that lock
 * across the getter and setter, which re-enter it, so the compare and the write act as one step.
 */
package com.welmevik.app.core.notify

import android.content.Context
import android.content.SharedPreferences

import com.welmevik.app.NotifyPullerPrefs

class NotificationPreferences(context: Context, userId: Long) {
    private val preferences: SharedPreferences
    private var lastProcessedNID: Long
    private var lastSeenNID: Long
    private var lastPushNID: Long

    init {
        preferences = NotifyPullerPrefs.get(context, userId)

        // Perform the migration

        val migrationVersion = preferences.getInt("version", 0)

        // Version 0 means this per-user file has not been migrated yet. The old processed ID is
        // copied in as lastNID and the version is set to 1 before the old file is wiped, so only
        // the processed counter carries over.
        if (migrationVersion == 0) {
            val oldPrefs = context.getSharedPreferences(NotifyPullerPrefs.PREFS_NAME, Context.MODE_PRIVATE)
            val initialProcessedNID = oldPrefs.getLong("LAST_PROCESSED_NOTIFY_ID", 0L)

            preferences.edit()
                .putLong("lastNID", initialProcessedNID)
                .putInt("version", 1)
                .apply()

            oldPrefs.edit().clear().apply()
        }

        // -1 marks a counter as not yet loaded, so each getter reads the stored value, default 0,
        // on its first call.
        lastProcessedNID = -1
        lastSeenNID = -1
        lastPushNID = -1
    }

    fun getLastProcessedNID() = synchronized("lastNID") {
        if (lastProcessedNID < 0)
            lastProcessedNID = preferences.getLong("lastNID", 0)
        lastProcessedNID
    }

    fun setLastProcessedNID(src: Long) = synchronized("lastNID") {
        lastProcessedNID = src
        preferences.edit().putLong("lastNID", src).apply()
    }

    fun getLastSeenNID() = synchronized("lastSeenNID") {
        if (lastSeenNID < 0)
            lastSeenNID = preferences.getLong("lastSeenNID", 0)
        lastSeenNID
    }

    fun setLastSeenNID(src: Long) = synchronized("lastSeenNID") {
        lastSeenNID = src
        preferences.edit().putLong("lastSeenNID", src).apply()
    }

    fun getLastPushNID() = synchronized("lastPushNID") {
        if (lastPushNID < 0)
            lastPushNID = preferences.getLong("lastPushNID", 0)
        lastPushNID
    }

    fun setLastPushNID(src: Long) = synchronized("lastPushNID") {
        lastPushNID = src
        preferences.edit().putLong("lastPushNID", src).apply()
    }

    /**
     * Only a strictly greater ID is stored. With 5 stored, src 7 saves 7 and calls onUpdate(7),
     * while src 5 does nothing. onUpdate runs while the lock is held.
     */
    fun updateLastProcessedNIDIfGreater(src: Long, onUpdate: (NID: Long) -> Unit) {
        synchronized("lastNID") {
            if (getLastProcessedNID() < src) {
                setLastProcessedNID(src)
                onUpdate(src)
            }
        }
    }

    fun updateLastSeenNIDIfGreater(src: Long, onUpdate: (NID: Long) -> Unit) {
        synchronized("lastSeenNID") {
            if (getLastSeenNID() < src) {
                setLastSeenNID(src)
                onUpdate(src)
            }
        }
    }

    fun updateLastPushNIDIfGreater(src: Long, onUpdate: (NID: Long) -> Unit) {
        synchronized("lastPushNID") {
            if (getLastPushNID() < src) {
                setLastPushNID(src)
                onUpdate(src)
            }
        }
    }

    /**
     * Resets to 0 rather than -1, so later getters return the cached 0 without reading the
     * preferences again.
     */
    fun clear() {
        setLastProcessedNID(0)
        setLastSeenNID(0)
        setLastPushNID(0)
    }
}
