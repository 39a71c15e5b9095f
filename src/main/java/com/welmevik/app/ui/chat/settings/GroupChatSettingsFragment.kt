/*
 * Loads the group chat by its local id through ChatSettingsPresenter and redraws from its
 * callbacks: onChatModel for the header and member-only controls, onMembersUpdated for the list,
 * and onChatSettingsUpdated for the switches. The fields chatModel, members and isExpanded are
 * shared by these callbacks and by showMembers. User actions go one of three ways: model commands
 * run at once; activities return through onActivityResult; context menus, which target this
 * fragment, return through onItemClick. Both of the last two are keyed by the RC_ codes. The view
 * callbacks write to layout, which exists only after onCreateView.
 */
package com.welmevik.app.ui.chat.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.ModelFragment
import com.welmevik.app.command.model.SaveGroupAvatarMCommand
import com.welmevik.app.command.model.SaveGroupChatTitleMCommand
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.ChatSettingsModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.CloseChatSettingsEvent
import com.welmevik.app.ui.chat.admins.ChooseAdminActivity
import com.welmevik.app.ui.contacts.list.SelectFriendActivity
import com.welmevik.app.ui.cropper.CropImageActivity
import com.welmevik.app.ui.encryption.EncryptionSettingsActivity
import com.welmevik.app.ui.media.pics.AttachesActivity
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.profile.friend.AttachCountMVPView
import com.welmevik.app.ui.profile.friend.AttachCountPresenter
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.layouts.ChatGroupSettingsLayout
import com.welmevik.utils.UserNameFormatter

/**
 * The settings of a group chat, shown over the chat: title and avatar (members may change them),
 * the media files, the members (the admin may make another member admin or remove one; members
 * may add contacts), the notification and badge switches, the encryption keys of an encrypted
 * chat, and leaving the chat (an admin leaving names the next admin first). Leaving and
 * changing the admin are done by the host, a LeaveGroupChatListener.
 */
