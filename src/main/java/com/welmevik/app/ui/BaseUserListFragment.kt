/*
 * Abstract fragment that shows users in a sticky-header list and filters them through a search
 * action in the options menu. onCreate registers a UserListPresenter for the subclass's list type,
 * and onViewCreated binds the list and builds the subclass adapter. The adapter must exist before
 * the menu is built, because reading an uninitialized lateinit adapter throws. The presenter then
 * delivers the data to onUserListLoaded, which passes the users to the subclass, picks the empty
 * message or the content, and invalidates the menu. The rebuilt menu decides from the adapter's
 * user count whether search is shown, and each typed query goes to the adapter's filter.
 */
package com.welmevik.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ProgressFragment
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.chat.calls.UserListMVPView
import com.welmevik.app.ui.chat.calls.UserListPresenter
import com.welmevik.app.ui.contacts.list.UserCountProvider
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener
import com.zentemex.ixdetec.proto2.PBUserListId

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

abstract class BaseUserListFragment<ADAPTER_TYPE>: ProgressFragment(), UserListMVPView
        where ADAPTER_TYPE: StickyListHeadersAdapter, ADAPTER_TYPE: Filterable, ADAPTER_TYPE: UserCountProvider {

    private val formatter: UserNameFormatter by lazy(LazyThreadSafetyMode.NONE) { UserNameFormatter(requireContext()) }
    protected lateinit var adapter: ADAPTER_TYPE
    protected lateinit var list: StickyListHeadersListView
    protected lateinit var presenter: UserListPresenter
    private var isSearchExpanded: Boolean = false
    // Starts true and is cleared on the first menu build, so search expands by itself at most once
    // per instance; a subclass can set it false to stop that.
    protected var isAutoExpandSearch: Boolean = true
    private var searchMenuItem: MenuItem? = null

    init {
        // Set in init so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    // Search shows only from 12 users up: 11 users hides it and 12 shows it.
    protected fun isShowSearchButton(): Boolean = adapter.countUsers() >= 12

    // Since isShowFastScrollAlphabet returns false and is not open, both fast-scroll flags always
    // end up false here.
    private fun setSearchExpanded(value: Boolean) {
        isSearchExpanded = value

        list.wrappedList.apply {
            isFastScrollEnabled = isShowFastScrollAlphabet()
            isFastScrollAlwaysVisible = isShowFastScrollAlphabet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda builds a presenter from model and the subclass's list type; the class name
        // serves as the registration key.
        presenter = presenterDelegate.register(savedInstanceState, UserListPresenter::class.java.name) {
            UserListPresenter(model, getUserListType())
        }
    }

    protected fun isShowFastScrollAlphabet(): Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.contacts_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        list = view.findViewById(R.id.contacts_list)

        // Pauses image loading while the user drags the list but not while it flings.
        list.setOnScrollListener(PauseOnScrollListener(AppInstance.appServices.imageLoader, true, false))
        // Every adapter item must be a UserModel, or this cast throws on click.
        list.setOnItemClickListener {
            parent, _, position, _ -> this@BaseUserListFragment.onItemClick(parent.getItemAtPosition(position) as UserModel)
        }

        // The adapter is created only after the list is found, and all later reads of adapter
        // depend on this step.
        adapter = onCreateAdapter()
        list.adapter = adapter

        // Progress stays up until onUserListLoaded switches to content or the empty message.
        showProgress()
    }

    protected abstract fun onItemClick(user: UserModel)

    protected abstract fun onCreateAdapter(): ADAPTER_TYPE

    protected abstract fun onDestroyAdapter(adapter: ADAPTER_TYPE)

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()

        // Collapsing fires onMenuItemActionCollapse, which resets the fast-scroll state and shows
        // the other items again.
        searchMenuItem?.let { MenuItemCompat.collapseActionView(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user_list, menu)

        searchMenuItem = menu.findItem(R.id.search)

        // Recomputed on every menu build, so the invalidation after loading updates it from the
        // new count.
        searchMenuItem?.isVisible = isShowSearchButton()

        // The nullable cast lets the query hint and listener be skipped when the item has no
        // SearchView.
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView?

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                setSearchExpanded(true)

                // Hide every other action while searching
                for (i in 0..menu.size() - 1) {
                    val menuItem = menu.getItem(i)
                    // Search and done stay visible, so the user can still close the search or
                    // confirm.
                    if (menuItem.itemId != R.id.search &&
                            menuItem.itemId != R.id.done) {
                        menuItem.isVisible = false
                    }
                }

                // Returning true lets the action view expand.
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setSearchExpanded(false)
                for (i in 0..menu.size() - 1) {
                    val menuItem = menu.getItem(i)
                    if (menuItem.itemId != R.id.search &&
                            menuItem.itemId != R.id.done) {
                        menuItem.isVisible = true
                    }
                }

                return true
            }
        })

        // The flag is cleared even when search is hidden: a first menu built with 0 users never
        // expands, and later menus won't either.
        if (isAutoExpandSearch) {
            isAutoExpandSearch = false
            if (isShowSearchButton()) {
                MenuItemCompat.expandActionView(searchMenuItem)
            }
        }

        // The hint comes from getFilterHint, which is empty unless a subclass overrides it.
        searchView?.queryHint = getFilterHint()

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // The list is filtered on every text change, not only on submit.
                filterUsers(newText)
                return false
            }
        })
    }

    open fun getFilterHint(): CharSequence = ""

    open fun filterUsers(newText: String) {
        adapter.applyFilter(SearchQuery(newText))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is detached before it goes to onDestroyAdapter; nothing happens if none was
        // set.
        list.adapter?.let {
            list.adapter = null
            onDestroyAdapter(it as ADAPTER_TYPE)
        }
    }

    override fun onUserListLoaded(ulm: UserListModel) {
        // The subclass gets the users first, so countUsers below sees the new data.
        onFriendListChanged(ulm.users)

        if (adapter.countUsers() == 0) {
            showMessage(R.string.android_people_users_empty)
        } else {
            showContent()
        }

        // Since isShowFastScrollAlphabet is false, this marks search as collapsed and turns fast
        // scroll off.
        setSearchExpanded(isShowFastScrollAlphabet())

        // The menu is rebuilt so that search visibility follows the loaded count.
        requireActivity().supportInvalidateOptionsMenu()
    }

    protected abstract fun onFriendListChanged(friendList: Collection<UserModel>)

    private fun getSelection(): ArrayList<UserModel> {
        val result = ArrayList<UserModel>()
        val checked = list.checkedItemPositions

        // Only positions mapped to true become results; unchecked entries left in the array are
        // skipped.
        for (i in 0..checked.size() - 1) {
            if (checked.valueAt(i)) {
                result.add(list.getItemAtPosition(checked.keyAt(i)) as UserModel)
            }
        }

        return result
    }

    // Passed to the presenter when it is created in onCreate.
    protected abstract fun getUserListType(): PBUserListId
}
