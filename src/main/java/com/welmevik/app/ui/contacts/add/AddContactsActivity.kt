/*
 * Offers the ways to add a contact, as a screen whose buttons either leave for the system contact
 * editor or finish with an integer code for the caller. A tap on a button goes through onClick.
 * Most buttons end the activity at once with RESULT_OK and a code under EXTRA_TYPE. The
 * address-book button first asks for a permission through the registered PermissionsPresenter,
 * using request code 4. The presenter's callbacks then either return code 11 or show a snackbar
 * that leads to the settings screen.
 */
package com.welmevik.app.ui.contacts.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.Contacts
import android.text.Html
import android.view.View
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.profile.friend.SearchUserFragment
import com.welmevik.app.utils.SoftKeyboardUtils

class AddContactsActivity : CommandActivity(), View.OnClickListener, PermissionsMVPView, SearchUserFragment.SearchResultListener {
    private lateinit var permissionPresenter: PermissionsPresenter<PermissionsMVPView>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.contacts_add)

        // The presenter is registered with the saved state, so it can be restored and keep its
        // permission-request state across recreation.
        permissionPresenter = presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name) { PermissionsPresenter<PermissionsMVPView>() }
        findViewById<View>(R.id.contact_add_new).setOnClickListener(this)
        findViewById<View>(R.id.contact_invite_ab).setOnClickListener(this)
        findViewById<View>(R.id.contact_invite_fb).setOnClickListener(this)
        findViewById<View>(R.id.contact_invite_google).setOnClickListener(this)
        findViewById<View>(R.id.contact_invite_twitter).setOnClickListener(this)
        findViewById<View>(R.id.contact_invite_vk).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.contact_add_new -> goToCreateContact()
            // Request code 4 must match the checks in onUserDeniedAction and onUserAcceptAction,
            // or the grant and denial are ignored.
            R.id.contact_invite_ab -> permissionPresenter.checkOrRequestPermission(4)
            R.id.contact_invite_fb -> finishWithResult(3)
            R.id.contact_invite_google -> finishWithResult(5)
            R.id.contact_invite_twitter -> finishWithResult(4)
            R.id.contact_invite_vk -> finishWithResult(7)
        }
    }

    /**
     * Finishes with RESULT_CANCELED and no extra, so the caller gets no type code when the user
     * chose to create a contact.
     */
    private fun goToCreateContact() {
        openCreateContactActivity()
        setResult(Activity.RESULT_CANCELED)
        finish()

    }

    private fun openCreateContactActivity() {
        val intent = Intent(Intent.ACTION_INSERT)
        // FLAG_ACTIVITY_NEW_TASK runs the editor in its own task, so it stays open after this
        // activity finishes.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = Contacts.CONTENT_TYPE
        startActivity(intent)
    }

    private fun finishWithResult(value: Int) {
        val result = Intent()
        result.putExtra(EXTRA_TYPE, value)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Forwards the result to the presenter, which decides whether to call onUserAcceptAction or
     * onUserDeniedAction.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Suppress("DEPRECATION")
    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        // A plain denial does nothing here. Only a "never ask again" denial shows the snackbar,
        // since the system dialog can no longer be shown.
        if (requestCode == 4 && userChoseNeverAsk) {
            val view = findViewById<View>(R.id.root)
            showSnackbarGoToSettings(view, Html.fromHtml(getString(R.string.android_rationale_contacts)))
        }
    }

    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        if (requestCode == 4)
            finishWithResult(11)
    }

    /**
     * Hides the keyboard first, so it does not stay over the profile screen.
     */
    override fun onSearchResult(user: Long) {
        SoftKeyboardUtils.hideSoftKeyboard(this)
        startActivity(FriendProfileActivity.newIntent(this, user))
    }

    companion object {
        const val EXTRA_TYPE = "type"

    }


}
