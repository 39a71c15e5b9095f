/*
 * Runs HTTP GET and POST requests off the caller's thread and returns them as promises. Each
 * request method builds a lambda that opens a connection through `openConnection`, treats any
 * status outside 200..299 as an `HttpResponseException`, and reads the body. `call` runs that
 * lambda on `Executors.HTTP` and turns its return value or exception into the promise's result or
 * error. The JSON and XML variants chain parsing onto the string or stream promise on another
 * executor.
 */
package com.welmevik.app.network.http

import android.os.AsyncTask

import com.welmevik.app.Executors
import com.welmevik.app.utils.PriorityRunnable
import com.welmevik.common.HttpResponseException
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.udom.Generator
import com.eltebex.udom.Node

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject
import org.scribe.utils.StreamUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.xmlpull.v1.XmlPullParserFactory

object HTTP {
    private const val CONTENT_LENGTH = "Content-Length"
    private const val CONTENT_TYPE = "Content-Type"
    /**
     * Applied by `doPOST` only when the caller's headers gave no Content-Type.
     */
    private val DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded"
    private val LOG: Logger = LoggerFactory.getLogger("AnyApp")

    @JvmOverloads
    fun get(url: String, headers: Map<String, String>? = null): Promise<String> {
        HTTP.LOG.debug("Get: {}", url)
        return HTTP.call(0) {
            val connection = openConnection(url, headers)
            val status = connection.responseCode
            // A 404, for example, becomes `HttpResponseException(404, …)`, which `call` turns into
            // a promise error that `isHTTPError(e, 404)` recognizes.
            if (status !in 200..299) {
                HTTP.LOG.debug("Error: {} {} {}", url, status, connection.responseMessage)
                throw HttpResponseException(status, connection.responseMessage)
            }
            HTTP.LOG.debug("Ok: {}", url)
            StreamUtils.getStreamContents(connection.inputStream)
        }
    }

    fun getStream(url: String, headers: Map<String, String>?): Promise<InputStream> {
        HTTP.LOG.debug("Get: {}", url)
        return HTTP.call(0) {
            val connection = openConnection(url, headers)
            val status = connection.responseCode
            if (status !in 200..299) {
                HTTP.LOG.debug("Error: {} {} {}", url, status, connection.responseMessage)
                throw HttpResponseException(status, connection.responseMessage)
            }
            HTTP.LOG.debug("Ok: {}", url)
            // The stream is returned unread and open, so whoever consumes the promise must close
            // it, as `getXML` does.
            connection.inputStream
        }
    }

    @JvmOverloads
    fun getJSONObject(url: String, headers: Map<String, String>? = null): Promise<JSONObject> = this.get(url, headers).then(AsyncTask.THREAD_POOL_EXECUTOR) { JSONObject(it.result) }

    @Suppress("Unused")
    @JvmOverloads
    fun getJSONArray(url: String, headers: Map<String, String>? = null): Promise<JSONArray> = this.get(url, headers).then(AsyncTask.THREAD_POOL_EXECUTOR) { JSONArray(it.result) }
    fun getXML(url: String, headers: Map<String, String>?): Promise<Node> = this.getStream(url, headers).then(Executors.HTTP_NORMAL) {
        // `use` closes the buffered wrapper, and with it the connection stream, once parsing ends
        // or throws.
        BufferedInputStream(it.result).use { stream ->
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            // The body is decoded as UTF-8 whatever charset the response declares.
            parser.setInput(stream, "UTF-8")
            Generator().build(parser)
        }
    }

    @Throws(IOException::class)
    fun openConnection(url: String, headers: Map<String, String>?): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Both timeouts are 15 seconds. When one expires, the resulting IOException reaches `call`
        // and becomes the promise's error.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.useCaches = false
        connection.setRequestProperty("Connection", "Keep-Alive")
        // Caller headers are set after Keep-Alive, so a caller-supplied Connection header replaces
        // it.
        headers?.forEach {
            connection.setRequestProperty(it.key, it.value)
        }
        return connection
    }

    fun post(url: String, headers: Map<String, String>, body: String): Promise<String> {
        HTTP.LOG.debug("Post: {}", url)
        return HTTP.call(0) {
            val connection = openConnection(url, headers)
            // The body must be written before `responseCode` is read, because reading the response
            // sends the request and closes the output side.
            doPOST(connection, body.toByteArray())
            val status = connection.responseCode
            if (status !in 200..299) {
                HTTP.LOG.debug("Error: {} {} {}", url, status, connection.responseMessage)
                throw HttpResponseException(status, connection.responseMessage)
            }
            HTTP.LOG.debug("Ok: {}", url)
            StreamUtils.getStreamContents(connection.inputStream)
        }
    }

    @Throws(IOException::class)
    fun doPOST(connection: HttpURLConnection, body: ByteArray) {
        connection.requestMethod = "POST"
        // The length counts bytes, not characters. `toByteArray` encodes as UTF-8, so a body of
        // "é" gives Content-Length 2.
        connection.setRequestProperty(CONTENT_LENGTH, body.size.toString())
        // Caller headers are already set at this point, so `postJSON`'s application/json is kept
        // and the form default is skipped.
        if (connection.getRequestProperty(CONTENT_TYPE) == null) {
            connection.setRequestProperty(CONTENT_TYPE, DEFAULT_CONTENT_TYPE)
        }
        connection.doOutput = true
        connection.outputStream.write(body)
    }

    fun postJSON(url: String, body: JSONObject): Promise<String> = HTTP.post(url, Collections.singletonMap("Content-Type", "application/json"), body.toString())
    /**
     * Returns false for any exception that is not an `HttpResponseException`, even when a status
     * code was involved.
     */
    fun isHTTPError(error: Exception, code: Int) = error is HttpResponseException && error.statusCode == code

    fun getByteArray(url: String, priority: Int, headers: Map<String, String>?): Promise<ByteArray> {
        HTTP.LOG.debug("Get: {}", url)
        // The priority goes to `PriorityRunnable`; the other request methods pass 0.
        return HTTP.call(priority) {
            val connection = openConnection(url, headers)
            val status = connection.responseCode
            if (status !in 200..299) {
                HTTP.LOG.debug("Error: {} {} {}", url, status, connection.responseMessage)
                throw HttpResponseException(status, connection.responseMessage)
            }
            HTTP.LOG.debug("Ok: {}", url)
            val ist = connection.inputStream
            // `use` closes the stream after the whole body is read into memory.
            ist.use { it.readBytes() }
        }
    }

    /**
     * Returns the promise at once. Any `Exception` thrown by `callable` on the executor becomes
     * the promise's error instead of reaching the caller.
     */
    fun <TResult> call(priority: Int, callable: () -> TResult): Promise<TResult> {
        val completion: Completion<TResult> = Promise.Companion.create<TResult>()
        Executors.HTTP.execute(object: PriorityRunnable(priority) {
            override fun run() {
                try {
                    completion.setResult(callable())
                } catch (e: Exception) {
                    completion.setError(e)
                }
            }
        })
        return completion.promise
    }
}
