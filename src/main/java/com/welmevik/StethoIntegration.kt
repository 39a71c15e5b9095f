/*
 * Hooks that receive the Application and an OkHttpClient to set up.
 */
package com.welmevik

import android.app.Application

import com.squareup.okhttp.OkHttpClient

interface StethoIntegration {

	fun initialize(app: Application)
	fun initOkHTTP(client: OkHttpClient)

}
