/*
 * Shows the signed-in user's own profile: name, company, avatar, an editable status line and a
 * list of linked contacts. Two presenters registered in onCreate supply the data. The profile
 * presenter drives onUserModelUpdate and updateContacts, while the social presenter authorizes
 * contacts and reports back through onAuthorizationDone. A status edit is committed by an editor
 * action and queued as SaveUserStatusMCommand only when the trimmed text differs from the stored
 * status. Most handlers read myProfilePresenter.userModel and do nothing while it is still null.
 */
package com.welmevik.app.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.command.model.SaveUserStatusMCommand
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.profile.friend.IxdetecUserProfileFragment
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsRVAdapter
import com.welmevik.app.ui.socials.AuthorizationUtils
import com.welmevik.app.ui.socials.SocialConnectionPresenter
import com.welmevik.app.ui.socials.SocialMVPView
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.ProfileTypeDetailMeLayout
import com.welmevik.utils.UserNameFormatter
import com.eltebex.promise.Completed

class MyProfileDetailFragment : ModelFragment(), SocialMVPView, UserProfileMVPView {

	private lateinit var layout: ProfileTypeDetailMeLayout

	private lateinit var myProfilePresenter: UserProfilePresenter<UserProfileMVPView>

	private lateinit var socialPresenter: SocialConnectionPresenter

	/**
	 * Built with the fragment, before any view exists; each clicked item is cast to
	 * SocialConnection and passed to onContactClick.
	 */
	private val adapter = ContactsRVAdapter(isMyContacts = true, onItemClick = { onContactClick(it as SocialConnection) })

	private lateinit var userNameFormatter: UserNameFormatter

	private lateinit var timeFormatter: TimeFormatter

	init {
		// Set in the constructor so that onCreateOptionsMenu is called and the edit item appears.
		setHasOptionsMenu(true)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		userNameFormatter = UserNameFormatter(requireContext())
		timeFormatter = TimeFormatter(requireContext())

		// Each presenter is registered with the saved state under its class name as key; the
		// lambda builds one from the shared model.
		socialPresenter = presenterDelegate.register(savedInstanceState, SocialConnectionPresenter::class.java.name, {
			SocialConnectionPresenter(model)
		})
		myProfilePresenter = presenterDelegate.register(savedInstanceState, UserProfilePresenter::class.java.name, {
			UserProfilePresenter(model)
		})

		// Points the profile presenter at the signed-in user's id from the shared model, which is
		// what makes this screen show the user's own profile.
		myProfilePresenter.userId = model.userId
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// layout is lateinit and must be assigned here, because initLayout in onViewCreated
		// dereferences it.
		layout = ProfileTypeDetailMeLayout(inflater, container, false)
		return layout.profileRoot
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initLayout(view)
	}

