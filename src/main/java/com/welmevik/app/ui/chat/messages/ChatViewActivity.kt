/*
 * Hosts one chat screen: a messages list fragment, a message input fragment whose SubmitController
 * this activity drives, and several presenters created through presenterDelegate in onCreate.
 * ChatModelPresenter delivers the chat to onChatModel, which passes chat ids into the other
 * presenters, restores the draft and sets the input's enabled, encrypted and submit flags, the
 * title and the secure flag. A send or edit is parked in pendingSubmitData and then dispatched as
 * a model.promise function by submitThenReady or editThenReady. Key, blocked-user and
 * unknown-contact warnings are in-app notifications pushed or dismissed by tag. contentRootView is
 * set only in createInAppNotificationQueue, so that must run before onCreate reaches the attach
 * panel.
 */
package com.welmevik.app.ui.chat.messages

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.Executors
import com.welmevik.app.calls.CallServiceNotConnected
import com.welmevik.app.calls.InAppActiveCall
import com.welmevik.app.command.model.EditMessageFunction
import com.welmevik.app.command.model.SendMessageToChatFunction
import com.welmevik.app.command.persistent.CallFeedback
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.coreService
import com.welmevik.app.uploadService
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.CloseChatSettingsEvent
import com.welmevik.app.ui.EditMessageAction
import com.welmevik.app.ui.OpenCallNotifyInfoAction
import com.welmevik.app.ui.OpenChatSettingsEvent
import com.welmevik.app.ui.ReplyMessageAction
import com.welmevik.app.ui.ShowOrInputKeyAction
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.chat.calls.CallFriendPickerActivity
import com.welmevik.app.ui.chat.calls.CallInfoActivity
import com.welmevik.app.ui.chat.messages.attach.ChatInputExtraPanel
import com.welmevik.app.ui.chat.messages.input.InputMode
import com.welmevik.app.ui.chat.messages.input.MessageInputFragment
import com.welmevik.app.ui.chat.messages.input.SubmitController
import com.welmevik.app.ui.chat.settings.GroupChatSettingsFragment
import com.welmevik.app.ui.chat.settings.PrivateChatSettingsFragment
import com.welmevik.app.ui.encryption.EnterKeyActivity
import com.welmevik.app.ui.main.ConnectivityStatusToActionBarListener
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.notification.InAppNotificationsQueue
import com.welmevik.app.ui.profile.BasicUserMVPView
import com.welmevik.app.ui.profile.BasicUserPresenter
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.zbar.SimpleQRViewer
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.uploader.IUploader
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.withTint
import com.lannetia.ui.drawable.TextDrawable
import com.lannetia.ui.drawable.UpBadgeDrawable

import kotlin.LazyThreadSafetyMode

import sodium.Listener

/**
 * Acts as the view for the chat, user, key-warning and unread-count presenters, and as the
 * callback that receives every input-panel event (content change, submit, edit, call button,
 * reply/edit dismissal).
 */
