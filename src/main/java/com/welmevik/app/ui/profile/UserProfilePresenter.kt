/*
 * Keeps a profile screen's contact lists in step with the shown user model and sends them to the
 * view. When the user model is swapped, the contacts listener moves from the old model to the new
 * one, so its UPDATED_CONTACTS events rebuild the lists; updateUser rebuilds them directly as
 * well. Both lists are public mutable fields that are cleared and refilled on each rebuild, and
 * the same list objects are handed to the view command.
 */
package com.welmevik.app.ui.profile

import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.app.ui.profile.user.Contact

@Suppress("UNCHECKED_CAST")
open class UserProfilePresenter<T : UserProfileMVPView>(model: AnyAppModel) :
    BasicUserPresenter<T>(model) {

    private val contactsListener = EventListener<UserModel, UserModel.Events> { target, _ ->
        updateContacts(target)
    }
    val contacts: ArrayList<Contact> = ArrayList()
    val localContacts: ArrayList<Contact> = ArrayList()
    var editStarted = false

    override fun onUserModelUpdate(userModel: UserModel?) {
        // This runs before super so that this.userModel still points at the old model, whose
        // listener must be dropped.
        this.userModel?.removeListener(UserModel.Events.UPDATED_CONTACTS, contactsListener)
        super.onUserModelUpdate(userModel)
        userModel?.addListener(UserModel.Events.UPDATED_CONTACTS, contactsListener)
    }

    override fun updateUser(user: UserModel?) {
        super.updateUser(user)
        user?.let { updateContacts(it) }
    }

    private fun updateContacts(user: UserModel) {
        contacts.clear()
        localContacts.clear()
        // Contacts are filled only for an added user, the current user, or a hidden user whose
        // secret is not hidden. Because && binds tighter than ||, isHideSecret matters only when
        // isHidden is true.
        if (user.isAdded || user.isMe || user.isHidden && !user.isHideSecret) {
            contacts.addAll(user.contacts)
            // Only local contacts that are not already among the user's contacts
            for (contact in user.localContacts) {
                // A local contact is skipped when a contact with the same type and value already
                // exists. For example, a local phone entry equal to a listed phone contact is not
                // added twice.
                if (!contacts.any { it.type == contact.type && it.contact == contact.contact }) {
                    localContacts.add(contact)
                }
            }
        }
        // This is posted even when the user's contacts may not be shown, so the view then receives
        // two empty lists.
        viewState.post(ViewState.KEEP, OnLoadedContacts(contacts, localContacts))
    }

    private class OnLoadedContacts(
        private val contacts: List<Contact>,
        private val localContacts: List<Contact>
    ) : KeepCommand<UserProfileMVPView>() {
        override fun invoke(view: UserProfileMVPView) {
            view.updateContacts(contacts, localContacts)
        }
    }
}
