/*
 * Presenter base that, on create, loads the current user asynchronously and stores their
 * ixdetecId, leaving the search itself to subclasses.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.MVPView
import org.slf4j.LoggerFactory

abstract class BaseSearchIxdetecIDPresenter<V : MVPView>(private val model: AnyAppModel) : DebugPresenter<V>() {

    /**
     * Stays null until the request completes, and remains null if it fails.
     */
    var myIxdetecId: String? = null

    override fun onCreate() {
        super.onCreate()

        // The result is applied on the UI executor; a failure is only logged.
        model.storage.users.request(model.userId).then(Executors.UI) { r ->
            try {
                this@BaseSearchIxdetecIDPresenter.myIxdetecId = r.result.ixdetecId

            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("", e)
            }
        }
    }

    abstract fun searchByIxdetecId(ixdetecId: String)

}
