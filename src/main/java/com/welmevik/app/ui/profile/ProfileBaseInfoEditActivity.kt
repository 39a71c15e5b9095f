/*
 * Shows an editor for a user's first name, last name, company, avatar and linked social contacts,
 * and for the signed-in user's own profile it also offers account deletion and sign-out. onCreate
 * wires the layout and click handlers, then registers four presenters and hands the user id to the
 * profile presenter. That presenter and the social presenter push data back through
 * onUserModelUpdate and updateContacts. The OK menu item runs save, which writes changed fields
 * and finishes. Destructive actions go through confirmation dialogs whose request codes are routed
 * in onPositiveButtonClicked, and avatar picks pass through a context menu, a permission check,
 * onUserAcceptAction and finally the camera presenter.
 */
package com.welmevik.app.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.command.model.SignOutMCommand
import com.welmevik.app.command.persistent.DeleteCurrentUserPCommand
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.setMaxLength
import com.welmevik.app.ui.chat.messages.CameraPresenter
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.chat.messages.PermissionsPresenter.AnyPermissionId
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.profile.friend.IxdetecUserProfileFragment
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsRVAdapter
import com.welmevik.app.ui.socials.AuthorizationUtils
import com.welmevik.app.ui.socials.SocialConnectionPresenter
import com.welmevik.app.ui.socials.SocialMVPView
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.layouts.ProfileBaseInfoEditLayout
import com.welmevik.utils.AvatarSelectMVPView
import com.welmevik.utils.trimToConfig
import com.avast.android.dialogs.fragment.ProgressDialogFragment
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import com.eltebex.promise.Completed

/**
 * Several implemented interfaces supply default methods with the same signatures, so the one-line
 * overrides further down use super<...> to pick which interface's default runs.
 */
