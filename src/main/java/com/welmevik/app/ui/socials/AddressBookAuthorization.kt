/*
 * Connects the address book by asking for a permission and resolving a promise once the user
 * answers. onAuthorizationStart creates a pending completion and requests permission 4. Accepting
 * fills that completion with a connection that the model fetches or creates, and denying fails it
 * with a RuntimeException.
 */
package com.welmevik.app.ui.socials

import android.content.Intent

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete

class AddressBookAuthorization(model: AnyAppModel, contact: SocialConnection)
    : AuthorizationPresenter(model, contact) {
    private var completion: Completion<SocialConnection>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // No activity result is handled here, so every one is reported as not consumed.
        return false
    }

    override fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        completion = Promise.create()
        checkOrRequestPermission(4)
        return completion!!.promise
    }

    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        // completion!! requires onAuthorizationStart to have run first.
        thenComplete(model.promise { env ->
            SocialConnection(env.managers.socialConnections
                    .getOrCreateABConnection())
        }, completion!!)
    }

    override fun onUserDeniedAction(requestCode: Int, permissions: Array<out String>) {
        // A safe call, so a denial that arrives before any start is ignored.
        completion?.setError(RuntimeException())
    }
}
