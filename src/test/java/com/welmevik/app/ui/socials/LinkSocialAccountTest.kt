package com.welmevik.app.ui.socials

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.facebook.GraphRequest
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.auth.GoogleAuthUtil
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.contacts.list.ContactsFragment
import com.welmevik.app.ui.profile.LinkSocialAccountAddActivity
import com.welmevik.app.ui.profile.ProfileBaseInfoEditActivity
import com.welmevik.app.ui.profile.user.ContactsAdapter
import com.welmevik.app.ui.profile.user.ContactsViewHolder
import com.welmevik.layouts.ProfileBaseInfoEditLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import stubs.server.Socials
import stubs.server.StandInFixture
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * Linked accounts and invites for the sign-in services: from my profile's edit screen, "Add contact" and the service
 * link an account through its sign-in (the service's page in the app's web view, or Play services),
 * the account shows in the list, a friend loaded from it is invited from the contacts tab, and the
 * account is unlinked again. The services are the stand-in Socials.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LinkSocialAccountTest.PlayServicesAuth::class, LinkSocialAccountTest.PhoneHttp::class],
        instrumentedPackages = ["com.google.android.gms.common.GoogleApiAvailability", "com.google.android.gms.auth.GoogleAuthUtil",
            "com.facebook.GraphRequest"])
class LinkSocialAccountTest {
    class Host : CommandActivity()

    /** Play services' tokens for an account of the phone, as Google (its stand-in) hands them out. */
    @Implements(GoogleAuthUtil::class)
    class PlayServicesAuth {
        companion object {
            @JvmStatic
            @Implementation
            fun getToken(context: Context, account: Account, scope: String): String {
                val c = URL(System.getProperty(OAuthUtils.SERVER_PROPERTY) + "/auth").openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.write("Email=${URLEncoder.encode(account.name, "UTF-8")}&service=${URLEncoder.encode(scope, "UTF-8")}".toByteArray())
                return c.inputStream.reader().readText().trim().removePrefix("Auth=")
            }
        }
    }

