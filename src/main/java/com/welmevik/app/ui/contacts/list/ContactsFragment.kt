/*
 * Shows the user's contacts next to invite sources and external contacts, and swaps to a
 * permission page when contact access is missing and no real friend is listed. onCreate registers
 * five presenters, and they call back through the view interfaces this fragment implements. The
 * invite-list presenter fills the adapter's sources and external contacts, the invite presenter
 * runs invites behind a progress dialog, the social presenter authorizes connections, the
 * permission presenter gates contact access, and the search presenter looks up IDs remotely. A
 * loaded user list goes through onUserListLoaded into the adapter, which then picks a page.
 * Results from other activities are offered to the invite and social presenters before this
 * fragment checks its own request.
 */
package com.welmevik.app.ui.contacts.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.model.user.list.UserListModel
import com.welmevik.app.ui.BaseUserListFragment
import com.welmevik.app.ui.CustomScrollListener
import com.welmevik.app.ui.OpenChatListener
import com.welmevik.app.ui.StartConfirmSocialConnectionEvent
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.chat.messages.SearchUserModelMVPView
import com.welmevik.app.ui.chat.messages.SearchUserModelPresenter
import com.welmevik.app.ui.contacts.add.AddContactsActivity
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.contacts.invite.InvitePresenter
import com.welmevik.app.ui.contacts.invite.InviteSelectorDialog
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.app.ui.contacts.invite.InviteUserAdapter
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.profile.InviteUserProfileActivity
import com.welmevik.app.ui.socials.AuthorizationUtils
import com.welmevik.app.ui.socials.SocialConnectionPresenter
import com.welmevik.app.ui.socials.SocialMVPView
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.ContactsByTypeComparator
import com.welmevik.utils.SearchQuery
import com.avast.android.dialogs.fragment.ProgressDialogFragment
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener
import com.google.android.material.tabs.TabLayout
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise
import de.greenrobot.event.EventBus
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode
import org.slf4j.LoggerFactory

/**
 * List fragment for the Contacts user list, acting as the view for several presenters and as a
 * dialog listener.
 */
