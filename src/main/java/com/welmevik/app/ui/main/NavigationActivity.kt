/*
 * Main tabbed screen: a ViewPager of contacts, chats and profile pages is linked to a TabLayout
 * whose custom tab views carry count badges. onCreate binds the views, builds the pages and
 * registers presenters. onStart picks the startup tab once and subscribes badge and connectivity
 * listeners, and onStop removes them. onNewIntent either rebuilds the pages after login or jumps
 * to a requested tab. Only the chats page shows the floating button, which expands a bottom sheet
 * whose buttons open chat creation for a chosen chat type.
 */
package com.welmevik.app.ui.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.AppPrefs
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.calls.InAppActiveCall
import com.welmevik.app.coreService
import com.welmevik.app.userContextManager
import com.welmevik.app.model.chat.list.ChatListComparator
import com.welmevik.app.services.AnyService
import com.welmevik.app.ui.OpenChatListener
import com.welmevik.app.ui.chat.create.CreateChatActivity
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.MessageFormatHelper
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.notification.InAppNotificationsQueue
import com.welmevik.app.utils.Hasher
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.lannetia.ui.drawable.TextDrawable
import com.lannetia.ui.widget.BottomSheetLayout

import java.lang.reflect.Method
import java.util.Formatter

import sodium.Listener

/**
 * После авторизации пользователя начинаем именно с этой активити
 */
class NavigationActivity : CommandActivity(), SimpleUpdateAvailableMVPView, InAppActiveCall, OpenChatListener {


    /**
     * Each listener is created in onStart and released in onStop, so it is null before the first
     * start and stale between a stop and the next start.
     */
    private var connectivityListener: Listener? = null
    private var newFriendListener: Listener? = null
    private var unreadCountListener: Listener? = null
    private var newAuthDeviceListener: Listener? = null
    private var newDeviceListener: Listener? = null

    private lateinit var updateAvailablePresenter: UpdateAvailablePresenter
    /**
     * Set through the SimpleUpdateAvailableMVPView contract; this class only stores it.
     */
    override var isUpdateAvailableDialogShowing = false
    private lateinit var notifyPresenter: NewDeviceNotificationPresenter
    private lateinit var tabLayout: TabLayout
    private lateinit var content: ViewGroup
    private lateinit var toolbar: Toolbar

    override fun createInAppNotificationQueue(): InAppNotificationsQueue {
        // This is the only assignment of content, so content is usable only after the base class
        // has asked for the queue.
        content = findViewById(R.id.content) as ViewGroup
        return InAppNotificationsQueue(this, content)
    }

    private lateinit var viewPager: ViewPager
    /**
     * Cleared by onCreate when the state is restored or a page was requested, and by onStart once
     * the startup tab is applied, so later restarts keep the user's tab.
     */
    private var isCleanStart = true

    private lateinit var bottomSheet: BottomSheetLayout
    private lateinit var createNewChatFAB: FloatingActionButton

    /**
     * Pairs a tab's title view with one reusable badge drawable; the same TextDrawable instance is
     * updated in place on each count change.
     */
    private class TabHolder(private val tabView: TextView, private val badge: TextDrawable) {

        fun setBadgeCount(count: Int) {
            val drawable: TextDrawable?
            if (count == 0) {
                drawable = null
            } else {
                drawable = badge
                drawable.text = MessageFormatHelper.formatBadgeCount(count)
            }
            // The badge is placed in the end (right) slot of the title's compound drawables.
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }

    }