class ProfileBaseInfoEditActivity :
        CommandActivity(),
        IPositiveButtonDialogListener,
        SocialMVPView,
        UserProfileMVPView,
        AvatarSelectMVPView,
        PermissionsMVPView
{
    private lateinit var adapter: ContactsRVAdapter
    private lateinit var layout: ProfileBaseInfoEditLayout
    private lateinit var cameraPresenter: CameraPresenter<AvatarSelectMVPView>
    private lateinit var profilePresenter: UserProfilePresenter<UserProfileMVPView>
    private lateinit var socialPresenter: SocialConnectionPresenter
    private lateinit var permissionsPresenter: PermissionsPresenter<PermissionsMVPView>
    // Comes from the intent extra and defaults to false, so an intent built without
    // EXTRA_MY_PROFILE hides the add-contact button and the delete and sign-out block.
    private var    isMe: Boolean = false
    // Holds the contact between the removal dialog and its confirmation. It is cleared only after
    // deauthorize is started; a cancelled dialog leaves it set until the next removal overwrites
    // it.
    private var    pendingContactToDelete: SocialConnection? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.profile_base_info_edit)

        // Must run after setContentView, because it looks up R.id.root in the inflated view tree.
        layout = ProfileBaseInfoEditLayout(findViewById<View>(R.id.root))

        isMe = intent.getBooleanExtra(EXTRA_MY_PROFILE, false)

        // Remove clicks only record the contact and open a confirmation dialog. The actual
        // unlinking happens in onPositiveButtonClicked.
        adapter = ContactsRVAdapter(
                onItemClick = { IxdetecUserProfileFragment.handleContactClick(it, supportFragmentManager) },
                onRemoveClick = { this.onContactRemove(it as SocialConnection) },
                isMyContacts = isMe
        )

        // The config is read once, so all three fields get their limits from the same snapshot.
        // save trims input against the same three limits.
        val config = serverConfig
        layout.firstName.setMaxLength(config?.maxFirstNameLength)
        layout.lastName.setMaxLength(config?.maxLastNameLength)
        layout.company.setMaxLength(config?.maxCompanyNameLength)

        if (isMe) {
            layout.profileBaseInfoEditExtendedActionBlock.visibility = View.VISIBLE
            layout.addContact.visibility = View.VISIBLE

            layout.profileBaseInfoEditDeleteAccount.setOnClickListener { onDeleteSelf() }
            layout.profileBaseInfoEditSignout.setOnClickListener { onSignOutButton() }
        } else {
            layout.profileBaseInfoEditExtendedActionBlock.visibility = View.GONE
            layout.addContact.visibility = View.GONE
        }

        // Does nothing until the user model has loaded or while no avatar URI exists. A freshly
        // picked but unsaved avatar takes precedence over the stored compact one.
        layout.avatar.setOnClickListener {
            profilePresenter.userModel?.let {me ->
                (cameraPresenter.avatarUri ?: me.avatarCompact)?.let {
                    // album type 4: the user's avatar album
                    startActivity(PicsGallery.newIntent(this,
                            id = me.id, attachType = 4, imageUri = it))
                }
            }
        }
        layout.editAvatar.setOnClickListener {
            showAvatarChangingUi()
        }

        layout.addContact.setOnClickListener {
            startActivityForResult(Intent(this, LinkSocialAccountAddActivity::class.java), RC_ADD_ACCOUNT)
        }

        layout.contactsList.adapter = adapter

        // Each presenter is registered under its class name together with the saved-state bundle.
        // The click listeners above refer to these lateinit fields, but they only run after
        // onCreate has returned, by which point the fields are assigned.
        presenterDelegate.run {
            socialPresenter = register(bundle, SocialConnectionPresenter::class.java.name) { SocialConnectionPresenter(model) }
            cameraPresenter = register(bundle, CameraPresenter::class.java.name) { CameraPresenter<AvatarSelectMVPView>(model) }
            profilePresenter = register(bundle, UserProfilePresenter::class.java.name) { UserProfilePresenter<UserProfileMVPView>(model) }
            permissionsPresenter = register(bundle, PermissionsPresenter::class.java.name) { PermissionsPresenter<PermissionsMVPView>() }
        }

        // Set last, once all presenters exist. A missing extra yields 0.
        profilePresenter.userId = intent.getLongExtra(EXTRA_USER_ID, 0)
    }

    override fun onPause() {
        super.onPause()
        // Records whether the text fields differ from the model, so that later model updates do
        // not overwrite typing. For example, if the stored first name is "Anna" and the field
        // reads "Ann", editStarted becomes true and onUserModelUpdate leaves the fields alone.
        profilePresenter.userModel?.let {me ->
            profilePresenter.editStarted =
                    layout.firstName.text.toString() != me.firstName ||
                            layout.lastName.text.toString() != me.lastName ||
                            layout.company.text.toString() != me.company
        }
    }

    override fun onUserModelUpdate(user: UserModel?) {
        // A null model is ignored and the current UI stays as it is.
        user ?: return

        if (!profilePresenter.editStarted) {
            layout.firstName.setText(user.firstName)
            layout.lastName.setText(user.lastName)
            layout.company.setText(user.company)
        }
        // The avatar is refreshed even while edits are protected, and a pending pick is preferred
        // over the stored image.
        layout.avatar.setIdAndUri(user.id, cameraPresenter.avatarUri ?: user.avatarCompact)

        // Hidden on every model update.
        layout.autoGeneratedNameNotify.visibility = View.GONE
    }

    override fun updateContacts(contacts: List<Contact>, localContacts: List<Contact>) {
        // The first entry is built from the profile's own user model and is followed by the server
        // contacts. The capacity covers that one extra item.
        val listItems = ArrayList<Contact>(contacts.size + 1)
        listItems.add(SocialConnection.createIxdetecContact(profilePresenter.userModel))
        listItems.addAll(contacts)
        adapter.setData(listItems)

        if (isMe) {
            // Only the real contacts are counted, not the synthetic first entry. With the fallback
            // limit of 10, the button shows at 9 contacts and hides at 10.
            layout.addContact.visibility = if (contacts.size <
                    (serverConfig?.maxConfirmedContactsOfUser
                            ?: 10))
                View.VISIBLE
            else
                View.GONE
        }
    }

    override fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId action: Int): CharSequence {
        return super<SocialMVPView>.getRationaleForAction(action)
    }

    override fun openIxdetecSettings() = super<SocialMVPView>.openIxdetecSettings()

    override fun showAvatarChangingUi() = super<AvatarSelectMVPView>.showAvatarChangingUi()

    override fun showSnackbarGoToSettings(view: View, text: CharSequence) = super<SocialMVPView>.showSnackbarGoToSettings(view, text)


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.change_name, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden before any menu item is handled, including items passed to super.
        SoftKeyboardUtils.hideSoftKeyboard(this)
        return when (item.itemId) {
            R.id.ok -> {
                save()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun save() {
        // Without a loaded model nothing is saved and the activity stays open.
        profilePresenter.userModel?.let {me ->
            val config = serverConfig
            // Whitespace is trimmed first, and then the text is cut to the server length limit,
            // the same limit that was applied to the fields in onCreate.
            val newFirstName = layout.firstName.text.trim().trimToConfig(config?.maxFirstNameLength)
            val newLastName = layout.lastName.text.trim().trimToConfig(config?.maxLastNameLength)
            val newCompany = layout.company.text.trim().trimToConfig(config?.maxCompanyNameLength)

            // The name update is sent only if at least one field is non-blank and at least one
            // differs from the model. Clearing all three fields therefore sends nothing.
            if ((!newFirstName.isBlank() || !newLastName.isBlank() || !newCompany.isBlank()) &&
                    (newFirstName != me.firstName || newLastName != me.lastName || newCompany != me.company)) {
                // The promise is not awaited. finish runs right after the request is queued.
                model.promise {
                    it.managers.profiles.updateUserFriendName(me.id,
                            firstName = newFirstName,
                            lastName  = newLastName,
                            company   = newCompany)
                }
            }

            // The avatar save and finish run whether or not a name update was sent.
            cameraPresenter.saveUserAvatar(me.id)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Add-account results are handled here and never reach the presenters. A missing
        // account-type extra gives -1, and that is ignored.
        if (requestCode == RC_ADD_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val accountType = data.getIntExtra(LinkSocialAccountAddActivity.EXTRA_ACCOUNT_TYPE, -1)
                if (accountType >= 0) {
                    addNewAccount(accountType)
                }
            }
            return
        }

        // The camera presenter gets the first claim on other results, then the social presenter,
        // and only unclaimed results go to super.
        if (cameraPresenter.handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        if (socialPresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onContactRemove(sc: SocialConnection) {
        pendingContactToDelete = sc
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.profile_delete_user_contact_title)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_DELETE_CONTACT)
                .show()
    }

    private fun onDeleteSelf() {
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.android_delete_my_account_confirm)
                .setPositiveButtonText(R.string.delete)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_DELETE_SELF)
                .show()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // Contact removal and account deletion both check the device's rights at the moment of
        // confirmation. Sign-out has no such check.
        if (requestCode == RC_DELETE_CONTACT) {
            pendingContactToDelete?.let { contact ->
                if (model.storage.deviceList.hasSufficientRights().sample().value) {
                    socialPresenter.deauthorize(contact)
                    pendingContactToDelete = null
                } else {
                    showUnsufficientRightsMessage()
                }
            }
        } else if (requestCode == RC_DELETE_SELF) {
            if (model.storage.deviceList.hasSufficientRights().sample().value) {
                // The progress dialog is shown before the delete command runs and is not dismissed
                // here.
                showInfiniteProgress()
                model.call(DeleteCurrentUserPCommand())
            } else {
                showUnsufficientRightsMessage()
            }
        } else if (requestCode == RC_SIGN_OUT) {
            showInfiniteProgress()
            // Sign-out is queued on the model rather than called directly like the delete command.
            model.queue.offer(SignOutMCommand())
        }
    }

    private fun showUnsufficientRightsMessage() {
        showSimpleError(R.string.error_unsufficient_device_rights)
    }

    private fun showInfiniteProgress() {
        ProgressDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.android_please_wait)
                .show()
    }

    override fun onAuthorizationDone(completed: Completed<SocialConnection>) {
        // The social presenter is told that authorization ended before any error from the result
        // is shown.
        socialPresenter.onAuthDone()
        AuthorizationUtils.showErrorIfAny(this, completed)
    }

    private fun addNewAccount(accountType: Int) {
        // The pending contact is tied to the profile's user id from the intent, not to the loaded
        // model.
        val newContact = SocialConnection.createPendingContact(accountType, profilePresenter.userId)
        socialPresenter.authorize(newContact)
    }

    private fun onSignOutButton()  {
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.android_profile_sign_out_dialog_message)
                .setPositiveButtonText(R.string.profile_signout)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_SIGN_OUT)
                .show()
    }

    override fun onAvatarSelected(avatarUri: String) {
        // This only previews the pick. It is persisted when save calls saveUserAvatar.
        layout.avatar.setIdAndUri(profilePresenter.userId, avatarUri)
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long) {
        // 5112: the change-avatar context menu
        if (requestCode == 5112) {
            // Each menu choice only requests its permission. The photo action itself starts in
            // onUserAcceptAction once access is granted.
            if (itemId == ChangeAvatarContextMenuFragment.ID_USE_EXISTING) {
                permissionsPresenter.checkOrRequestPermission(1)
            } else if (itemId == ChangeAvatarContextMenuFragment.ID_MAKE_PHOTO) {
                permissionsPresenter.checkOrRequestPermission(6)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first, then the result is forwarded so that the presenter can call
        // onUserAcceptAction or onUserDeniedAction.
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onUserDeniedAction(@AnyPermissionId requestCode: Int, userChoseNeverAsk: Boolean) {
        // A plain denial shows nothing. Only the "never ask again" case points the user to the
        // settings.
        if (userChoseNeverAsk)
            showSnackbarGoToSettings(layout.root, getRationaleForAction(requestCode))
    }

    override fun onUserAcceptAction(@AnyPermissionId requestCode: Int, isFromDialog: Boolean) {
        // 1: pick from gallery, 6: take a photo
        when (requestCode) {
            1 -> cameraPresenter.avatarRequestPhotoFromGallery()
            6 -> cameraPresenter.avatarRequestPhotoFromCamera()
        }
    }

    companion object {
        /**
         * The request codes are distinct so that the dialog and activity-result handlers can tell
         * their sources apart.
         */
        private const val EXTRA_USER_ID = "USER_ID"
        private const val EXTRA_MY_PROFILE = "MY_PROFILE"
        private const val RC_ADD_ACCOUNT = 2142
        private const val RC_DELETE_CONTACT = 1248
        private const val RC_DELETE_SELF = 4123
        private const val RC_SIGN_OUT = 6547

        /**
         * Leaves EXTRA_MY_PROFILE unset, so isMe stays false and the screen hides the account
         * actions.
         */
        @JvmStatic fun   newEditProfileIntent(ctx: Context, userId: Long) =
                Intent(ctx, ProfileBaseInfoEditActivity::class.java)
                        .apply { putExtra(EXTRA_USER_ID, userId) }
        /**
         * Sets EXTRA_MY_PROFILE, which turns on the add-contact button, delete account and
         * sign-out.
         */
        @JvmStatic fun   newEditMyProfileIntent(ctx: Context, userId: Long) =
                Intent(ctx, ProfileBaseInfoEditActivity::class.java)
                        .apply {
                            putExtra(EXTRA_USER_ID, userId)
                            putExtra(EXTRA_MY_PROFILE, true)
                        }
    }
}
