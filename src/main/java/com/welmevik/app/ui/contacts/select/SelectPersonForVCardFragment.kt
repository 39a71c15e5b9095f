/*
 * Shows a searchable list of registered contacts and external invite contacts so that one person
 * can be picked. Two presenters feed it. UserListPresenter delivers users through
 * onUserListLoaded, and InviteListPresenter delivers external contacts through
 * updateExternalContacts. Each callback fills one section of groupAdapter, switches between the
 * empty message and the content, and invalidates the options menu. The rebuilt menu uses the
 * current item count to decide whether search is shown and auto-expanded. Clicks go to listeners
 * resolved from the target fragment or the host activity.
 */
package com.welmevik.app.ui.contacts.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.ProgressFragment
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.chat.calls.UserListMVPView
import com.welmevik.app.ui.chat.calls.UserListPresenter
import com.welmevik.app.ui.contacts.list.InviteListMVPView
import com.welmevik.app.ui.contacts.list.InviteListPresenter
import com.welmevik.utils.SearchQuery
import com.lannetia.ui.recycler.StickyDividerRecyclerView
import com.zentemex.ixdetec.proto2.PBUserListId

class SelectPersonForVCardFragment : ProgressFragment(), UserListMVPView, InviteListMVPView {

    /**
     * Always the Contacts list; it is passed to UserListPresenter when that presenter is created.
     */
    val userListType: PBUserListId
        get() = PBUserListId.Contacts

    /**
     * Both presenters are set in onCreate through presenterDelegate and are null before that.
     */
    private var presenter: UserListPresenter? = null
    private var scListPresenter: InviteListPresenter? = null

    private lateinit var list: StickyDividerRecyclerView
    private lateinit var groupAdapter: ContactsGroupAdapter

    private lateinit var contactsAdapter: AttachContactsAdapter
    private lateinit var inviteAdapter: InviteUserRVAdapter

    private var searchMenuItem: MenuItem? = null
    /**
     * Cleared on the first onCreateOptionsMenu call whatever the item count, so auto-expansion is
     * tried only once; if the list has fewer than 12 items at that moment, later menu rebuilds
     * never expand search.
     */
    private var isAutoExpandSearch = true
    private var isSearchExpanded = false

    /**
     * Search is offered only when the grouped list has at least 12 items, so with 11 the menu item
     * is hidden.
     */
    private val isShowSearchButton: Boolean
        get() = groupAdapter.itemCount >= 12

    private val isShowFastScrollAlphabet: Boolean
        get() = false

    interface OnContactSelectedListener {
        fun onContactSelected(user: UserModel)
    }

    /**
     * Without this call, onCreateOptionsMenu is never called for the fragment.
     */
    init {
        setHasOptionsMenu(true)
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each presenter is registered under its class name together with the saved state; the
        // lambda builds it with the shared model.
        presenter = presenterDelegate.register(savedInstanceState, UserListPresenter::class.java.name) {
            UserListPresenter(model, userListType)
        }
        scListPresenter = presenterDelegate.register(savedInstanceState, InviteListPresenter::class.java.name) {
            InviteListPresenter(model)
        }
    }

    override
    fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.contacts_rv_list, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById<View>(R.id.list) as StickyDividerRecyclerView

        val context = requireContext()
        // Listeners come from this fragment, its target fragment or the host activity, in that order
        val inviteListener = (this as? InviteUserRVAdapter.OnInviteUserClickListener)
                ?: (targetFragment as? InviteUserRVAdapter.OnInviteUserClickListener)
                ?: (activity as? InviteUserRVAdapter.OnInviteUserClickListener)
        // Each lookup falls through to the next candidate when the earlier one does not implement
        // the interface; if none does, the adapter gets null.
        inviteAdapter = InviteUserRVAdapter(context, inviteListener)
        val contactListener = (this as? OnContactSelectedListener)
                ?: (targetFragment as? OnContactSelectedListener)
                ?: (activity as? OnContactSelectedListener)
        contactsAdapter = AttachContactsAdapter(contactListener)

