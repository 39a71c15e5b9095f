/*
 * Resolves link previews for message text and attaches them to stored messages. findLink pulls out
 * one normalized URL, request fetches its preview once per link and caches the promise, and
 * bindToMessage waits for that preview, moves to the environment's handler thread and writes it to
 * the database. finish empties the cache.
 */
package com.welmevik.app.model.storage

import android.net.Uri
import android.util.Patterns
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.toDatabaseType
import com.ixdetec.network.requests.RequestSmartLinkPreview
import com.zentemex.ixdetec.proto2.PBSmartLink
import com.zentemex.ixdetec.proto2.PBSmartLinkPreviewResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class SmartLinkStorage(private val appModel: AnyAppModel) {
    companion object {
        fun findLink(text: String): String? {
            var result: String? = null
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                if (matcher.start() > 0 && text[matcher.start() - 1] == '@') {//Links excluding mentions
                    continue
                }
                if (result != null) {
                    // More than one link: no single link to return
                    result = null
                    break
                }
                result = matcher.group()
            }
            if (result != null) {
                try {
                    if (!result.startsWith("http://", true)
                        && !result.startsWith("https://", true)
                        && !result.startsWith("rtsp://", true))
                        result = "http://$result"
                    val uri = Uri.parse(result)
                    result = uri.buildUpon()
                        .scheme(uri.scheme?.toLowerCase())
                        .encodedAuthority(uri.encodedAuthority?.toLowerCase()).build().toString()
                }
                catch (e: Exception) {}
            }
            return result
        }

        fun bindToMessage(env: Env, messageLocalId: Long, url: String) {
            // Any null along the chain, such as no current user context, makes this do nothing.
            env.userContextManager.currentUserContext?.appModel?.storage?.smartLinks?.bindToMessage(env, messageLocalId, url)
        }
    }

    /**
     * Keyed by the exact link string, so links differing only in case are fetched separately; a
     * failed promise stays cached until finish.
     */
    private val smartLinkList = HashMap<String, Promise<PBSmartLink>>()

    @Synchronized
    fun request(link: String): Promise<PBSmartLink> {
        // Synchronized, so two threads asking for the same link share one call.
        var result = smartLinkList[link]
        if (result != null) {
            return result
        }
        // Maps the response to its smart link; the mapped promise is the one cached and returned.
        result = appModel.call<PBSmartLinkPreviewResponse>(RequestSmartLinkPreview(link)).then {
            this.result.message.smartLink
        }
        smartLinkList[link] = result
        return result
    }

    @Synchronized
    fun finish() {
        smartLinkList.clear()
    }

    fun bindToMessage(env: Env, messageId: Long, url: String) {
        Promise.async {
            // Leaves without writing anything when the preview resolves to null.
            val smartLink = request(url).await() ?: return@async
            val handler = env.handler
            // Continue on the handler's thread, posting only when not already on it
            suspendCoroutineUninterceptedOrReturn<Boolean> { continuation ->
                if (Thread.currentThread().id == handler.looper.thread.id) {
                    // Already on the handler's thread, so it continues without suspending.
                    true
                } else {
                    handler.post { continuation.resume(true) }
                    COROUTINE_SUSPENDED
                }
            }
            val smartLinkSerialized = smartLink.toDatabaseType()
            // Saves the serialized preview first, then flags the message as having one.
            env.database.managers.attaches.saveSmartLink(messageId, smartLinkSerialized)
            env.database.managers.messages.markHasSmartLink(messageId)
        }
    }
}
