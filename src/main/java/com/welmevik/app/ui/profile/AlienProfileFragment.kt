/*
 * Shows the profile of an external contact that can be invited, built from the contact ids passed
 * in the "INVITE_USER" argument. On the first start, onStart loads those contacts through the
 * model, groups them by display name, and caches the first group as inviteUser before drawing the
 * screen. Later starts redraw from the cache. The invite button hands that user to
 * InvitePresenter, which calls back into this fragment to show and dismiss a progress dialog, open
 * a contact selector and report completion. Activity results are offered to the invite presenter
 * first, then the social presenter, then the base class.
 */
package com.welmevik.app.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.contacts.invite.InvitePresenter
import com.welmevik.app.ui.contacts.invite.InviteSelectorDialog
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsToVCardAdapter
import com.welmevik.app.ui.socials.AuthorizationUtils
import com.welmevik.app.ui.socials.SocialConnectionPresenter
import com.welmevik.app.ui.socials.SocialMVPView
import com.welmevik.layouts.ProfileTypeAlienLayout
import com.welmevik.utils.ContactsByTypeComparator
import com.welmevik.utils.UserNameFormatter
import com.avast.android.dialogs.fragment.ProgressDialogFragment
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException
import org.slf4j.LoggerFactory

class AlienProfileFragment : ModelFragment(), InviteMVPView, SocialMVPView, ISimpleDialogCancelListener, InviteSelectorDialog.ResultListener {

    private lateinit var layout: ProfileTypeAlienLayout

    private lateinit var userNameFormatter: UserNameFormatter

    private lateinit var invitePresenter: InvitePresenter

    private lateinit var socialPresenter: SocialConnectionPresenter