        // groupAdapter joins both adapters in one RecyclerView, and its itemCount and applyFilter
        // drive the empty message, the search visibility and the filtering.
        groupAdapter = ContactsGroupAdapter(contactsAdapter, inviteAdapter)

        list.adapter = groupAdapter
        // The progress view stays until one of the presenter callbacks calls showContent or
        // showMessage.
        showProgress()
    }

    override
    fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        // Collapsing here resets the search action view when the menu is torn down.
        searchMenuItem?.run(MenuItemCompat::collapseActionView)
    }

    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user_list, menu)
        searchMenuItem = menu.findItem(R.id.search)
        // Visibility is checked again on every menu rebuild, and the data callbacks trigger
        // rebuilds through supportInvalidateOptionsMenu.
        with(searchMenuItem) { this?.isVisible = isShowSearchButton }
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView?
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, object : MenuItemCompat.OnActionExpandListener {

            override
            fun onMenuItemActionExpand(item: MenuItem): Boolean {
                isSearchExpanded = true
                // n is the last index, so the inclusive loop visits every menu item; only search
                // and done stay visible while searching.
                var i = 0
                val n = menu.size() - 1
                while (i <= n) {
                    val menuItem = menu.getItem(i)
                    val menuId = menuItem.itemId
                    if (menuId != R.id.search && menuId != R.id.done)
                        menuItem.isVisible = false
                    i++
                }
                return true
            }

            override
            fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Restores the items hidden on expand and again leaves search and done untouched.
                isSearchExpanded = false
                var i = 0
                val n = menu.size() - 1
                while (i <= n) {
                    val menuItem = menu.getItem(i)
                    val menuId = menuItem.itemId
                    if (menuId != R.id.search && menuId != R.id.done)
                        menuItem.isVisible = true
                    i++
                }
                return true
            }
        })
        // The expand listener is set above, so expanding here fires it and hides the other items
        // at once.
        if (isAutoExpandSearch) {
            isAutoExpandSearch = false
            if (isShowSearchButton)
                MenuItemCompat.expandActionView(searchMenuItem)
        }
        // Every text change filters groupAdapter again; returning false leaves the default
        // SearchView handling in place.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override
            fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override
            fun onQueryTextChange(newText: String): Boolean {
                groupAdapter.applyFilter(SearchQuery(newText))
                return false
            }
        })
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter drops the RecyclerView's reference to groupAdapter while the
        // fragment instance stays alive.
        if (list.adapter != null) {
            list.adapter = null
        }
    }

    override
    fun onUserListLoaded(ulm: UserListModel) {
        // The empty check reads the combined adapter count after the registered users are
        // replaced.
        groupAdapter.setIxdetecContacts(ulm.users)

        if (groupAdapter.itemCount == 0) {
            showMessage(R.string.android_people_users_empty)
        } else {
            showContent()
        }

        isSearchExpanded = isShowFastScrollAlphabet
        // Rebuilding the menu lets onCreateOptionsMenu show or hide search for the new item count.
        requireActivity().supportInvalidateOptionsMenu()
    }

    override
    /**
     * Social connection choices are not used on this screen.
     */
    fun updateInviteSourceModelUi(invites: List<SocialConnection>, selected: SocialConnection) {
        // nothing
    }

    override
    fun updateExternalContacts(contacts: List<ExternalContactVo>) {
        // Same flow as onUserListLoaded, but for the external section: update, then the empty
        // check, then the menu rebuild.
        groupAdapter.setExternalContacts(contacts)

        if (groupAdapter.itemCount == 0) {
            showMessage(R.string.android_people_users_empty)
        } else {
            showContent()
        }

        isSearchExpanded = isShowFastScrollAlphabet
        requireActivity().supportInvalidateOptionsMenu()
    }

}
