/*
 * Unbound service that asks to be restarted by the system and broadcasts a wakeup intent when it
 * is destroyed.
 */
package com.welmevik

import android.app.Service
import android.content.Intent
import android.os.IBinder

class NotificationService: Service() {
	/**
	 * Returning null means no client can bind to this service.
	 */
	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	override fun onCreate() {
	}

	// A sticky restart delivers a null intent
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		return Service.START_STICKY
	}

	override fun onDestroy() {
		val broadcastIntent = Intent("com.welmevik.wakeup")
		sendBroadcast(broadcastIntent)
	}
}
