/*
 * Drives the message list screen of a chat: it binds a ChatFlowPresenter and a TypingPresenter to
 * a sticky-header list, and feeds their chat model, message list and typing updates into
 * ChatMessageListAdapter. The first onChatModel call starts read tracking, starts the adapter and
 * makes the initial jump, either to a requested message or to the first unread one. Menu commands,
 * long clicks and event-bus events open context menus and dialogs with this fragment as their
 * target. Their results come back through the listener callbacks, keyed by the request codes in
 * the companion object, and become model promises, activity launches or list scrolls. Scroll
 * position is saved in the instance state and applied on the next chat model update.
 */
package com.welmevik.app.ui.chat.messages

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentManager
import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.ModelFragment
import com.welmevik.app.ServerTimeProvider
import com.welmevik.app.calls.RatingDialog
import com.welmevik.app.command.model.EnableEncryptionCommand
import com.welmevik.app.command.persistent.SendCallFeedbackPCommand
import com.welmevik.app.userContextManager
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.EditMessageAction
import com.welmevik.app.ui.OpenChatSettingsEvent
import com.welmevik.app.ui.OpenVCardContextMenu
import com.welmevik.app.ui.ReplyMessageAction
import com.welmevik.app.ui.ResendMessageContextMenu
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.chat.forward.ForwardActivity
import com.welmevik.app.ui.chat.forward.ForwardAttachActivity
import com.welmevik.app.ui.chat.hidden.BasePasswordDialog
import com.welmevik.app.ui.chat.hidden.EncryptionSettingsPopup
import com.welmevik.app.ui.chat.hidden.HideChatPopup
import com.welmevik.app.ui.encryption.EncryptionSettingsActivity
import com.welmevik.app.ui.info.MessageInfoActivity
import com.welmevik.app.ui.location.LocationActivity
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.media.video.VideoActivity
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.widget.AvatarImageView
import com.welmevik.app.utils.ClipboardManagerCompatUtils
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.app.utils.VCardHelper
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.IntentUtils
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.isGoogleMapsInstalled
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import com.google.android.gms.maps.model.LatLng
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener
import java.util.UUID
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import se.emilsjolander.stickylistheaders.WrapperView

/**
 * Implements the dialog, context-menu and view-holder listener interfaces so that every child
 * dialog can report back here; the handler for each callback is chosen by the request code passed
 * to setTargetFragment.
 */