    /**
     * Stays null until the load in onStart completes, so invite clicks before then are ignored.
     * createContactsAdapter relies on it being set.
     */
    private var inviteUser: InviteUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userNameFormatter = UserNameFormatter(requireContext())
        // The lambda builds the presenter. The class name is the key it is registered under,
        // together with the saved state.
        invitePresenter = presenterDelegate.register(savedInstanceState, InvitePresenter::class.java.name) { InvitePresenter(model) }
        socialPresenter = presenterDelegate.register(savedInstanceState, SocialConnectionPresenter::class.java.name) { SocialConnectionPresenter(model) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = ProfileTypeAlienLayout(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layout.profileInviteButton.setOnClickListener { inviteUser?.let { invitePresenter.inviteUser(it) } }
    }

    override fun onStart() {
        super.onStart()

        val inviteUser = this.inviteUser
        if (inviteUser == null) {
            // If the argument is missing, an empty id array is used instead.
            val ids = requireArguments().getLongArray("INVITE_USER") ?: longArrayOf()

            model.promise {
                val contacts = it.managers.externalContacts.getByIds(ids)
                // Only the first display-name group is shown, so a multi-contact person appears as
                // one entry.
                InviteUser.groupByDisplayName(contacts, userNameFormatter).first()
            }.then(executor) {
                setInviteUser(result)
            }
        } else {
            // A cached user is redrawn without querying the contacts again.
            updateUi(inviteUser)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A presenter returning true has consumed the result, so later handlers and super never
        // see it.
        if (invitePresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        if (socialPresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Several inherited interfaces supply these defaults, so Kotlin needs an explicit override.
     * The super<SocialMVPView> calls pick SocialMVPView's versions.
     */
    override fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId action: Int): CharSequence {
        return super<SocialMVPView>.getRationaleForAction(action)
    }

    override fun showSnackbarGoToSettings(anchor: View, rationale: CharSequence) {
        return super<SocialMVPView>.showSnackbarGoToSettings(anchor, rationale)
    }

    override fun openIxdetecSettings() {
        return super<SocialMVPView>.openIxdetecSettings()
    }

    private fun setInviteUser(inviteUser: InviteUser) {
        this.inviteUser = inviteUser
        updateUi(inviteUser)
    }

    private fun updateUi(user: InviteUser) {
        // The title is skipped when the activity has no support action bar.
        getSupportActionBar()?.run {
            title = userNameFormatter.format(user)
        }

        layout.baseInfo.run {
            // The name line is formatted from the first and last name only, while the title above
            // formats the whole user.
            profileName.text = userNameFormatter.format(user.firstName, user.lastName, null)
            profileCompany.text = user.company
            profileAvatar.setIdAndUri(user.id, user.getAvatarUri())
        }

        layout.contactsList.run {
            // A new adapter is built on every refresh, so the list always reflects the current
            // inviteUser.
            adapter = createContactsAdapter()
        }

        // Once the user is marked invited, the button stays disabled on every later refresh.
        layout.profileInviteButton.isEnabled = !user.isInvited
    }

    private fun createContactsAdapter(): ContactsToVCardAdapter {
        // Every caller of updateUi runs after inviteUser is set, which is what makes the non-null
        // assertion hold.
        val inviteUser = this.inviteUser!!.inviteContactList

        val contacts = inviteUser
                .map { WrappedInviteContact(it) }
                .sortedWith(ContactsByTypeComparator())

        return ContactsToVCardAdapter(contacts)
    }

    override fun onInviteComplete(promise: Completed<*>) {
        // Dismissing first also redraws the UI, so the button reflects the new invited state on
        // success or failure.
        dismissInviteProgress()

        try {
            // Reading the result is what sends a failed invite into the catch blocks below.
            promise.result

            // On success, a two-second info notice is queued.
            appNotificationsQueue.push(
                    InAppNotification.Builder(context)
                            .setDisplayType(InAppNotification.DisplayType.INFO)
                            .setDuration(2000)
                            .setMessage(R.string.people_invited_notice)
                            .build())
        } catch (e: CancellationException) {
            // do nothing
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("", e)
            showSimpleError(R.string.error_send_social_invite)
        }
    }

    override fun showContactSelectionDialog(contacts: List<InviteContact>) {
        val dialog = InviteSelectorDialog.create(contacts)
        // The selector reports back through this fragment's ResultListener methods, which forward
        // the choice to invitePresenter.
        dialog.setTargetFragment(this, 0)
        dialog.show(requireFragmentManager(), null)
    }

    override fun onContactSelected(contact: ExternalContactVo) {
        invitePresenter.onContactSelected(contact)
    }

    override fun onContactSelectionCancelled() {
        invitePresenter.onContactSelectionCancelled()
    }

    override fun onCancelled(requestCode: Int) {
        // Only the invite progress dialog's code cancels the invite. Other dialogs' cancellations
        // are ignored.
        if (requestCode == RC_INVITE_PROGRESS) {
            invitePresenter.cancel()
        }
    }

    override fun showInviteProgress() {
        // Back can cancel the dialog but an outside touch cannot. The tag lets
        // dismissInviteProgress find it, and the request code routes cancellation to onCancelled.
        ProgressDialogFragment.createBuilder(context, requireFragmentManager())
                .setMessage(R.string.android_please_wait)
                .setCancelableOnTouchOutside(false)
                .setCancelable(true)
                .setTag(PROGRESS_TAG)
                .setRequestCode(RC_INVITE_PROGRESS)
                .show()
    }

    override fun dismissInviteProgress() {
        inviteUser?.let { updateUi(it) }

        // If no progress dialog is showing, the cast gives null and nothing is dismissed.
        val fragment = requireFragmentManager().findFragmentByTag(PROGRESS_TAG) as? ProgressDialogFragment
        fragment?.dismiss()
    }

    override fun requestInvitePermission(connection: SocialConnection): Promise<SocialConnection> {
        return socialPresenter.requestInvitePermission(connection)
    }

    override fun onAuthorizationDone(promise: Completed<out SocialConnection>) {
        socialPresenter.onAuthDone()
        AuthorizationUtils.showErrorIfAny(this, promise)
    }

    /**
     * Both permission callbacks are empty, so accepting or denying changes nothing here.
     */
    override fun onUserAcceptAction(actionId: Int, fromDialog: Boolean) {
    }

    override fun onUserDeniedAction(actionId: Int, showAppSettings: Boolean) {
    }

    //region companion

    companion object {
        private const val PROGRESS_TAG = "InviteProgress"
        /**
         * This is matched in onCancelled to identify the invite progress dialog.
         */
        private const val RC_INVITE_PROGRESS = 5427
    }

    /**
     * Adapts an InviteContact to Contact. The raw contact string doubles as the display name, and
     * status is fixed at -1.
     */
    private class WrappedInviteContact(private val inviteContact: InviteContact) : Contact {

        override val contact: String get() = inviteContact.contact

        override val displayName: String get() = inviteContact.contact

        override val type: Int get() = inviteContact.type

        override val status: Int get() = -1
    }

    //endregion
}
