/*
 * Supplies the email-specific launch step for ConfirmedContactAuthorization. It opens
 * AddEmailAccountActivity with the connection's current contact and returns the Promise from
 * enterEmail. Activity results must be forwarded to onActivityResult, which hands them to
 * enterEmail and reports whether it handled them.
 */
package com.welmevik.app.ui.socials.email

import android.content.Intent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.ViewContext
import com.welmevik.app.ui.socials.ConfirmedContactAuthorization
import com.eltebex.promise.Promise

class EmailAuthorization(model: AnyAppModel, contact: SocialConnection) : ConfirmedContactAuthorization(model, contact) {

    /**
     * The parser requires both a result intent and the EXTRA_CONTACT string; if either is missing,
     * the !! throws instead of yielding null.
     */
    private val enterEmail = SimpleActivityResult<String>(4335) { intent ->
        intent!!.getStringExtra(AddEmailAccountActivity.EXTRA_CONTACT)!!
    }

    override fun startAuthActivity(vc: ViewContext, contact: SocialConnection): Promise<String> {
        // Requires the view context to be attached to an activity; a null activity throws here.
        val activity = vc.activity!!
        return enterEmail.start(vc, AddEmailAccountActivity.newIntent(activity, contact.contact))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return enterEmail.onActivityResult(requestCode, resultCode, data)
    }
}
