/*
 * Lets the user pick friends and write a first message, then creates a normal, secure or broadcast
 * chat from them. The chat type comes from the intent extra set by newIntent. It decides the
 * title, whether the input is marked encrypted, and which creation path onSubmit takes. Each
 * friend selection result replaces selectedMembers and rebuilds the member chips, and each
 * selection or content change recomputes the submit controller's flags. On submit, createChat
 * returns a Promise whose result is handled on the UI executor, which finishes the screen and
 * opens the new chat when an id comes back.
 */
package com.welmevik.app.ui.chat.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.ixdetec.dao.AttachVo
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.Executors
import com.welmevik.app.command.model.SendMessageToUserFunction
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.messages.attach.ChatInputExtraPanel
import com.welmevik.app.ui.chat.messages.input.InputMode
import com.welmevik.app.ui.chat.messages.input.MessageInputFragment
import com.welmevik.app.ui.chat.messages.input.SubmitController
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.utils.UserNameFormatter
import com.lannetia.ui.layout.FlowLayout
import com.eltebex.promise.Promise

class CreateChatActivity : CommandActivity(), FriendSelectFragment.SelectionResultListener, MessageInputFragment.InputPanelCallback {

    companion object {

        /**
         * Values stored in the chat_type extra; getTitleForChatType, isSubmitAllowed and
         * createChat all branch on them.
         */
        val CHAT_TYPE_NORMAL = 0
        val CHAT_TYPE_BROADCAST = 1
        val CHAT_TYPE_SECURE = 2

        private const val EXTRA_CHAT_TYPE = "chat_type"

        @JvmStatic
        fun newIntent(context: Context, chatType: Int): Intent {
            return Intent(context, CreateChatActivity::class.java).also {
                it.putExtra(EXTRA_CHAT_TYPE, chatType)
            }
        }
    }

