/*
 * Hosts the share screen: a pager of contact and chat pickers, a horizontal attachment strip and a
 * message field. Subclasses supply the content in load(), using the protected helpers setText,
 * setAttaches and showErrorAndExit. The picker fragments report selections through the two
 * listener callbacks, which refresh the tab captions and the submit button. Submit is enabled only
 * once some content exists and at least one recipient is chosen. Pressing it sends one message per
 * recipient and closes the screen, opening the chat when only one target was picked.
 */
package com.welmevik.app.ui.chat.create

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.command.model.SendMessageToChatFunction
import com.welmevik.app.command.model.SendMessageToUserFunction
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.notifications.BackStack
import com.welmevik.app.ui.chat.list.ChatListPickerFragment
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.uil.DefaultUILOptionsProvider
import com.welmevik.layouts.ShareLayout
import com.welmevik.utils.UserNameFormatter

/**
 * Base activity for sharing text and attachments to selected contacts and chats
 */
abstract class BaseShareActivity : CommandActivity(),
        FriendSelectFragment.SelectionResultListener,
        ChatListPickerFragment.SelectionResultListener {

    /**
     * Set true by setText or setAttaches once non-empty content arrives, and never reset;
     * updateSubmit requires it.
     */
    private var hasData = false
    private lateinit var formatter: UserNameFormatter
    private lateinit var layout: ShareLayout

    /**
     * Latest selections from the picker fragments; each callback replaces the whole list rather
     * than merging.
     */
    private var selectedMembers: List<UserModel> = listOf()
    private var selectedChats: List<ChatModel> = listOf()

    /**
     * Created on first use, which happens only when setAttaches gets a non-empty list.
     */
    private val optionsProvider by lazy { DefaultUILOptionsProvider(this, 0f) }

    /**
     * Makes load() run on the first onStart of this instance only. The flag is not saved in the
     * bundle, so a recreated activity loads again.
     */
    private var isFirstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val root = ShareLayout(findViewById<View>(R.id.share_root_view))
        layout = root
        formatter = UserNameFormatter(this)

        layout.viewPager.adapter = SelectFriendPagesAdapter(supportFragmentManager, this)
        layout.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 1)
                    (layout.viewPager.adapter as SelectFriendPagesAdapter).getItem(position)
            }
        })

        // Tab titles come from the pager adapter here, but updateFlow later overwrites tabs 0 and
        // 1 with selection counts.
        layout.tabs.setupWithViewPager(layout.viewPager)

        run {
            val list = layout.attachList
            list.setHasFixedSize(true)

            val llm = LinearLayoutManager(this)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            list.layoutManager = llm
        }

        // Stays disabled until updateSubmit sees both content and a recipient.
        layout.submitButton.isEnabled = false
        layout.submitButton.setOnClickListener { sendMessage() }
    }

    override fun onStart() {
        super.onStart()
        if (isFirstRun) {
            isFirstRun = false
            load()
        }
    }

    protected abstract fun load()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun sendMessage() {
        // Attachments are read back from the preview adapter; with no adapter set, an empty list
        // is sent.
        val attaches = (layout.attachList.adapter as AttachPreviewAdapter?)?.data ?: listOf()
        var firstCid : ChatId? = null
        var count = 0

        selectedMembers.forEach { m ->
            val content = makeContent(attaches)
            model.promise(SendMessageToUserFunction(m.id, content, false))

            // firstCid keeps only the first target, with members taking precedence over chats.
            if (count == 0)
                firstCid = ChatId.User(m.id)

            count++
        }

        selectedChats.forEach { c ->
            // Skip private chats whose peer already got the message directly
            val privateChatHasMember = c.isPrivate && selectedMembers.any { au -> au.id == c.vo.remoteId }
            if (!privateChatHasMember) {
                val content = makeContent(attaches)
                model.promise(SendMessageToChatFunction(c.id, content, false))
            }

            // Skipped private chats are still counted. Picking one contact plus that contact's
            // private chat gives count 2, so no chat is opened even though only one message was
            // sent.
            if (count == 0)
                firstCid = ChatId.Local(c.id)

            count++
        }

        firstCid?.also { cid ->
            if (count == 1) {
                val viewIntent = ChatViewActivity.showChat(this, cid)

                startActivities(BackStack.buildBackStackIntent(this, viewIntent))
            }
        }

        finish()
    }

    private fun makeContent(attaches: List<AttachModel>) : MessageContentData {
        return MessageContentData(layout.message.text.toString(), attaches.map { a -> a.vo })
    }

    override fun onChatSelectionResult(chats: List<ChatModel>) {
        selectedChats = chats
        updateFlow()
    }

    override fun onFriendSelectionResult(userModels: List<UserModel>) {
        selectedMembers = userModels
        updateFlow()
    }

    private fun updateFlow() {
        // Captions show the counts, for example 2 contacts and 0 chats.
        layout.tabs.getTabAt(0)?.text = getString(R.string.contacts_caption__lu, selectedMembers.size)
        layout.tabs.getTabAt(1)?.text = getString(R.string.chats_caption__lu, selectedChats.size)

        updateSubmit()
    }

    private fun updateSubmit() {
        layout.submitButton.isEnabled = hasData && (selectedMembers.isNotEmpty() || selectedChats.isNotEmpty())
    }

    /**
     * Shows a short generic error toast and closes the screen.
     */
    protected fun showErrorAndExit() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        finish()
    }

    protected fun setAttaches(attaches: List<AttachModel>?) {
        // A null or empty list changes nothing, so hasData and the strip stay as they were. A
        // non-empty list replaces the adapter, and sendMessage reads the attachments back from
        // that adapter.
        if (attaches != null && attaches.isNotEmpty()) {
            hasData = true
            layout.attachList.visibility = View.VISIBLE
            layout.attachList.adapter = AttachPreviewAdapter(attaches, optionsProvider)

            updateSubmit()
        }
    }

    protected fun setText(text: String?) {
        // Null or empty text leaves the message field untouched. Otherwise the field is shown and
        // filled, and the text counts as content for the submit button.
        if (text.isNullOrEmpty())
            return

        hasData = true
        layout.message.visibility = View.VISIBLE
        layout.message.text = text

        updateSubmit()
    }
}