class ContactsFragment : BaseUserListFragment<ContactsAndInvitesAdapter>(),
        InviteMVPView, SocialMVPView, PermissionsMVPView, InviteListMVPView,
        ISimpleDialogCancelListener, InviteSelectorDialog.ResultListener,
        SearchUserModelMVPView {

    companion object {
        /**
         * Request code for AddContactsActivity, checked in onActivityResult only after both
         * presenters decline the result.
         */
        private const val RC_ADD_CONTACT = 7453
        /**
         * Request code given to the invite progress dialog; onCancelled compares against it before
         * cancelling the invite.
         */
        private const val RC_INVITE_PROGRESS = 5783

        /**
         * Page index passed to showPage to show the permission and invite view.
         */
        const val REQUEST_PERMISSION_PAGE_INDEX = 3

        const val MIN_FRIEND_COUNT_TO_DISPLAY_STICKY_HEADER = 24

        const val MIN_FRIEND_COUNT_TO_ENABLE_SEARCH = 12

        /**
         * Tag the progress dialog is shown under, so dismissInviteProgress can find it again.
         */
        private const val PROGRESS_TAG = "ixdetec.invite.progress"
    }

    /**
     * Set in onViewCreated for each new view, so it must not be touched before then; earlier
     * access throws.
     */
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    /**
     * All presenters are assigned in onCreate and must not be read before it.
     */
    private lateinit var permissionPresenter: PermissionsPresenter<PermissionsMVPView>
    private lateinit var scListPresenter: InviteListPresenter
    private lateinit var invitePresenter: InvitePresenter
    private lateinit var socialPresenter: SocialConnectionPresenter
    private lateinit var searchIxdetecPresenter: SearchUserModelPresenter<SearchUserModelMVPView>
    /**
     * Last list given to onFriendListChanged; stays null until the first load, and
     * setUserVisibleHint only reruns the page choice once it is set.
     */
    private var friendList: Collection<UserModel>? = null
    /**
     * Written by setUserVisibleHint; the settings snackbar in performTransitionIfNecessary is only
     * shown while it is true.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * View returned by onCreateView, used for every findViewById in this fragment.
     */
    private lateinit var root: View
    /**
     * Receives the connection id from a finished authorization and is reset to 0 whenever the
     * invite sources are redrawn.
     */
    private var switchToTabAfterUpdate: Long = 0

    init {
        // Set in the initializer so the value is in place before any lifecycle callback runs.
        isAutoExpandSearch = false
    }

    override fun getUserListType(): PBUserListId {
        return PBUserListId.Contacts
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each presenter is registered with the saved state, a key built from its class name, and
        // a factory lambda.
        invitePresenter = presenterDelegate.register(
                savedInstanceState,
                InvitePresenter::class.java.name
        ) { InvitePresenter(model) }

        socialPresenter = presenterDelegate.register(
                savedInstanceState,
                SocialConnectionPresenter::class.java.name
        ) { SocialConnectionPresenter(model) }

        permissionPresenter = presenterDelegate.register(
                savedInstanceState,
                PermissionsPresenter::class.java.name
        ) { PermissionsPresenter<PermissionsMVPView>() }

        scListPresenter = presenterDelegate.register(
                savedInstanceState,
                InviteListPresenter::class.java.name
        ) { InviteListPresenter(model) }

        searchIxdetecPresenter = presenterDelegate.register(
                savedInstanceState,
                SearchUserModelPresenter::class.java.name
        ) { SearchUserModelPresenter<SearchUserModelMVPView>(model) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is asserted non-null and must be a ViewGroup, because the empty-list
        // layout is added to it as an extra child.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        val emptyRoot = inflater.inflate(R.layout.contacts_list_empty, container, false)
        (root as ViewGroup).addView(emptyRoot)
        return root
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // This layout holds the SwipeRefreshLayout that onViewCreated looks up.
        return inflater.inflate(R.layout.contacts_list_with_pull_to_refresh, container, false)
    }

    override fun onCreateAdapter(): ContactsAndInvitesAdapter {
        // The adapter is built before listeners are attached. Invite clicks go to
        // handleInviteUserClicked, and a selected tab is passed to the invite-list presenter.
        val adapter = ContactsAndInvitesAdapter(requireActivity())
        adapter.buildAdapter()
        adapter.setOnInviteUserClickListener(object : InviteUserAdapter.OnInviteUserClickListener {
            override fun onInviteUserClicked(user: InviteUser, viaInviteButton: Boolean) {
                handleInviteUserClicked(user, viaInviteButton)
            }

        })

        adapter.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab tag must be a SocialConnection, or this cast throws.
                scListPresenter.selectTab(tab.tag as SocialConnection)
            }
        })
        return adapter
    }

    /**
     * The adapter gets the data first, then the page is chosen, then the menu is invalidated so
     * onPrepareOptionsMenu re-evaluates search visibility.
     */
    override fun onUserListLoaded(ulm: UserListModel) {
        onFriendListChanged(ulm.users)

        performTransitionIfNecessary(ulm.users)

        requireActivity().supportInvalidateOptionsMenu()
    }

    override fun onFriendListChanged(friendList: Collection<UserModel>) {
        this.friendList = friendList

        adapter.setData(friendList)
        // While the fast-scroll alphabet is dragged, pull-to-refresh is turned off so the two
        // gestures do not compete, and it is turned back on when the drag stops.
        if (isShowFastScrollAlphabet()) {
            val slv = list.wrappedList
            slv?.setOnScrollListener(object : CustomScrollListener(slv) {

                override fun onFastScrollStop() {
                    pullToRefreshLayout.isEnabled = true
                }

                override fun onFastScrollDrag() {
                    pullToRefreshLayout.isEnabled = false
                }
            })
        }
    }

    /**
     * Permission granted shows the list. Without it, one real user is enough to show the list,
     * plus a settings hint if the page is visible. For example, a denied permission and two
     * entries, neither real, leads to the invite page.
     */
    private fun performTransitionIfNecessary(friendList: Collection<UserModel>) {
        val readContactGranted = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

        if (readContactGranted) {
            showContent()
        } else {
            if (friendList.any(UserModel::isRealUser)) {
                // hide invite fragment if found any friends
                showContent()
                if (isVisibleToUser) {
                    val coordinator: View = root.findViewById(R.id.contactsCoordinator)
                    showSnackbarGoToSettings(coordinator, Html.fromHtml(getString(R.string.android_rationale_contacts)))
                }
            } else {
                // it should be invite view...
                showInviteView()
            }
        }
    }

    private fun showInviteView() {
        // The button below uses request code 10, the same as pull-to-refresh, so a grant ends in
        // refreshContacts through onUserAcceptAction.
        showPage(REQUEST_PERMISSION_PAGE_INDEX)

        (root.findViewById<View>(R.id.findFriends) as Button).setOnClickListener {
            permissionPresenter.checkOrRequestPermission(10)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling to refresh only asks for the permission. The actual reload starts from
        // onUserAcceptAction, and a denial stops the spinner in onUserDeniedAction.
        pullToRefreshLayout = view.findViewById<View>(R.id.pull_to_refresh_contact_list) as SwipeRefreshLayout
        pullToRefreshLayout.setColorSchemeResources(R.color.primary)
        pullToRefreshLayout.setOnRefreshListener {
            permissionPresenter.checkOrRequestPermission(10)
        }

        // Registered here and unregistered in onDestroyView, so events reach onEventMainThread
        // only while the view and pullToRefreshLayout exist.
        EventBus.getDefault().register(this)
    }


    override fun onUserDeniedAction(requestCode: Int,
                                    userChoseNeverAsk: Boolean) {
        // The refresh spinner is stopped on any denial, even when no snackbar follows.
        pullToRefreshLayout.isRefreshing = false

        if (userChoseNeverAsk) { // link to system settings and show explanation
            val mainCoordinator: ViewGroup = root.findViewById(R.id.contactsCoordinator)

            val inviteCoordinator: ViewGroup = root.findViewById(R.id.inviteCoordinator)

            // The snackbar is attached to whichever coordinator is visible, so it appears on the
            // page the user is looking at.
            val actCoordinator = if (mainCoordinator.visibility == View.VISIBLE) {
                mainCoordinator
            } else {
                inviteCoordinator
            }
            showSnackbarGoToSettings(actCoordinator, Html.fromHtml(getString(R.string.android_rationale_contacts)))
        }
    }


    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        // Code 10 reloads the contacts, and code 4 checks the address book only when the grant
        // came from a dialog. showContent runs for every code.
        when (requestCode) {
            10 -> refreshContacts()
            4 -> if (isFromDialog) {
                socialPresenter.checkAddressBook()
            }
        }

        showContent()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Forwarded so the permission presenter can evaluate the grant results.
        permissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onItemClick(user: UserModel) {
        // The chat listener is looked up on this fragment first, then the target fragment, then
        // the activity. With none found the click is ignored.
        val chl = (this as? OpenChatListener)
                ?: (targetFragment as? OpenChatListener)
                ?: (activity as? OpenChatListener)

        chl?.let { it.openChat(ChatId.User(user.id)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Queues a load command for each of the user's social connections that yields one, signals the
     * address book sink, then stops the refresh spinner on executor after all queued commands are
     * combined with whenAll.
     */
    private fun refreshContacts() {
        model
                .promiseFlatten { env: Env ->
                    val commands = env.managers.socialConnections.getByUserId(env.userId)
                            .map { AuthorizationUtils.createLoadContacts(it) }
                            .filterNotNull()
                            .map { env.pCommandProcessor.add(it) }
                    env.checkAddressBookSink.send(Unit)
                    Promise.whenAll(commands)
                }
                .then(executor) { pullToRefreshLayout.isRefreshing = false }
    }

    private fun handleInviteUserClicked(user: InviteUser, viaInviteButton: Boolean) {
        // The invite button invites directly, while a tap on the row opens the invite profile
        // instead.
        if (viaInviteButton) {
            invitePresenter.inviteUser(user)
        } else {
            startActivity(InviteUserProfileActivity.showProfile(requireActivity(), user))
        }

    }


    override fun updateInviteSourceModelUi(invites: List<SocialConnection>,
                                           selected: SocialConnection) {
        // Only connections whose type is neither 2 nor 1 are copied into a new list, so sorting
        // with ContactsByTypeComparator leaves the presenter's list untouched.
        val dispalableInvites = invites.filterTo(arrayListOf()) { (it.type != 2 && it.type != 1) }
        Collections.sort(dispalableInvites, ContactsByTypeComparator())

        adapter.setInviteSources(dispalableInvites, selected)

        switchToTabAfterUpdate = 0

        // The menu is invalidated so the search item's visibility is recomputed after the adapter
        // changes.
        requireActivity().supportInvalidateOptionsMenu()
    }

    override fun updateExternalContacts(contacts: List<ExternalContactVo>) {
        adapter.setExternalContacts(contacts)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.contacts, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val search = menu.findItem(R.id.search)
        // Visibility comes from the base class's isShowSearchButton each time the menu is
        // prepared.
        search.isVisible = isShowSearchButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       // Only add_contact is handled. Any other item returns false so other handlers can take it.
       return when (item.itemId) {
            R.id.add_contact -> {
                startActivityForResult(
                        Intent(requireActivity(), AddContactsActivity::class.java),
                        RC_ADD_CONTACT
                )
                true
            }

            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        // Let the presenters handle their own requests first

        if (invitePresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        if (socialPresenter.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        // Only an OK result with data is acted on. A missing type extra becomes -1, which
        // onAddContact ignores. The base class never sees this request code.
        if (requestCode == RC_ADD_CONTACT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                onAddContact(data.getIntExtra("type", -1))
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If the type is non-negative and presenter data exists, a known source is scrolled to, and an
     * unknown one starts authorization. For example, type 3 found in allSourceList selects that
     * tab, while a missing type 3 authorizes a new pending contact for the current user id.
     */
    private fun onAddContact(socialType: Int) {
        val scModel = scListPresenter.scModel
        if (socialType >= 0 && scModel != null) {
            val socialConnection = scModel.allSourceList.firstOrNull { it.type == socialType }

            if (socialConnection == null) {
                val contact = SocialConnection.createPendingContact(socialType, model.userContext.userId)
                socialPresenter.authorize(contact)
            } else {
                scrollToInviteHeader(socialConnection.id)
            }
        }
    }


    /**
     * Walks the adapter items to find the first invite header view and stops there. A filterId
     * below zero, such as -1 from onAuthorizationDone, skips tab selection and only scrolls.
     */
    private fun scrollToInviteHeader(filterId: Long) {
        (0 until adapter.count).forEach { index ->
            val item = adapter.getItem(index)
            if (item is View && item.id == R.id.invite_header) {
                // The scroll offset is the index header height minus the invite header text
                // dimension.
                val extraPadding = resources.getDimensionPixelOffset(R.dimen.index_header_height) - resources.getDimensionPixelOffset(R.dimen.invite_header_text)

                // select auth source
                if (filterId >= 0) {
                    val filterTabs = item.findViewById<View>(R.id.social_filter_tabs) as TabLayout
                    // Each tab's tag is cast to SocialConnection and compared by id, and the first
                    // match is selected.
                    val selectedTab = (0..filterTabs.tabCount - 1).map { filterTabs.getTabAt(it) }
                            .firstOrNull { it != null && (it.tag as SocialConnection).id == filterId }
                    selectedTab?.let { it.select() }
                }

                // The scroll is posted 300 ms later and animates over 300 ms, so it starts after
                // the list has been laid out.
                handler.postDelayed({
                    list.wrappedList.smoothScrollToPositionFromTop(index, extraPadding, 300)
                }, 300)

                return
            }
        }
    }

    //////////////////////////
    // PRAGMA - InviteMVPView
    //////////////////////////

    /**
     * 取消邀请时会调用这个函数
     *
     * @param requestCode 在哪里触发的取消动作
     */
    override fun onCancelled(requestCode: Int) {
        // Other cancelled dialogs share this callback, so only the invite progress request code
        // cancels the invite.
        if (requestCode == RC_INVITE_PROGRESS) {
            invitePresenter.cancel()
        }
    }

    override fun showInviteProgress() {
        // The dialog can be cancelled with Back but not by an outside touch. A cancel comes back
        // through onCancelled with RC_INVITE_PROGRESS.
        ProgressDialogFragment.createBuilder(context, fragmentManager)
                .setMessage(R.string.android_please_wait)
                .setCancelableOnTouchOutside(false)
                .setCancelable(true)
                .setTag(PROGRESS_TAG)
                .setRequestCode(RC_INVITE_PROGRESS)
                .show()
    }

    override fun dismissInviteProgress() {
        // The safe cast and null check make this a no-op when no progress dialog is showing.
        val progressFragment = requireFragmentManager().findFragmentByTag(PROGRESS_TAG) as? ProgressDialogFragment

        progressFragment?.dismiss()
    }

    //////////////////////////
    // PRAGMA - SocialMVPView
    //////////////////////////

    override fun requestInvitePermission(contact: SocialConnection): Promise<SocialConnection> {
        // Delegates to the social presenter and returns its promise unchanged.
        return socialPresenter.requestInvitePermission(contact)
    }

    override fun onAuthorizationDone(completed: Completed<SocialConnection>) {
        // The presenter is told authorization finished before the result is read.
        socialPresenter.onAuthDone()
        try {
            // Reading result sits inside the try, so when it throws, the error goes to
            // showErrorIfAny and no scroll happens.
            switchToTabAfterUpdate = completed.result.id
            scrollToInviteHeader(-1)
        } catch (e: Exception) {
            AuthorizationUtils.showErrorIfAny(this, completed)
        }

    }

    override fun onInviteComplete(completed: Completed<*>) {
        dismissInviteProgress()
        try {
            // Reading result is what surfaces a failure. A CancellationException is swallowed
            // silently, and any other exception is logged and shown as an invite error.
            completed.result

            appNotificationsQueue.push(InAppNotification.Builder(context)
                    .setDisplayType(InAppNotification.DisplayType.INFO)
                    .setDuration(2000L)
                    .setMessage(R.string.people_invited_notice)
                    .build())
        } catch (e: CancellationException) {
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("", e)
            showSimpleError(R.string.error_send_social_invite)
        }

    }

    override fun filterUsers(newText: String) {
        // The local filter is always applied. The remote lookup runs only when the upper-cased
        // query matches the ID pattern and no local user has that ID, and otherwise any earlier
        // remote result is cleared.
        adapter.applyFilter(SearchQuery(newText))

        // look the user up remotely when the query is an Ixdetec ID not found locally
        val upperFilter = newText.toUpperCase(Locale.ROOT)
        if (isPublicUserIdValid(upperFilter) && !adapter.localUserWithIxdetecIdFound(newText)) {
            // The original, not upper-cased, text is sent to the search.
            searchIxdetecPresenter.searchByIxdetecId(newText)
        } else {
            adapter.setRemoteSearchResult(null)
        }
    }

    override fun getFilterHint(): CharSequence {
        return requireContext().getText(R.string.search_contact_or_ixdetec_id_placeholder)
    }

    override fun showContactSelectionDialog(contacts: List<InviteContact>) {
        // Setting this fragment as target lets the dialog report to onContactSelected or
        // onContactSelectionCancelled.
        val dialog = InviteSelectorDialog.create(contacts)
        dialog.setTargetFragment(this, 0)
        dialog.show(requireFragmentManager(), null)
    }

    override fun onDestroyAdapter(adapter: ContactsAndInvitesAdapter) {
    }

    override fun onContactSelected(vo: ExternalContactVo) {
        // Selection and cancellation are both passed straight to the invite presenter.
        invitePresenter.onContactSelected(vo)
    }

    override fun onContactSelectionCancelled() {
        invitePresenter.onContactSelectionCancelled()
    }

    /**
     * Called by EventBus on the main thread while registered, and starts authorization for the
     * event's connection.
     */
    fun onEventMainThread(event: StartConfirmSocialConnectionEvent) {
        socialPresenter.authorize(event.conn)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The stored flag is used by the next page choice, which reruns now only if a list has
        // already loaded.
        this.isVisibleToUser = isVisibleToUser

        if (friendList != null)
            performTransitionIfNecessary(friendList!!)
    }

    private fun isPublicUserIdValid(userId: String?): Boolean {
        // Null and empty strings are rejected before the regex is tried.
        return userId != null && userId.length > 0 && IxdeTecIdLinkify.IXDETEC_ID_REGEX_PATTERN.matches(userId)
    }

    //////////////////////////////////////////
    // PRAGMA - SearchUserModelMVPView
    //////////////////////////////////////////
    override fun onUserFound(user: UserModel) {
        // Shown by the adapter alongside the local matches, and cleared again by filterUsers when
        // the next query does not qualify.
        adapter.setRemoteSearchResult(user)
    }
}
