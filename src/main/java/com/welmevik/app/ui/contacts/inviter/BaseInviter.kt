/*
 * Base for inviters that build promise chains for invite requests. requestSource resolves the
 * contact's social connection, and requestInviteText then asks the server for invite text using
 * that connection's contact. A separate request fetches a multiple-invite URL. Cancellation is a
 * volatile flag that subclasses poll with checkCancelled.
 */
package com.welmevik.app.ui.contacts.inviter

import android.content.Intent
import com.ixdetec.network.requests.GetInviteTextRequest
import com.ixdetec.network.requests.GetMultipleInviteUrlRequest
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.zentemex.ixdetec.proto2.PBGetInviteTextResponse
import com.zentemex.ixdetec.proto2.PBGetMultipleInviteUrlResponse
import java.util.concurrent.CancellationException

abstract class BaseInviter : Inviter {
  /**
   * Volatile, so a write from cancel is visible to checkCancelled running on another thread.
   */
  @Volatile
  private var isCancelled: Boolean = false

  override fun cancel() {
    isCancelled = true
  }

  /**
   * When no stored connection matches contact.source, a pending connection is created from the
   * contact's type and the current user id.
   */
  protected fun requestSource(am: AnyAppModel, contact: InviteContact) = am.promise<SocialConnection> { env ->
    env.managers.socialConnections.getById(contact.source)?.let { SocialConnection(it) } ?: SocialConnection.createPendingContact(contact.type, env.userId)
  }

  protected fun requestInviteText(am: AnyAppModel, contact: InviteContact, source: SocialConnection) = am.promiseFlatten { env ->
    env.server.request(
            GetInviteTextRequest(
                    contact.contact,
                    contact.type,
                    contact.firstName,
                    contact.lastName,
                    source.contact
            ),
            PBGetInviteTextResponse::class.java
    )
  }

  /**
   * Runs the source lookup first. The text request then uses its result as the source.
   */
  protected fun requestInviteText(am: AnyAppModel, contact: InviteContact) =
    requestSource(am, contact).thenFlatten {
      requestInviteText(am, contact, result)
    }

  protected fun requestMultipleInviteText(am: AnyAppModel) = am.promiseFlatten { env ->
    env.server.request(
            GetMultipleInviteUrlRequest(),
            PBGetMultipleInviteUrlResponse::class.java
    )
  }

  /**
   * The flag is never reset, so after cancel every later check throws.
   */
  protected fun checkCancelled() {
    if (isCancelled) throw CancellationException()
  }

  /**
   * Unless a subclass overrides it, this always returns false.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
}
