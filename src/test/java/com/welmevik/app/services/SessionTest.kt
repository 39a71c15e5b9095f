package com.welmevik.app.services

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import com.ixdetec.network.requests.DeleteUserRequest
import com.ixdetec.network.requests.SendMessageRequest
import com.welmevik.PreferencesFactory
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.AuthorizationLostEvent
import com.welmevik.app.FcmService
import com.welmevik.app.UserPrefs
import com.welmevik.app.command.model.SignOutMCommand
import com.welmevik.app.command.persistent.DeleteCurrentUserPCommand
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.core.contacts.ExternalContactSyncerTest.AddressBook
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.network.ServerManager
import com.welmevik.app.services.contacts.AddressBookWatchService
import com.welmevik.app.ui.auth.AuthActivity
import com.welmevik.app.ui.auth.UnauthorizedEnterPinFragment
import com.welmevik.app.ui.contacts.invite.InviteUser
import com.welmevik.app.ui.contacts.list.ContactsFragment
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.layouts.AddAccountEmailConfirmLayout
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBSendMessageResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * The session of the app's own service (AnyService) against the stand-in messenger: sign-in by phone
 * and PIN on the auth screens, the session restored at the next start, sign-out,
 * account deletion, the push token and pushes and the address book's sync, also from
 * the contacts tab's "Find friends".
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val fixture = StandInFixture()
    private val app = RuntimeEnvironment.getApplication() as AppInstance
    private val started = ArrayList<AnyService>()
    private var service = start()

    @After
    fun close() {
        started.forEach { it.serviceBinder.network.goToSleep() }
        fixture.close()
    }

    /** The service as AppInstance builds it, finding the stand-in through the server-list setting. */
    private fun start(): AnyService {
        val previous = System.getProperty(ServerManager.SERVER_LIST_PROPERTY)
        System.setProperty(ServerManager.SERVER_LIST_PROPERTY, fixture.servers.serverListUrl)
        try {
            return AnyService(app).apply { onCreate() }.also { app.coreService = it; started += it }
        } finally {
            if (previous == null) System.clearProperty(ServerManager.SERVER_LIST_PROPERTY)
            else System.setProperty(ServerManager.SERVER_LIST_PROPERTY, previous)
        }
    }

    /** The auth screen after the phone was submitted, once the stand-in has sent the PIN. */
    private fun pinScreen(): Pair<AuthActivity, AddAccountEmailConfirmLayout> {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.onPhoneSubmitted(PHONE)
        waitUntil { fixture.servers.lastPin(PHONE) != null }
        val pinScreen = auth.supportFragmentManager.fragments.filterIsInstance<UnauthorizedEnterPinFragment>().single()
        return auth to AddAccountEmailConfirmLayout(pinScreen.requireView())
    }

    /** Signs in on the auth screens with the PIN that the stand-in sent; returns the started user context. */
    private fun signIn(): UserContext {
        val (auth, layout) = pinScreen()
        layout.pin.setText(fixture.servers.lastPin(PHONE))

        waitUntil { shadowOf(auth).peekNextStartedActivity()?.component?.className == NavigationActivity::class.java.name }
        val user = app.userContextManager!!.currentUserContext!!
        // The user's model runs once its Env has started.
        assertEquals(user.userId, user.appModel.promise { it.userId }.waitResult())
        return user
    }

    private val network get() = service.serviceBinder.network

    /** Ends the process's session as the process's end does, then starts the app's service again. */
    private fun restart() {
        waitUntil { network.authenticatedCell.sample().value }
        service.onStartCommand(Intent().putExtra("command", AnyService.CMD_STOP))
        network.goToSleep()
        app.userContextManager = UserContextManager(app)
        service = start()
    }

    @Test
    fun aPhoneAndItsPinSignIn() {
        val user = signIn()

        val auth = PreferencesFactory.auth(app)
        assertTrue(user.userId > 0)
        assertEquals(user.userId, auth.uid)
        assertEquals(user.userId, UserPrefs.get(app).getLong(UserPrefs.PREF_UID, -1))
        waitUntil { network.authenticatedCell.sample().value }
    }

    @Test
    fun theServerHoldsThePushTokenAndPushesReachTheUser() {
        val user = signIn()
        waitUntil { fixture.servers.messenger.pushTokens(user.userId).isNotEmpty() }

        // A push as Google's service hands it, to the app's FCM receiver, which starts FcmService:
        // notifications up to 7 were seen elsewhere.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND")
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("lSNId", "7"))
        val fcm = {
            shadowOf(app).allStartedServices.lastOrNull { it.component?.className == FcmService::class.java.name }
        }
        waitUntil { fcm() != null }
        Robolectric.buildService(FcmService::class.java, fcm()).create().startCommand(0, 1)
        waitUntil { user.appModel.promise { it.notifyPuller.prefs.getLastSeenNID() }.waitResult() == 7L }
    }

    @Test
    fun theAddressBookIsSyncedAtTheStartAndWhenAPersonIsAdded() {
        val bob = fixture.signIn("+15550124").second
        val carol = fixture.signIn("+15550125").second
        val phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        AddressBook.rows.clear()
        AddressBook.rows += mapOf("lookup" to "a", ContactsContract.Data.MIMETYPE to phone, "data1" to "+15550124")
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val user = signIn()
        val contacts = {
            user.appModel.promise { it.managers.userLists.getUserIdList(PBUserListId.Contacts).toSet() }.waitResult()
        }
        waitUntil { contacts() == setOf(bob) }

        // The phone runs the watcher that the start asked for; the contacts app adds Carol.
        val watcher = shadowOf(app).nextStartedService
        assertEquals(AddressBookWatchService::class.java.name, watcher.component!!.className)
        Robolectric.buildService(AddressBookWatchService::class.java, watcher).create()
        AddressBook.rows += mapOf("lookup" to "b", ContactsContract.Data.MIMETYPE to phone, "data1" to "+15550125")
        app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        waitUntil { contacts() == setOf(bob, carol) }
    }

    @Test
    fun findFriendsMakesFriendsOnTheMessengerContactsAndLeavesTheOthersToInvite() {
        val anna = fixture.signIn("+15550126").second
        AddressBook.rows.clear()
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val (yuriClient, yuri) = fixture.signIn("+15550128")
        val user = signIn()
        // Yuri writes first, so the app holds Yuri's profile before the address book has Yuri's number.
        yuriClient.request(SendMessageRequest(user.userId, true, ByteString.of(*PBMessageContent.Builder().text("hi").build().encode()),
                fixture.servers.messenger.noEncryption), PBSendMessageResponse::class.java).waitFor()
        waitUntil { user.appModel.promise { it.managers.profiles.getByUserId(yuri)?.ixdetecId }.waitResult() != null }

        // A new user's first screen is the contacts tab, which asks to find friends in the address book.
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val tab = navigation.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        val findFriends = tab.requireView().findViewById<View>(R.id.findFriends)
        waitUntil { findFriends.isShown }
        // The phone's contacts, which the app may read once the user allows it.
        listOf("Anna" to "+15550126", "Carl" to "+15550127", "Yuri" to "+15550128").forEach { (name, phone) ->
            AddressBook.rows += mapOf("lookup" to name, ContactsContract.Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE, "data1" to name)
            AddressBook.rows += mapOf("lookup" to name, ContactsContract.Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, "data1" to phone)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        findFriends.performClick()

        // Anna and Yuri among the contacts, Carl alone to invite.
        val list = tab.requireView().findViewById<StickyListHeadersListView>(R.id.contacts_list).adapter
        val rows = { (0 until list.count).map { list.getItem(it) } }
        waitUntil { listOf(anna, yuri).all { id -> rows().any { it is UserModel && it.id == id } } && rows().filterIsInstance<InviteUser>().map { it.firstName } == listOf("Carl") }
    }

    @Test
    fun aWrongPinSignsNobodyInAndTheServersBanHidesThePinEntry() {
        fixture.servers.settings.pinAttempts = 1
        val (auth, layout) = pinScreen()
        layout.pin.setText(fixture.servers.lastPin(PHONE)!!.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))

        waitUntil { layout.pinCounter.visibility == View.VISIBLE }
        assertEquals(View.GONE, layout.pin.visibility)
        assertNull(app.userContextManager!!.currentUserContext)
        assertNull(shadowOf(auth).peekNextStartedActivity())
    }

    @Test
    fun theNextStartConnectsTheSignedInUserAgain() {
        val uid = signIn().userId
        // What the sign-in stored outlives the process.
        restart()
        waitUntil { network.authenticatedCell.sample().value }
        val user = app.userContextManager!!.currentUserContext!!
        assertEquals(uid, user.appModel.promise { it.userId }.waitResult())
    }

    @Test
    fun signingOutForgetsTheSessionAndTellsTheScreens() {
        val user = signIn()
        user.appModel.queue.offer(SignOutMCommand())

        waitUntil { app.userContextManager!!.currentUserContext == null }
        val auth = PreferencesFactory.auth(app)
        assertNull(auth.secure)
        assertEquals(0L, auth.deviceId)
        assertFalse(UserPrefs.get(app).contains(UserPrefs.PREF_UID))
        assertNotNull(user.userEventBus.getStickyEvent(AuthorizationLostEvent::class.java))
        waitUntil { !network.authenticatedCell.sample().value }
    }

    @Test
    fun deletingTheAccountRemovesItThereAndItsDataHere() {
        val user = signIn()
        val database = app.getDatabasePath("anyUserDb${user.userId}")
        assertTrue(database.exists())
        user.appModel.call(DeleteCurrentUserPCommand())

        waitUntil { app.userContextManager!!.currentUserContext == null && !database.exists() }
        assertNull(PreferencesFactory.auth(app).secure)
        // The server forgot the account: the same phone signs up as a new user.
        fixture.servers.settings.pinResendMillis = 0
        assertNotEquals(user.userId, fixture.signIn(PHONE).second)
    }

    @Test
    fun anAccountDeletedOnAnotherDeviceIsDroppedHereWithItsData() {
        val database = app.getDatabasePath("anyUserDb${signIn().userId}")
        waitUntil { network.authenticatedCell.sample().value }
        fixture.servers.settings.pinResendMillis = 0
        val (otherDevice, _) = fixture.signIn(PHONE)
        otherDevice.request(DeleteUserRequest(), PBSuccessResponse::class.java).waitFor()

        // The server closes this device's connection; signing in again is refused.
        waitUntil { app.userContextManager!!.currentUserContext == null && !database.exists() }
        assertNull(PreferencesFactory.auth(app).secure)
    }

    companion object {
        private const val PHONE = "+15550123"
    }
}
