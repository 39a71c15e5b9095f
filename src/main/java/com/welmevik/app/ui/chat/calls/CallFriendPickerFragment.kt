/*
 * Lists users who can be added to a call and then starts a new call or extends an existing one
 * with the chosen users. Two presenters load data independently: the contacts user list and the
 * chat model for the chat id in the arguments. Both callbacks lead to onDataReady, which goes on
 * only once both models are present. It builds the candidate set, sorts chat members first, gives
 * the result to the adapter and notifies SelectionLogic, which shares the activity's avatar views
 * and the call button. Pressing the button either starts a call for the chat (create mode) or
 * invites the selection to the call id (invite mode), then closes the activity.
 */
package com.welmevik.app.ui.chat.calls

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.ModelFragment
import com.welmevik.app.calls.CallServiceNotConnected
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.chat.messages.ChatMVPView
import com.welmevik.app.ui.chat.messages.ChatModelPresenter
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.withTint
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lannetia.ui.recycler.StickyDividerRecyclerView
import com.zentemex.ixdetec.proto2.PBUserListId

class CallFriendPickerFragment : ModelFragment(), UserListMVPView, ChatMVPView, View.OnClickListener {
    private lateinit var list: StickyDividerRecyclerView
    /**
     * The same instance goes to the adapter and, in onViewCreated, is initialised with the
     * activity's avatars, the adapter and the call button.
     */
    private val selectionLogic = SelectionLogic()
    private val adapter = FriendsAdapter(selectionLogic)
    private lateinit var userListPresenter: UserListPresenter
    /**
     * Starts at 0, which equals MODE_CREATE, until onViewCreated reads the real mode from the
     * arguments.
     */
    private var mode: Int = 0
    /**
     * Assigned only in invite mode; reading it in create mode would throw.
     */
    private lateinit var callMembers: LongArray
    private lateinit var chatModelPresenter: ChatModelPresenter<ChatMVPView>

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userListPresenter = presenterDelegate
            .register(
                savedInstanceState,
                UserListPresenter::class.java.name,
                { UserListPresenter(model, PBUserListId.Contacts) })
        chatModelPresenter = presenterDelegate
            .register(
                savedInstanceState,
                ChatModelPresenter::class.java.name,
                { ChatModelPresenter<ChatMVPView>(model) })
        // The cast is to a non-null type, so a missing chat id throws here; launch through the
        // activity's companion builders.
        val id = arguments?.getSerializable(CallFriendPickerActivity.EXTRA_CHAT_REMOTE_ID) as ChatId
        chatModelPresenter.requestByChatId(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.call_friend_select, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.list)

