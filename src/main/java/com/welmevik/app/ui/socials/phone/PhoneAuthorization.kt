/*
 * Confirms a phone contact by opening the add-phone-account activity prefilled with the contact,
 * then resolving a promise with the string that activity returns.
 */
package com.welmevik.app.ui.socials.phone

import android.content.Intent

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.ViewContext
import com.welmevik.app.ui.socials.ConfirmedContactAuthorization
import com.eltebex.promise.Promise

class PhoneAuthorization(
    model: AnyAppModel,
    contact: SocialConnection
) : ConfirmedContactAuthorization(model, contact) {
    /**
     * Reads the "socials.contact" extra from the result intent; the !! operators throw if the
     * intent or the extra is null.
     */
    private val enterPhone = SimpleActivityResult<String>(
        RC_PHONE,
        { it!!.getStringExtra("socials.contact")!! }
    )

    override fun startAuthActivity(vc: ViewContext, contact: SocialConnection): Promise<String> {
        return enterPhone.start(vc, AddPhoneAccountActivity.newIntent(vc.activity, contact.contact))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns enterPhone's answer on whether it handled this result.
        return enterPhone.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val RC_PHONE = 3313
    }
}
