/*
 * Runs a chat search screen. Each query, typed into the action-bar search view or delivered by a
 * search intent, is matched at once against chat titles and member names. In the background it is
 * also matched against the message database. A chain of model promises then loads the chats that
 * own the found messages, merges them with the local matches, sorts them and hands chats and
 * messages to an expandable list adapter. A counter stamps every request so that promise steps
 * from an older query cancel themselves, and the last query is kept so onStart can rerun it.
 */
package com.welmevik.app.ui.chat.search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.list.ChatListComparator
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.hasNoExpanded
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar
import org.slf4j.LoggerFactory
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode.NONE

class ChatSearchActivity : CommandActivity() {
    private val listView by lazy(NONE) { findViewById<View>(R.id.list) as ExpandableListView }
    private val progress by lazy(NONE) { findViewById<View>(R.id.progressBar) as ContentLoadingSmoothProgressBar }
    /**
     * Built on first use: that first access attaches this adapter to the list view and installs
     * both click listeners.
     */
    private val adapter by lazy(NONE) {
        ChatSearchResultsAdapter(model).apply {
            listView.setAdapter(this)
            listView.setOnGroupClickListener { parent, _, groupPosition, id ->
                val expandableAdapter = parent.expandableListAdapter as ChatSearchResultsAdapter
                // A chat with no matching messages opens directly, and returning true consumes the
                // click so the empty group does not expand.
                if (expandableAdapter.getMessages(groupPosition).isEmpty()) {
                    with(parent.context) {
                        startActivity(ChatViewActivity.showChat(this, ChatId.Local(id)))
                    }
                    true
                } else {
                    // allow default expand/collapse behaviour
                    false
                }
            }
            listView.setOnChildClickListener { parent, _, groupPosition, _, id ->
                val chatId = parent.expandableListAdapter.getGroupId(groupPosition)
                with(parent.context) {
                    // The clicked message id and every found message id of this group are passed
                    // on, so the chat view can jump to one hit and know the others.
                    val messages = getMessages(groupPosition).map { it.messageId }.toLongArray()
                    startActivity(ChatViewActivity.showChat(this, ChatId.Local(chatId), id, messages))
                }
                true
            }
        }
    }

    /**
     * Every request increments this, and each background step compares the id it captured with the
     * current value. For example, typing "ab" then "abc" makes requests 1 and 2; any later step of
     * request 1 sees 2 and throws CancellationException.
     */
    private var requestId = AtomicInteger(0)
    private var query: SearchQuery? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chats_search)
        listView.emptyView = findViewById(android.R.id.empty)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Returning to the screen reruns the stored query; only a first start reads the launch
        // intent.
        query?.let { request(it) } ?: handleIntent(getIntent())
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            // Detaching the adapter happens only when the activity is finishing, not on an
            // ordinary stop.
            listView.setAdapter(null as ChatSearchResultsAdapter?)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_chats, menu)
        val item = menu.findItem(R.id.search)
        (MenuItemCompat.getActionView(item) as? SearchView)?.also { view ->
            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchableInfo = searchManager.getSearchableInfo(componentName)
            view.queryHint = applicationContext.getString(R.string.search)
            view.setSearchableInfo(searchableInfo)
            view.requestFocus()
            view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String) = false
                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke starts a new request and supersedes the previous one;
                    // returning false keeps the search view's default handling.
                    request(SearchQuery(newText))
                    return false
                }
            })
        }
        // Expanding the item shows the search field open as soon as the menu appears.
        MenuItemCompat.expandActionView(item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            SoftKeyboardUtils.hideSoftKeyboard(this)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            request(SearchQuery(query))
        } else if (query == null) {
            request(SearchQuery(""))
        }
    }

    private fun filterAndSort(chats: Collection<ChatModel>) =
            chats.filter { it.isShowInList }.sortedWith(ChatListComparator())

    private fun request(query: SearchQuery) {
        this.query = query
        val id = requestId.incrementAndGet()
        // Chats hidden from the chat list are dropped here, and the rest are sorted the same way
        // as in that list.
        val chats = filterAndSort(model.storage.chats.allLoaded)
        // A query with no words skips both searches and shows an empty result at once.
        if (query.words.isEmpty()) {
            progress.hide()
            adapter.setData(emptyList(), emptyList(), query)
        } else {
            progress.show()
            val fmt = UserNameFormatter(this)
            // Local matches test the title as formatted for display, or any member.
            val localChats = chats.filter {
                query.match(it.getTitle(fmt)) || it.members.any { member -> query.match(member) }
            }
            // The check inside the promise skips the database search if a newer query started
            // before this work ran.
            val messagesPromise = model.promise { m ->
                if (id != requestId.get()) throw CancellationException()
                m.database.managers.search.search(query)
            }
            messagesPromise.thenFlatten(executor) { result ->
                if (id != requestId.get()) throw CancellationException()
                val messages = result.result
                val chatIds = HashSet(messages.map { it.chatId })
                // The HashSet removes duplicate chat ids when several messages come from one chat.
                model.storage.chats.request(chatIds)
            }.thenFlatten(executor) { result ->
                // Each message found shows its date from its chat's flow, so the flows of these
                // chats are loaded first; the model runs its commands in order.
                val found = result.result
                found.forEach { it.chatFlow.load() }
                model.promise { found }
            }.then(executor) { result ->
                if (id != requestId.get()) throw CancellationException()
                progress.hide()
                // Any exception while showing results is logged at debug level with the query and
                // otherwise ignored.
                try {
                    // The union removes chats found both locally and through messages.
                    // messagesPromise has already completed earlier in this chain, so its result
                    // can be read here.
                    val sortedChats = filterAndSort(localChats.union(result.result))
                    adapter.setData(messagesPromise.result, sortedChats, query)
                    // The first group is expanded only when none is open, so a group the user
                    // expanded stays as it is when results refresh.
                    if (sortedChats.isNotEmpty() && listView.hasNoExpanded()) {
                        listView.expandGroup(0)
                    }
                } catch (ignore: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("$query", ignore)
                }
            }
        }
    }

}
