/*
 * Shows a searchable, selectable list of chats and reports the user's picks. A ChatListPresenter
 * is registered at creation and delivers chats through onChatList. Those chats go into a
 * ChatListPickerAdapter, which is built in onViewCreated, hides zombie chats and is refiltered by
 * the menu's search text. The adapter is attached to the RecyclerView only on the first successful
 * delivery. Each selection change is forwarded to whichever of the target fragment or host
 * activity implements SelectionResultListener.
 */
package com.welmevik.app.ui.chat.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ProgressFragment
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.chat.hidden.BasePasswordDialog
import com.welmevik.app.ui.list.SelectionChangeListener
import com.welmevik.app.ui.list.SelectionProvider
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.SearchQuery
import com.lannetia.ui.recycler.ListRecyclerView

class ChatListPickerFragment : ProgressFragment(), ChatListMVPView, BasePasswordDialog.OnPasswordInputListener,
    SelectionChangeListener<ChatModel> {
    private lateinit var chatListView: ListRecyclerView
    private lateinit var conversationsAdapter: ChatListPickerAdapter
    private var presenter: ChatListPresenter<ChatListMVPView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is registered under its class name as key, and the lambda builds a new one
        // from model.
        presenter = presenterDelegate.register(savedInstanceState, ChatListPresenter::class.java.name) { ChatListPresenter(model) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Adapter state goes into the same bundle that onRestoreSavedInstanceState reads back in
        // onViewCreated.
        conversationsAdapter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_list, menu)
        val searchMenuItem = menu.findItem(R.id.search)
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Returning false leaves submit handling to the SearchView itself.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke rebuilds the filter, so clearing the text shows all non-zombie
                // chats again.
                conversationsAdapter.applyFilter(SearchQuery(newText))
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatListView = view.findViewById<View>(R.id.list) as ListRecyclerView
        chatListView.setEmptyView(view.findViewById(android.R.id.empty))
        conversationsAdapter = ChatListPickerAdapter(model, this)
        // Chats whose isZombieChat() is true never appear, whatever the search text.
        conversationsAdapter.addExtraFilter { !it.isZombieChat() }
        // On first creation savedInstanceState is null, so there is no earlier state to restore.
        conversationsAdapter.onRestoreSavedInstanceState(savedInstanceState)
    }

    override fun onChatList(chatList: List<ChatModel>, error: Boolean) {
        // An error flag or a null list shows the generic error instead of replacing the current
        // data.
        if (error || chatList == null) showSimpleError(R.string.error) else onContent(chatList)
    }

    private fun onContent(chats: List<ChatModel>) {
        conversationsAdapter.setData(chats)
        // On later deliveries only the data is replaced, so the adapter and its observer are set
        // up just once.
        if (chatListView.adapter == null) {
            chatListView.adapter = conversationsAdapter
            conversationsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    checkAndMove(positionStart)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    // For example, a chat moved from position 5 to 0 triggers the top check with
                    // position 0.
                    checkAndMove(toPosition)
                }

                // Keeps the list scrolled to the top when an item lands at position 0 while the top is visible
                private fun checkAndMove(position: Int) {
                    if (position != 0) return
                    val layoutManager = chatListView.layoutManager as LinearLayoutManager
                    // If the user has scrolled down, new items at the top do not pull the list
                    // back up.
                    if (layoutManager.findFirstVisibleItemPosition() != 0) return
                    chatListView.scrollToPosition(0)
                }
            })
        }
        showContent()
    }

    override fun showNoInternetError() {
        super.showNoInternetError()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        super.onPositiveButtonClicked(requestCode)
    }

    override fun onPasswordInput(requestCode: Int, input: String): Boolean {
        // Blank input neither reveals secret chats nor posts the accepted notification.
        if (!input.isBlank()) {
            model.promise {
                it.managers.chats.showSecretChats(input)
            }
            appNotificationsQueue.push(
                InAppNotification.Builder(context)
                    .setDisplayType(InAppNotification.DisplayType.INFO)
                    .setMessage(R.string.chat_secret_password_accepted)
                    .build()
            )
        }
        // Returns true for blank and non-blank input alike.
        return true
    }

    interface SelectionResultListener {
        fun onChatSelectionResult(chats: List<ChatModel>)
    }

    override fun isCanBeSelected(provider: SelectionProvider<ChatModel>, item: ChatModel) = true

    override fun onSelectionChanged(provider: SelectionProvider<ChatModel>) {
        // The target fragment takes precedence over the activity, and if neither is a
        // SelectionResultListener the change is dropped.
        val listener: SelectionResultListener? = when {
            targetFragment is SelectionResultListener -> targetFragment as SelectionResultListener
            activity is SelectionResultListener -> activity as SelectionResultListener
            else -> null
        }
        // The full current selection is passed each time, not only the item that changed.
        listener?.onChatSelectionResult(provider.selection)
    }
}
