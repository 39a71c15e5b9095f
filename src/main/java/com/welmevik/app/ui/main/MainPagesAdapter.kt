/*
 * Supplies the main tab pages to a pager, taking each page's fragment, icon and upper-cased title
 * from the declaration order of the MainPages enum. Position p maps to MainPages.values()[p], so
 * reordering the constants reorders the tabs and adding a constant adds a tab. Any position
 * outside 0 until getCount() throws an index exception.
 */
package com.welmevik.app.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welmevik.R
import com.welmevik.app.ui.chat.list.ChatListFragment
import com.welmevik.app.ui.contacts.list.ContactsFragment
import com.welmevik.app.ui.profile.MyProfileFragment

class MainPagesAdapter(fm: FragmentManager, private val mContext: Context) : FragmentPagerAdapter(fm) {
    private enum class MainPages{ // used for ordering
        CONTACTS {
            override fun newInstance() = ContactsFragment()
            override val icon: Int
                get() = R.drawable.tab_contacts
            override val title: Int
                get() = R.string.android_tab_contacts
        }, CHAT_LIST {
            override fun newInstance() = ChatListFragment()
            override val icon: Int
                get() = R.drawable.tab_chat
            override val title: Int
                get() = R.string.android_tab_chat
        },
        PROFILE {
            override fun newInstance() = MyProfileFragment()
            override val icon: Int
                get() = R.drawable.tab_profile
            override val title: Int
                get() = R.string.android_tab_profile
        };

        abstract fun newInstance(): Fragment
        abstract val icon: Int
        abstract val title: Int
    }

    /**
     * Builds a new fragment on each call; for example, position 1 gives a ChatListFragment.
     */
    override fun getItem(position: Int) = MainPages.values()[position].newInstance()

    override fun getPageTitle(position: Int) = mContext
            .getString(MainPages.values()[position].title)
            .toUpperCase()

    fun getPageIcon(position: Int) = MainPages.values()[position].icon

    /**
     * The count equals the number of enum constants, which is three here, so valid positions are 0
     * to 2.
     */
    override fun getCount()  = MainPages.values().size
}
