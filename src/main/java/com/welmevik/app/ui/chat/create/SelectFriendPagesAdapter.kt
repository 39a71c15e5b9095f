/*
 * Pager adapter with two tabs, contacts and chats, driven entirely by the SelectablePages enum.
 * Each method indexes values() by pager position, so tab order follows the enum's declaration
 * order. Adding a constant adds a tab.
 */
package com.welmevik.app.ui.chat.create

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.welmevik.R
import com.welmevik.app.ui.chat.list.ChatListPickerFragment

class SelectFriendPagesAdapter(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = SelectablePages.values()[position].newInstance()

    /**
     * The extra argument 0 fills a format placeholder if the title string has one, and is ignored
     * otherwise.
     */
    override fun getPageTitle(position: Int): CharSequence = context.getString(SelectablePages.values()[position].getTitle(), 0)

    override fun getCount(): Int = SelectablePages.values().size

    private enum class SelectablePages {
        FRIENDS {
            override fun newInstance(): Fragment = FriendSelectFragment()

            override fun getTitle(): Int = R.string.contacts_caption__lu
        },

        CHAT_LIST {
            override fun newInstance(): Fragment = ChatListPickerFragment()

            override fun getTitle(): Int = R.string.chats_caption__lu
        };

        @StringRes
        abstract fun getTitle(): Int

        abstract  fun newInstance(): Fragment
    }


}
