package com.welmevik.app.network.http

import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.util.concurrent.TimeUnit

/**
 * The app's one OkHttp client, shared so its connection pool and cache are reused.
 */
enum class OkHTTP {
    Instance;

    private val client: OkHttpClient = OkHttpClient().apply {
        setConnectTimeout(15L, TimeUnit.SECONDS)
        setReadTimeout(15L, TimeUnit.SECONDS)
        setWriteTimeout(30L, TimeUnit.SECONDS)
    }

    fun get(): OkHttpClient = client

    /**
     * Runs the request on the calling thread and returns the response; the caller closes its body.
     */
    fun execute(request: Request): Response = client.newCall(request).execute()
}