	private fun initLayout(view: View) {
		// Losing focus re-renders the status from userModel and hides the keyboard, so text typed
		// without pressing Done is reverted to the stored status.
		layout.profileStatus.profileStatusTextEditText.onFocusChangeListener = object : View.OnFocusChangeListener {

			override fun onFocusChange(v: View?, hasFocus: Boolean) {
				val userModel = myProfilePresenter.userModel
				if (!hasFocus && userModel != null) {
					updateStatusUi(userModel)
					SoftKeyboardUtils.hideSoftKeyboard(view)
				}
			}
		}
		// The cursor is shown on tap and hidden again after a commit or by updateStatusUi.
		layout.profileStatus.profileStatusTextEditText.setOnClickListener {
			layout.profileStatus.profileStatusTextEditText.isCursorVisible = true
		}
		layout.profileStatus.profileStatusTextEditText.setOnEditorActionListener(object: TextView.OnEditorActionListener {
			private fun shouldFinishEditing(actionId: Int, event: KeyEvent?): Boolean {
				// Search, Done or a plain Enter key-down finishes editing; isEnterDown rejects
				// Enter while Shift is held.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || isEnterDown(event)) {
					return true
				} else {
					return false
				}
			}

			private fun isEnterDown(event: KeyEvent?): Boolean {
				return event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER && !event.isShiftPressed
			}

			// Returns true only when it consumed the action; false leaves default handling in
			// place, including while userModel is still null.
			override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
				val userModel = myProfilePresenter.userModel
				if (shouldFinishEditing(actionId, event) && userModel != null) {
					SoftKeyboardUtils.hideSoftKeyboard(textView)
					val trimmedText = textView.text.toString().trim()
					// The trimmed text is written back so the field shows exactly what is saved,
					// for example "  hi " becomes "hi".
					textView.setText(trimmedText)
					textView.isCursorVisible = false
					onStatusTextChangedByUser(trimmedText, userModel)
					return true
				} else {
					return false
				}
			}
		})
		layout.contactsList.setAdapter(adapter)
		layout.baseInfo.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.window_background2))
		layout.baseInfo.profileAvatar.setOnClickListener {
			val userModel: UserModel? = myProfilePresenter.userModel
			// The gallery opens only when the user has a compact avatar; otherwise the tap is
			// ignored.
			if (userModel != null && userModel.avatarCompact != null) {
				val intent = PicsGallery.newIntent(requireContext(), userModel.id, 4)
				startActivity(intent)
			}
		}
		layout.addContact.setOnClickListener {
			val intent = Intent(activity, LinkSocialAccountAddActivity::class.java)
			// The chosen account type comes back in onActivityResult under RC_ADD_ACCOUNT.
			startActivityForResult(intent, RC_ADD_ACCOUNT)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.edit, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.edit -> {
				val userModel = myProfilePresenter.userModel
				if (userModel != null) {
					startActivity(ProfileBaseInfoEditActivity.newEditMyProfileIntent(requireActivity(), userModel.id))
				}
				// The edit item is consumed even when userModel is null, so the tap does nothing
				// until the profile has loaded.
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onUserModelUpdate(user: UserModel?) {
		// A null update is ignored, so the last rendered values stay on screen.
		user ?: return
		updateStatusUi(user)
		updatePersonal(user)
	}

	private fun updatePersonal(user: UserModel) {
		layout.baseInfo.profileName.setText(userNameFormatter.format(user.firstName, user.lastName, null))
		layout.baseInfo.profileCompany.setText(user.company)
		layout.baseInfo.profileAvatar.setUserModel(user)
	}

	override fun updateContacts(contacts: List<Contact>, localContacts: List<Contact>) {
		// The extra slot holds the user's own Ixdetec entry, which is always placed first and
		// ahead of the linked contacts.
		val data = ArrayList<Contact>(contacts.size + 1)
		data.add(SocialConnection.createIxdetecContact(myProfilePresenter.userModel))
		data.addAll(contacts)
		adapter.setData(data)

		// Shows the add button only while the linked contacts are below the server limit, or 10
		// when no config or limit is available. The Ixdetec entry added above is not counted, so
		// with 10 linked contacts and a limit of 10 the button is hidden.
		layout.addContact.visibility = if (contacts.size < serverConfig?.maxConfirmedContactsOfUser ?: 10) View.VISIBLE else View.GONE
	}

	private fun updateStatusUi(user: UserModel) {
		val statusLayout = layout.profileStatus
		val status = user.status
		// A null or empty status clears the field and hides the date with INVISIBLE, which keeps
		// its space in the layout.
		if (status.isNullOrEmpty()) {
			statusLayout.profileStatusTextEditText.setText(null)
			statusLayout.profileStatusDateTextView.visibility = View.INVISIBLE
		} else {
			statusLayout.profileStatusTextEditText.setText(status)
			statusLayout.profileStatusTextEditText.isCursorVisible = false
			val statusDate = user.statusDate
			if (statusDate != null) {
				statusLayout.profileStatusDateTextView.text = timeFormatter.formatStatusTime(statusDate)
				statusLayout.profileStatusDateTextView.visibility = View.VISIBLE
			} else {
				statusLayout.profileStatusDateTextView.visibility = View.INVISIBLE
			}
		}
	}

	private fun onStatusTextChangedByUser(statusText: String, user: UserModel) {
		// Compared against the stored status, so an unchanged commit sends nothing; with stored
		// "hi", typing " hi " trims to "hi" and no command is queued.
		if (statusText != user.status) {
			model.queue.offer(SaveUserStatusMCommand(statusText))
		}
	}

	private fun onContactClick(contact: SocialConnection) {
		val contactValue = contact.contact
		// Contacts with a null or blank value are ignored.
		if (contactValue == null || contactValue.isBlank()) {
			// do nothing
			return
		}
		// Statuses 0, 2 and 4 start authorization; any other status opens the contact through
		// IxdetecUserProfileFragment.
		when (contact.status) {
			0,
			2,
			4 -> {
				startAuthorization(contact)
			}
			else -> {
				IxdetecUserProfileFragment.handleContactClick(contact, requireFragmentManager())
			}
		}

	}

	private fun startAuthorization(contact: SocialConnection) {
		socialPresenter.authorize(contact)
	}

	override fun onAuthorizationDone(completed: Completed<out SocialConnection>) {
		// The presenter is told that authorization has ended before any error carried by the
		// completed result is shown.
		socialPresenter.onAuthDone()
		AuthorizationUtils.showErrorIfAny(this, completed)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// This request code is handled first and always returns. Other codes go to the social
		// presenter, and super runs only if it does not consume them.
		if (requestCode == RC_ADD_ACCOUNT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				val accountType = data.getIntExtra(LinkSocialAccountAddActivity.EXTRA_ACCOUNT_TYPE, -1)
				// getIntExtra returns -1 when the extra is missing, so a missing or negative type
				// adds nothing.
				if (accountType >= 0) {
					addNewAccount(accountType)
				}
			}
			return
		}

		if (socialPresenter.onActivityResult(requestCode, resultCode, data)) {
			return
		}

		super.onActivityResult(requestCode, resultCode, data)
	}

	private fun addNewAccount(accountType: Int) {
		val userModel = myProfilePresenter.userModel

		if (userModel != null) {
			// Creates a pending contact for the chosen type and the user's id, then sends it down
			// the same authorize path as tapping a contact.
			val contact = SocialConnection.createPendingContact(accountType, userModel.id)
			startAuthorization(contact)
		}
	}

	/**
	 * Required by an implemented view interface; no action is taken here.
	 */
	override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
	}

	/**
	 * Required by an implemented view interface; no action is taken here.
	 */
	override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
	}

	companion object {
		/**
		 * Used by the add-contact click and matched in onActivityResult.
		 */
		private const val RC_ADD_ACCOUNT = 1
	}
}