class MessagesListFragment :
    ModelFragment(),
    IPositiveButtonDialogListener,
    BasePasswordDialog.OnPasswordInputListener,
    RatingDialog.OnRatingChangeListener,
    SimpleContextMenuFragment.OnItemClickListener, ChatFlowMVPView, TypingMVPView,
    ImageViewHolder.Listener, MessageViewHolder.Listener {

    /**
     * Set in onCreate; every later lifecycle step and callback reads the chat model and event list
     * through it.
     */
    private lateinit var presenter: ChatFlowPresenter
    private lateinit var typingPresenter: TypingPresenter
    private lateinit var messagesList: StickyListHeadersListView
    private lateinit var markChatReadLogic: MarkChatReadLogic
    /**
     * Needs both the presenter's reply stack and scrollToMessageLogic, so it can only be built in
     * onCreate, after the presenter exists.
     */
    internal lateinit var replyMessagesStoryNavigationLogic: ReplyMessagesStoryNavigationLogic

    internal lateinit var messagesAdapter: ChatMessageListAdapter

    /**
     * The pair saved by onSaveInstanceState; it is read back in onViewCreated and used once by
     * onChatModel, and stays null while there is nothing to restore.
     */
    private var restoreListViewPosition: Int? = null
    private var restoreListViewPositionOffset: Int? = null
    /**
     * When set, the next onChatModel clears the saved position before it can be applied, so the
     * list keeps its default bottom-anchored scroll.
     */
    var ignoreRestoreScrollPosition: Boolean = false

    /**
     * Null until the presenter has loaded the chat, so every caller checks it before use.
     */
    internal val chatModel: ChatModel?
        get() = presenter.chatModel

    init {
        setHasOptionsMenu(true)
    }

    /**
     * The chat counts as visible to the presenter only while no fragment is pushed on top of it,
     * which means a back stack of 0 entries.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        presenter.notifyViewVisible(requireFragmentManager().backStackEntryCount == 0)
    }

    /**
     * Found in onViewCreated; onChatModel uses its activated state to mark that the chat had
     * unread messages.
     */
    private lateinit var scrollToEndBtn: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory lambda creates a presenter for the delegate under the class-name key, using
        // this fragment's model.
        presenter = presenterDelegate.register(savedInstanceState, ChatFlowPresenter::class.java.name) {
            ChatFlowPresenter(model)
        }

        typingPresenter = presenterDelegate.register(savedInstanceState, TypingPresenter::class.java.name) {
            TypingPresenter()
        }

        requireFragmentManager().addOnBackStackChangedListener(backStackListener)

        // Built after the presenter because it shares the presenter's reply navigation stack.
        // scrollToMessageLogic is a property initialized at construction, so it is already set
        // here.
        replyMessagesStoryNavigationLogic = ReplyMessagesStoryNavigationLogic(
            model,
            presenter.replyMessagesStoryStackNavigation,
            scrollToMessageLogic
        )

        markChatReadLogic = MarkChatReadLogic(model, handler)

        // On re-creation the call feedback entry is removed, so the request below is made without
        // it and the rating dialog does not come back.
        if (savedInstanceState != null) {
            arguments!!.remove("callFeedback")
        }

        // Runs last, because the presenter's answers reach onChatModel, which uses
        // markChatReadLogic and the adapter.
        presenter.requestByArguments(arguments!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so the listener never outlives the fragment.
        requireFragmentManager().removeOnBackStackChangedListener(backStackListener)
        // Read tracking lives as long as the fragment, so a recreated view keeps it.
        markChatReadLogic.stop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made for each view and released in onDestroyView, while the read and
        // reply logic objects it receives last for the whole fragment.
        messagesAdapter =
            ChatMessageListAdapter(
                activity as UserContextActivity,
                markChatReadLogic,
                replyMessagesStoryNavigationLogic,
                this,
                this,
                application.userContextManager.currentUserContext?.userEventBus
            )

        scrollToEndBtn = view.findViewById(R.id.scroll_to_end_button)
        messagesList = view.findViewById(R.id.list)

        // The same listener is also added to the list's composite scroll listener below, which
        // keeps the button's animation tied to list scrolling.
        val scrollListener = FABAnimationOnScroll(scrollToEndBtn)
        // A click first walks back through the reply navigation stack, scrolling to the next
        // stored reply, and only scrolls to the bottom once the stack is empty. It also resets the
        // search cursor so the next search starts from the bottom.
        scrollToEndBtn.setOnClickListener {
            lastFound = -1
            val messageId = replyMessagesStoryNavigationLogic.pollOrNull()
            if (messageId != null) {
                scrollToNextReply(messageId)
            } else {
                scrollMessageListToEnd()
            }
        }

        val params = scrollToEndBtn.layoutParams as FrameLayout.LayoutParams
        val bottomMargin = params.bottomMargin

        // Starts the button hidden: faded out and shifted down by its height plus its bottom
        // margin, so it sits below its resting place.
        scrollToEndBtn.animate()
            .setDuration(150)
            .alpha(0f)
            .translationY((scrollToEndBtn.height + bottomMargin).toFloat())
            .setInterpolator(LinearInterpolator())
            .start()

        // A list takes only one scroll listener, so the button animation and reply tracking are
        // combined through CompositeOnScrollListener.
        val scrollListeners: ArrayList<AbsListView.OnScrollListener> =
            arrayListOf(scrollListener, replyMessagesStoryNavigationLogic.createOnScrollListener(messagesAdapter))
        // Below API 21 image loading is also paused during scrolls and flings, using the Universal
        // Image Loader listener.
        if (Build.VERSION.SDK_INT < 21) {
            scrollListeners.add(PauseOnScrollListener(AppInstance.appServices.imageLoader, true, true))
        }

        // Bottom stacking with the normal transcript mode keeps a short chat pinned to the bottom,
        // and it follows new messages only while the user is already at the end.
        with(messagesList.wrappedList) {
            transcriptMode = AbsListView.TRANSCRIPT_MODE_NORMAL
            isStackFromBottom = true
        }
        messagesList.adapter = messagesAdapter
        messagesList.setOnScrollListener(CompositeOnScrollListener(*scrollListeners.toTypedArray()))

        // A recreated view has a new adapter, so it is started again here.
        val currentChat = chatModel
        if (!isFirstRun && currentChat != null) {
            messagesAdapter.start(currentChat.isPrivate, presenter.searchMessageIds)
        }

        // The values are only stored here. They are applied after the next chat model arrives,
        // because the adapter has no rows before then.
        savedInstanceState?.let {
            restoreListViewPosition = it.getInt(SIS_LIST_POSITION)
            restoreListViewPositionOffset = it.getInt(SIS_LIST_POSITION_OFFSET)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the adapter position of the first visible row together with its pixel offset,
        // which setSelectionFromTop later takes as a pair.
        outState.putInt(SIS_LIST_POSITION, messagesList.firstVisiblePosition)

        val lFirst = messagesList.getListChildAt(0)
        val offset: Int
        if (lFirst != null) {
            // The sticky header overlap at that row is subtracted from the child's top. For
            // example, a child top of -30 with a 20 px overlap is saved as an offset of -50.
            offset = lFirst.top - messagesList.getHeaderOverlap(messagesList.getPositionForView(lFirst))
        } else {
            offset = 0
        }

        outState.putInt(SIS_LIST_POSITION_OFFSET, offset)

        super.onSaveInstanceState(outState)
    }

    /**
     * Проскроллить к сообщению [nextMessageId] и подсветить его
     */
    private fun scrollToNextReply(nextMessageId: Long) {
        // Positions come from presenter.chatEventList, so nothing is looked up while the chat
        // model is still missing. The flash is shown only when a matching message was found.
        val isScrolled = chatModel != null && scrollToMessage(false, predicate = { it.id == nextMessageId })
        if (isScrolled) {
            showReplyFlashAnimation(nextMessageId)
        }
    }


    /**
     * Проскроллить список сообщений вниз
     */
    fun scrollMessageListToEnd() {
        // The largest int is passed as the position, which makes the list select its last row.
        messagesList.setSelection(Integer.MAX_VALUE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chat_view, menu)

        // An action view does not dispatch clicks by itself, so the avatar view forwards its
        // clicks to onOptionsItemSelected like a normal item.
        val settingsMenuItem = menu.findItem(R.id.settings)
        (MenuItemCompat.getActionView(settingsMenuItem) as? ImageView)?.let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.scaleType = ImageView.ScaleType.CENTER
            it.setOnClickListener {
                onOptionsItemSelected(settingsMenuItem)
            }
        }

        // Скрытие пунктов меню при раскрытии поиска

        val searchMenuItem = menu.findItem(R.id.search)
        // Expanding the search hides every item, including the search item itself. On collapse the
        // menu is invalidated so that it is rebuilt with its normal visibility.
        MenuItemCompat.setOnActionExpandListener(
            searchMenuItem,
            object : MenuItemCompat.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                    for (i in 0 until menu.size()) {
                        menu.getItem(i).isVisible = false
                    }
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                    requireActivity().invalidateOptionsMenu()
                    return true
                }
            }
        )

        // Поиск.
        (MenuItemCompat.getActionView(searchMenuItem) as? SearchView)?.let {
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // The first submit scans from the bottom of the list. Later submits continue above
                // the last hit, so pressing submit again steps up to older matches.
                override fun onQueryTextSubmit(query: String): Boolean {
                    if (lastFound < 0) {
                        search(messagesList.count - 1, query)
                    } else {
                        search(lastFound, query)
                    }
                    return true
                }

                // Each edit scans upward from near the bottom of the screen. Clearing the text
                // only resets the cursor and leaves the list where it is.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (newText.isEmpty()) {
                        lastFound = -1
                    } else {
                        search(messagesList.lastVisiblePosition - 1, newText)
                    }
                    return true
                }

                // Scans from the position just below the given one. For example, with the last
                // visible row at 20, typing calls this with 19, and the scan starts at index 18.
                private fun search(lastVisiblePosition: Int, newText: String) {
                    val found = searchMessageUp(lastVisiblePosition - 1, SearchQuery(newText))
                    if (found < 0) {
                        lastFound = -1

                        Toast.makeText(context, R.string.android_not_found, Toast.LENGTH_SHORT).show()
                    } else {
                        // The hit index in the presenter's event list is used directly as a list
                        // position, so this relies on the two orders matching.
                        lastFound = found
                        messagesList.setSelection(found)
                    }
                }
            })
        }

        val settingsItemView = MenuItemCompat.getActionView(menu.findItem(R.id.settings)) as AvatarImageView

        // Размер AvatarImageView: avatar_size + padding * 2
        val padding = settingsItemView.resources.getDimensionPixelSize(R.dimen.abc_control_padding_material)
        // The view is made square at avatar size plus padding on both sides. For example, a 40 px
        // avatar with 8 px padding gives a 56 px square.
        settingsItemView.layoutParams?.width =
            settingsItemView.resources.getDimensionPixelSize(R.dimen.chat_message_avatar_size) + (padding * 2)
        settingsItemView.layoutParams?.height =
            settingsItemView.resources.getDimensionPixelSize(R.dimen.chat_message_avatar_size) + (padding * 2)

        settingsItemView.setPadding(padding, padding, padding, padding)
    }

    /**
     * Index of the last search hit in the event list, or -1 when there is no current hit. It
     * decides where the next submit starts its scan.
     */
    private var lastFound = -1

    /**
     * Walks the event list from index from down to 0 and returns the first index whose event has
     * type 1 or 2, has non-null text that is not encrypted, and matches the query. It returns -1
     * when nothing matches or when from is negative.
     */
    private fun searchMessageUp(from: Int, query: SearchQuery): Int {
        val chatFlow = presenter.chatEventList
        var l = from

        while (l >= 0) {
            val event = chatFlow[l]

            val eventType = event.type
            val message = event.text
            if ((eventType == 1 || eventType == 2)
                && message != null && !event.isEncrypted && query.match(message)
            ) {
                return l
            }

            l--
        }

        return -1
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val chatModel = chatModel

        if (chatModel != null) {
            val userRemoteId = chatModel.vo.remoteId
            // Encryption is offered for private chats whose remote id is at least 1000. Hiding is
            // offered for encrypted group chats, and either case shows the encryption item.
            val canEnableEncryption =
                (chatModel.isPrivate && userRemoteId != null && userRemoteId >= 1000)
            val canHideChat = !chatModel.isPrivate && chatModel.isEncrypted
            menu.findItem(R.id.enable_encryption)?.isVisible = canEnableEncryption || canHideChat
            menu.findItem(R.id.hide_chat)?.isVisible = canHideChat

            if (canEnableEncryption || canHideChat) {
                // The lock icon follows the chat's encryption stamp, not the isEncrypted flag used
                // for visibility above.
                val isEncrypted = EncryptionUtils.isEncrypted(chatModel.encryptionStamp)
                menu.findItem(R.id.enable_encryption)?.let {
                    it.setIcon(
                        if (isEncrypted) R.drawable.ic_lockon else R.drawable.ic_lockoff
                    )
                }
            }

            // The placeholder avatar is chosen once, private or group. The id and avatar uri are
            // set again on every menu refresh, so the avatar follows changes to the chat.
            menu.findItem(R.id.settings)?.let { MenuItemCompat.getActionView(it) as AvatarImageView }?.let { v ->
                if (v.defaultDrawable == null) {
                    v.defaultDrawable = if (chatModel.isPrivate) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.avatar_profile)!!
                    } else {
                        ContextCompat.getDrawable(requireContext(), R.drawable.avatar_group_profile)!!
                    }
                }

                v.setIdAndUri(chatModel.id, chatModel.avatarCompact)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.enable_encryption -> {
                SoftKeyboardUtils.hideSoftKeyboard(requireActivity())

                val chatModel = chatModel

                if (chatModel != null) {
                    // Encrypted group chats open the full encryption settings screen. All other
                    // chats get the on/off popup, so the same menu item does two different jobs.
                    if (!chatModel.isPrivate && chatModel.isEncrypted) {
                        startActivity(
                            EncryptionSettingsActivity.newIntent(
                                requireActivity(),
                                ChatId.Local(chatModel.id)
                            )
                        )
                    } else {
                        showEncryptionSettingsPopup(chatModel)
                    }
                }
                return true
            }
            R.id.hide_chat -> {
                SoftKeyboardUtils.hideSoftKeyboard(requireActivity())

                val chatModel = chatModel

                if (chatModel != null) {
                    showHideChatPopup(chatModel)
                }
                return true
            }
            // Chat settings are opened through the app event bus and not directly, so the handling
            // code of whoever listens for that event decides what opens.
            R.id.settings -> {
                AppInstance.appServices.appEventBus.post(OpenChatSettingsEvent())
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showEncryptionSettingsPopup(chatModel: ChatModel) {
        val popup = EncryptionSettingsPopup(requireActivity())

        popup.setChecked(EncryptionUtils.isEncrypted(chatModel.encryptionStamp))
        // Turning the switch on sends the enable command at once. Turning it off only asks for
        // confirmation, and the disable command is sent from onPositiveButtonClicked with
        // RC_CONFIRM_DISABLE.
        popup.checkedChangedListener =
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
                popup.dismiss()

                if (isChecked) {
                    model.promise(
                        EnableEncryptionCommand(
                            chatModel.id,
                            null,
                            true
                        )
                    )
                } else {
                    showConfirmDisableEncryptionDialog()
                }
            }

        // The popup is anchored to the menu item's view inside the activity, which exists only
        // while that item is shown in the action bar.
        val anchorView = requireActivity().findViewById<View>(R.id.enable_encryption)!!

        popup.show(anchorView)
    }

    private fun showHideChatPopup(chatModel: ChatModel) {
        val popup = HideChatPopup(requireActivity())

        popup.setHiddenState(chatModel.isSecret)
        // The switch starts at the current secret state, so a change asks to hide a chat that is
        // shown (password first) and to show a secret one.
        popup.hiddenStateListener = ShowHideChatPopupAction(this, chatModel)

        val anchorView = requireActivity().findViewById<View>(R.id.hide_chat)!!

        popup.show(anchorView)
    }

    /**
     * Called when the password dialog for hiding a chat returns. A blank password, such as spaces
     * only, shows an error, and any other password classifies the current chat.
     */
    override fun onPasswordInput(requestCode: Int, password: String): Boolean {
        if (password.isBlank()) {
            showSimpleError(R.string.chat_secret_input_password)
        } else {
            val chatModel = presenter.chatModel
            if (chatModel != null) {
                model.promise(ClassifyChatAction(chatModel, password))
            }
        }

        return true
    }

    /**
     * Only the call feedback dialog is handled. Feedback held by the presenter is sent as a
     * persistent command, stamped with the current time and a random UUID.
     */
    override fun onRatingChanged(requestCode: Int, rating: Int): Boolean {
        if (requestCode == RC_CALL_FEEDBACK) {
            model.promise { env ->
                var feedback = presenter.callFeedback
                if (feedback != null) {
                    // A rating of 0 or less sends the feedback without a quality rating; for
                    // example, a rating of 4 is written into the copy built here.
                    if (rating > 0) {
                        feedback = feedback.newBuilder()
                            .call_quality_rating(rating)
                            .build()
                    }
                    env.pCommandProcessor
                        .add(
                            SendCallFeedbackPCommand(
                                feedback!!,
                                System.currentTimeMillis(),
                                UUID.randomUUID()
                            )
                        )
                    // Cleared after queuing so that a later rating change cannot send the same
                    // feedback twice.
                    presenter.callFeedback = null
                }
            }
        }
        return true
    }

    /**
     * The onEventMainThread handlers below are reached only while the fragment is registered on
     * both buses, that is, between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()

        model.eventBus.register(this)

        AppInstance.appServices.appEventBus.register(this)
    }

    override fun onStop() {
        super.onStop()

        model.eventBus.unregister(this)

        AppInstance.appServices.appEventBus.unregister(this)
    }

    /**
     * Becomes false on the first chat model. onViewCreated reads it to restart the adapter of a
     * recreated view.
     */
    private var isFirstRun: Boolean = true

    /**
     * Called for the first chat model and for every change after it. One-time setup sits in the
     * first block, and the rest runs on every call.
     */
    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        if (isFirstRun) {
            isFirstRun = false

            markChatReadLogic.start(chatModel)
            messagesAdapter.start(chatModel.isPrivate, presenter.searchMessageIds)

            typingPresenter.setChatModel(chatModel)

            if (presenter.callFeedback != null) {
                showRatingDialog()
            }

            val goToMessageId = presenter.goToMessageId

            // A requested message id takes priority over unread messages. A negative id means no
            // message was requested, and then the list jumps to the first unread message only if
            // the chat counts any.
            if (goToMessageId >= 0) {
                scrollToMessage(false, predicate = { it.id == goToMessageId })
            } else if (chatModel.newMessageCount > 0) {
                scrollToMessage(false, predicate = { it.isUnread })
            }
        }
        // The previous unread flag is read before it is cleared, so that the scroll button can
        // still show that there were unread messages.
        val wasUnread = chatModel.isUnread
        // Помечаем чат прочитанным
        chatModel.isUnread = false
        // The menu is refreshed because its items depend on the chat's privacy, encryption and
        // avatar.
        requireActivity().supportInvalidateOptionsMenu()
        scrollToEndBtn.isActivated = wasUnread

        if (chatModel.isEncrypted) {
            getSupportActionBar()?.setIcon(R.drawable.ic_chat_encrypted_small)
        } else {
            getSupportActionBar()?.setIcon(R.drawable.ic_launcher)
        }

        // Восстанавливаем сохранённую позицию в чате, если её не требуется игнорировать
        if (ignoreRestoreScrollPosition) {
            // Clearing here empties pos and offset before they are read below, so no restore is
            // scheduled.
            resetScrollRestore()
        }

        val pos = restoreListViewPosition
        val offset = restoreListViewPositionOffset
        if (pos != null && offset != null) {
            // Posted to run after the adapter's new rows are laid out. The saved values are
            // cleared after use, so a position is restored only once.
            messagesList.post {
                messagesList.setSelectionFromTop(pos, offset)
                resetScrollRestore()
            }
        }
    }

    private fun showRatingDialog() {
        val ratingDialog = RatingDialog()
        // The result comes back through onRatingChanged with RC_CALL_FEEDBACK.
        ratingDialog.setTargetFragment(this, RC_CALL_FEEDBACK)
        ratingDialog.show(requireFragmentManager(), null)
    }

    /**
     * Each new list of messages replaces the adapter's data as a whole.
     */
    override fun onChatFlowUpdated(messages: List<ChatMessageModel>) {
        messagesAdapter.setData(messages)
    }

    /**
     * Also clears the ignore flag, so a later saved position will be restored again.
     */
    private fun resetScrollRestore() {
        restoreListViewPositionOffset = null
        restoreListViewPosition = null
        ignoreRestoreScrollPosition = false
    }

    /**
     * Given to ReplyMessagesStoryNavigationLogic. It jumps straight to the replied-to message and
     * flashes it only if the message is in the loaded list; the first argument is not used.
     */
    private val scrollToMessageLogic: (ChatMessageModel, ChatMessageModel) -> Unit = { _, replyMessage ->
        if (scrollToMessage(false) { it.id == replyMessage.id }) {
            showReplyFlashAnimation(replyMessage.id)
        }
    }

    /**
     * Finds the first event that matches the predicate and uses its index as the list position. It
     * returns false and leaves the list unmoved when no event matches, for example when an older
     * message is not loaded.
     */
    internal fun scrollToMessage(smooth: Boolean = false, predicate: (ChatMessageModel) -> Boolean): Boolean {
        val pos = presenter.chatEventList.indexOfFirst(predicate)
        val found = pos >= 0
        if (found) {
            if (smooth) {
                messagesList.smoothScrollToPosition(pos)
            } else {
                messagesList.setSelection(pos)
            }
        }
        return found
    }

    /**
     * The adapter is tied to the view, so it is released here and a new one is created in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        messagesAdapter.release()
    }

    override fun closeChat() {
    }

    // Подсветить сообщение [messageLocalId], если оно отображается; если оно вне экрана — проскроллить к нему.
    // Если подсветить не удалось, id запоминается в адаптере, чтобы подсветить сообщение при отрисовке.
    internal fun showReplyFlashAnimation(messageLocalId: Long): Boolean {
        // Only rows that are currently laid out are children of the wrapped list, so only
        // on-screen messages can be found by this loop.
        val wraper = messagesList.wrappedList

        var isVisible = false
        (0..(wraper as ViewGroup).childCount - 1).forEach {
            // Every child of the sticky list is a WrapperView around the real row, and the row's
            // tag holds its view holder.
            val v = wraper.getChildAt(it)

            ((v as WrapperView).item.tag as? MessageViewHolder)?.let {
                // A holder with message id -1 has no message bound to it, so it is skipped.
                if (it.messageId != -1L && it.messageId == messageLocalId) {
                    // Сбрасываем messageIdForFlash, чтобы повторное обновление во время анимации ничего не делало
                    messagesAdapter.messageIdForFlash = null
                    it.showReplyFlashAnimation()
                    // A row that is only partly on screen still flashes, but it then gets a smooth
                    // scroll to bring it fully into view.
                    isVisible = isViewVisible(v)
                    if (!isVisible && chatModel != null) {
                        isVisible = scrollToMessage(true) { it.id == messageLocalId }
                    }
                }
            }
        }

        // The id is left in the adapter for a later flash whenever no row was found, or the found
        // row was off screen and could not be scrolled to.
        if (!isVisible) {
            messagesAdapter.messageIdForFlash = messageLocalId
        }

        return isVisible
    }

    /**
     * A row counts as visible only when it lies strictly inside the list's drawing area. For
     * example, with the area spanning 0 to 1000, a row at y 900 with height 150 fails because 1050
     * is past the bottom.
     */
    private fun isViewVisible(view: View): Boolean {
        val rect = Rect()
        messagesList.wrappedList.getDrawingRect(rect)
        return (rect.top < view.y && rect.bottom > view.y + view.height)
    }

    fun onEventMainThread(event: ResendMessageContextMenu) {
        val chatModel = chatModel

        if (chatModel != null) {
            // The menu gets the number of own messages with sync status 3, the same filter that is
            // used for resending all of them under RC_RESEND_MESSAGE_CONTEXT_MENU.
            val messagesCount: Int = chatModel.chatFlow.eventList.count { it.isMyMessage && it.syncStatus == 3 }
            val resendMessageContextMenuFragment = ResendMessageContextMenuFragment.newInstance(event.messageId, messagesCount)
            resendMessageContextMenuFragment.setTargetFragment(this, RC_RESEND_MESSAGE_CONTEXT_MENU)
            resendMessageContextMenuFragment.show(requireFragmentManager(), null)
        }
    }

    fun onEventMainThread(event: OpenVCardContextMenu) {
        val vCardHelper = VCardHelper(
            event.vCard,
            UserNameFormatter(requireContext())
        )
        // Dashes are removed from the vCard's id before it goes into the menu arguments, and the
        // id is null when the vCard has none.
        val ixdetecId = if (vCardHelper.ixdetecId == null) {
            null
        } else {
            vCardHelper.ixdetecId!!.replace("-", "")
        }
        val addressBookIntent = vCardHelper.createAddressBookIntent()
        val vcardContextMenuFragment = VCardContextMenuFragment.newInstance(ixdetecId, addressBookIntent)
        vcardContextMenuFragment.setTargetFragment(this, RC_VCARD_CONTEXT_MENU)
        vcardContextMenuFragment.show(requireFragmentManager(), null)
    }

    /**
     * Every context menu of this fragment reports here. The request code picks the menu, and the
     * item id picks the action within it.
     */
    override fun onItemClick(
        contextMenuFragment: SimpleContextMenuFragment,
        requestCode: Int,
        itemPosition: Int,
        itemId: Long
    ) {
        val args = contextMenuFragment.arguments
        when (requestCode) {
            // In the message menu, item 1 copies, 2 forwards, 7 opens info, 3 shares, 5 deletes, 4
            // resends, 6 replies and 8 edits.
            RC_MESSAGE_CONTEXT_MENU -> {
                val messageLocalId = args!!.getLong("message_id", -1L)
                // The text is loaded asynchronously. The clipboard copy and the toast run on the
                // fragment's executor once the query has completed.
                if (itemId == 1L) {
                    model.promise(ChatMessageLookupQuery(messageLocalId))
                        .then(
                            executor
                        ) { completed ->
                            val messageText = completed.result.content
                            ClipboardManagerCompatUtils.copyToClipboard(requireActivity(), messageText)
                            Toast.makeText(
                                requireActivity(),
                                R.string.android_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                } else if (itemId == 2L) {
                    // Пересылка сообщения, а если id сообщения нет — пересылка его вложений
                    if (messageLocalId >= 0) {
                        // A message id of 0 or more forwards the message. A negative id, as a bare
                        // attachment can give, forwards the attachment ids instead.
                        startActivity(ForwardActivity.newIntent(requireContext(), messageLocalId))
                    } else {
                        val uriIds = args.getLongArray("attach_id")
                        if (uriIds != null) {
                            startActivity(ForwardAttachActivity.newIntent(requireContext(), uriIds))
                        }
                    }
                } else if (itemId == 7L) {
                    if (messageLocalId >= 0) {
                        startActivity(MessageInfoActivity.newIntent(requireContext(), messageLocalId))
                    }
                } else if (itemId == 3L) {
                    val chatModel = chatModel

                    // Если модели чата нет, сообщение запрашивается напрямую
                    val task = if (chatModel == null) {
                        // Both branches return a task that loads the message, so the share step
                        // after it is the same either way.
                        ChatMessageModel.requestMessage(model, messageLocalId)
                    } else {
                        chatModel.requestMessageById(messageLocalId)
                    }

                    task.then(
                        executor
                    ) { completed ->
                        val message = completed.result
                        startActivity(IntentUtils.shareMessageToSystem(requireContext(), message.text, (message as? TextMessageModel)?.attaches))
                    }
                } else if (itemId == 5L) {
                    // A message that is already deleted is removed only locally, without the
                    // delete menu.
                    if (args.getBoolean("isDeleted", false)) {
                        deleteMessage(messageLocalId, false)
                    } else {
                        val remoteId = args.getLong("remote_id", -1L)
                        val messageEventTime = args.getLong("event_time", -1L)
                        val isMyMessage = args.getBoolean("is_my_message", false)
                        // A known chat model decides membership. Without one, the value that the
                        // menu stored when it opened is used.
                        val isCurrentUserMember = chatModel?.isCurrentUserMember
                            ?: args.getBoolean("is_member_for_current_chat", false)
                        // Deleting for everyone is offered only for your own message while you are
                        // a member of the chat.
                        val fragment = DeleteChatMessageMenuFragment.create(
                            messageLocalId,
                            remoteId,
                            isMyMessage && isCurrentUserMember,
                            messageEventTime
                        )
                        fragment.setTargetFragment(this, RC_MESSAGE_DELETE_MENU)
                        fragment.show(requireFragmentManager(), null)
                    }
                } else if (itemId == 4L) {
                    model.promise(ResendMessageByLocalIdAction(messageLocalId))
                } else if (itemId == 6L) {
                    if (messageLocalId >= 0) {
                        model.eventBus.post(ReplyMessageAction(messageLocalId))
                    }
                } else if (itemId == 8L) {
                    val participants: List<UserModel>? = chatModel?.members
                    // Editing needs every chat member to support edits. A missing member list
                    // counts as unsupported, and null or failing checks fall through to the same
                    // error.
                    if (participants != null && participants.none { !it.isEditSupported }) {
                        val itemEventTime = args.getLong("event_time", -1L)
                        // The edit window comes from the server config and is 0 without it. The
                        // current time comes from the server time provider, not the device clock.
                        val editActivationMilliseconds: Long = serverConfig?.editMessageParams?.applyActionMilliseconds ?: 0

                        val isUserChatAdmin = chatModel?.isMeAdmin ?: false

                        // With eventTime 1000 and a 60000 ms window, edits after server time 61000
                        // are refused unless the user is the chat's admin. Without server config the
                        // window is 0.
                        if (ServerTimeProvider.getTime() > itemEventTime + editActivationMilliseconds && !isUserChatAdmin) {
                            showSimpleError(R.string.chat_edit_message_failed)
                        } else {
                            model.eventBus.post(EditMessageAction(messageLocalId))
                        }
                    } else {
                        showSimpleError(R.string.call_device_of_another_user_has_no_edit_support)
                    }
                }
            }

            RC_MESSAGE_DELETE_MENU -> {
                val messageLocalId = args!!.getLong("message_id", -1L)
                // A negative id means the menu had no message, so nothing happens.
                if (messageLocalId < 0) {
                    return
                }
                // Item 1 deletes for everyone. That is refused once the server time passes the
                // event time plus the configured window, unless the user is the chat's admin; any
                // other item deletes locally.
                val isDeleteForAll = itemId == 1L
                if (isDeleteForAll) {
                    val messageEventTime = args.getLong("event_time", -1L)
                    val deleteActivationMilliseconds: Long = serverConfig?.deleteMessageForAllParams?.applyActionMilliseconds ?: 0

                    val isUserChatAdmin = chatModel?.isMeAdmin ?: false

                    if (ServerTimeProvider.getTime() > messageEventTime + deleteActivationMilliseconds && !isUserChatAdmin) {
                        showSimpleError(R.string.chat_delete_message_for_all_failed)
                        return
                    }
                }
                deleteMessage(messageLocalId, isDeleteForAll)
            }

            RC_RESEND_MESSAGE_CONTEXT_MENU -> {
                val messageLocalId = args!!.getLong("message_id", -1L)
                // Item 1 resends this message, item 2 resends every own message with sync status
                // 3, and item 3 deletes this message through a sync action.
                if (itemId == 1L) {
                    model.promise(ResendMessageAction(messageLocalId))
                } else if (itemId == 2L) {
                    // The list filtered for resending is read inside the promise, so it reflects
                    // the chat flow at the time the promise runs.
                    model.promise { env ->
                        chatModel?.let {
                            it.chatFlow.eventList.filter {
                                it.isMyMessage && it.syncStatus == 3
                            }.forEach {
                                env.managers.messages.resendMessage(it.id)
                            }
                        }
                    }
                } else if (itemId == 3L) {
                    model.promise(DeleteChatMessageSyncAction(messageLocalId))
                }
            }

            RC_VCARD_CONTEXT_MENU -> if (itemId == VCardContextMenuFragment.ID_CREATE_CONTACT) {
                // Starts the address book intent that was stored as a parcelable in the menu
                // arguments when the vCard menu was created.
                startActivity(args!!.getParcelable("addressBookIntent"))
            } else if (itemId == VCardContextMenuFragment.ID_SHOW_USER) {
                args?.let {
                    val ixdetecId = it.getString("ixdetecId")
                    if (ixdetecId != null) {
                        // Looks up the profile by the vCard id and passes the result to
                        // ItemClickProfileOpener on the executor.
                        model.promise(UserProfileByIxdeTecIdQuery(ixdetecId))
                            .then(executor, ItemClickProfileOpener(ixdetecId, this))
                    }
                }
            }
        }
    }

    private fun deleteMessage(messageLocalId: Long, isDeleteForAll: Boolean) {
        model.promise(DeleteMessageAction(messageLocalId, isDeleteForAll))
    }

    /**
     * The answer comes back through onPositiveButtonClicked with RC_CONFIRM_DISABLE. Cancel only
     * closes the dialog.
     */
    private fun showConfirmDisableEncryptionDialog() {
        SimpleDialogFragment.createBuilder(requireContext(), requireFragmentManager())
            .setMessage(R.string.chat_encryption_turn_off)
            .setPositiveButtonText(R.string.yes)
            .setNegativeButtonText(R.string.cancel)
            .setTargetFragment(this, RC_CONFIRM_DISABLE)
            .show()
    }

    /**
     * Handles positive buttons of the maps install dialog and of the encryption-off confirmation;
     * other request codes are ignored.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        if (requestCode == RC_INSTALL_GOOGLE_MAPS) {
            startActivity(IntentUtils.createInstallGoogleMapsIntent())
        } else if (requestCode == RC_CONFIRM_DISABLE) {
            val chatModel = presenter.chatModel
            if (chatModel != null) {
                model.promise(
                    EnableEncryptionCommand(chatModel.id, null, false)
                )
            }
        }
    }

    override fun onAttachClick(attach: AttachModel) {
        val attachVo = attach.vo
        // Media type 5 opens the stored coordinates in LocationActivity, type 1 opens the picture
        // gallery, and type 2 plays the video from its local uri. Other types do nothing.
        if (attachVo.mediaType == 5) {
            if (requireContext().isGoogleMapsInstalled()) {
                val lat = attachVo.mapLatitude
                val lng = attachVo.mapLongitude

                // When either coordinate is missing, nothing opens, even though maps is installed.
                if (lat != null && lng != null) {
                    startActivity(
                        LocationActivity.viewLocation(
                            requireContext(),
                            LatLng(lat, lng),
                            attachVo.address
                        )
                    )
                }
            } else {
                // Without the maps app a dialog is shown instead, and its positive button opens
                // the install intent.
                SimpleDialogFragment.createBuilder(requireContext(), requireFragmentManager())
                    .setMessage(R.string.android_install_google_maps_dialog_message)
                    .setPositiveButtonText(R.string.common_google_play_services_install_button)
                    .setNegativeButtonText(R.string.cancel)
                    .setTargetFragment(this, RC_INSTALL_GOOGLE_MAPS)
                    .show()
            }
        } else if (attachVo.mediaType == 1) {
            // A missing chat id is passed as -1. The gallery starts on this attachment's id.
            startActivity(PicsGallery.newIntent(requireContext(), attachVo.chatId ?: -1L, 0, attachVo.id))
        } else if (attachVo.mediaType == 2) {
            startActivity(VideoActivity.create(requireContext(), Uri.parse(attachVo.localUri), attachVo.messageId))
        }
    }

    /**
     * Builds the message context menu. Each flag passed to it is computed here from the message,
     * the chat and the server time.
     */
    override fun onMessageLongClick(message: TextMessageModel) {
        val chatModel = chatModel
        val isUserInChat = chatModel?.isCurrentUserMember ?: false

        // A deleted message gets no menu when the user is no longer a member of the chat.
        if (!isUserInChat && message.isDeleted) {
            return
        }

        val canResendMessage = message.isMyMessage && message.syncStatus == 3

        // All attachment ids are passed so that forwarding can fall back to them; the value is
        // null when the message has no attachments.
        val allAttaches = message.attaches?.toList()?.map { it.id }?.toLongArray()

        // True when no attachment has sync status 2, including an empty attachment list. A message
        // with no attachment list gives false.
        val isAttachLoaded = message.attaches?.none { it.syncStatus == 2 } ?: false

        val serverId = message.vo.remoteId

        val messageIsEncrypted = message.isEncrypted

        // The && binds tighter than ||, so a member may delete either an unencrypted message that
        // has a server id, or a message whose attachments are loaded.
        val isDeleteEnabled = isUserInChat && (!messageIsEncrypted && (serverId != null) || isAttachLoaded)

        // A message with content can always be forwarded. Without content, every attachment must
        // allow forwarding, and a message with no attachments cannot be forwarded.
        val isForwardingEnabled: Boolean = if (message.vo.content == null) message.attaches?.none { !it.isForwardEnabled }
            ?: false
        else true

        val editActivationMilliseconds: Long = serverConfig?.editMessageParams?.applyActionMilliseconds ?: 0L
        // For example, with an event time of 5000 and a 60000 ms window, editing is offered while
        // the server time is below 65000. With no server config the window is 0, so editing is
        // never offered.
        val isEditAvailable: Boolean =
            ServerTimeProvider.getTime() < (message.eventTime + editActivationMilliseconds) && isUserInChat

        val contextMenuFragment = MessageContextMenuFragment.newInstance(
            message.id,
            message.vo.remoteId ?: -1L,
            allAttaches,
            canResendMessage,
            isDeleteEnabled,
            messageIsEncrypted,
            !message.text.isNullOrEmpty(),
            message.isMyMessage,
            isUserInChat,
            message.wasEdited,
            message.isDeleted,
            message.eventTime,
            isForwardingEnabled,
            isEditAvailable
        )

        contextMenuFragment.setTargetFragment(this, RC_MESSAGE_CONTEXT_MENU)
        contextMenuFragment.show(requireFragmentManager(), null)
    }

    override fun onAttachLongClick(attach: AttachModel) {
        val chat = model.storage.chats[attach.vo.chatId]
        val chatEvent = chat?.chatFlow?.findByLocalId(attach.messageId)

        // Deletion needs the attachment at sync status 2 or 6 and the user to be a member.
        // Membership is false when the chat is not in storage.
        val isMessageDeleteEnabled = (attach.syncStatus == 2 || attach.syncStatus == 6) && (chat?.isCurrentUserMember
            ?: false)

        // Reuses the message menu for a single attachment, with resend, encryption, text, editing
        // and edit-window flags turned off. The attachment's creation date serves as the event
        // time.
        val contextMenuFragment = MessageContextMenuFragment.Companion.newInstance(
            attach.messageId,
            chatEvent?.vo?.remoteId ?: -1L,
            longArrayOf(attach.id),
            false,
            isMessageDeleteEnabled,
            false,
            false,
            attach.isMy,
            chat?.isCurrentUserMember ?: false,
            false,
            false,
            attach.vo.createdDate,
            attach.isForwardEnabled,
            false
        )

        contextMenuFragment.setTargetFragment(this, RC_MESSAGE_CONTEXT_MENU)
        contextMenuFragment.show(requireFragmentManager(), null)
    }

    /**
     * Typing updates go straight to the adapter, which shows them in the list.
     */
    override fun onUsersTyping(cmd: TypingPresenter.TypingCommand) {
        messagesAdapter.onUsersTyping(cmd)
    }

    /**
     * The request codes only need to differ from each other, because each result is routed by the
     * code given to setTargetFragment. The SIS keys name the saved list position and offset.
     */
    companion object {
        const val FRAGMENT_TAG = "MESSAGE_LIST_FRAGMENT"
        private const val RC_MESSAGE_CONTEXT_MENU = 5843
        private const val RC_MESSAGE_DELETE_MENU = 5844
        private const val RC_RESEND_MESSAGE_CONTEXT_MENU = 3842
        private const val RC_CALL_FEEDBACK = 7853
        private const val RC_VCARD_CONTEXT_MENU = 7591
        private const val RC_INSTALL_GOOGLE_MAPS = 1483
        private const val RC_CONFIRM_DISABLE = 6536
        const val SIS_LIST_POSITION = "com.ixdetec.app:lastPosition"
        const val SIS_LIST_POSITION_OFFSET = "com.ixdetec.app:lastPositionOffset"
    }
}
