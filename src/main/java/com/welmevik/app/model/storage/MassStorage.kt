/*
 * Caches values fetched by key in batches, so each key is fetched once and concurrent requests for
 * a key share one in-flight load. Subclasses supply doRequest to fetch a batch and getKeyFromValue
 * to file each returned value under its key. request moves to the UI thread, then requestInternal
 * splits keys into cached, in-flight and missing, fetches the missing ones, and after every
 * awaited load rebuilds the answer from loaded.
 */
package com.welmevik.app.model.storage

import android.os.Looper
import androidx.collection.ArrayMap
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import org.slf4j.Logger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

abstract class MassStorage<KEY, VALUE>(val appModel: AnyAppModel) {
    private var log: Logger? = null
    /**
     * Values already fetched, each filed under getKeyFromValue of the value; entries are only
     * added here, never removed.
     */
    protected val loaded: MutableMap<KEY, VALUE> = ArrayMap<KEY, VALUE>()
    /**
     * Keys being fetched, each mapped to the shared promise of its batch; an entry lives only from
     * doRequest until that batch's await ends.
     */
    private val loading = ArrayMap<KEY, Promise<List<VALUE>>>()

    protected abstract fun getKeyFromValue(value: VALUE): KEY
    protected abstract fun doRequest(keys: List<KEY>): Promise<List<VALUE>>

    operator fun get(key: KEY): VALUE? {
        return loaded[key]
    }

    /**
     * Order follows loaded's iteration, not the argument's; keys not yet loaded are left out and
     * no fetch is started.
     */
    operator fun get(key: Collection<KEY>): Collection<VALUE> {
        val result = LinkedHashMap<KEY, VALUE>()
        loaded.forEach {
            if (it.key in key)
                result[it.key] = it.value
            }
        return result.values
    }

    val allLoaded: Collection<VALUE>
        get() = loaded.values

    /**
     * Called with each fetched batch before its values enter loaded, so lookups inside it still
     * miss them.
     */
    protected open fun onLoaded(list: List<VALUE>) {}

    fun request(requested: Collection<KEY>): Promise<List<VALUE>> {
        // A thread id equal to the main looper's means this is already the UI thread; otherwise
        // the work is posted to Executors.UI and its promise is flattened into the one returned.
        return if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
            requestInternal(requested)
        }
        else {
            return Promise.callFlatten(Executors.UI) {
                requestInternal(requested)
            }
        }
    }

    fun request(key: KEY): Promise<VALUE> {
        val result = request(listOf( key))
        // Picks the value whose key equals the one asked for; if the batch holds no such value,
        // the promise fails with NoSuchElementException.
        return result.then(Executors.UI) {
            this.result.forEach { item ->
                val itemKey = getKeyFromValue(item)
                if (key == itemKey)
                    return@then item
            }
            throw NoSuchElementException("Item for key $key not found!")
        }
    }

    private fun requestInternal(requested: Collection<KEY>): Promise<List<VALUE>> = Promise.async {
        log?.debug("ANY_CHATS Request: {}", requested)
        val result = ArrayList<VALUE>()
        val notLoaded = ArrayList<KEY>()
        // Holds distinct in-flight promises, so a batch covering several requested keys is awaited
        // once.
        val loading = HashSet<Promise<List<VALUE>>>()
        for (key in requested) {
            val loadedValue = loaded[key]
            if (loadedValue != null)
                result.add(loadedValue)
            else {
                val loadingValue = this.loading[key]
                if (loadingValue != null)
                    loading.add(loadingValue)
                else
                    notLoaded.add(key)
            }
        }
        if (notLoaded.isNotEmpty()) {
            log?.debug("ANY_CHATS Not loaded: {}", notLoaded)
            // Other callers asking for these keys meanwhile get completion.promise rather than
            // doRequest's own, so they see the result only after onLoaded has run and loaded is
            // updated.
            val completion = Promise.create<List<VALUE>>()
            val promise = doRequest(notLoaded)
            notLoaded.forEach {
                this.loading[it] = completion.promise
            }
            try{
                val loadResult = promise.await(Executors.UI)
                log?.debug("ANY_CHATS Load result: {}", loadResult)

                onLoaded(loadResult)

                for(values in loadResult) {
                    val key = getKeyFromValue(values)
                    loaded[key] = values
                }

                completion.setResult(loadResult)
            }
            catch (exception: Exception) {
                completion.setError(exception)
            }
            finally {
                // Cleared even on failure, so a later request fetches those keys again.
                notLoaded.forEach {
                    this.loading.remove(it)
                }
            }
        }

        // Every key was cached, so result is already complete and in requested order.
        if (loading.isEmpty() && notLoaded.isEmpty()) {
            log?.debug("ANY_CHATS Return all existing: {}", result)
            return@async result
        }

        loading.forEach {
            it.await()
        }

        // Continue on the UI executor before collecting the results
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Executors.UI.execute { continuation.resume(Unit) }
            COROUTINE_SUSPENDED
        }

        // Rebuilt from loaded in requested order: requesting [a, b] with a cached and b fetched
        // gives [a, b]; keys the fetch did not return are skipped.
        result.clear()
        requested.forEach {
            val loadedValue = this.loaded[it]
            if (loadedValue != null)
                result.add(loadedValue)
        }
        log?.debug("ANY_CHATS Return all requested: {}", result)
        return@async result
    }
}
