/*
 * No-op StethoIntegration whose methods ignore the app and the HTTP client.
 */
package com.welmevik

import android.app.Application

import com.squareup.okhttp.OkHttpClient

class DummyStethoIntegration: StethoIntegration {

	override fun initOkHTTP(client: OkHttpClient) {
	}

	override fun initialize(app: Application) {
	}

}
