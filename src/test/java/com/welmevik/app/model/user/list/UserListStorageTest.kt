/*
 * Signs in a peer and then me on StandInFixture, and drives my TestUser through the contacts
 * features. It covers the user-list storage filled from the server, the contacts tab of
 * NavigationActivity drawing the peer's name, an intent choosing the tab on a later visit, and the
 * new-friend badge driven by a matching notify. The peer's name and my contacts entry are set
 * directly with each client's requests before the app looks, so the app only reads them.
 */
package com.welmevik.app.model.user.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixdetec.network.requests.AddUserToListRequest
import com.ixdetec.network.requests.SetUserNameRequest
import com.welmevik.R
import com.welmevik.app.AppPrefs
import com.welmevik.app.core.notify.UserListUpdatedNotifyProcessor
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.main.NavigationActivity
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSetUserNameResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.zentemex.ixdetec.proto2.PBUserListUpdatedNotify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * The contacts tab: its list as a new device loads it from the server, each row drawing its
 * name, and the badge of contacts the server matched, cleared when the tab is shown.
 */
@RunWith(RobolectricTestRunner::class)
class UserListStorageTest {
    private val fixture = StandInFixture()
    private val peer = fixture.signIn("+15550402")
    private val me = fixture.signIn("+15550401")
    /**
     * TestUser wraps my client and my user id, taken from the pair in that order.
     */
    private val user = TestUser(me.second, me.first)

    @After
    fun close() = fixture.close()

    @Test
    fun contactsComeFromTheServerOnAFreshDevice() {
        // Sets the peer's first name and adds the peer to my Contacts list on the server. Both
        // requests are awaited before the app loads anything.
        peer.first.request(SetUserNameRequest("Bob", "", ""), PBSetUserNameResponse::class.java).waitFor()
        me.first.request(AddUserToListRequest(peer.second, PBUserListId.Contacts), PBSuccessResponse::class.java).waitFor()

        // The list model is awaited first. Its users are then polled until exactly one user is
        // there and that user's first name is Bob.
        val contacts = user.appModel.storage.userList.request(PBUserListId.Contacts).waitResult()
        waitUntil { contacts.users.singleOrNull()?.firstName == "Bob" }
        assertEquals(peer.second, contacts.users.single().id)
    }

    @Test
    fun theContactsTabDrawsEachName() {
        peer.first.request(SetUserNameRequest("Bob", "", ""), PBSetUserNameResponse::class.java).waitFor()
        me.first.request(AddUserToListRequest(peer.second, PBUserListId.Contacts), PBSuccessResponse::class.java).waitFor()
        user.current()

        val navigation = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        navigation.findViewById<TabLayout>(R.id.navigation_tabs).getTabAt(NavigationActivity.CONTACTS_TAB_INDEX)!!.select()
        var name: TextView? = null
        // Searches the view pager again on each poll until a TextView starting with Bob has been
        // laid out. A non-zero width then shows the name was drawn.
        waitUntil { name = find(navigation.findViewById(R.id.view_pager), "Bob"); name?.isLaidOut == true }
        assertTrue(name!!.width > 0)
    }

    @Test
    fun theNewFriendNotificationOpensTheContactsTabOnALaterVisit() {
        user.current()
        // Not the first visit, so the startup tab would be the chats tab.
        AppPrefs.get(user.app, user.userId).edit().putBoolean(AppPrefs.PREF_NAVIGATION_ACTIVITY_FIRST_RUN, false).commit()

        // The intent asks for the contacts tab, and the pager's current item must equal that
        // index.
        val intent = NavigationActivity.startWithPage(user.app, NavigationActivity.CONTACTS_TAB_INDEX)
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        assertEquals(NavigationActivity.CONTACTS_TAB_INDEX, navigation.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    /**
     * A depth-first search. A TextView matches when its text starts with the given text, a
     * ViewGroup returns its first matching descendant in child order, and any other view gives
     * null.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.startsWith(text) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun matchedContactsAreNewUntilTheTabIsShown() {
        // The badge cell is requested before the notify, so the change the notify causes can be
        // observed.
        val badge = user.appModel.storage.badges.requestNewFriendCount()
        // The notify puts the peer on my Contacts list with the MATCHING source.
        val notify = PBUserListUpdatedNotify.Builder().pbMessageType(PBMessageType.UserListUpdatedNotify)
                .lid(PBUserListId.Contacts.value).uid(listOf(peer.second))
                .source(PBUserListUpdatedNotify.Source.MATCHING.value).build()
        // Processed directly on the env thread rather than received over the connection.
        user.onEnv { UserListUpdatedNotifyProcessor.process(it, 0L, notify, 7L, 0L) }
        waitUntil { badge.sample().value == 1 }
        val bob = user.appModel.storage.users.request(peer.second).waitResult()
        // After the notify, the matched peer is both new and added, and the badge counts one.
        assertTrue(bob.isNew && bob.isAdded)

        // What the navigation does when the contacts tab is selected.
        user.onEnv { it.managers.profiles.markAllNewUsersAsFresh() }
        // The badge drops to zero, yet the peer's isNew flag stays true, so the badge and the flag
        // are separate states.
        waitUntil { badge.sample().value == 0 }
        // Still marked in the list for a while after it was seen.
        assertTrue(user.appModel.storage.users.request(peer.second).waitResult().isNew)
    }
}
