/*
 * Shows one user's profile and lets the viewer act on that user. Three presenters feed it through
 * the view interfaces it implements. onCreate reads the user and chat ids from the arguments and
 * registers the presenters. onCreateContentView builds the layout and wires clicks and toggles to
 * presenter calls or new activities. Later callbacks redraw parts of the layout as data arrives,
 * and each user update invalidates the options menu so the edit item is checked again. Removing
 * and blocking a user both go through a confirmation dialog, whose positive button returns here
 * tagged with a request code.
 */
package com.welmevik.app.ui.profile.friend

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.ModelFragment
import com.welmevik.app.ProgressFragment
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.ChatSettingsModel
import com.welmevik.app.model.messages.EmailActionsContextMenu
import com.welmevik.app.model.messages.PhoneActionsContextMenu
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.OpenChatListener
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.settings.ChatSettingsMVPView
import com.welmevik.app.ui.chat.settings.ChatSettingsPresenter
import com.welmevik.app.ui.encryption.EncryptionSettingsActivity
import com.welmevik.app.ui.media.pics.AttachesActivity
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.profile.DeletableUserProfileMVPView
import com.welmevik.app.ui.profile.ProfileBaseInfoEditActivity
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.ui.profile.user.ContactsRVAdapter
import com.welmevik.app.utils.E164Utils
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.ProfileTypeFriendLayout
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.UserNameFormatter
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener

/**
 * Every callback that touches layout depends on onCreateContentView having run first, because
 * layout is lateinit.
 */
