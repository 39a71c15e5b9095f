/*
 * Builds call credentials from three inputs: a token secret (restored from preferences or fetched
 * from the server), the authenticated user's auth params, and a call server.
 * requestAuthCredentials returns a promise that resolves at once when all three are known;
 * otherwise the promise waits in a list that completeCredentialsRequests drains when any input
 * changes. Listener callbacks, onVoipServer and requestAuthCredentials run their work on
 * env.executor. The public updateTokenSecret and invalidateAuthCredentials run on whichever thread
 * calls them. start must run first so the token listener exists before the first request is sent.
 */
package com.welmevik.app.services

import android.content.SharedPreferences
import android.util.Base64

import com.ixdetec.network.AuthParams
import com.ixdetec.network.HostAndPort
import com.ixdetec.network.requests.GetVoIPAuthTokenRequest
import com.welmevik.app.Env
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.debounceAllowingFirst
import com.zentemex.ixdetec.proto2.PBGetVoIPAuthTokenResponse
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise

import java.util.Arrays

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okio.Buffer
import okio.ByteString

import sodium.Listener
import sodium.Sodium

class CallAuthorizationLogic(
    private val preferences: SharedPreferences,
    private val env: Env
) {
    /**
     * Raw secret, persisted as Base64 in preferences; null until it is restored or fetched, and
     * cleared again by invalidateAuthCredentials.
     */
    private var tokenSecret: ByteArray? = null
    private var authParams: AuthParams? = null
    private var server: HostAndPort? = null
    private var requestTokenListener: Listener? = null
    private var authListener: Listener? = null

    private val requestTokenSink = Sodium.streamSink<Unit>()
    /**
     * Waiting promises; they are completed and cleared only when the secret, auth params and
     * server are all non-null.
     */
    private val credentialsCompletions = mutableListOf<Completion<CallAuthCredentials>>()

    fun start() {
        // Token requests pass through debounceAllowingFirst on env.handler with a window of 1000 *
        // 60 = 60 000 ms, so repeated sends from start and invalidateAuthCredentials do not each
        // go straight to the server.
        requestTokenListener = requestTokenSink.debounceAllowingFirst(env.handler, 1000 * 60).listen(env.executor) {
            requestTokenSecret()
        }

        // Only a true value refreshes the params; losing authentication keeps the last params.
        authListener = env.server.authenticatedCell.listen(env.executor) {
            if (it.value) {
                updateAuthParams(env.server.authParams)
            }
        }

        // Runs after the listeners are attached so the send below reaches requestTokenListener.
        tokenSecret = restoreTokenSecret()
        if (tokenSecret == null) {
            requestTokenSink.send(Unit)
        }
    }

    fun stop() {
        authListener?.unlisten()
        requestTokenListener?.unlisten()
    }

    fun onVoipServer(server: HostAndPort) {
        env.executor.execute {
            updateServer(server)
        }
    }

    fun updateTokenSecret(src: ByteArray?) {
        // Arrays.equals accepts null on either side; an unchanged secret neither rewrites
        // preferences nor retries waiting requests.
        if (!Arrays.equals(tokenSecret, src)) {
            tokenSecret = src
            storeTokenSecret(tokenSecret)

            completeCredentialsRequests()
        }
    }

    private fun updateAuthParams(authParams:AuthParams?) {
        if (this.authParams != authParams) {
            this.authParams = authParams
            completeCredentialsRequests()
        }
    }

    private fun restoreTokenSecret(): ByteArray? {
        // The inner return leaves restoreTokenSecret with the decoded bytes; a missing key yields
        // null.
        return preferences.getString(EXTRA_TOKEN_SECRET, null)?.let {
            return Base64.decode(it, Base64.NO_WRAP)
        }
    }

    private fun storeTokenSecret(secret: ByteArray?) {
        preferences.edit().apply {
            if (secret == null) {
                remove(EXTRA_TOKEN_SECRET)
            } else {
                putString(EXTRA_TOKEN_SECRET, Base64.encodeToString(secret, Base64.NO_WRAP))
            }
        }.apply()
    }

    private fun requestTokenSecret() {
        env.server.request(GetVoIPAuthTokenRequest(), PBGetVoIPAuthTokenResponse::class.java).then(env.executor) {
            // updateTokenSecret persists the new secret and drains any waiting requests.
            val secret = result.message.tokenSecret.toByteArray()
            updateTokenSecret(secret)
        }
    }

    private fun updateServer(hostAndPort: HostAndPort) {
        if (this.server != hostAndPort) {
            this.server = hostAndPort
            completeCredentialsRequests()
        }
    }

    /**
     * Each waiting promise gets its own credentials, each with a distinct session counter, because
     * createAuthCredentials advances the counter per call.
     */
    private fun completeCredentialsRequests() {
        if (credentialsCompletions.isEmpty()) {
            return
        }

        val tokenSecret = this.tokenSecret ?: return
        val authParams = this.authParams ?: return
        val server = this.server ?: return

        credentialsCompletions.forEach {
            it.setResult(createAuthCredentials(
                    authParams, server, tokenSecret))
        }

        credentialsCompletions.clear()
    }

    private fun createAuthCredentials(authParams: AuthParams, server: HostAndPort, tokenSecret: ByteArray): CallAuthCredentials {
        val sessionCounter = getNextSessionCounter()

        // Credentials carry only this SHA-1 digest, which invalidateAuthCredentials compares
        // against the current secret.
        val tokenSecretId = Hasher.getSha1Instance().encode(tokenSecret).asBytes()

        // The HMAC input is 24 bytes: uid, deviceId and sessionCounter as 8-byte big-endian longs.
        // For example, uid 1, device 2 and counter 0 give 00..01 00..02 00..00.
        val bb = Buffer()
        bb.writeLong(authParams.uid)
        bb.writeLong(authParams.deviceId)
        bb.writeLong(sessionCounter)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(tokenSecret, "HmacSHA256"))
        // HMAC-SHA256 produces 32 bytes; only the first 16 are kept as the session token.
        val sessionToken = ByteString.of(mac.doFinal(bb.readByteArray()), 0, 16)

        return CallAuthCredentials(
                tokenSecretId,
                server,
                authParams.uid,
                authParams.deviceId,
                sessionToken.toByteArray(),
                sessionCounter
        )
    }

    private fun getNextSessionCounter(): Long {
        // The counter starts at 0 when absent and returns the value before the increment, so the
        // first call yields 0 and stores 1. apply updates the in-memory value at once, so the next
        // call sees 1.
        val counter = preferences.getLong(EXTRA_SESSION_COUNTER, 0)
        preferences.edit().putLong(EXTRA_SESSION_COUNTER, counter + 1).apply()
        return counter
    }
    
    fun invalidateAuthCredentials(cred: CallAuthCredentials) {
        // Credentials issued to a different user are ignored.
        if (authParams?.uid != cred.userId) {
            return
        }

        val tokenSecret = tokenSecret ?: return
        // Only credentials built from the current secret wipe it, so stale credentials from an
        // earlier secret cannot discard a newer one.
        if (!Arrays.equals(Hasher.getSha1Instance().encode(tokenSecret).asBytes(), cred.authSecretId)) {
            return
        }

        this.tokenSecret = null
        // The counter is reset with the secret, so a fresh secret numbers its sessions from 0
        // again.
        this.preferences.edit().remove(EXTRA_SESSION_COUNTER).remove(EXTRA_TOKEN_SECRET).apply()
        requestTokenSink.send(Unit)
    }

    fun requestAuthCredentials(): Promise<CallAuthCredentials> {
        val tcs = Promise.create<CallAuthCredentials>()

        // Fields are read on the executor, the same thread that updates them through listeners and
        // onVoipServer.
        env.executor.execute {
            // Any missing input parks the promise; return@execute ends the task, and a later
            // update completes it.
            this.tokenSecret.let {i ->
                val tokenSecret = i ?: run {
                    this.credentialsCompletions.add(tcs)
                    return@execute
                }

                val params = this.authParams ?: run {
                    this.credentialsCompletions.add(tcs)
                    return@execute
                }

                val server = this.server ?: run {
                    this.credentialsCompletions.add(tcs)
                    return@execute
                }

                tcs.setResult(
                    createAuthCredentials(params, server, tokenSecret))
            }
        }

        return tcs.promise
    }

    companion object {
        private const val EXTRA_SESSION_COUNTER = "voipSessionCounter"
        private const val EXTRA_TOKEN_SECRET = "voipAuthTokenSecret"
    }
}
