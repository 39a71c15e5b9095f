/*
 * Carries two device ids, deviceId and currentDeviceId, as plain values.
 */
package com.welmevik.app.ui

class OpenDeviceInfoEvent(val deviceId: Long, val currentDeviceId: Long)