open class IxdetecUserProfileFragment : ProgressFragment(),
        IPositiveButtonDialogListener, DeletableUserProfileMVPView,
        AttachCountMVPView, ChatSettingsMVPView {


    private lateinit var layout: ProfileTypeFriendLayout

    /**
     * -1L means no chat id is known. The notification toggles ignore changes while it holds that
     * value. onCreate fills it from the arguments, and onChatModel replaces it.
     */
    protected var chatId: Long = -1L

    private lateinit var userNameFormatter: UserNameFormatter
    private lateinit var timeFormatter: TimeFormatter

    private lateinit var userPresenter: IxdeTecUserProfilePresenter
    private lateinit var chatSettingsPresenter: ChatSettingsPresenter
    private lateinit var attachCountPresenter: AttachCountPresenter

    /**
     * Both adapters are built in init, before any view exists. The same instances are attached
     * again each time onCreateContentView builds a new layout.
     */
    private val contactsAdapter: ContactsRVAdapter
    private val localAdapter: ContactsRVAdapter


    init {
        // setHasOptionsMenu is called in init so the menu callbacks below run for this fragment.
        setHasOptionsMenu(true)
        // Both contact lists share one click handler
        val onItemClick = { contact: Contact ->
            handleContactClick(contact, requireFragmentManager())
        }
        contactsAdapter = ContactsRVAdapter(onItemClick = onItemClick)
        localAdapter = ContactsRVAdapter(onItemClick = onItemClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userNameFormatter = UserNameFormatter(requireContext())
        timeFormatter = TimeFormatter(requireContext())

        // The arguments bundle must be set, normally through newInstance or setArguments;
        // otherwise the !! throws. If the bundle lacks EXTRA_USER_ID, getLong returns 0 because no
        // default is given.
        val userId = arguments!!.getLong(EXTRA_USER_ID)
        chatId = arguments!!.getLong(EXTRA_CHAT_ID, -1L)

        // Each presenter is registered under its own class name, together with the saved state and
        // a lambda that builds it from model.
        userPresenter = presenterDelegate.register(savedInstanceState, IxdeTecUserProfilePresenter::class.java.name) { IxdeTecUserProfilePresenter(model) }
        chatSettingsPresenter = presenterDelegate.register(savedInstanceState, ChatSettingsPresenter::class.java.name) { ChatSettingsPresenter(model) }
        // AttachCountPresenter receives chatId as it stands at this point, so a later change made
        // by onChatModel does not reach it.
        attachCountPresenter = presenterDelegate.register(savedInstanceState, AttachCountPresenter::class.java.name) { AttachCountPresenter(model, userId, chatId) }


        // The user id is assigned only after registration, so the presenter object already exists
        // when it receives the id.
        userPresenter.userId = userId
        // Settings are requested through a ChatId built from userId, not from the chatId field.
        chatSettingsPresenter.requestByChatId(ChatId.of(userId, true))
    }

    override fun onCreateContentView(inflater: LayoutInflater,
                                     container: ViewGroup,
                                     savedInstanceState: Bundle?): View {
        layout = ProfileTypeFriendLayout(inflater, container, false)

        layout.profileBaseInfo.root.background = ContextCompat.getDrawable(requireActivity(), R.color.window_background2)!!

        val contactsListView = layout.profileContactsList
        contactsListView.adapter = contactsAdapter
        val localContactsListView = layout.profileLocalContactsList
        localContactsListView.adapter = localAdapter

        layout.profileBaseInfo.profileAvatar.setOnClickListener { handleShowAvatar() }
        layout.profileUserGotoChatButton.setOnClickListener { handleOpenChatWithUser() }
        layout.profileShowMediaItems.root.setOnClickListener { handleShowMediaItems() }
        layout.profileUserAddRemoveButton.setOnClickListener { handleAddRemoveFriend() }
        layout.profileUserBlockUnblockButton.setOnClickListener { handleAddToBlackList() }
        // Nothing is sent while chatId is -1L; only the switch itself changes. Turning it on sends
        // (chatId, true, 3), and turning it off sends (chatId, false, 1).
        layout.profileNotifications.notification.setOnCheckedChangeListener { _, isChecked ->
            if (chatId != -1L) {
                chatSettingsPresenter.modifyMode(chatId, isChecked,
                        if (isChecked) 3 else 1)
            }
        }
        // The badge switch always sends 2 as the mode, along with its new checked state.
        layout.profileNotifications.badge.setOnCheckedChangeListener { _, isChecked ->
            if (chatId != -1L) {
                chatSettingsPresenter.modifyMode(chatId, isChecked, 2)
            }
        }

        // userPresenter.userId is read when the button is clicked, not when the view is built.
        layout.encryptionButton.setOnClickListener { startActivity(EncryptionSettingsActivity.newIntent(requireActivity(), ChatId.User(userPresenter.userId))) }

        layout.ixdetecId.profileContactLabel.setText(R.string.app_name)
        layout.ixdetecId.icon.setImageResource(R.drawable.profile_ic_ixdetec)
        layout.ixdetecId.icon.visibility = View.VISIBLE
        // This listener does nothing until userModel carries an ixdetecId.
        layout.ixdetecId.root.setOnClickListener {
            val id: String? = userPresenter.userModel?.ixdetecId
            if (id != null) {
                // The id passes through insertDashesWithInterval with an interval of 3 before it
                // reaches the search menu. handleContactClick applies the same step to type 10
                // contacts.
                val requestId = EncryptionUtils.insertDashesWithInterval(id, 3)
                IxdeTecIdSearchContextMenu.create(requestId).show(requireFragmentManager(), null)
            }
        }

        return layout.friendProfileRoot
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val contactSettingsItem = menu.findItem(R.id.edit)

        val userId: Long = userPresenter.userId
        // A null userModel counts as not added. The edit item therefore shows only when both
        // checks pass: userId 999 hides it whatever the model says, and userId 1000 shows it only
        // if isAddedVisual is true.
        val isMine: Boolean = userId >= 1000 && userPresenter.userModel?.isAddedVisual == true
        contactSettingsItem.isVisible = isMine
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items already in the menu are cleared before the base call and before R.menu.edit is
        // inflated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.edit -> {
                startActivity(ProfileBaseInfoEditActivity.newEditProfileIntent(requireActivity(), userPresenter.userId))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onUserModelUpdate(user: UserModel?) {
        // A null user means the data has not arrived yet, so the progress view is shown instead of
        // the profile.
        if (user == null) {

            showProgress()

        } else {

            showContent()

            layout.profileBaseInfo.profileAvatar.setUserModel(user)
            layout.profileBaseInfo.profileName.text = userNameFormatter.format(user.firstName, user.lastName, null)
            layout.profileBaseInfo.profileCompany.text = user.company

            if (TextUtils.isEmpty(user.status)) {
                layout.status.profileStatusRootView.visibility = View.GONE
            } else {
                layout.status.profileStatusRootView.visibility = View.VISIBLE
                layout.status.profileStatusTextEditText.setText(user.status)
                // TYPE_NULL keeps the soft keyboard from editing the status; the field only
                // displays it.
                layout.status.profileStatusTextEditText.inputType = InputType.TYPE_NULL
                // When statusDate is null, the date text is set to null and shows empty.
                layout.status.profileStatusDateTextView.text = user.statusDate?.let { timeFormatter.formatStatusTime(it) }
            }

            val isAdded = user.isAddedVisual
            val isBlocked = user.isBlocked
            val isMe = user.isMe
            val isReal = user.isRealUser

            layout.ixdetecId.contactName.text = IxdeTecIdLinkify.format(requireContext(), user.ixdetecId)

            // For a zombie user the id row's click listener is removed, so tapping it does
            // nothing.
            if (user.isZombie) {
                layout.ixdetecId.root.setOnClickListener(null)
            }

            layout.personalHeader1.isVisible = !isAdded
            layout.personalHeader2.isVisible = isAdded

            // Despite its name, invisible holds VISIBLE only for a real user who is not the
            // viewer. In every other case the add/remove and block/unblock buttons are hidden.
            val invisible = if (!isMe && isReal) View.VISIBLE else View.GONE
            layout.actionButtonsSeparator.visibility = invisible
            layout.profileUserAddRemoveButton.visibility = invisible
            layout.profileUserBlockUnblockButton.visibility = invisible

            layout.profileUserAddRemoveButton.setText(
                    if (isAdded) R.string.profile_remove_friend
                    else R.string.people_add_friend)

            layout.profileUserBlockUnblockButton.setText(
                    if (isBlocked) R.string.chat_unblock_user
                    else R.string.chat_block_user)


            // Media items and the go-to-chat button appear only for added users, while the chat
            // options header is always shown.
            val visible = if (isAdded) View.VISIBLE else View.GONE
            layout.profileShowMediaItems.root.visibility = visible
            layout.profileUserGotoChatButton.visibility = visible
            layout.chatOptionsHeader.visibility = View.VISIBLE

            // Encryption settings need both conditions: an added user who is also real.
            val encryptionSettingsVisibility = if (isAdded && isReal) View.VISIBLE else View.GONE
            layout.encryptionButton.visibility = encryptionSettingsVisibility
            layout.encryptionButtonHeader.visibility = encryptionSettingsVisibility

            layout.profileNotifications.root.visibility = View.VISIBLE
            layout.notificationSettingsHeader.visibility = if (isAdded) View.VISIBLE else View.GONE

            // Contact lists are shown or hidden here too, since the user update may arrive after
            // updateContacts.
            updateContactsVisibility()

            // Invalidating the menu makes onPrepareOptionsMenu read the new isAddedVisual value.
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * The adapters take the lists passed in. Visibility, though, is decided from the presenter's
     * own contacts and localContacts fields.
     */
    override fun updateContacts(contacts: List<Contact>, localContacts: List<Contact>) {
        contactsAdapter.setData(contacts)
        localAdapter.setData(localContacts)

        updateContactsVisibility()
    }


    private fun updateContactsVisibility() {
        // A null or empty list hides the view. The local list's header follows the local list.
        layout.profileContactsList.isVisible = userPresenter.contacts?.isNotEmpty() ?: false
        val localContactsVisible = userPresenter.localContacts?.isNotEmpty() ?: false
        layout.profileLocalContactsList.isVisible = localContactsVisible
        layout.profileLocalContactsListHeader.isVisible = localContactsVisible
    }

    override fun updateAttachCount(count: Long) {
        // A count of 0 disables the media row but still shows "0".
        layout.profileShowMediaItems.root.isEnabled = count > 0
        layout.profileShowMediaItems.text2.text = count.toString()
    }


    /**
     * If the host is ChatViewActivity, its draft is cleared first. The host activity finishes in
     * either case.
     */
    override fun onUserDeleted() {
        val activity = requireActivity()
        if (activity is ChatViewActivity) {
            activity.clearDraft()
        }
        activity.finish()
    }

    /**
     * Left empty: member updates change nothing on this screen.
     */
    override fun onMembersUpdated(members: List<UserModel>) {
    }

    /**
     * Left empty: a close request changes nothing on this screen.
     */
    override fun closeChat() {
    }

    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        // From here on, the notification and badge toggles send changes for this chat id.
        chatId = chatModel.id
    }

    override fun onChatSettingsUpdated(settings: ChatSettingsModel) {
        // The delayed transition must start before the visibility and checked changes below, so
        // that they animate over 100 ms.
        layout.profileElementsLayout.let { profileRoot ->
            val transition = AutoTransition().apply {
                duration = 100
            }
            TransitionManager.beginDelayedTransition(profileRoot as ViewGroup, transition)
        }

        layout.profileNotifications.notification.isChecked = settings.vo.isNotificationEnabled

        // The divider and badge switch are shown only while notifications are off. With
        // notifications on, both are GONE.
        val badgeOptionItems = if (settings.vo.isNotificationEnabled) View.GONE else View.VISIBLE

        layout.profileNotifications.divider.visibility = badgeOptionItems
        layout.profileNotifications.badge.visibility = badgeOptionItems
        layout.profileNotifications.badge.isChecked = settings.vo.isBadgeEnabled

        // The help text follows the same split: notification help when enabled, badge help when
        // disabled.
        layout.profileNotifications.description.text =
                if (settings.vo.isNotificationEnabled) requireContext().getString(R.string.profile_enable_notifications_help_text)
                else requireContext().getString(R.string.android_profile_enable_badge_help_text)
    }


    private fun handleShowAvatar() {
        // The gallery opens only if the user is loaded and has a non-null avatarCompact. The value
        // 4 is passed through unchanged.
        userPresenter.userModel?.let { user ->
            if (user.avatarCompact != null) {
                startActivity(PicsGallery.newIntent(requireContext(), user.id, 4))
            }
        }
    }

    protected open fun handleOpenChatWithUser() {
        userPresenter.userModel?.let { user ->
            // Prefer this fragment, then the target fragment, then the host activity
            var listener: Any? = targetFragment
            // If neither this fragment nor the target fragment implements OpenChatListener, the
            // host activity is tried next. If none of them implements it, listener becomes null
            // and openChat is not called.
            if (this is OpenChatListener) {
                listener = this
            } else if (listener !is OpenChatListener) {
                listener = activity
                if (listener !is OpenChatListener) {
                    listener = null
                }
            }
            (listener as OpenChatListener?)?.openChat(ChatId.User(user.id))
        }
    }

    protected open fun handleShowMediaItems() {
        userPresenter.userModel?.let { user ->
            startActivity(AttachesActivity.intentByUserId(requireActivity(), user.id))
        }
    }

    private fun handleAddRemoveFriend() {
        val user = userPresenter.userModel
        user?.let {
            // Removing a friend needs confirmation, answered in onPositiveButtonClicked under
            // RC_DELETE_CONTACT. Adding one calls addUser at once, with no dialog.
            if (user.isAddedVisual) SimpleDialogFragment
                    .createBuilder(activity, fragmentManager)
                    .setMessage(R.string.profile_remove_friend_action_title)
                    .setPositiveButtonText(R.string.profile_remove_friend)
                    .setNegativeButtonText(R.string.cancel)
                    .setTargetFragment(this, RC_DELETE_CONTACT)
                    .show()
            else
                userPresenter.addUser()
        }
    }

    private fun handleAddToBlackList() {
        val user = userPresenter.userModel ?: return
        // This is the reverse of add/remove: unblocking happens at once, while blocking waits for
        // the RC_BLOCK_CONTACT confirmation.
        if (user.isBlocked) userPresenter.unblockUser()
        else SimpleDialogFragment
                .createBuilder(requireContext(), fragmentManager)
                .setMessage(R.string.block_user_question)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(this, RC_BLOCK_CONTACT)
                .show()
    }


    /**
     * Any other request code is ignored, and cancelling a dialog never reaches this method.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_DELETE_CONTACT -> userPresenter.removeUser()
            RC_BLOCK_CONTACT -> userPresenter.blockUser()
        }
    }

    companion object {

        /**
         * The two codes only need to differ from each other so onPositiveButtonClicked can tell
         * the dialogs apart.
         */
        private const val RC_DELETE_CONTACT = 3522
        private const val RC_BLOCK_CONTACT = 3524

        const val EXTRA_USER_ID = "USER_ID"
        const val EXTRA_CHAT_ID = "CHAT_ID"

        /**
         * Without a chatId argument, -1L is stored, which leaves the notification toggles inactive
         * until onChatModel supplies an id.
         */
        fun newInstance(userId: Long, chatId: Long = -1L): IxdetecUserProfileFragment {
            val newFragment = IxdetecUserProfileFragment()
            setArguments(newFragment, userId, chatId)
            return newFragment
        }


        /**
         * An existing arguments bundle is kept and only these two keys are overwritten. The
         * parameter type is ModelFragment, so the helper works for any such fragment, not just
         * this class.
         */
        fun setArguments(f: ModelFragment, userId: Long, chatId: Long = -1L) {
            if (f.arguments == null) f.arguments = Bundle()
            f.arguments?.apply {
                putLong(EXTRA_USER_ID, userId)
                putLong(EXTRA_CHAT_ID, chatId)
            }
        }

        fun handleContactClick(contact: Contact?, fragmentManager: FragmentManager) {
            // A null contact, a null value, or a blank string ends the method without showing a
            // menu.
            contact?.contact?.let {
                if (it.isBlank()) return

                // Types outside 1, 2, 5 and 10 match no branch and do nothing.
                when (contact.type) {
                    1 -> {
                        // The number is converted with formatE164ToInternational, and "tel:" is
                        // prefixed to the result before it goes to the phone menu.
                        val phone = E164Utils.formatE164ToInternational(it)
                        PhoneActionsContextMenu.create("tel:$phone").show(fragmentManager, null)
                    }
                    2, 5 -> {
                        // Types 2 and 5 share the email menu, with the raw value prefixed by
                        // "mailto:".
                        EmailActionsContextMenu.create("mailto:$it").show(fragmentManager, null)
                    }
                    10 -> {
                        IxdeTecIdSearchContextMenu.create(EncryptionUtils.insertDashesWithInterval(it, 3)).show(fragmentManager, null)
                    }
                }
            }
        }

    }

}