        var callButton = view.findViewById<FloatingActionButton>(R.id.call_button)
        // Starts hidden and is handed to SelectionLogic below.
        callButton.visibility = View.GONE
        callButton.context.let {
            // The `!!` assumes ic_call resolves; the icon is tinted white.
            callButton.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_call
                )!!.withTint(
                    Color.WHITE
                )
            )
        }

        callButton.setOnClickListener(this)

        // Depends on the activity's onCreate having filled avatars, so this fragment works only
        // inside CallFriendPickerActivity.
        val select = (activity as CallFriendPickerActivity).avatars
        selectionLogic.init(select, adapter, callButton)

        mode = arguments?.getInt(CallFriendPickerActivity.EXTRA_MODE, CallFriendPickerActivity.MODE_CREATE)
            ?: CallFriendPickerActivity.MODE_CREATE
        if (mode == CallFriendPickerActivity.MODE_INVITE) {
            callMembers = arguments?.getLongArray(CallFriendPickerActivity.EXTRA_CALL_MEMBERS)!!
            // True when the current user is among the call members; it is passed along with the
            // members that get preselected.
            val setData = callMembers.contains(model.userId)

            selectionLogic.setPreSelectedUsers(callMembers, setData)
        }
    }

    override fun closeChat() {
        requireActivity().finish()
    }

    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        onDataReady()
    }

    override fun onUserListLoaded(ulm: UserListModel) {
        onDataReady()
    }

    /**
     * Whichever callback comes first finds the other model still null and does nothing; the second
     * one builds the list, and any later callback rebuilds it.
     */
    private fun onDataReady() {
        val ulm = userListPresenter.userListModel
        val cm = chatModelPresenter.chatModel
        if (ulm != null && cm != null) {
            onDataReady(ulm.users, cm.members, cm.encryptionKey?.stampHash)
        }
    }

    private fun onDataReady(allContactUsers: Collection<UserModel>, chatMembers: List<UserModel>, encryptionStampHash: String?) {
        val resultList: Collection<UserModel>

        // Maps each member id to true; the comparator reads it with a default of false for
        // non-members.
        val memberUserIds = LongSparseArray<Boolean>()
        val unknownUserIds = arrayListOf<Long>()

        for (user in chatMembers) {
            // Chat members who are not among the contacts are collected so their profiles can be
            // requested.
            if (!allContactUsers.contains(user)) unknownUserIds.add(user.id)
            memberUserIds.put(user.id, true)
        }

        // With no stamp hash the candidates are the real contacts other than me plus every member
        // other than me, and the HashSet drops a member who is also a contact. With a stamp hash
        // only the members other than me are candidates. Example: contacts {A, B, me} and members
        // {B, C, me} give {A, B, C} with no stamp and {B, C} with one.
        resultList = if (encryptionStampHash == null) { //!secure chat
            val tempList = allContactUsers.filter { !it.isMe && it.isRealUser }.toHashSet()
            for (member in chatMembers) {
                if (!member.isMe) tempList.add(member)
            }
            tempList
        } else chatMembers.filter { !it.isMe }

        if (!unknownUserIds.isEmpty()) {
            // The profile request is sent and not awaited; the list is built right away.
            model.call(GetUserProfilePCommand(unknownUserIds))
        }

        val userComparator = UserNameFormatter(requireContext()).createUserModelComparator()
        val comparator = MembersAndContactsComparator(userComparator, memberUserIds)

        val data = resultList.sortedWith(comparator)

        // Below API N the adapter update is posted to the current thread's looper, so it runs
        // later; from N onward it is applied at once.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            Handler().post { setAdapterData(data, memberUserIds, encryptionStampHash) }
        } else {
            setAdapterData(data, memberUserIds, encryptionStampHash)
        }
    }

    private class MembersAndContactsComparator(
        private val userComparator: Comparator<UserName>,
        private val memberUserIds: LongSparseArray<Boolean>
    ) : Comparator<UserModel> {
        override fun compare(lhs: UserModel, rhs: UserModel): Int {
            // Booleans order false before true, so comparing rhs to lhs puts members first.
            // Example: lhs is a member and rhs is not, so false.compareTo(true) is -1 and lhs
            // sorts first; a tie falls back to name order.
            val rhsIsMember = memberUserIds.get(rhs.id, false)
            val lhsIsMember = memberUserIds.get(lhs.id, false)
            val result = rhsIsMember.compareTo(lhsIsMember)
            if (result == 0) return userComparator.compare(lhs, rhs)
            return result
        }
    }

    private fun setAdapterData(data: List<UserModel>, memberUserIds: LongSparseArray<Boolean>, encryptionStampHash: String?) {
        adapter.setData(data, memberUserIds, false)
        // The adapter is attached on the first delivery only, so the list stays empty until both
        // models have loaded.
        if (list.adapter == null) list.adapter = adapter

        // Runs after the adapter holds the new data and passes the stamp hash, or null when there
        // is none.
        selectionLogic.notifyDataUpdated(encryptionStampHash)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_list, menu)
        val item = menu.findItem(R.id.search)
        val searchView = MenuItemCompat.getActionView(item) as? SearchView
        if (searchView != null) {
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Each keystroke filters the list again; returning false leaves the
                        // SearchView's default handling in place.
                        adapter.applyFilter(SearchQuery(newText))
                        return false
                    }
                })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(v: View) {
        var chatModel = chatModelPresenter.chatModel

        // Clicks do nothing until the chat model has loaded.
        if (v.id == R.id.call_button && chatModel != null) {
            // Disabled so repeated taps cannot send the request twice; both failure paths enable
            // it again so the user can retry.
            v.isEnabled = false
            try {
                val callService = AppInstance.appServices.callService
                when (mode) {
                    CallFriendPickerActivity.MODE_CREATE -> {
                        callService.startCallForChat(chatModel, adapter.selection)
                    }
                    CallFriendPickerActivity.MODE_INVITE -> {
                        // getLong returns 0 when the key is absent, so the `!!` only fails when
                        // the arguments themselves are missing.
                        var callId = arguments?.getLong(CallFriendPickerActivity.EXTRA_CALL_ID)
                        callService.inviteUsersToCall(callId!!, adapter.selection)
                    }
                    else -> {
                    }
                }
                // Reached only when the service call returned without throwing.
                requireActivity().finish()
            } catch (e: CallServiceNotConnected) {
                v.isEnabled = true
                showSimpleError(R.string.call_service_not_connected)
            } catch (e: Exception) {
                v.isEnabled = true
                showSimpleError(R.string.error_unexpected_server_error)
            }

        }
    }
}
