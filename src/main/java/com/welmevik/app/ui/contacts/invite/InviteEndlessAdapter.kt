/*
 * Wraps an InviteUserAdapter so that it can feed a sticky-header list. Header, filter and count
 * calls are passed through to the wrapped adapter. New contacts arrive as ExternalContactVo, are
 * grouped by formatted display name into InviteUser entries, and replace whatever the wrapped
 * adapter held.
 */
package com.welmevik.app.ui.contacts.invite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.ui.contacts.list.UserCountProvider
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import com.commonsware.cwac.adapter.AdapterWrapper
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class InviteEndlessAdapter(ctx: Context, inviteAdapter: InviteUserAdapter) : AdapterWrapper(inviteAdapter), StickyListHeadersAdapter, SectionIndexer, Filterable, UserCountProvider {
    private val userNameFormatter: UserNameFormatter = UserNameFormatter(ctx)

    public override fun getWrappedAdapter(): InviteUserAdapter {
        return super.getWrappedAdapter() as InviteUserAdapter
    }

    /**
     * There is a single '#' section, so every section lookup maps to position 0 and section 0.
     */
    override fun getSections(): Array<Char?> {
        return arrayOf('#')
    }

    override fun getPositionForSection(section: Int): Int {
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }


    /**
     * Clears the adapter before setting data, so each call replaces the list instead of adding to
     * it.
     */
    private fun appendLoadedData(data: Collection<InviteUser>) {
        getWrappedAdapter().clear()
        getWrappedAdapter().setData(data)
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val wrapped = getWrappedAdapter()
        // Positions past the wrapped count belong to rows the wrapper adds. They get an invisible
        // 0×0 header.
        if (position < wrapped.count)
            return wrapped.getHeaderView(position, convertView, parent)
        val gap = View(parent.context)
        gap.layoutParams = ViewGroup.LayoutParams(0, 0)
        return gap
    }

    override fun getHeaderId(position: Int): Long {
        val adapter = getWrappedAdapter()
        // Uses -1 as the header id for wrapper rows, matching the empty header view above.
        return if (position < adapter.count) adapter.getHeaderId(position) else -1
    }

    fun setExternalContacts(contacts: List<ExternalContactVo>) {
        appendLoadedData(InviteUser.groupByDisplayName(contacts, userNameFormatter))
    }


    override fun applyFilter(query: SearchQuery) {
        getWrappedAdapter().applyFilter(query)
    }

    override fun countUsers(): Int {
        return getWrappedAdapter().countUsers()
    }
}