    private val formatter by lazy(LazyThreadSafetyMode.NONE) {
        UserNameFormatter(this)
    }
    private val chatMembersLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.chat_create_members) as FlowLayout
    }

    private val chatType by lazy(LazyThreadSafetyMode.NONE) {
        // A missing extra falls back to broadcast, so an intent not built by newIntent opens the
        // broadcast screen.
        intent.getIntExtra(EXTRA_CHAT_TYPE, CHAT_TYPE_BROADCAST)
    }

    /**
     * Looks up the input fragment inflated by setContentView, so it must not be touched before
     * that call; onCreate first reaches it after the layout is set.
     */
    private val submitController: SubmitController by lazy(LazyThreadSafetyMode.NONE) {
        (supportFragmentManager.findFragmentById(R.id.message_input_fragment) as MessageInputFragment).getSubmitController()
    }

    /**
     * Ids of the current selection, replaced wholesale on each result; it starts empty, so submit
     * stays disabled until a friend is chosen.
     */
    private var selectedMembers: LongArray = longArrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.chat_create)
        val appCompatActionBar = supportActionBar!!
        appCompatActionBar.setDisplayHomeAsUpEnabled(true)
        appCompatActionBar.setTitle(getTitleForChatType(chatType))

        val chatExtraPanel = ChatInputExtraPanel.injectPanel(this, findViewById<View>(R.id.chat_create_root_view)!!)

        val friendSelect = supportFragmentManager.findFragmentById(R.id.friend_list) as FriendSelectFragment
        friendSelect.addFriendFilter(RealUserFilter())

        with(submitController) {
            setMode(InputMode.CHAT_CREATE)
            setAttachPanel(chatExtraPanel)
            // Only the secure type marks the input encrypted; invalidate runs after mode, panel
            // and flag are all set so they apply together.
            isEncrypted = chatType == CHAT_TYPE_SECURE
            invalidate()
        }
    }

    private fun getTitleForChatType(type: Int): Int {
        return when(type) {
            CHAT_TYPE_NORMAL -> R.string.chat_new_normal
            CHAT_TYPE_BROADCAST -> R.string.chat_new_broadcast
            CHAT_TYPE_SECURE -> R.string.chat_new_secure
            else -> throw RuntimeException()
        }
    }

    override fun onFriendSelectionResult(userModels: List<UserModel>) {

        // Stored before the task is queued, so updateSubmitState inside the task sees the new
        // member count.
        selectedMembers = userModels.map { it.id }.toLongArray()
        executor.execute {

            // Chips are cleared first, so a shrinking selection leaves no stale names.
            chatMembersLayout.removeAllViews()

            userModels.forEach {
                val item = layoutInflater.inflate(R.layout.chat_create_selected_participant, chatMembersLayout, false) as TextView
                item.text = formatter.format(it)
                // Inserting at index 0 puts each chip in front, so a selection [A, B, C] shows as
                // C, B, A.
                chatMembersLayout.addView(item, 0)
            }

            updateSubmitState()
        }
    }

    private fun updateSubmitState() {
        val membersCount = selectedMembers.size
        with(submitController) {
            if (membersCount > 0) {
                isEnabled = true
                isAllowedCreateNewChat = true
                // Members alone enable the controller, but submitting also needs message content.
                isSubmitAllowed = isSubmitAllowed(messageContent, membersCount, chatType)
            } else {
                isEnabled = false
                isAllowedCreateNewChat = false
                // Calls are switched off only here; with members present isCallAllowed keeps
                // whatever value it had.
                isCallAllowed = false
            }
        }
    }

    /**
     * For broadcast, 3 members with empty content gives false; for normal or secure, 1 member with
     * text gives true. Both branches test the same thing, since count >= 1 equals count > 0.
     */
    private fun isSubmitAllowed(messageContent: MessageContentData, membersCount: Int, type: Int): Boolean {
        when {
            type == CHAT_TYPE_BROADCAST -> return membersCount >= 1 && messageContent.hasContent()
            type == CHAT_TYPE_SECURE ||
                    type == CHAT_TYPE_NORMAL -> return messageContent.hasContent() && membersCount > 0
            else -> return false
        }
    }

    /**
     * Editing, replies and calls have no role on this screen, so these callbacks do nothing.
     */
    override fun finishEditing() {
    }

    override fun onDismissEditMessage() {
    }

    override fun startEditing(editingMessageId: Long) {
    }

    override fun onCallButton() {
    }

    override fun onClearReplyMessage() {
    }

    override fun onMessageContentChanged(messageContent: MessageContentData) {
        updateSubmitState()
    }

    override fun onEdit(messageContent: MessageContentData) {
    }

    override fun onSubmit(messageContent: MessageContentData) {
        // Disabled before the async call so a second tap cannot start another creation while this
        // one runs.
        submitController.isEnabled = false
        SoftKeyboardUtils.hideSoftKeyboard(this)

        createChat(chatType, selectedMembers, messageContent)
            .then(Executors.UI) {
                // Skips the result if the screen is already closing.
                if (!isFinishing) {
                    try {
                        // Any exception in this block, including one from reading result,
                        // re-enables submit and shows a generic error.
                        val chatId = result
                        finish()
                        // A null id, which the broadcast path always yields, closes the screen
                        // without opening a chat.
                        if (chatId != null) {
                            startActivity(ChatViewActivity.showChat(this@CreateChatActivity, ChatId.Local(chatId)))
                        }
                    } catch (e: Exception) {
                        submitController.isEnabled = true
                        showSimpleError(R.string.error_unexpected_server_error)
                    }
                }
            }
    }

    private fun createChat(type: Int, selected: LongArray, data: MessageContentData): Promise<Long?> {

        when {
            type == CHAT_TYPE_NORMAL || type == CHAT_TYPE_SECURE -> {
                when {
                    // Two or more ids create a group chat with the whole list, exactly one creates
                    // a private chat with that id, and none gives a failed promise; the secure
                    // flag is passed to both calls.
                    selected.size >= 2 -> return model.promise { model -> model.managers.chats.createGroupChat(selected.toList(), type == CHAT_TYPE_SECURE, data)}
                    selected.size == 1 -> return model.promise{ model ->  model.managers.chats.createPrivateChat(selected.iterator().nextLong(), data, type == CHAT_TYPE_SECURE)}
                    else -> return Promise.failed(RuntimeException("Selected members is none"))
                }
            }
            type == CHAT_TYPE_BROADCAST -> {
                // Broadcast creates no chat; it sends the message to each member on its own.
                return createBroadcast(selected.toList(), data)
            }
            else -> {
                return Promise.failed(RuntimeException("Unknown chat type"))
            }
        }
    }

    private fun createBroadcast(members: List<Long>, messageData: MessageContentData): Promise<Long?> {

        // Builds one send per member, each with its own attachment copies, so 3 members and 2
        // attachments yield 3 sends and 6 new AttachVo objects.
        val sends = members.map {

            //cloning attaches for each recipient
            val userId = it.toLong()
            val newAttaches = messageData.attaches.map {

                // Every field is copied as is, so each copy keeps the source id, chat id and URIs.
                AttachVo(
                    it.id,
                    it.messageId,
                    it.userId,
                    it.chatId,
                    it.type,
                    it.mediaType,
                    it.syncStatus,
                    it.downloadId,
                    it.createdDate,
                    it.encryptionKey,
                    it.localUri,
                    it.cryptedContentRemoteUrl,
                    it.thumbLocalUri,
                    it.cryptedThumbRemoteUrl,
                    it.duration,
                    it.mapLongitude,
                    it.mapLatitude,
                    it.address,
                    it.caption,
                    it.mime,
                    it.width,
                    it.height,
                    it.size
                )
            }

            // The text is shared, and only the attachment list is rebuilt for this recipient.
            val newData = MessageContentData(messageData.text, newAttaches)
            model.promise(SendMessageToUserFunction(userId, newData, false))
        }

        // Completes with a null id once every send has finished, so onSubmit closes the screen
        // without opening a chat, or shows its error when any send failed.
        return Promise.whenAll(sends).then<Long?> { it.result.forEach { it.result }; null }

    }
}
