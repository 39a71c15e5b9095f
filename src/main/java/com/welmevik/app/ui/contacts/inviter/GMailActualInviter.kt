/*
 * Builds a plain-text invite email and sends it through the Gmail API's messages/send endpoint for
 * the signed-in connection. post reads the connection's access token, assembles the MIME text on
 * AsyncTask's thread pool, and then posts it as JSON. Header values that may hold non-ASCII text
 * are written as Base64 encoded-words, and the body is written as raw UTF-8 bytes. The whole
 * message is then Base64url-encoded into the "raw" field.
 */
package com.welmevik.app.ui.contacts.inviter

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64
import com.welmevik.app.AppInstance
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.common.HttpResponseException
import com.welmevik.utils.UserNameFormatter
import com.eltebex.promise.Promise
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.charset.Charset
import kotlin.Unit
import org.json.JSONObject

class GMailActualInviter : RetryOn401Inviter() {

    override fun post(from: SocialConnection, to: InviteContact, subject: String?, message: String): Promise<Unit> {
        // With no token, no request is made and the promise fails at once with a 401
        // HttpResponseException.
        return from.getAccessToken2()?.let {
            Promise.call(AsyncTask.THREAD_POOL_EXECUTOR) {
                // A null subject becomes an empty one, so a Subject header is always written.
                createMessage(from, to, subject ?: "", message)
            }.thenFlatten<Unit> {
                postMessage(result, from.getAccessToken2())
            }
        } ?: Promise.failed(HttpResponseException(401, ""))
    }

    private fun postMessage(message: JSONObject, token: String): Promise<Unit> {
        val url = OAuthUtils.host("www.googleapis.com")
                .withPath("gmail", "v1", "users", "me", "messages", "send")
                .withParam("access_token", token)
        return HTTP.postJSON(url.toString(), message)
                .then { result; Unit }
    }

    companion object {
        private val KEY_VALUE_DELIMITER : ByteArray = ": ".toByteArray()
        private val ENCODING = Charset.forName("UTF-8")
        // RFC 2047 encoded-word markers for non-ASCII header values
        private val ENCODING_PREFIX = "=?UTF8?B?".toByteArray(ENCODING)
        private val ENCODING_SUFFIX = "?=".toByteArray(ENCODING)
    }

    private fun createMessage(from: SocialConnection, to: InviteContact, subject: String, text: String): JSONObject {
        val userNameFormatter = UserNameFormatter(AppInstance.instance)
        val messageBytes = ByteArrayOutputStream(1024)

        // Each header line ends in a bare '\n'. Content-Type is written without encoding.
        line(messageBytes, "Content-Type", "text/plain; charset=\"utf-8\"")
        // A null display name becomes empty, which makes the From header just the bare address.
        encodeLine(messageBytes, "From", from.displayName ?: "", from.contact ?: "")
        encodeLine(messageBytes, "To", userNameFormatter.format(to), to.contact)
        encodeLine(messageBytes, "Subject", subject)

        // This second newline after the last header leaves an empty line, which separates the
        // headers from the body.
        messageBytes.write('\n'.toInt())
        messageBytes.write(text.toByteArray(ENCODING))

        return JSONObject().apply {
            // URL_SAFE with NO_WRAP gives one unbroken base64url string, the form the Gmail API
            // expects for a raw message.
            put("raw", Base64.encodeToString(messageBytes.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
        }
    }

    /**
     * Writes "key: =?UTF8?B?<base64>?=" as one line. For example, subject "Hi" becomes "Subject:
     * =?UTF8?B?SGk=?=".
     */
    private fun encodeLine(stream: OutputStream, key: String, value: String) {
        stream.write(key.toByteArray(ENCODING))
        stream.write(KEY_VALUE_DELIMITER)
        stream.write(ENCODING_PREFIX)
        stream.write(Base64.encode(value.toByteArray(ENCODING), Base64.NO_WRAP))
        stream.write(ENCODING_SUFFIX)
        stream.write('\n'.toInt())
    }

    /**
     * With an empty name this writes just "key: address". Otherwise it writes the encoded name
     * followed by " <address>".
     */
    private fun encodeLine(stream: OutputStream, key: String, value: String, address: String) {
        if (TextUtils.isEmpty(value)) {
            line(stream, key, address)
        } else {
            stream.write(key.toByteArray(ENCODING))
            stream.write(KEY_VALUE_DELIMITER)
            stream.write(ENCODING_PREFIX)
            stream.write(Base64.encode(value.toByteArray(ENCODING), Base64.NO_WRAP))
            stream.write(ENCODING_SUFFIX)
            stream.write(' '.toInt())
            stream.write('<'.toInt())
            stream.write(address.toByteArray(ENCODING))
            stream.write('>'.toInt())
            stream.write('\n'.toInt())
        }
    }


    private fun line(stream: OutputStream, key: String, value: String) {
        stream.write(key.toByteArray(ENCODING))
        stream.write(KEY_VALUE_DELIMITER)
        stream.write(value.toByteArray(ENCODING))
        stream.write('\n'.toInt())
    }
}
