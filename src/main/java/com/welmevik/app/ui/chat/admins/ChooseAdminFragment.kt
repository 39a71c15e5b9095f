/*
 * Lists chat members so the current admin can choose a successor, and reports the choice or a
 * cancellation to a listener. The host calls setData with a chat id and quit mode, which asks
 * ChatSettingsPresenter to load that chat. The presenter then pushes members into the adapter
 * through onMembersUpdated and the chat through onChatModel. Row taps arrive in
 * onSelectionChanged. Both results go to the first SelectionResultListener found: the fragment
 * itself, then its target fragment, then its activity. setData uses the presenter and the label,
 * so it must run only after onCreate and onViewCreated have initialized them.
 */
package com.welmevik.app.ui.chat.admins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.ModelFragment
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.ChatSettingsModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.settings.ChatSettingsMVPView
import com.welmevik.app.ui.chat.settings.ChatSettingsPresenter
import com.welmevik.utils.SearchQuery

class ChooseAdminFragment : ModelFragment(), ChatSettingsMVPView, ChooseAdminAdapter.ChooseAdminListener {

    /**
     * Stored by setData and forwarded unchanged with the selection result.
     */
    private var quitMode: Boolean = false
    /**
     * Built with the fragment as listener, so adapter row taps land in onSelectionChanged.
     */
    private val adapter = ChooseAdminAdapter(this)
    private lateinit var presenter: ChatSettingsPresenter

    private lateinit var list: RecyclerView
    private lateinit var chooseAdminTv: TextView

    /**
     * Called in init so the host calls onCreateOptionsMenu and the search item appears.
     */
    init {
        this.setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory builds the presenter from this fragment's model and is registered under the
        // presenter's class name.
        presenter = presenterDelegate.register(savedInstanceState, ChatSettingsPresenter::class.java.name) {
            ChatSettingsPresenter(model)
        }
    }

    override fun onChatSettingsUpdated(settings: ChatSettingsModel) {
        // do nothing
    }

    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        // If the user is no longer an admin, the picker closes as cancelled; with
        // ChooseAdminActivity as host, that yields RESULT_CANCELED and finishes it.
        if (!chatModel.isMeAdmin) {
            closeChat()
        }
    }

    override fun closeChat() {
        // The fragment is checked first, which only matches a subclass implementing the listener,
        // then the target fragment, then the activity. With no match, nothing is called. Example:
        // hosted in ChooseAdminActivity with no target fragment, the activity receives the call.
        var target: Any? = targetFragment
        if ((this as Any) is SelectionResultListener) {
            target = this
        } else if (target !is SelectionResultListener) {
            target = activity
            if (target !is SelectionResultListener) {
                target = null
            }
        }

        val resultListener = target as SelectionResultListener?
        resultListener?.onFriendSelectionCancelled()
    }

    override fun onMembersUpdated(members: List<UserModel>) {
        // Each update replaces the adapter's data, so the list always reflects the latest member
        // set.
        adapter.setData(members)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.choose_admin_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.list)
        chooseAdminTv = view.findViewById(R.id.chooseAdminLabel)
        list.adapter = adapter
    }

    fun setData(chatId: ChatId, quitMode: Boolean) {
        presenter.requestByChatId(chatId)
        this.quitMode = quitMode
        if (quitMode) {
            // Only quit mode changes the label; otherwise the layout's own text stays.
            chooseAdminTv.setText(R.string.profile_transfer_admin_rights_screen_help_for_leaving)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_list, menu)

        // The safe cast skips search setup when the menu item's action view is not a SearchView.
        val searchView = MenuItemCompat.getActionView(menu.findItem(R.id.search)) as? SearchView
        searchView?.queryHint = requireContext().getText(R.string.search_contact_or_ixdetec_id_placeholder)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filtering runs on every keystroke. Returning false, like in submit, leaves the
                // SearchView's default handling in place.
                adapter.applyFilter(SearchQuery(newText))
                return false
            }
        })

    }

    override fun onSelectionChanged(model: UserModel) {
        // This uses the same listener lookup as closeChat, and passes the stored quit mode along
        // with the chosen user.
        var target: Any? = targetFragment
        if ((this as Any) is SelectionResultListener) {
            target = this
        } else if (target !is SelectionResultListener) {
            target = activity
            if (target !is SelectionResultListener) {
                target = null
            }
        }
        val resultListener = target as SelectionResultListener?
        resultListener?.onFriendSelectionResult(model, quitMode)
    }

    interface SelectionResultListener {
        fun onFriendSelectionResult(userModel: UserModel, quitMode: Boolean)
        fun onFriendSelectionCancelled()
    }
}
