/*
 * Maps a connection type code to the object that serves it: an authorization presenter, a
 * contact-loading command or an inviter. Unknown codes give null, so callers must check for it.
 * The factories cover different sets of codes, so a type can be authorizable yet have no loader or
 * inviter. showErrorIfAny reads a finished authorization and turns its failure, if any, into one
 * error message on the view.
 */
package com.welmevik.app.ui.socials

import com.ixdetec.network.ServerException
import com.welmevik.R
import com.welmevik.app.NotificationMVPView
import com.welmevik.app.command.persistent.LoadFacebookContactsPCommand
import com.welmevik.app.command.persistent.LoadGoogleContactsPCommand
import com.welmevik.app.command.persistent.LoadTwitterContactsPCommand
import com.welmevik.app.command.persistent.LoadVkontakteContactsPCommand
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.contacts.inviter.EmailInviter
import com.welmevik.app.ui.contacts.inviter.FacebookInviter
import com.welmevik.app.ui.contacts.inviter.GPlusInviter
import com.welmevik.app.ui.contacts.inviter.Inviter
import com.welmevik.app.ui.contacts.inviter.PhoneInviter
import com.welmevik.app.ui.contacts.inviter.TwitterInviter
import com.welmevik.app.ui.contacts.inviter.VkontakteInviter
import com.welmevik.app.ui.socials.email.EmailAuthorization
import com.welmevik.app.ui.socials.phone.PhoneAuthorization
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.eltebex.promise.Completed

import java.util.concurrent.CancellationException

object AuthorizationUtils {
    /**
     * Seven types are handled (1, 2, 3, 4, 5, 7, 11), and only type 11 has an authorizer without a
     * loader or an inviter.
     */
    fun createAuth(model: AnyAppModel, src: SocialConnection): AuthorizationPresenter? {
        when (src.type) {
            1 -> {
                return PhoneAuthorization(model, src)
            }
            2 -> {
                return EmailAuthorization(model, src)
            }
            3 -> {
                return FacebookAuthorization(model, src)
            }
            4 -> {
                return TwitterAuthorization(model, src)
            }
            5 -> {
                return GoogleAuthorization(model, src)
            }
            7 -> {
                return VkontakteSSOAuthorization(model, src)
            }
            11 -> {
                return AddressBookAuthorization(model, src)
            }
        }
        return null
    }

    /**
     * Only types 3, 4, 5 and 7 load remote contacts; the command is built from the connection id,
     * and types 1, 2 and 11 return null.
     */
    fun createLoadContacts(contact: SocialConnection): PersistentCommand<*>? {
        when (contact.type) {
            3 -> {
                return LoadFacebookContactsPCommand(contact.id)
            }
            5 -> {
                return LoadGoogleContactsPCommand(contact.id)
            }
            4 -> {
                return LoadTwitterContactsPCommand(contact.id)
            }
            7 -> {
                return LoadVkontakteContactsPCommand(contact.id)
            }
        }
        return null
    }

    /**
     * Type 11 and any type outside 1, 2, 3, 4, 5 and 7 get no inviter.
     */
    fun createInviter(type: Int): Inviter? {
        when (type) {
            1 -> {
                return PhoneInviter()
            }
            2 -> {
                return EmailInviter()
            }
            3 -> {
                return FacebookInviter()
            }
            4 -> {
                return TwitterInviter()
            }
            7 -> {
                return VkontakteInviter()
            }
            5 -> {
                return GPlusInviter()
            }
        }

        return null
    }

    fun showErrorIfAny(view: NotificationMVPView, completed: Completed<SocialConnection>) {
        try {
            // Reading result throws the stored failure. On success nothing is shown, and a
            // cancellation is dropped silently.
            completed.result
        }
        catch (e: CancellationException) {
            // ignore
        }
        catch (e: ContactAlreadyExistsException) {
            view.showSimpleError(R.string.android_contact_already_exists)
        }
        catch (e: ContactDoesNotMatchException) {
            view.showSimpleError(R.string.android_contact_does_not_match)
        }
        catch (e: ServerException) {
            // The server error code may be null. Only CONTACT_EXISTS maps to the "contact of
            // another user" message, and any other server error shows the generic server message.
            val error = e.error.error
            if (error != null &&
                    error == PBErrorResponse.Error.CONTACT_EXISTS.value) {
                view.showSimpleError(R.string.error_contact_of_another_user)
            }
            else {
                view.showSimpleError(R.string.error_unexpected_server_error)
            }
        }
        catch (e: Exception) {
            // Catches come after the specific types above, so only failures not matched earlier
            // reach this general message.
            view.showSimpleError(R.string.error_authorize_social_service)
        }
    }
}