    companion object {

        /**
         * Extra holding the page index to open; -1 stands for "none" wherever it is read.
         */
        private const val INIT_PAGE = "INIT_PAGE"

        private const val START_FROM_AUTH = "START_FROM_AUTH"

        /**
         * Стартуем активити после успешной авторизации
         */
        fun startFromAuth(starter: Context): Intent {
            var intent = Intent(starter, NavigationActivity::class.java)
            // Only the component of the first intent is kept; makeMainActivity wraps it as an
            // ACTION_MAIN launcher intent.
            intent = Intent.makeMainActivity(intent.component)
            // In onNewIntent this flag makes the pages be rebuilt instead of just switching tab.
            intent.putExtra(START_FROM_AUTH, true)
            return intent
        }

        /**
         * Запуск активити с отображением нужной вкладки
         */
        fun startWithPage(starter: Context, pageIndex: Int): Intent {
            var intent = Intent(starter, NavigationActivity::class.java)
            intent = Intent.makeMainActivity(intent.component)
            intent.putExtra(INIT_PAGE, pageIndex)
            return intent
        }

        /**
         * These indices assume the adapter supplies at least three pages, because tabHolders is
         * sized by the tab count and indexed with them.
         */
        const val CONTACTS_TAB_INDEX = 0
        const val CHATS_TAB_INDEX = 1
        const val PROFILE_TAB_INDEX = 2
    }

    private lateinit var tabHolders: Array<TabHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance keeps the tab the system restored; only a fresh start without a
        // requested page picks the startup tab.
        isCleanStart = savedInstanceState == null && intent.getIntExtra(INIT_PAGE, -1) == -1

        // Views must be bound before initPages, which reads viewPager, tabLayout, bottomSheet and
        // createNewChatFAB.
        viewPager = findViewById(R.id.view_pager) as ViewPager
        tabLayout = findViewById(R.id.navigation_tabs) as TabLayout

        bottomSheet = findViewById(R.id.bottom_sheet) as BottomSheetLayout
        createNewChatFAB = findViewById(R.id.new_message) as FloatingActionButton
        // The floating button is handed to the sheet so expanding the sheet can animate from it.
        bottomSheet.animatedView = createNewChatFAB

        findViewById<View>(R.id.new_chat_button).setOnClickListener { openCreateNewChatActivity(CreateChatActivity.CHAT_TYPE_NORMAL) }
        findViewById<View>(R.id.new_secure_chat_button).setOnClickListener { openCreateNewChatActivity(CreateChatActivity.CHAT_TYPE_SECURE) }
        findViewById<View>(R.id.new_broadcast_button).setOnClickListener { openCreateNewChatActivity(CreateChatActivity.CHAT_TYPE_BROADCAST) }

        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        initPages()

