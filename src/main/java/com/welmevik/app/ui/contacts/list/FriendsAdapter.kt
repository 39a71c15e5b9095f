/*
 * Extends the members list with alphabetical sticky headers and fast-scroll sections, which are
 * active only while the adapter holds at least 24 items. Each setData call rebuilds a map from
 * header character to the first position using it, plus a sorted array of those characters for the
 * SectionIndexer. Header views and header ids come from the same rule: new friends share one
 * header, other users are grouped by their header character, and short lists get a zero-size stub
 * header.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer

import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.utils.Filterable
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

open class FriendsAdapter @JvmOverloads constructor(context: Context,
                                                    displayNewFriendMarker: Boolean = false) : MembersAdapter(context, true, displayNewFriendMarker), StickyListHeadersAdapter, Filterable, SectionIndexer, UserCountProvider {

    private val userNameFormatter = UserNameFormatter(context)

    /**
     * Maps a header character to the index of the first item that produced it.
     */
    private val mapIndex = HashMap<Char, Int>()
    private var sections = emptyArray<Char>()

    override fun setData(data: Collection<UserModel>) {
        super.setData(data)
        updateAlphabetSections()
    }

    private fun updateAlphabetSections() {
        mapIndex.clear()
        if (isAlphabetEnabled) {
            (items as Collection<UserModel>).withIndex().forEach {
                val header = userNameFormatter.getHeaderChar(it.value)
                if (!mapIndex.containsKey(header)) {
                    mapIndex.put(header, it.index)
                }
            }
            // HashMap key order is unspecified, so the sections must be sorted before the fast
            // scroller shows them.
            sections = mapIndex.keys.toTypedArray()
            sections.sortWith(userNameFormatter.createAlphabetSectionComparator())
        } else {
            sections = emptyArray()
        }
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (isAlphabetEnabled) {
            val item = getItem(position)
            // New friends get one shared header whatever their names, matching the single
            // NEW_FRIEND_HEADER_ID below.
            if (item.isNew) {
                return BaseContactsAdapter.getHeaderForNonHeader(convertView, parent,
                        parent.context.getString(R.string.people_new_friends_header))
            } else {
                return BaseContactsAdapter.getHeaderForNonHeader(convertView, parent,
                        item as UserName, userNameFormatter)
            }
        } else {
            // A zero-size view keeps the sticky-header list working while showing nothing when the
            // alphabet is off.
            val dummy = View(parent.context)
            dummy.layoutParams = ViewGroup.LayoutParams(0, 0)
            return dummy
        }
    }

    override fun getHeaderId(position: Int): Long {
        return if (isAlphabetEnabled) {
            val item = getItem(position)
            if (item.isNew) {
                NEW_FRIEND_HEADER_ID
            } else {
                // The character code is the id; for example 'A' gives 65. This cannot clash with
                // the negative stub and new-friend ids.
                userNameFormatter.getHeaderChar(item as UserName).toLong()
            }
        } else {
            STUB_HEADER_ID
        }
    }

    /**
     * Read from the current count on every call, while sections are rebuilt only in setData.
     */
    private val isAlphabetEnabled: Boolean get() = count >= 24

    override fun getSections(): Array<Char> = sections

    override fun getPositionForSection(sectionIndex: Int): Int {
        // A character missing from the map falls back to position 0; an index outside sections
        // throws.
        return mapIndex.get(sections[sectionIndex]) ?: 0
    }

    /**
     * Every position reports section 0.
     */
    override fun getSectionForPosition(position: Int) = 0

    companion object {

        const val STUB_HEADER_ID: Long = -1

        const val NEW_FRIEND_HEADER_ID: Long = -2
    }
}