    /**
     * The phone's HttpURLConnection takes the chunked streaming that the Facebook SDK asks of every
     * connection, GETs too; the JVM's refuses to read a GET so made, so here the SDK's are made without.
     */
    @Implements(GraphRequest::class)
    class PhoneHttp {
        companion object {
            @JvmStatic
            @Implementation
            fun createConnection(url: URL): HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
                setRequestProperty("Accept-Language", Locale.getDefault().toString())
            }
        }
    }

    private val fixture = StandInFixture()
    private val socials = fixture.servers.socials
    private val me = fixture.signIn("+15551101")
    private val user = TestUser(me.second, me.first).apply {
        current()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        System.setProperty(OAuthUtils.SERVER_PROPERTY, socials.url)
        System.setProperty(FacebookAuthorization.DOMAIN_PROPERTY, socials.facebookDomain)
    }

    @After
    fun close() {
        System.clearProperty(OAuthUtils.SERVER_PROPERTY)
        System.clearProperty(FacebookAuthorization.DOMAIN_PROPERTY)
        fixture.close()
    }

    @Test
    fun twitter() = linkInviteAndUnlink(4, socials.account(Socials.TWITTER, "bob"), "Ann") { edit -> signInPage(edit, "ann") }

    @Test
    fun vk() = linkInviteAndUnlink(7, socials.account(Socials.VK, "bob"), "Ann") { edit -> signInPage(edit, "ann") }

    @Test
    fun google() = linkInviteAndUnlink(5, socials.account(Socials.GOOGLE, "bob@gmail.example"), "Ann") { edit ->
        // Play services' account picker: the phone's Google account is chosen.
        val picker = next(edit)
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@gmail.example"))
    }

    @Test
    fun facebook() {
        // The phone starts the providers of the app's manifest with its process, where the settings
        // are already read; the SDK's sets it up.
        FacebookAuthorization.useDomainSetting()
        // Nor has the phone the Facebook app: starting its screens fails, so the SDK logs in on its web dialog.
        shadowOf(user.app).checkActivities(true)
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.welmevik.FacebookInitProvider")
        val bob = socials.account(Socials.FACEBOOK, "bob")
        linkInviteAndUnlink(3, bob, "Ann") { edit -> signInPage(edit, "ann") }
        // No dialog of the SDK sends app invites any more (AppInviteDialog.show does nothing); the
        // inviter has asked Facebook for the app's settings on its way there.
        waitUntil { socials.requests.any { it.endsWith("/" + user.app.getString(R.string.facebook_app_id)) } }
    }

    /**
     * Links an account of that type on my profile's edit screen (signIn plays the phone's part), waits
     * for the account in the list, invites friend from the contacts tab, then unlinks the account.
     */
    private fun linkInviteAndUnlink(type: Int, friend: Socials.Account, name: String, signIn: (Activity) -> Unit) {
        val edit = Robolectric.buildActivity(ProfileBaseInfoEditActivity::class.java,
                ProfileBaseInfoEditActivity.newEditMyProfileIntent(user.app, me.second)).setup().get()
        ProfileBaseInfoEditLayout(edit.findViewById<View>(R.id.root)).addContact.performClick()
        val add = next(edit)
        val picker = Robolectric.buildActivity(LinkSocialAccountAddActivity::class.java, add).setup().get()
        val types = picker.findViewById<RecyclerView>(R.id.list)
        val position = (0 until types.adapter!!.itemCount).single { (types.adapter as ContactsAdapter).getItem(it).type == type }
        types.scrollToPosition(position)
        waitUntil { types.findViewHolderForAdapterPosition(position) != null }
        types.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(edit).receiveResult(add, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        signIn(edit)
        waitUntil { rows(edit).containsKey(name) }

        // The friend that the service's contacts gave the contacts tab, invited from there.
        val connection = user.onEnv { env -> env.managers.socialConnections.getAllMy().single { it.type == type } }
        waitUntil { invites(connection.id!!).isNotEmpty() }
        val contacts = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = ContactsFragment()
        contacts.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.onContactSelected(invites(connection.id!!).first { friend.login in it.contact!! || friend.id == it.contact })
        if (type == 7) signInPage(contacts, "ann") // VK asks for the right to send messages first
        if (type != 3) waitUntil { friend.inbox.isNotEmpty() && invites(connection.id!!).any { it.invited } }
        if (type != 3) assertTrue(friend.inbox.single().contains("chat with me"))

        // Removing an account needs the rights of a device that is no longer new, which the app asks the server about.
        waitUntil { user.appModel.storage.deviceList.hasSufficientRights().sample().value }
        rows(edit).getValue(name).icon.performClick()
        waitUntil { edit.supportFragmentManager.fragments.any { it is SimpleDialogFragment } }
        val confirm = edit.supportFragmentManager.fragments.filterIsInstance<SimpleDialogFragment>().single()
        confirm.requireDialog().findViewById<View>(R.id.sdl_button_positive).performClick()
        waitUntil { !rows(edit).containsKey(name) }
        assertEquals(listOf(1), user.onEnv { env -> env.managers.socialConnections.getAllMy().map { it.type } })
    }

    /** The rows of the edit screen's list of accounts, by the name they show. */
    private fun rows(edit: Activity): Map<String, ContactsViewHolder> {
        val list = ProfileBaseInfoEditLayout(edit.findViewById<View>(R.id.root)).contactsList
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as ContactsViewHolder? }
                .associateBy { it.contactName.text.toString() }
    }

    private fun invites(source: Long): List<ExternalContactVo> = user.onEnv { it.managers.externalContacts.getInvites(source) }

    /** The intent of the screen that activity started for a result, once it has. */
    private fun next(activity: Activity): Intent {
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /**
     * The phone's side of a service's sign-in page: the screen that activity started (OAuthActivity or
     * the SDK's FacebookActivity) shows the page in its web view; the page, loaded from the address
     * that the app gave the web view, is sent with the login typed in, and its redirect is handed to
     * the web view's client. The screen's result goes back to activity.
     */
    private fun signInPage(activity: Activity, login: String) {
        val request = next(activity)
        val screen = start(request, activity)
        // OAuthActivity's own web view, or the one of the SDK's login dialog
        val shown = { webView(screen.get().window.decorView) ?: ShadowDialog.getLatestDialog()?.window?.decorView?.let(::webView) }
        waitUntil {
            // A screen that the sign-in starts on its way to the page (the SDK's custom tab screen,
            // which finds no browser on this phone) runs and hands its result back.
            shadowOf(screen.get()).nextStartedActivityForResult?.let { step -> result(step.intent, screen.get()) }
            shown() != null
        }
        val web = shown()!!
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        val form = URL("${page.scheme}://${page.authority}${page.encodedPath}?${page.encodedQuery}&login=$login")
                .openConnection() as HttpURLConnection
        form.instanceFollowRedirects = false
        assertEquals(302, form.responseCode)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, form.getHeaderField("Location"))
        waitUntil { screen.get().isFinishing }
        shadowOf(activity).receiveResult(request, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
    }

    /** The screen that request names, started for a result by caller. */
    private fun start(request: Intent, caller: Activity): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request)
        shadowOf(screen.get()).setCallingActivity(ComponentName(caller, caller.javaClass))
        return screen.setup()
    }

    /** Runs the screen that request names and hands its result to caller. */
    private fun result(request: Intent, caller: Activity) {
        val screen = start(request, caller).get()
        shadowOf(caller).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
