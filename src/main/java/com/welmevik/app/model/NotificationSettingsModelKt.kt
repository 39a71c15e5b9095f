/*
 * Declares DEFAULT_SOUND, the sound value used whenever none is stored or received.
 */
@file:JvmName("NotificationSettingsModelKt")

package com.welmevik.app.model

const val DEFAULT_SOUND = 101
