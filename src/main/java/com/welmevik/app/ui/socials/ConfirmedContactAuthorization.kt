/*
 * Authorizes a social connection through an auth activity supplied by a subclass, whose string
 * result becomes the contact of a rebuilt connection. That connection replaces the original in the
 * model's manager before completion is posted on the UI executor.
 */
package com.welmevik.app.ui.socials

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.mvp.ViewContext
import com.welmevik.utils.thenEnv
import com.eltebex.promise.Promise

abstract class ConfirmedContactAuthorization(model: AnyAppModel, contact: SocialConnection) : AuthorizationPresenter(model, contact) {

    override fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        return viewState.promiseFlatten { view ->
            startAuthActivity(view.viewContext, contact)
        }.thenEnv(model) {
            //replace our contact with correct contact info
            val currentContact = result
            // Only the contact value comes from the activity; the id, type and user id are kept
            // from the original connection and the status is set to 1.
            val newContact = SocialConnection.builder()
                    .setId(contact.id)
                    .setContact(currentContact)
                    .setType(contact.type)
                    .setUserId(contact.userId)
                    .setStatus(1)
                    .build()
            it.managers.socialConnections.replaceContact(newContact.vo, contact.vo)
            newContact
        }.then(Executors.UI) {
            // Runs only after the replacement and passes the rebuilt connection on unchanged.
            postAuthDone(this)
            result
        }
    }

    protected abstract fun startAuthActivity(viewContext: ViewContext, contact: SocialConnection): Promise<String>
}
