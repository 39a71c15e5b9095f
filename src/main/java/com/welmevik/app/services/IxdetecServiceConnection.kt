/*
 * Forwards typed requests to an IxdetecClient. When no client is held, it stores each request with
 * a fresh promise in awaitingRequests. The reified overload takes the response class from its type
 * argument. sendAwaiting sends one stored entry and passes the client's result into that entry's
 * completion.
 */
package com.welmevik.app.services

import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.Request
import com.ixdetec.network.Response
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete
import com.squareup.wire.Message

open class IxdetecServiceConnection(network: IxdetecClient) {
    /**
     * Keeps the response class so a stored request can later be sent with the same type.
     */
    private class RequestInfo<T: Message<T,*>>(
        val request: Request<T>,
        val tcs: Completion<Response<T>>,
        val responseType: Class<T>
    )

    private var network: IxdetecClient? = network

    private var awaitingRequests: MutableList<RequestInfo<*>>? = null

    inline fun <reified R : Message<R, *>> request(request: Request<R>): Promise<Response<R>> {
        return request(request, R::class.java)
    }

    /**
     * Synchronization makes the client check and the list append atomic with respect to other
     * request calls on this instance.
     */
    @Synchronized
    fun <T : Message<T,*>> request(request: Request<T>, responseType: Class<T>): Promise<Response<T>> {
        this.network?.let {
            return it.request(request, responseType)
        }

        val tcs = Promise.create<Response<T>>()

        awaitingRequests.let {r ->
            val requests = r ?: run {
                val list = mutableListOf<RequestInfo<*>>()
                awaitingRequests = list
                return@run list
            }

            requests += RequestInfo(request, tcs, responseType)
        }

        return tcs.promise
    }

    private fun <T : Message<T, *>> sendAwaiting(ixdetecClient: IxdetecClient, req: RequestInfo<T>) {
        ixdetecClient.request(req.request, req.responseType).thenComplete(req.tcs)
    }
}