class GroupChatSettingsFragment : ModelFragment(), ChatSettingsMVPView, AttachCountMVPView,
    SimpleContextMenuFragment.OnItemClickListener {

    /**
     * Found by leaveGroupChatListener. When neither the activity nor the target fragment
     * implements it, leave and admin choices are dropped.
     */
    interface LeaveGroupChatListener {
        /**
         * newAdminId is -1 when the admin stays as it is.
         */
        fun onLeaveGroupChat(newAdminId: Long)

        /**
         * Receives the id picked in the member menu, or from ChooseAdminActivity when it was not
         * in quit mode.
         */
        fun onChangeAdmin(newAdminId: Long)
    }

    private lateinit var layout: ChatGroupSettingsLayout
    private lateinit var presenter: ChatSettingsPresenter
    private lateinit var attachCountPresenter: AttachCountPresenter
    private lateinit var formatter: UserNameFormatter

    /**
     * Read from the arguments in onCreate. newInstance is what puts it there.
     */
    private var chatLocalId: Long = -1L
    /**
     * Null until the first onChatModel. Until then the avatar click and the member menu do
     * nothing, and leaving goes straight to onLeaveGroupChat(-1).
     */
    private var chatModel: ChatModel? = null
    /**
     * The full list. showMembers may list fewer, but the add-members picker and the leave check
     * use all of it.
     */
    private var members: List<UserModel> = emptyList()
    /**
     * Once set to true it stays true for the life of the fragment, and it survives recreation
     * through SIS_EXPANDED.
     */
    private var isExpanded = false

    /**
     * Made once per fragment, and attached to each new view in onCreateView.
     */
    private val participantsAdapter = ParticipantsVerticalViewAdapter(
        onItemClick = { user -> startActivity(FriendProfileActivity.newIntent(requireContext(), user.id)) },
        onItemLongClick = { user -> showParticipantActions(user) }
    )

    init {
        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        formatter = UserNameFormatter(requireContext())
        chatLocalId = requireArguments().getLong(EXTRA_CHAT_ID, -1L)
        isExpanded = savedInstanceState?.getBoolean(SIS_EXPANDED, false) ?: false

        // Each presenter is registered under its class name, together with the saved state.
        presenter = presenterDelegate.register(savedInstanceState, ChatSettingsPresenter::class.java.name) {
            ChatSettingsPresenter(model)
        }
        attachCountPresenter = presenterDelegate.register(savedInstanceState, AttachCountPresenter::class.java.name) {
            AttachCountPresenter(model, model.userId, chatLocalId)
        }

        // Asked on every onCreate, including after recreation.
        presenter.requestByChatId(ChatId.Local(chatLocalId))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = ChatGroupSettingsLayout(inflater, container, false)
        // The settings lie over the chat, which must not get the touches.
        layout.root.isClickable = true

        val baseInfo = layout.profileGroupBaseInfo
        baseInfo.profileAvatar.defaultDrawable = requireContext().getDrawable(R.drawable.avatar_group_profile)
        baseInfo.profileAvatar.setOnClickListener {
            // Only an existing avatar opens the gallery.
            if (chatModel?.avatarVo != null) {
                startActivity(PicsGallery.newIntent(requireContext(), chatLocalId, PicsGallery.IS_CHAT_AVATAR))
            }
        }
        baseInfo.profileEditAvatar.setOnClickListener {
            // Any openable image. The picked image is cropped before it is saved; see
            // onActivityResult.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, RC_PICK_AVATAR)
        }
        baseInfo.profileGroupName.setOnClickListener { startTitleEditing() }
        baseInfo.editNameAccept.setOnClickListener { finishTitleEditing() }

        layout.profileMediaFilesButton.root.setOnClickListener {
            startActivity(AttachesActivity.intentByChatId(requireActivity(), chatLocalId))
        }

        layout.participants.adapter = participantsAdapter
        layout.expandButton.setOnClickListener {
            isExpanded = true
            showMembers()
        }
        layout.profileGroupAddParticipant.setOnClickListener {
            // Passes the ids of every loaded member, not only the ones shown.
            val memberIds = members.map { it.id }.toLongArray()
            startActivityForResult(SelectFriendActivity.newIntent(requireContext(), memberIds), RC_ADD_MEMBERS)
        }

        layout.profileNotifications.notification.setOnCheckedChangeListener { _, isChecked ->
            presenter.modifyMode(chatLocalId, isChecked, if (isChecked) 3 else 1)
        }
        layout.profileNotifications.badge.setOnCheckedChangeListener { _, isChecked ->
            presenter.modifyMode(chatLocalId, isChecked, 2)
        }

        layout.encryptionButton.setOnClickListener {
            startActivity(EncryptionSettingsActivity.newIntent(requireActivity(), ChatId.Local(chatLocalId)))
        }

        layout.profileGroupLeaveChat.setOnClickListener {
            // Being the target, this fragment gets the choice in onItemClick under RC_LEAVE_MENU.
            val menu = LeaveGroupContextMenu.create(chatLocalId)
            menu.setTargetFragment(this, RC_LEAVE_MENU)
            menu.show(requireFragmentManager(), null)
        }

        return layout.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the expanded state needs saving, because the chat id comes back with the arguments.
        outState.putBoolean(SIS_EXPANDED, isExpanded)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The chat's own items do not belong to its settings.
        menu.clear()
        // menu.clear runs before super, so only items added after it remain.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        this.chatModel = chatModel
        val baseInfo = layout.profileGroupBaseInfo
        baseInfo.profileGroupName.text = chatModel.getTitle(formatter)
        baseInfo.profileAvatar.setIdAndUri(chatModel.id, chatModel.avatarCompact)

        // A former member sees the chat read-only: no avatar or title editing, no adding and no
        // leaving.
        val isMember = chatModel.isCurrentUserMember
        val memberVisibility = if (isMember) View.VISIBLE else View.GONE
        baseInfo.profileEditAvatar.visibility = memberVisibility
        baseInfo.profileGroupName.isEnabled = isMember
        layout.profileGroupAddParticipant.visibility = memberVisibility
        layout.actionButtonsSeparator.visibility = memberVisibility
        layout.profileGroupLeaveChat.visibility = memberVisibility

        val encryptionVisibility = if (chatModel.isEncrypted) View.VISIBLE else View.GONE
        layout.encryptionButtonSeparator.visibility = encryptionVisibility
        layout.encryptionButton.visibility = encryptionVisibility

        // An absent adminId is passed as 0. showMembers then rebinds the list with the new admin
        // id.
        participantsAdapter.adminId = chatModel.vo.adminId ?: 0L
        showMembers()
    }

    override fun onMembersUpdated(members: List<UserModel>) {
        this.members = members
        showMembers()
    }

    override fun onChatSettingsUpdated(settings: ChatSettingsModel) {
        val notifications = layout.profileNotifications
        notifications.notification.isChecked = settings.vo.isNotificationEnabled

        // The badge option is offered only while notifications are off.
        val badgeVisibility = if (settings.vo.isNotificationEnabled) View.GONE else View.VISIBLE
        notifications.divider.visibility = badgeVisibility
        notifications.badge.visibility = badgeVisibility
        // Set even while hidden, so the switch is right when notifications go off.
        notifications.badge.isChecked = settings.vo.isBadgeEnabled

        notifications.description.setText(
            if (settings.vo.isNotificationEnabled) R.string.profile_enable_notifications_help_text
            else R.string.android_profile_enable_badge_help_text
        )
    }

    override fun updateAttachCount(count: Long) {
        // With no attaches the button is disabled but still shows 0.
        layout.profileMediaFilesButton.root.isEnabled = count > 0
        layout.profileMediaFilesButton.text2.text = count.toString()
    }

    override fun closeChat() {
        // Posted on the app event bus. This fragment does not remove itself.
        AppInstance.appServices.appEventBus.post(CloseChatSettingsEvent())
    }

    /**
     * Shows the members, the first MAX_COLLAPSED_MEMBERS of them until the user asks for all.
     */
    private fun showMembers() {
        val count = members.size
        // Always the full count, e.g. "8" while only 5 are listed.
        layout.profileGroupBaseInfo.profileGroupCreatedDate.text =
            getString(R.string.chat_members_count, count.toString())
        // With 8 members and no expansion, 5 are shown and the button appears. With 5 members,
        // count > 5 is false, so all are shown and the button is hidden.
        val collapsed = !isExpanded && count > MAX_COLLAPSED_MEMBERS
        participantsAdapter.setData(if (collapsed) members.take(MAX_COLLAPSED_MEMBERS) else members)
        layout.expandButton.visibility = if (collapsed) View.VISIBLE else View.GONE
    }

    private fun startTitleEditing() {
        // Does nothing before the chat is loaded.
        val chat = chatModel ?: return
        if (!chat.isCurrentUserMember) return
        val baseInfo = layout.profileGroupBaseInfo
        baseInfo.profileGroupName.visibility = View.GONE
        baseInfo.editName.visibility = View.VISIBLE
        baseInfo.editNameAccept.visibility = View.VISIBLE
        // Starts from the stored title, not from getTitle(formatter). A chat with no title of its
        // own therefore starts with an empty field.
        baseInfo.editName.setText(chat.vo.title ?: "")
        // Puts the cursor at the end of the text.
        baseInfo.editName.setSelection(baseInfo.editName.text.length)
        baseInfo.editName.requestFocus()
        SoftKeyboardUtils.showKeyboard(baseInfo.editName)
    }

    private fun finishTitleEditing() {
        val baseInfo = layout.profileGroupBaseInfo
        // For example, "  Team " becomes "Team". A blank entry on a chat with no stored title
        // matches "" and is not saved.
        val title = baseInfo.editName.text.toString().trim()
        SoftKeyboardUtils.hideSoftKeyboard(baseInfo.editName)
        baseInfo.editName.visibility = View.GONE
        baseInfo.editNameAccept.visibility = View.GONE
        baseInfo.profileGroupName.visibility = View.VISIBLE
        // An unchanged title is not saved again.
        if (title != (chatModel?.vo?.title ?: "")) {
            model.promise(SaveGroupChatTitleMCommand(chatLocalId, title))
        }
    }

    private fun showParticipantActions(user: UserModel) {
        val chat = chatModel ?: return
        // Only the admin acts on the other members.
        if (!chat.isMeAdmin || user.isMe) return
        // The menu carries the user's id and formatted name in its arguments, read back in
        // onItemClick.
        val menu = ParticipantsActionContextMenu.create(user.id, formatter.format(user), true)
        menu.setTargetFragment(this, RC_PARTICIPANT_MENU)
        menu.show(requireFragmentManager(), null)
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long) {
        when (requestCode) {
            RC_PARTICIPANT_MENU -> {
                // The id comes back from the menu's own arguments. It is -1 when missing, and then
                // nothing happens.
                val userId = fragment.requireArguments().getLong(ParticipantsActionContextMenu.EXTRA_SELECTED_USER_ID, -1L)
                if (userId < 0) return
                if (itemId == ParticipantsActionContextMenu.ID_ASSIGN_ADMIN) {
                    // The host makes the change. Nothing happens here without a listener.
                    leaveGroupChatListener()?.onChangeAdmin(userId)
                } else if (itemId == ParticipantsActionContextMenu.ID_DELETE_MEMBER) {
                    // Copied to a local so the lambda holds only the number, not the fragment.
                    val chatId = chatLocalId
                    model.promise { it.managers.chatMembers.deleteAndSync(chatId, listOf(userId)) }
                }
            }
            RC_LEAVE_MENU -> if (itemId == LeaveGroupContextMenu.ID_LEAVE_CHAT) {
                val chat = chatModel
                // An admin who leaves others behind names the next admin first.
                if (chat != null && chat.isMeAdmin && members.any { !it.isMe }) {
                    // The choice returns under RC_CHOOSE_ADMIN.
                    startActivityForResult(
                        ChooseAdminActivity.newIntent(requireContext(), ChatId.Local(chatLocalId), true),
                        RC_CHOOSE_ADMIN
                    )
                } else {
                    leaveGroupChatListener()?.onLeaveGroupChat(-1L)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            RC_PICK_AVATAR -> data.data?.let {
                // The picked URI is passed as a string, and the cropped file comes back under
                // RC_CROP_AVATAR.
                startActivityForResult(CropImageActivity.create(requireContext(), it.toString(), false), RC_CROP_AVATAR)
            }
            RC_CROP_AVATAR -> data.getStringExtra(CropImageActivity.EXTRA_OUTPUT_IMAGE_FILE_URI)?.let {
                model.promise(SaveGroupAvatarMCommand(chatLocalId, it))
            }
            RC_ADD_MEMBERS -> {
                val userIds = data.getLongArrayExtra(SelectFriendActivity.SELECTED_FRIENDS_ID)
                // A null or empty selection adds no one.
                if (userIds != null && userIds.isNotEmpty()) {
                    val chatId = chatLocalId
                    model.promise { it.managers.chatMembers.addAndSync(chatId, userIds.toList()) }
                }
            }
            RC_CHOOSE_ADMIN -> {
                val newAdminId = data.getLongExtra(ChooseAdminActivity.EXTRA_NEW_ADMIN_ID, -1L)
                // In quit mode the user leaves even when no id came back (-1). Otherwise only an
                // id of 0 or more changes the admin.
                if (data.getBooleanExtra(ChooseAdminActivity.EXTRA_QUIT_MODE, false)) {
                    leaveGroupChatListener()?.onLeaveGroupChat(newAdminId)
                } else if (newAdminId >= 0) {
                    leaveGroupChatListener()?.onChangeAdmin(newAdminId)
                }
            }
        }
    }

    /**
     * The host activity, else the target fragment.
     */
    private fun leaveGroupChatListener(): LeaveGroupChatListener? =
        activity as? LeaveGroupChatListener ?: targetFragment as? LeaveGroupChatListener

    companion object {
        private const val EXTRA_CHAT_ID = "chatLocalId"
        private const val SIS_EXPANDED = "com.ixdetec.app:membersExpanded"
        /**
         * The number of members listed while the list is collapsed.
         */
        private const val MAX_COLLAPSED_MEMBERS = 5

        /**
         * All six codes must differ, because onItemClick and onActivityResult tell the sources
         * apart by these codes alone.
         */
        private const val RC_PARTICIPANT_MENU = 4711
        private const val RC_LEAVE_MENU = 4712
        private const val RC_CHOOSE_ADMIN = 4713
        private const val RC_ADD_MEMBERS = 4714
        private const val RC_PICK_AVATAR = 4715
        private const val RC_CROP_AVATAR = 4716

        @JvmStatic
        fun newInstance(chatLocalId: Long) = GroupChatSettingsFragment().apply {
            // Arguments survive recreation by the system. Without any arguments, requireArguments
            // in onCreate throws.
            arguments = Bundle().apply {
                putLong(EXTRA_CHAT_ID, chatLocalId)
            }
        }
    }
}