        // Presenters are registered with the saved state under their class names; the lambda
        // supplies a new instance when one is needed.
        updateAvailablePresenter = presenterDelegate.register(savedInstanceState, UpdateAvailablePresenter::class.java.name) {
            UpdateAvailablePresenter(model.promise(Env::server))
        }
        notifyPresenter = presenterDelegate.register(savedInstanceState, NewDeviceNotificationPresenter::class.java.name) {
            NewDeviceNotificationPresenter(model)
        }

    }

    private fun initPages() {
        // With a limit of 2 on either side, all three pages stay alive whichever one is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = MainPagesAdapter(supportFragmentManager, this)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Selecting contacts marks all new users as fresh in the background, which clears that
            // badge through the new-friend listener in onStart.
            override fun onPageSelected(position: Int) {
                if (position == CONTACTS_TAB_INDEX) {
                    model.promise {
                        it.managers.profiles.markAllNewUsersAsFresh()
                    }
                }
                if (position == CHATS_TAB_INDEX) {
                    createNewChatFAB.show()
                } else {
                    createNewChatFAB.hide()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The button opens the bottom sheet of chat types instead of starting a chat directly.
        createNewChatFAB.setOnClickListener { bottomSheet.expandFab() }
        // initPages also runs from onNewIntent, so existing tabs are removed before
        // setupWithViewPager recreates them from the adapter.
        tabLayout.removeAllTabs()
        tabLayout.setupWithViewPager(viewPager)
        val layoutInflater = LayoutInflater.from(this)
        val textSize = resources.getDimension(R.dimen.badge_text_size)
        val badgeColor = ContextCompat.getColor(this, R.color.badge_bg)
        val textColor = ContextCompat.getColor(this, R.color.badge_text_color)
        // One custom view and badge holder per tab, built in tab order so tabHolders[i] matches
        // tab i; the tab's own title is copied onto the custom title view.
        tabHolders = Array(tabLayout.tabCount) { i ->
            val view = layoutInflater.inflate(R.layout.action_bar_tab_simple, tabLayout, false)
            val tvTitle = view.findViewById(R.id.indicator_title) as TextView
            val tab = tabLayout.getTabAt(i)!!
            tvTitle.text = tab.text
            tab.customView = view
            return@Array TabHolder(tvTitle, TextDrawable(textSize, badgeColor, textColor))
        }

        // параметр указывающий перейти на конкретную вкладку
        val page = intent.getIntExtra(INIT_PAGE, -1)
        // A requested page overrides the startup-tab choice, which onCreate has already disabled
        // through isCleanStart.
        if (page != -1) {
            viewPager.currentItem = page
        }
    }

    /**
     * Проверяет, сменился ли текущий пользователь относительно пользователя этой активити
     */
    private fun isUserContextUserChanged(): Boolean {
        with(application.userContextManager) {
            val newUserContext = currentUserContext
            // Returns false when either context is null; otherwise only the user ids are compared.
            if (newUserContext != null && this@NavigationActivity.userContext != null) {
                val newUserId = newUserContext.userId
                val userId = this@NavigationActivity.userContext!!.userId
                return newUserId != userId
            }
        }
        return false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // если поменялся userContext - перезапускаем активити
        if (isUserContextUserChanged()) {
            // The restart is posted to this thread's looper so it runs after finish() and the rest
            // of this method return.
            finish()
            Handler().post { startActivity(intent) }
        }
        if (intent.getBooleanExtra(START_FROM_AUTH, false)) {
            initPages()
        } else {
            // параметр указывающий перейти на конкретную вкладку
            val page = intent.getIntExtra(INIT_PAGE, -1)
            if (page != -1) {
                viewPager.currentItem = page
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        // Chats are hidden before super.onStart, so this happens before any start logic in the
        // base class.
        val storage = model.storage
        storage.users.hideAllChats()
        super.onStart()

        if (isCleanStart) {
            isCleanStart = false
            // Example: the first clean start for a user opens contacts (0); every later clean
            // start opens chats (1).
            viewPager.currentItem = readStartupTab()
        }

        newFriendListener = storage.badges.requestNewFriendCount()
                .listen(executor) {
                    val newFriendCount = it.value
                    // While contacts is on screen, new friends are marked fresh at once and the
                    // badge stays cleared; on any other tab, e.g. 3 new friends show a "3" badge
                    // on contacts.
                    if (newFriendCount > 0 && viewPager.currentItem == 0) {
                        model.promise { env ->
                            env.managers.profiles.markAllNewUsersAsFresh()
                        }
                        tabHolders[0].setBadgeCount(0)
                    } else {
                        tabHolders[CONTACTS_TAB_INDEX].setBadgeCount(newFriendCount)
                    }
                    tabLayoutFix()
                }
        unreadCountListener = storage.badges.requestUnreadChatCount()
                .listen(executor) {
                    // The badge shows the size of the unread collection, so it counts chats with
                    // unread messages, not messages.
                    tabHolders[CHATS_TAB_INDEX].setBadgeCount(it.value.size)
                    tabLayoutFix()
                }
        newAuthDeviceListener = storage.badges.requestNewDevice()
                .listen(executor) {
                    tabHolders[PROFILE_TAB_INDEX].setBadgeCount(it.value)
                    tabLayoutFix()
                }
        // Posted so the active-call check runs after onStart has returned.
        handler.post { checkAndShowInAppActiveCallNotify() }
        // Connectivity state changes are passed to ConnectivityStatusToActionBarListener bound to
        // this activity.
        connectivityListener = application.coreService.serviceBinder.connectivityLogic.state.listen(executor, ConnectivityStatusToActionBarListener(this))
    }

    override fun onStop() {
        super.onStop()
        // Unregisters in the same set onStart registered, so listeners never outlive a visible
        // period.
        newFriendListener?.unlisten()
        unreadCountListener?.unlisten()
        newAuthDeviceListener?.unlisten()
        newDeviceListener?.unlisten()
        connectivityListener?.unlisten()
    }

    /**
     * Принудительно обновляем вкладки TabLayout после изменения бейджа
     */
    private fun tabLayoutFix() {
        // Badge changes alter tab widths; with centred tabs the private
        // TabLayout.updateTabViews(true) is called by reflection to lay the tabs out again.
        if (tabLayout.tabGravity == TabLayout.GRAVITY_CENTER) {
            updateTabViews.invoke(tabLayout, true)
        }
    }

    override fun openChat(chatId: ChatId) {
        startActivity(ChatViewActivity.showChat(this, chatId))
    }

    private fun readStartupTab(): Int {
        // The first-run flag lives in preferences opened for the current model user id.
        val appPrefs = AppPrefs.get(applicationContext, model.userId)
        val firstRun = appPrefs.getBoolean("NavigationActivityFirstRun", true)
        if (firstRun) {
            // The flag is cleared on the first read, so only that one call returns the contacts
            // tab; apply writes it asynchronously.
            appPrefs.edit().putBoolean("NavigationActivityFirstRun", false).apply()
        }
        return if (firstRun) CONTACTS_TAB_INDEX else CHATS_TAB_INDEX
    }

    /**
     * Looked up reflectively when the activity object is constructed; getDeclaredMethod throws at
     * that point if TabLayout lacks this method.
     */
    private val updateTabViews: Method = TabLayout::class.java.getDeclaredMethod("updateTabViews", Boolean::class.java)
            .apply { isAccessible = true }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    private fun spam(i: Int) {
        val vo = model.storage.chatList.chatList!!
                .filter { it.isShowInList }
                .sortedWith(ChatListComparator())
                .first()
                .vo
        val encStampHash = if (vo.isEncrypted) Hasher.getMD5Instance().encode(vo.encryptionStamp).asBytes() else null
        val start = SystemClock.elapsedRealtime()
        model.promise { env ->
            val text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed libero enim, lobortis sit amet egestas sed, gravida ut risus. Integer fringilla ipsum at erat hendrerit aliquet. Etiam tempor, eros pulvinar semper porttitor, massa mi congue sapien, a sagittis quam mi nec erat. Sed id aliquam enim, sed porta tellus."
            val split = text.split(" ")
            val sb = StringBuilder()
            val formatter = Formatter(sb)
            repeat(i) {
                val start = it % (split.size - 25)
                val len = it % 20 + 5
                sb.setLength(0)
                formatter.format("%04d ", it + 1)
                val msg = split.subList(start, start + len).joinTo(sb, " ")
                val msgVo = ChatMessageVo().apply {
                    chatLocalId = vo.id
                    voState = 1
                    status = 1
                    type = 1
                    content = msg.toString()
                    sortDate = System.currentTimeMillis()
                    creatorId = env.userId
                    encryptionStampHash = encStampHash
                }
                env.managers.chats.addChatMessage(msgVo, null)
            }
        }.then(Executors.UI) {
            val stop = SystemClock.elapsedRealtime()
            Toast.makeText(AppInstance.instance, "Created $i messages in ${stop - start} msec", Toast.LENGTH_LONG).show()
        }
    }

    override fun showUpdateAvailableNotify() {
        val inAppNotification = InAppNotification.Builder(this)
                .setDisplayType(InAppNotification.DisplayType.WARNING)
                .setMessage(R.string.update_application_alert_text)
                .setDuration(5000)
                .setOnClickListener(object : InAppNotification.OnClickListener {
                    override fun onClick() {
                        try {
                            // Opens the market listing for this app's own package; if no activity
                            // handles the URI, the exception is caught and the click does nothing.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                })
                .build()
        // The warning joins the queue created in createInAppNotificationQueue and is shown inside
        // the content view.
        appNotificationsQueue.push(inAppNotification)
    }

    private fun openCreateNewChatActivity(chatType: Int) {
        startActivity(CreateChatActivity.newIntent(this, chatType))
        // The sheet collapses without animation half a second after the chat-creation screen is
        // started, not at once.
        bottomSheet.postDelayed({ bottomSheet.collapseImmediately() }, 500)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, AnyService is stopped through its helper using this
        // activity as context.
        AnyService.stopService(this)
    }

    override fun createView(): Int {
        return R.layout.navigation_activity
    }
}