class ChatViewActivity : CommandActivity(),
    UploadServiceHost,
    GroupChatSettingsFragment.LeaveGroupChatListener,
    InterlocutorKeyWarningMVPView,
    MessageInputFragment.InputPanelCallback,
    ChatMVPView,
    BasicUserMVPView,
    UnreadChatsCountMVPView,
    InAppActiveCall
{

    // Stays null until onStart fills it from the application's upload service binder.
    override var uploader: IUploader? = null
    // Lateinit: assigned in createInAppNotificationQueue, then read by onCreate for the attach
    // panel and by updateSoftKeyboard for window visibility; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var contentRootView: ViewGroup

    // Delegates to ChatModelPresenter; null until a chat is delivered, which is why nearly every
    // handler below checks it before acting.
    val chatModel: ChatModel?
        get() { return this.presenter.chatModel }

    // Comes from the profile presenter, whose userId onChatModel sets to the private-chat
    // interlocutor id, or 0 otherwise.
    val userModel: UserModel?
        get() { return this.userProfilePresenter.userModel }

    // All presenters are registered in onCreate under their class name with savedInstanceState, so
    // presenterDelegate can hand back an existing instance on recreation.
    private lateinit var presenter: ChatModelPresenter<ChatMVPView>
    private lateinit var userProfilePresenter: BasicUserPresenter<BasicUserMVPView>
    private lateinit var interlocutorKeyWarningPresenter: InterlocutorKeyWarningPresenter
    private lateinit var smartLinkPresenter: SmartLinkPresenter
    private lateinit var mChatTypingOrEditingPresenter: ChatTypingOrEditingPresenter
    private lateinit var unreadChatCountPresenter: UnreadChatsCountPresenter
    private lateinit var attachPanel: ChatInputExtraPanel
    private lateinit var submitController: SubmitController
    private lateinit var formatter: UserNameFormatter
    // Registered in onStart and unlistened in onStop, so connectivity updates reach the action bar
    // only while the activity is started.
    private var connectivityListener: Listener? = null

    // Built on first use only, then reused for every count change: the white-tinted back arrow
    // with a text badge drawn at the configured offsets. NONE mode does no locking, so first
    // access must come from a single thread.
    private val upNewMessageBadge by lazy(LazyThreadSafetyMode.NONE) {
        val upBadgeTextBackground = ContextCompat.getColor(this, R.color.up_badge_bg)
        val upBadgeTextColor = ContextCompat.getColor(this, R.color.up_badge_text_color)
        val upBadgetTextFont = resources.getDimension(R.dimen.up_badge_text_size)
        val upBadgeTextXOffset = resources.getDimensionPixelSize(R.dimen.up_badge_x_offset)
        val upBadgeTextYOffset = resources.getDimensionPixelSize(R.dimen.up_badge_y_offset)
        UpBadgeDrawable(upBadgeTextXOffset, upBadgeTextYOffset,
                        ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)!!
                            .withTint(Color.WHITE),
                        TextDrawable(upBadgetTextFont, upBadgeTextBackground, upBadgeTextColor))
    }

    // Holds a send or edit from onSubmit/onEdit until it is dispatched. If no chat is loaded yet
    // it stays set, and the next onChatModel with isChanged retries it through submitThenReady.
    private var pendingSubmitData : MessageContentData? = null

    override fun createView() = R.layout.chat_view_activity

    // Besides building the queue, this is the only place contentRootView is assigned.
    override fun createInAppNotificationQueue(): InAppNotificationsQueue {
        contentRootView = findViewById<View>(R.id.main_content) as ViewGroup
        return InAppNotificationsQueue(this, contentRootView)
    }

    // setIntent makes the new extras what onSaveInstanceState stores. The list fragment is
    // replaced with the new arguments, because savedInstanceState defaults to null, and any open
    // settings panel is closed.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)
        val arg = intent.extras
        if (arg != null) {
            initContentFragment(arg)
        }

        closeChatSettings()
    }

    // getIntent after recreation returns the launching intent, not one set by onNewIntent, so the
    // current extras are saved here and put back in onCreate.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val newIntent = intent
        outState.putBundle(EXTRA_NEW_INTENT_SIS, newIntent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        formatter = UserNameFormatter(this)

        // replaceExtras swaps all extras for the saved bundle, so EXTRA_AFTER_CALL and the ids
        // below are read from the latest intent.
        savedInstanceState?.let { bundle ->
            val newIntent = bundle.getBundle(EXTRA_NEW_INTENT_SIS)
            if (newIntent != null) {
                intent = intent.replaceExtras(newIntent)
            }
        }

        // Example: when opened with showChatAfterCall while the app UI is not visible, the task is
        // sent to the back instead of bringing the chat forward.
        val afterCall = intent.getBooleanExtra(EXTRA_AFTER_CALL, false)

        if (!AppInstance.instance.isUIVisible.sample().value && afterCall) {
            moveTaskToBack(true)
        }

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        // Needs contentRootView, which createInAppNotificationQueue must already have set.
        this.attachPanel = ChatInputExtraPanel.injectPanel(this, contentRootView)

        // The layout must contain a MessageInputFragment under this id; the cast throws if it is
        // missing or of another type.
        val submitController =
            (supportFragmentManager.findFragmentById(R.id.message_input_fragment) as MessageInputFragment)
                .getSubmitController()

        submitController.apply {
            setMode(InputMode.CHAT)
            setAttachPanel(this@ChatViewActivity.attachPanel)
            // Submitting stays off until onChatModel recomputes it with a loaded chat and
            // non-empty content.
            this.isSubmitAllowed = false
        }

        this.submitController = submitController

        // The other presenters are registered before ChatModelPresenter because onChatModel writes
        // into them, so they must be initialized whenever it runs.
        userProfilePresenter = presenterDelegate.register(savedInstanceState, BasicUserPresenter::class.java.name, {
            BasicUserPresenter(this.model)
        })

        interlocutorKeyWarningPresenter = presenterDelegate.register(savedInstanceState, InterlocutorKeyWarningPresenter::class.java.name, {
            InterlocutorKeyWarningPresenter(this.model)
        })

        smartLinkPresenter = presenterDelegate.register(savedInstanceState, SmartLinkPresenter::class.java.name, {
            SmartLinkPresenter(this.model)
        })

        mChatTypingOrEditingPresenter = presenterDelegate.register(savedInstanceState, ChatTypingOrEditingPresenter::class.java.name, {
            ChatTypingOrEditingPresenter(this.model)
        })

        presenter = presenterDelegate.register(savedInstanceState, ChatModelPresenter::class.java.name, {
            ChatModelPresenter(this.model)
        })

        unreadChatCountPresenter = presenterDelegate.register(savedInstanceState, UnreadChatsCountPresenter::class.java.name, {
            UnreadChatsCountPresenter(this.model)
        })

        // With no extras an empty bundle is used, so initContentFragment and requestByArguments
        // always get a non-null argument.
        val args = intent.extras ?: Bundle()

        // On recreation the fragment manager already restored the list fragment, so only the chat
        // request is repeated.
        initContentFragment(args, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        uploader = application.uploadService.binder
        // Posted so the active-call check runs after onStart returns rather than inside it.
        handler.post {
            checkAndShowInAppActiveCallNotify()
        }

        connectivityListener = application.coreService.serviceBinder.connectivityLogic.state
            .listen(executor, ConnectivityStatusToActionBarListener(this))

    }

    override fun onStop() {
        super.onStop()
        // Only a real finish hides all chats; a stop for backgrounding or a configuration change
        // leaves them as they are.
        if (isFinishing) {
            model.storage.users.hideAllChats()
        }
        connectivityListener?.unlisten()
    }

    // A fresh start or onNewIntent replaces the list fragment under the tag onSubmit looks up; a
    // restored state reuses the existing fragment. Either way the chat is requested again.
    private fun initContentFragment(arg: Bundle,
                                    savedInstanceState: Bundle? = null) {
        if (savedInstanceState == null) {
            val messagesList = MessagesListFragment().apply {
                arguments = arg
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, messagesList, "MESSAGE_LIST_FRAGMENT")
                .commit()
        }
        presenter.requestByArguments(arg)
    }

    // Work that depends on which chat is shown (presenter ids, reply/edit models, draft, call
    // button, pending send) runs only when isChanged. Title, input flags, secure flag and
    // interlocutor id are refreshed on every update.
    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        if (isChanged) {
            mChatTypingOrEditingPresenter.remoteId = chatModel.remoteId
            unreadChatCountPresenter.chatLocalId = chatModel.id
            interlocutorKeyWarningPresenter.chatModel = chatModel
            submitController.apply {
                replyMessageModel = chatModel.replyMessageModel
                editMessageModel = chatModel.editMessageModel
                // A null draft shows as an empty input.
                showDraft(chatModel.vo.draft ?: "")
            }
            updateCallButton()
            submitThenReady()
        }

        supportActionBar?.title = chatModel.getTitle(formatter)

        submitController.apply {
            isEncrypted = chatModel.isEncrypted
            // Input is enabled only for a member of a chat that is not a zombie chat.
            isEnabled   = chatModel.isCurrentUserMember && !chatModel.isZombieChat
            // Recomputed with the current content, because chat availability also decides whether
            // Submit is allowed.
            isSubmitAllowed = this@ChatViewActivity.isSubmitAllowed(messageContent)
        }

        isSecure = chatModel.isSecret || chatModel.isEncrypted

        // Example: a private chat whose remoteId id is 42 gives userId 42; a group chat, or a
        // private chat with a null remoteId, gives 0.
        val interlocutorId = if (chatModel.isPrivate) chatModel.remoteId?.id ?: 0L else 0L
        userProfilePresenter.userId = interlocutorId

        // For an unencrypted chat with a restored non-empty draft, the smart-link presenter sees
        // the draft as if it had been typed.
        if (isChanged) {
            if (!submitController.isEncrypted) {
                if (submitController.isSubmitAllowed) {
                    smartLinkPresenter.onDraftRestored(submitController.messageContent)
                }
            }

        }
        updateSoftKeyboard()
    }

    // The draft text and the reply and edit message ids are stored on the chat on every pause, so
    // onChatModel can restore them later; with no chat loaded nothing is saved.
    override fun onPause() {
        super.onPause()
        val chatModel = this.chatModel
        if (chatModel != null) {
            chatModel.saveDraft(
                submitController.messageContent.text,
                submitController.replyMessageModel?.id,
                submitController.editMessageModel?.id
            )
        }
    }

    // Example: a count of 3 shows the formatted count on the up arrow; 0 or less passes null,
    // which restores the default up indicator.
    override fun onUnreadChatsCountChanges(unreadChatCount: Int) {
        if (unreadChatCount > 0) {
            upNewMessageBadge.setText(MessageFormatHelper.formatBadgeCount(unreadChatCount))
            supportActionBar?.setHomeAsUpIndicator(upNewMessageBadge)
        } else {
            supportActionBar?.setHomeAsUpIndicator(null)
        }
    }

    // A null user is ignored. Otherwise both warnings are re-evaluated, each pushed or dismissed
    // by its own tag.
    override fun onUserModelUpdate(user: UserModel?) {
        user?.let {
            showBlockedNotification(it)
            showUserNotInListNotification(it)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateSoftKeyboard()
    }

    // The keyboard opens only when the window is visible, a chat is loaded, the presenter asks for
    // the check, the user is a member, the chat flow has no events, and input is enabled. The show
    // is posted so it runs after the current pass.
    private fun updateSoftKeyboard() {
        val chatModel = this.chatModel
        if (contentRootView.windowVisibility == View.VISIBLE && chatModel != null
                && presenter.isNeedsToCheckSoftKeyboard()
                && chatModel.isCurrentUserMember
                && chatModel.chatFlow.eventList.isEmpty()) {
            if (submitController.isEnabled) {
                handler.post({ submitController.showKeyboard() })
            }
        }
    }

    override fun closeChat() {
        finish()
    }

    // Two separate warnings: one shown while not all members have entered the key, one while the
    // current user has not. Each is dismissed by its tag once its condition holds, and the call
    // button is refreshed first because it depends on the current user's key.
    override fun onInterlocutorKeyUpdated() {
        updateCallButton()
        if (!interlocutorKeyWarningPresenter.isEnteredKeyByMembers) {
            appNotificationsQueue.push(InAppNotification.Builder(this)
                .setDisplayType(InAppNotification.DisplayType.WARNING)
                .setDuration(-2147483647L)
                .setMessage(R.string.chat_encryption_notice_not_exchanged)
                .setTag(KEY_NOTIFICATION_TAG)
                .build())
        } else {
            appNotificationsQueue.dismissCurrent(KEY_NOTIFICATION_TAG, true)
        }
        if (!interlocutorKeyWarningPresenter.isEnteredKeyByCurrentUser) {
            appNotificationsQueue.push(InAppNotification.Builder(this)
                .setDisplayType(InAppNotification.DisplayType.WARNING)
                .setDuration(-2147483646L)
                .setMessage(R.string.chat_encryption_notice_key_missing)
                .setOnClickListener {
                    // chatModel is read at click time, so the key screen opens for the chat shown
                    // then; with no chat the click does nothing.
                    val chat = chatModel
                    if (chat != null) {
                        startActivity(EnterKeyActivity.create(this, chat.encryptionStampHash, chatLocalId = chat.id))
                    }
                }
                .setTag(KEY_NOTICE_NOTIFICATION_TAG)
                .build())
        } else {
            appNotificationsQueue.dismissCurrent(KEY_NOTICE_NOTIFICATION_TAG, true)
        }
    }

    // Calls are allowed only if a chat is loaded and the current user has entered the key. A group
    // chat then always allows them; a private chat needs its first member to be a real user with
    // call support.
    private fun updateCallButton() {
        var callAllowed = false
        val chatModel = chatModel
        if (chatModel != null) {
            if (interlocutorKeyWarningPresenter.isEnteredKeyByCurrentUser) {
                if (chatModel.isPrivate) {
                    // With an empty member list this is null, and calls stay disallowed.
                    val userModel: UserModel? = chatModel.members.firstOrNull()
                    if (userModel != null && userModel.isRealUser && userModel.isCallsSupported) {
                        callAllowed = true
                    }
                } else {
                    callAllowed = true
                }
            } else {
                callAllowed = false
            }
        }
        submitController.isCallAllowed = callAllowed
    }

    // Pushed while the user is blocked, with a click that opens the user's profile; dismissed by
    // tag once the block is lifted.
    private fun showBlockedNotification(userModel: UserModel) {
        if (userModel.isBlocked) {
            appNotificationsQueue.push(InAppNotification.Builder(this)
                .setDisplayType(InAppNotification.DisplayType.WARNING)
                .setDuration(-2147483645L)
                .setMessage(R.string.chat_user_is_blocked)
                .setTag(BLOCKED_USER_KEY_NOTIFICATION_TAG)
                .setOnClickListener {
                    startActivity(
                        FriendProfileActivity.newIntent(
                            this, userModel.id
                        )
                    )
                }
                .build())
        } else {
            appNotificationsQueue.dismissCurrent(BLOCKED_USER_KEY_NOTIFICATION_TAG, true)
        }
    }

    private fun showUserNotInListNotification(userModel: UserModel) {
        // Shown for a user who is neither added nor hidden, with a click to the profile; an added
        // or hidden user dismisses it.
        if (!userModel.isAdded && !userModel.isHidden) {
            appNotificationsQueue.push(InAppNotification.Builder(this)
                .setDisplayType(InAppNotification.DisplayType.WARNING)
                .setDuration(5000)
                .setMessage(R.string.chat_alien_notice_text)
                .setTag(USER_IS_NOT_IN_CONTACT_LIST_TAG)
                .setOnClickListener {
                    startActivity(
                        FriendProfileActivity.newIntent(
                            this, userModel.id
                        )
                    )
                }
                .build())
        } else {
            appNotificationsQueue.dismissCurrent(USER_IS_NOT_IN_CONTACT_LIST_TAG, true)
        }
    }

    // Requires both a loaded chat and content in the message; either missing disables Submit.
    private fun isSubmitAllowed(messageContent: MessageContentData): Boolean {
        return chatModel != null && messageContent.hasContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home first hides the keyboard and pops an open back-stack entry such as chat
            // settings; only with an empty back stack does the default Up handling run.
            android.R.id.home -> {
                SoftKeyboardUtils.hideSoftKeyboard(this)
                if (supportFragmentManager.popBackStackImmediate()) {
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes the attach panel first, and only a second press reaches the default
        // handling.
        if (attachPanel.isPanelShowing) {
            attachPanel.hidePanel()
        } else {
            super.onBackPressed()
        }
    }

    // A private chat opens its settings with memberUserIds[0], so it needs at least one member id;
    // a group chat opens group settings. The fragment is added over android.R.id.content under the
    // tag closeChatSettings checks, and put on the back stack so Back or Home can pop it.
    private fun showChatSettings() {
        val chat = presenter.chatModel
        if (chat != null) {
            val chatSettings : Fragment
            if (chat.isPrivate) {
                chatSettings = PrivateChatSettingsFragment.newInstance(chat.memberUserIds[0].toLong(), chat.id)
            } else {
                chatSettings = GroupChatSettingsFragment.newInstance(chat.id)
            }

            SoftKeyboardUtils.hideSoftKeyboard(this)

            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, chatSettings, "chat.settings")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null).commit()
        }
    }

    private fun closeChatSettings() {
        if (supportFragmentManager.findFragmentByTag("chat.settings") != null) {
            // Removal pops the settings back-stack entry directly, whatever other panels are
            // open.
            supportFragmentManager.popBackStack()
        }
    }

    // Each onEventMainThread overload is picked by the type of the event object it receives.
    fun onEventMainThread(action: OpenChatSettingsEvent) {
        showChatSettings()
    }

    fun onEventMainThread(action: CloseChatSettingsEvent) {
        closeChatSettings()
    }

    // When requestMessageById returns null nothing happens. Otherwise the result, which must be a
    // TextMessageModel for the cast, becomes the reply target on the UI executor.
    fun onEventMainThread(action: ReplyMessageAction) {
        val chatModel = chatModel
        if (chatModel != null) {
            chatModel.requestMessageById(action.localMessageId)?.then(Executors.UI, {
                this@ChatViewActivity.submitController.replyMessageModel = it.result as TextMessageModel
            })
        }
    }

    // Same flow as the reply handler, but the loaded message becomes the message being edited.
    fun onEventMainThread(action: EditMessageAction) {
        val chatModel = chatModel
        if (chatModel != null) {
            chatModel.requestMessageById(action.localMessageId)?.then(Executors.UI, {
                this@ChatViewActivity.submitController.editMessageModel = it.result as TextMessageModel
            })
        }
    }

    fun onEventMainThread(action: OpenCallNotifyInfoAction) {
        startActivity(CallInfoActivity.newIntent(this, action.session.id))
    }

    // With no key on the message, the key-entry screen opens for the message's stamp hash and
    // chat; with a key, a QR viewer shows it together with its formatted text.
    fun onEventMainThread(action: ShowOrInputKeyAction) {
        val message = action.message;
        val key = message.key;
        if (key == null) {
            startActivity(EnterKeyActivity.create(this, message.vo.encryptionStampHash, chatLocalId = message.vo.chatLocalId))
        } else {
            startActivity(SimpleQRViewer.create(this, EncryptionUtils.formatQRText(key), EncryptionUtils.formatKey(key).toString(), true))
        }
    }

    // Example: in a private chat with a real user who is added or hidden, both items show; in an
    // encrypted group only enable_encryption shows; with no chat loaded both are hidden. Every
    // other item is always visible.
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val chat = chatModel
        var hasEncryption = false
        var hasHistory = false
        if (chat != null) {
            if (chat.isPrivate) {
                val user = userModel
                if (user != null && user.isRealUser) {
                    hasHistory = user.isAdded || user.isHidden
                }
            } else {
                hasEncryption = chat.isEncrypted
            }
        }
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val isVisible: Boolean
            when (item.itemId) {
                R.id.hide_chat -> {
                    isVisible = hasHistory
                }
                R.id.enable_encryption -> {
                    isVisible = hasHistory || hasEncryption
                }
                else -> {
                    isVisible = true
                }
            }
            item.setVisible(isVisible)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    // Settings close first; the leave and sync run through model.promise with the chat's local id
    // and the chosen new admin.
    override fun onLeaveGroupChat(newAdminId: Long) {
        closeChatSettings()
        val chatModel = chatModel
        if (chatModel != null) {
            val chatLocalId = chatModel.id
            model.promise { env -> env.managers.chatMembers.leaveGroupChatAndSync(chatLocalId, newAdminId) }
        }
    }

    // Same flow as leaving, but only hands admin rights to newAdminId.
    override fun onChangeAdmin(newAdminId: Long) {
        closeChatSettings()
        val chatModel = chatModel
        if (chatModel != null) {
            val chatLocalId = chatModel.id
            model.promise { env -> env.managers.chatMembers.changeAdminAndSync(chatLocalId, newAdminId) }
        }
    }

    // Sends the pending data once and clears it first, so a second call cannot resend it. The
    // input is reset only if the data had text, and the reply is cleared only if one was attached.
    // With no chat the data stays pending for onChatModel.
    private fun submitThenReady() {
        val chatModel = chatModel
        if (chatModel != null) {
            val chatLocalId = chatModel.id
            val preparedData = pendingSubmitData
            if (preparedData != null) {
                pendingSubmitData = null
                model.promise( SendMessageToChatFunction(chatLocalId, preparedData) )
                if (preparedData.text != null) {
                    submitController.reset()
                }
                if (preparedData.replyMessageId != null) {
                    submitController.replyMessageModel = null
                }
                mChatTypingOrEditingPresenter.notifySubmit()
            }
        }
    }

    // Works like submitThenReady, but sends EditMessageFunction without the chat id and clears the
    // edit target instead of the reply target.
    private fun editThenReady() {
        val chatModel = chatModel
        if (chatModel != null) {
            val preparedData = pendingSubmitData
            if (preparedData != null) {
                pendingSubmitData = null
                model.promise( EditMessageFunction(preparedData) )
                if (preparedData.text != null) {
                    submitController.reset()
                }
                if (preparedData.editMessageId != null) {
                    submitController.editMessageModel = null
                }
                mChatTypingOrEditingPresenter.notifySubmit()
            }
        }
    }

    // Checks in order: the current user's key, then no other active call. A private chat then
    // needs the members' key, a real interlocutor and call support on every member before the call
    // starts. A group chat opens the friend picker instead.
    override fun onCallButton() {
        val chatModel = chatModel
        if (chatModel != null) {

            if (!interlocutorKeyWarningPresenter.isEnteredKeyByCurrentUser) {
                showSimpleError(R.string.call_encryption_key_not_entered)
                return
            }

            // Any call already held by the first call view controller blocks a new one.
            val currentCall = AppInstance.appServices.callService.callViewControllers.firstOrNull()?.get()
            if (currentCall != null) {
                showSimpleError(R.string.android_call_has_active_call)
                return
            }

            if (chatModel.isPrivate) {

                if (!interlocutorKeyWarningPresenter.isEnteredKeyByMembers) {
                    showSimpleError(R.string.call_another_user_has_not_entered_encryption_key)
                    return
                }

                val userModel = userModel
                if (userModel != null) {
                    if (!userModel.isRealUser) return
                    // For a user who is not added and has no call support, a profile refresh is
                    // requested. The check below does not wait for it and uses the current
                    // members.
                    if (!userModel.isAdded && !userModel.isCallsSupported) {
                        model.call( GetUserProfilePCommand(listOf(userModel.id)) )
                    }
                }

                // all on an empty member list is true, so no members means the call is tried.
                val haveCapabilities = chatModel.members.all { m -> m.isCallsSupported }

                if (haveCapabilities) {
                    try {
                        SoftKeyboardUtils.hideSoftKeyboard(this)
                        AppInstance.appServices.callService.startCallForChat(chatModel, emptyList())
                    } catch (ex: CallServiceNotConnected) {
                        showSimpleError(R.string.call_service_not_connected)
                    } catch (ex: Exception) {
                        showSimpleError(R.string.error_unexpected_server_error)
                    }
                } else {
                    showSimpleError(R.string.call_device_of_another_user_has_no_call_support)
                }
            } else {
                SoftKeyboardUtils.hideSoftKeyboard(this)
                startActivity(CallFriendPickerActivity.createNewCallPicker(this, ChatId.Local(chatModel.id)))
            }
        }
    }

    // Submit permission is recomputed on every edit, typing is reported, and the smart-link
    // presenter sees the text only in unencrypted chats.
    override fun onMessageContentChanged(messageContent: MessageContentData) {
        submitController.isSubmitAllowed = isSubmitAllowed(messageContent)
        mChatTypingOrEditingPresenter.notifyTyping()
        if (!submitController.isEncrypted) {
            smartLinkPresenter.notifyTextChanged(messageContent)
        }
    }

    override fun startEditing(editingMessageId: Long) {
        mChatTypingOrEditingPresenter.setEditMessageId(editingMessageId)
        mChatTypingOrEditingPresenter.notifyEditing()
    }

    override fun finishEditing() {
        mChatTypingOrEditingPresenter.finishEditing()
    }

    // Parks the content and tries to send at once. The list fragment, found by the tag set in
    // initContentFragment, then skips restoring its scroll position, and a posted call scrolls it
    // to the newest message.
    override fun onSubmit(messageContent: MessageContentData) {
        pendingSubmitData = messageContent
        if (!submitController.isEncrypted) {
            smartLinkPresenter.notifySubmit(messageContent)
        }
        submitThenReady()
        val listFragment = supportFragmentManager.findFragmentByTag("MESSAGE_LIST_FRAGMENT") as MessagesListFragment
        listFragment.ignoreRestoreScrollPosition = true
        handler.post( { listFragment.scrollMessageListToEnd() })
    }

    // Follows onSubmit but goes through editThenReady and does not scroll the list.
    override fun onEdit(messageContent: MessageContentData) {
        pendingSubmitData = messageContent
        if (!submitController.isEncrypted) {
            smartLinkPresenter.notifySubmit(messageContent)
        }
        editThenReady()
    }

    override fun onClearReplyMessage() {
        submitController.replyMessageModel = null
    }

    // The presenter leaves editing mode before the edit target is cleared from the input.
    override fun onDismissEditMessage() {
        mChatTypingOrEditingPresenter.dismissEditing()
        submitController.editMessageModel = null
    }

    // Clears the reply, the edit target and the shown draft text; it does not save the chat's
    // stored draft.
    fun clearDraft() {
        submitController.replyMessageModel = null
        submitController.editMessageModel = null
        submitController.showDraft("")
    }

    companion object {

        /**
         * Bundle key under which onSaveInstanceState keeps the current intent extras.
         */
        private const val EXTRA_NEW_INTENT_SIS = "com.ixdetec.app:newIntent"

        /**
         * Public extra keys used by the intent builders below and read by the messages list and
         * chat presenter.
         */
        const val EXTRA_REMOTE_ID = "remoteId"
        const val EXTRA_CALL_FEEDBACK = "callFeedback"
        const val EXTRA_MESSAGE_ID = "messageId"
        const val EXTRA_MESSAGE_IDS = "messageIds"

        /**
         * Notification tags; each lets the matching warning be replaced or dismissed without
         * touching the others.
         */
        private const val KEY_NOTIFICATION_TAG = "key_warning"
        private const val BLOCKED_USER_KEY_NOTIFICATION_TAG = "user_blocked_key"
        private const val USER_IS_NOT_IN_CONTACT_LIST_TAG = "user_is_not_in_contact_list"
        private const val KEY_NOTICE_NOTIFICATION_TAG = "key_notice"

        private const val EXTRA_AFTER_CALL = "key_after_call"

        /**
         * By default messageId is -1 and messageIds is empty. CLEAR_TOP brings an existing
         * instance forward, so new extras arrive through onNewIntent.
         */
        fun showChat(context: Context,
                     id: ChatId,
                     messageId: Long = -1,
                     messageIds: LongArray = LongArray(0)): Intent = Intent(context, ChatViewActivity::class.java).apply {
            putExtra(EXTRA_REMOTE_ID, id)
            putExtra(EXTRA_MESSAGE_ID, messageId)
            putExtra(EXTRA_MESSAGE_IDS, messageIds)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * Sets EXTRA_AFTER_CALL, which onCreate reads to move the task back when the app UI is not
         * visible; the call feedback is attached only when given.
         */
        fun showChatAfterCall(context: Context, id: ChatId, callFeedback: CallFeedback? = null): Intent = Intent(context, ChatViewActivity::class.java).apply {
            putExtra(EXTRA_REMOTE_ID, id)
            putExtra(EXTRA_AFTER_CALL, true)
            putExtra(EXTRA_CALL_FEEDBACK, callFeedback)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    }
}
