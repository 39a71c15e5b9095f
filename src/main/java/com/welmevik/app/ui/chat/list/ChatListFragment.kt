package com.welmevik.app.ui.chat.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.ProgressFragment
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModelStorage
import com.welmevik.app.ui.OpenChatListener
import com.welmevik.app.ui.chat.hidden.BasePasswordDialog
import com.welmevik.app.ui.chat.hidden.HideChatContextMenu
import com.welmevik.app.ui.chat.hidden.HideChatDisablePasswordDialog
import com.welmevik.app.ui.chat.hidden.HideChatDisablePopup
import com.welmevik.app.ui.chat.search.ChatSearchActivity
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.app.ui.notification.InAppNotification
import com.lannetia.ui.recycler.ListRecyclerView

class ChatListFragment : ProgressFragment(), BasePasswordDialog.OnPasswordInputListener,
        SimpleContextMenuFragment.OnItemClickListener, ChatListMVPView {

    private lateinit var presenter: ChatListPresenter<ChatListMVPView>

    private lateinit var chatListView: ListRecyclerView

    private var itemAnimator: RecyclerView.ItemAnimator? = null

    private lateinit var conversationsAdapter: ChatListAdapter

    private val onClickListener = { chat: ChatModel ->
        ((this as? OpenChatListener)
                ?: (targetFragment as? OpenChatListener)
                ?: activity as? OpenChatListener)?.
                openChat(ChatId.Local(chat.id))
        @Suppress("UNUSED_VALUE")
        Unit
    }

    private val onLongClickListener = { chat: ChatModel ->
        val fragment = ChatContextMenuFragment.create(chat.id, chat.isUnread())
        fragment.setTargetFragment(this@ChatListFragment, RC_CHAT_CONTEXT_MENU)
        fragment.show(requireActivity().supportFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        presenter = presenterDelegate.register(savedInstanceState,
                ChatListPresenter::class.java.name, { ChatListPresenter(model) })
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chat_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.notification_mode)?.let { item ->
            item.setIcon(
                when (model.settings.notificationMode) {
                    0 -> R.drawable.icon_modes_01
                    1 -> R.drawable.icon_modes_02
                    2 -> R.drawable.icon_modes_02
                    3 -> R.drawable.icon_modes_03
                    else -> R.drawable.icon_modes_01
                }
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleOptionMenuItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatListView = view.findViewById(R.id.list)
        chatListView.setEmptyView(view.findViewById(android.R.id.empty))
        conversationsAdapter = ChatListAdapter(model, onClickListener, onLongClickListener)
        showProgress()
    }

    override fun onItemClick(fragment: SimpleContextMenuFragment, requestCode: Int, index: Int, itemId: Long) {
        if(requestCode == RC_CLEAR_CONTEXT_MENU) {
            val chatId: Long = (fragment as ClearChatContextMenuFragment).chatId
            fun clearChat(id: Long, onAllDevices: Boolean) {
                model.storage.chats.request(id)
                        .then(Executors.UI) { it.result.clear(onAllDevices) }
            }
            if(itemId == ClearChatContextMenuFragment.ID_CLEAR_CHAT) {
                clearChat(chatId, false)
            } else if(itemId == ClearChatContextMenuFragment.ID_CLEAR_CHAT_ON_ALL_DEVICES) {
                clearChat(chatId, true)
            }
        } else if(requestCode == RC_CHAT_CONTEXT_MENU) {
            val chatId: Long = (fragment as ChatContextMenuFragment).chatId
            if(itemId == ChatContextMenuFragment.ID_UNREAD_MESSAGE) {
                model.storage.chats
                        .request(chatId)
                        .then(Executors.UI) {
                            if (it.result.isUnread()) {
                                it.result.markAsRead()
                            } else {
                                it.result.setUnread(true)
                            } }
            } else if(itemId == ChatContextMenuFragment.ID_CLEAR_CHAT) {
                val menu = ClearChatContextMenuFragment.create(chatId)
                menu.setTargetFragment(this, RC_CLEAR_CONTEXT_MENU)
                menu.show(requireFragmentManager(), null)
            } else if(itemId == ChatContextMenuFragment.ID_DELETE_CHAT) {
                val menu = DeleteChatContextMenuFragment.create(chatId)
                menu.setTargetFragment(this, RC_DELETE_CONTEXT_MENU)
                menu.show(requireFragmentManager(), null)
            }
        } else if(requestCode == RC_DELETE_CONTEXT_MENU) {
            val chatId: Long = (fragment as DeleteChatContextMenuFragment).chatId
            fun deleteChat(id: Long, onAllDevices: Boolean) {
                model.storage.chats.request(id)
                    .then(Executors.UI) { it.result.delete(onAllDevices) }
            }
            if(itemId == DeleteChatContextMenuFragment.ID_DELETE_CHAT) {
                deleteChat(chatId, false)
            } else if(itemId == DeleteChatContextMenuFragment.ID_DELETE_CHAT_ON_ALL_DEVICES) {
                deleteChat(chatId, true)
            }
        } else if(requestCode == RC_HIDE_CHAT_TIMER) {
            model.storage.users.updateHideTimer(when(itemId) {
                HideChatContextMenu.IMMEDIATELY_INDEX -> UserModelStorage.IMMEDIATELY
                HideChatContextMenu.ON_EXIT_INDEX -> UserModelStorage.ON_EXIT
                HideChatContextMenu.FIVE_MINUTES_INDEX -> UserModelStorage.FIVE_MINUTES
                HideChatContextMenu.FIFTEEN_MINUTES_INDEX -> UserModelStorage.FIFTEEN_MINUTES
                else -> UserModelStorage.IMMEDIATELY
            })
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        super<ChatListMVPView>.onPositiveButtonClicked(requestCode)
    }

    override fun onStop() {
        super.onStop()
        itemAnimator = chatListView.itemAnimator
        chatListView.itemAnimator = null
    }

    override fun onResume() {
        super.onResume()
        if(itemAnimator != null) {
            handler.post {
                chatListView.itemAnimator = itemAnimator
            }
        }
    }

    override fun showNoInternetError() {
        super<ChatListMVPView>.showNoInternetError()
    }

    override fun onChatList(chatList: List<ChatModel>, error: Boolean) {
        if(error || chatList == null) {
            showSimpleError(R.string.error)
        } else {
            onContent(chatList)
        }
    }

    private fun onContent(chatList: List<ChatModel>) {
        if(presenter.isInStart) {
            conversationsAdapter.setData(chatList.filter { it.isShowInList })
        } else {
            conversationsAdapter.setData(chatList)
        }
        if(chatListView.adapter == null) {
            chatListView.adapter = conversationsAdapter
            // Keep the list scrolled to the top when new items arrive there
            conversationsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    checkAndMove(positionStart)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    checkAndMove(toPosition)
                }

                private fun checkAndMove(toPosition: Int) {
                    if (toPosition != 0) {
                        return
                    }

                    var layoutManager = chatListView.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() != 0) {
                        return
                    }

                    chatListView.scrollToPosition(0)
                }
            })
        }
        showContent()
    }

    private fun handleOptionMenuItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.notification_mode -> {
                showNotificationModePopup()
                true
            }
            R.id.search -> {
                startActivity(Intent(context, ChatSearchActivity::class.java))
                true
            }
            R.id.show_hidden_chats_menu_item -> {
                showHiddenChatPopup()
                true
            }
            else -> false
        }
    }

    private fun showHiddenChatPopup() {
        val popup = HideChatDisablePopup(requireActivity())
        popup.onShowHiddenChatListener = {
            it.dismiss()
            val dialog = HideChatDisablePasswordDialog()
            dialog.setTargetFragment(this, 0)
            dialog.show(requireFragmentManager(), null)
        }
        popup.onHideTimerListener = {
            it.dismiss()
            val menu = HideChatContextMenu()
            menu.setTargetFragment(this@ChatListFragment, RC_HIDE_CHAT_TIMER)
            menu.show(requireFragmentManager(), null)
        }
        popup.show(requireActivity().findViewById(R.id.show_hidden_chats_menu_item))
    }

    private fun showNotificationModePopup() {
        val popup = NotificationModePopup(requireActivity())
        popup.show(requireActivity().findViewById(R.id.notification_mode))
    }

    override fun onPasswordInput(requestCode: Int, password: String): Boolean {
        if(password.isNotBlank()) {
            model.promise { it.managers.chats.showSecretChats(password) }
            InAppNotification.Builder(context)
                    .setDisplayType(InAppNotification.DisplayType.INFO)
                    .setMessage(R.string.chat_secret_password_accepted)
                    .build().also { appNotificationsQueue.push(it) }
        }
        return true
    }

    companion object {

        private const val RC_CHAT_CONTEXT_MENU = 9319
        private const val RC_CLEAR_CONTEXT_MENU = 9314
        private const val RC_DELETE_CONTEXT_MENU = 9316
        private const val RC_HIDE_CHAT_TIMER = 9317

    }

}
