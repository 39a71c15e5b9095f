/*
 * Keeps the current user's social connections and refreshes them when external contacts change.
 * load builds the first list; consumeEvent reloads it through the app model's promise, then
 * replaces the list on the UI executor and dispatches UPDATED.
 */
package com.welmevik.app.model.user.invite

import com.welmevik.app.Executors
import com.welmevik.app.ExternalContactsDaoEvent
import com.welmevik.app.core.manager.AnyManagers
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.ModelEventDispatcher
import com.welmevik.app.model.user.contact.SocialConnection

class InviteSourceModel(appModel: AnyAppModel, all: List<SocialConnection>) : ModelEventDispatcher<InviteSourceModel, InviteSourceModel.Event>(appModel) {
    enum class Event {
        UPDATED
    }

    companion object {
        fun load(appModel: AnyAppModel, managers: AnyManagers): InviteSourceModel {
            return InviteSourceModel(appModel, managers.socialConnections.getAllMy())
        }
    }

    var allSourceList: List<SocialConnection> = all
        private set

    fun consumeEvent(appModel: AnyAppModel, event: ExternalContactsDaoEvent) {
        // The event's contents are not read, so any external-contacts event triggers a full
        // reload.
        appModel.promise { it.managers.socialConnections.getAllMy() }.then(Executors.UI) {
            allSourceList = result
            dispatchEvent(Event.UPDATED)
        }
    }
}
