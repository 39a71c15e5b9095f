/*
 * Event object carrying only the id of one device.
 */
package com.welmevik.app.ui

class CloseDeviceInfoEvent(val deviceId: Long)
