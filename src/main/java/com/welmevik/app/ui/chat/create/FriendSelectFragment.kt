/*
 * Shows the user's contacts in a selectable RecyclerView and reports selection changes to a
 * listener. The contacts presenter delivers the list to onUserListLoaded, which builds a name
 * comparator, keeps a sorted mutable copy and attaches the adapter. onUserFound later inserts
 * users returned by the search presenter into that same copy and sorts it again. The toolbar
 * search filters the adapter locally and asks for a remote id lookup only when nothing matches.
 * Adapter state is saved and restored with the instance state.
 */
package com.welmevik.app.ui.chat.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.chat.calls.FriendsAdapter
import com.welmevik.app.ui.chat.calls.UserListMVPView
import com.welmevik.app.ui.chat.calls.UserListPresenter
import com.welmevik.app.ui.chat.messages.SearchUserModelMVPView
import com.welmevik.app.ui.chat.messages.SearchUserModelPresenter
import com.welmevik.app.ui.list.SelectionChangeListener
import com.welmevik.app.ui.list.SelectionProvider
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter
import com.zentemex.ixdetec.proto2.PBUserListId
import java.util.Locale

class FriendSelectFragment : ModelFragment(), UserListMVPView,
        SelectionChangeListener<UserModel>, SearchUserModelMVPView {

    private lateinit var list: RecyclerView

    /**
     * The zombie filter is added when the adapter is built, so it is in place before any data
     * arrives.
     */
    private val adapter = FriendsAdapter(this).apply {
        addExtraFilter {
            !it.isZombie
        }
    }
    private lateinit var userListPresenter: UserListPresenter
    private lateinit var searchIxdetecPresenter: SearchUserModelPresenter<SearchUserModelMVPView>
    private lateinit var comparator: Comparator<UserName>
    private lateinit var sortedUsers: MutableList<UserModel>
    private var selectedIds: LongArray? = null


    interface SelectionResultListener {
        fun onFriendSelectionResult(userModels: List<UserModel>)

    }

    init {
        // Without this flag the fragment gets no onCreateOptionsMenu call, so the search view
        // below would never be set up.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda builds a presenter bound to the Contacts user list, and the class
        // name is used as its registration key.
        userListPresenter = presenterDelegate.register(savedInstanceState, UserListPresenter::class.java.name
        )
        { UserListPresenter(model, PBUserListId.Contacts) }
        searchIxdetecPresenter = presenterDelegate.register(savedInstanceState, SearchUserModelPresenter::class.java.name)
        { SearchUserModelPresenter(model) }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Adapter state is written to the bundle before super runs, and onViewCreated reads it
        // back.
        adapter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Ignored until onUserListLoaded has run, since sortedUsers and comparator are lateinit and
     * throw until set.
     */
    override fun onUserFound(user: UserModel) {
        if (!::sortedUsers.isInitialized) return
        sortedUsers.add(user)
        sortedUsers.sortWith(comparator)
        adapter.setData(sortedUsers)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.list_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById<View>(R.id.list) as RecyclerView
        adapter.onRestoreSavedInstanceState(savedInstanceState)
    }

    /**
     * Callers can narrow the list further; a RealUserFilter instance fits this parameter type.
     */
    fun addFriendFilter(filter: (UserModel) -> Boolean) {
        adapter.addExtraFilter(filter)
    }


    override fun onUserListLoaded(ulm: UserListModel) {
        // The comparator is rebuilt on each load so that it uses the current context.
        comparator = UserNameFormatter(requireContext()).createUserModelComparator()


        // A mutable copy is kept so that onUserFound can append to it and sort it again.
        sortedUsers = ulm.users.sortedWith(comparator).toMutableList()

        adapter.setData(sortedUsers)

        // The adapter is attached only on the first load; later loads just replace its data.
        if (list.adapter == null) {
            list.adapter = adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_list, menu)
        val searchItem = menu.findItem(R.id.search)
        // The safe cast gives null if the action view is not a SearchView, and the safe calls
        // below then skip setup.
        val searchView: SearchView? = MenuItemCompat.getActionView(searchItem) as? SearchView
        searchView?.queryHint = requireContext().getText(R.string.search_contact_or_ixdetec_id_placeholder)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.applyFilter(SearchQuery(newText))

                // Look the id up remotely only when no local contact matches it
                if (isPublicUserIdValid(newText.toUpperCase(Locale.ROOT)) && adapter.itemCount == 0) {
                    searchIxdetecPresenter.searchByIxdetecId(newText)
                }
                // Returning false leaves the default SearchView handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    private fun isPublicUserIdValid(publicUserId: String): Boolean {
        return publicUserId.isNotEmpty() && IxdeTecIdLinkify.IXDETEC_ID_REGEX_PATTERN.matches(publicUserId)
    }

    /**
     * Candidates are checked in the order written: this fragment, then the target fragment, then
     * the activity. If none implements the listener, the selection is dropped.
     */
    override fun onSelectionChanged(provider: SelectionProvider<UserModel>) {
        (this as? SelectionResultListener ?: targetFragment as? SelectionResultListener
        ?: activity as? SelectionResultListener)?.onFriendSelectionResult(provider.selection)
    }

    /**
     * Every user can be selected, so the adapter never blocks a pick.
     */
    override fun isCanBeSelected(provider: SelectionProvider<UserModel>, item: UserModel): Boolean = true

}
