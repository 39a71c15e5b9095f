/*
 * Caches one InviteSourceModel, sharing a single in-flight load promise among callers, and
 * forwards ExternalContactsDaoEvents from the event bus to the cached model.
 */
package com.welmevik.app.model.storage

import com.welmevik.app.Executors
import com.welmevik.app.ExternalContactsDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.invite.InviteSourceModel
import com.eltebex.promise.Promise

class InviteSourceStorage(private val appModel: AnyAppModel) {
    private var mTask: Promise<InviteSourceModel?>? = null

    private var mInviteSourceModel: InviteSourceModel? = null

    init {
        appModel.eventBus.register(this)
    }

    fun finish() {
        appModel.eventBus.unregister(this)
    }

    /**
     * Returns the cached model, then any pending load, and starts a new load only when neither
     * exists.
     */
    fun request(): Promise<InviteSourceModel?> {
        val loaded = mInviteSourceModel
        if (loaded != null) {
            return Promise.succeeded(loaded)
        }

        val task = mTask
        if (task != null) {
            return task
        }

        val loadTask = appModel.promise<InviteSourceModel?> {
            InviteSourceModel.load(appModel, it.managers)
        }

        mTask = loadTask

        // On the UI executor, clears the pending task and stores the result. A null result leaves
        // nothing cached, so the next request loads again.
        loadTask.then(Executors.UI) {
            mTask = null
            onLoaded(result)
            get()
        }

        return loadTask
    }

    private fun onLoaded(model: InviteSourceModel?) {
        mTask = null
        mInviteSourceModel = model
    }

    fun get(): InviteSourceModel? {
        return mInviteSourceModel
    }

    /**
     * Events that arrive before a model is loaded are dropped.
     */
    fun onEventMainThread(event: ExternalContactsDaoEvent) {
        get()?.consumeEvent(appModel, event)
    }
}
