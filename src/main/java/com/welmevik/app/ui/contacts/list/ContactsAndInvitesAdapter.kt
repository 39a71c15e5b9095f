/*
 * Extends the contacts list with a remote search result above the friends and an invite section
 * below. The invite section is headed by a view holding a social connect button and a tab strip of
 * invite sources. setInviteSources replaces the source list, then updates the button and tabs for
 * the selected source. Filtering and user counts cover both the friends and invite adapters.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.StartConfirmSocialConnectionEvent
import com.welmevik.app.ui.contacts.invite.InviteEndlessAdapter
import com.welmevik.app.ui.contacts.invite.InviteUserAdapter
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.google.android.material.tabs.TabLayout
import de.greenrobot.event.EventBus
import java.util.Locale

class ContactsAndInvitesAdapter(context: Context) : ContactsAdapter(context), Filterable {

    private val inviteSourceList = ArrayList<SocialConnection>()
    private val inviteHeader: View = LayoutInflater.from(context).inflate(R.layout.contacts_list_invite_header, null, false)
    private val remoteSearchAdapter = RemoteSearchAdapter(context)
    private val inviteAdapter = InviteEndlessAdapter(context, InviteUserAdapter(context))
    private val socialConnectButton: Button = inviteHeader.findViewById(R.id.social_connect)
    private val inviteStrip = inviteHeader.findViewById<View>(R.id.social_filter_tabs) as TabLayout

    /**
     * Fixes the piece order: remote search, friend header, friends, invite header, invites. The
     * invite header stays hidden until setInviteSources finds sources.
     */
    override fun buildAdapter() {
        addAdapter(remoteSearchAdapter)
        super.buildAdapter()
        addView(inviteHeader)
        addAdapter(inviteAdapter)
        inviteHeader.visibility = View.GONE
    }

    fun setRemoteSearchResult(user: UserModel?) {
        // Null clears the remote result; otherwise it becomes a one-row list.
        remoteSearchAdapter.setData(if (user != null) listOf(user) else emptyList())
    }

    fun localUserWithIxdetecIdFound(ixdetecId: String): Boolean {
        // Ids are normalised before comparing: "ab-cd" becomes "ABCD". toUpperCase uses the
        // root locale.
        val noDashes = ixdetecId.replace("-", "")
        val upper = noDashes.toUpperCase(Locale.ROOT)
        // Only the friends section's items are searched, not the remote result or invite rows.
        return items.any { it.ixdetecId == upper }
    }

    /**
     * The button is shown, and posts a confirm event for this source, only for statuses 0, 2 or 4.
     * It is hidden when the source is null, and for other statuses it is hidden and its listener
     * is removed.
     */
    private fun updateSocialButton(source: SocialConnection?) {
        val button = socialConnectButton
        if (source == null) button.visibility = View.GONE
        else if (source.status == 0 || source.status == 2 || source.status == 4) {
            button.visibility = View.VISIBLE
            button.setOnClickListener { EventBus.getDefault().post(StartConfirmSocialConnectionEvent(source)) }
        } else {
            button.visibility = View.GONE
            button.setOnClickListener(null)
        }
    }

    /**
     * The list must be replaced first, because updateInviteSourceUi reads inviteSourceList.
     */
    fun setInviteSources(src: List<SocialConnection>, selected: SocialConnection) {
        inviteSourceList.clear()
        inviteSourceList.addAll(src)
        notifyDataSetChanged()
        updateSocialButton(selected)
        updateInviteSourceUi(selected)
    }

    private fun updateInviteSourceUi(selected: SocialConnection) {
        if (inviteSourceList.isEmpty()) {
            // disable source selector
            inviteHeader.visibility = View.GONE
        } else {
            inviteHeader.visibility = View.VISIBLE
            val tabLayout = inviteStrip

            // only the phone book besides "all": no selector needed
            if (inviteSourceList.size == 2 && inviteSourceList[1].type == 11) {
                tabLayout.visibility = View.GONE
                return
            }
            tabLayout.visibility = View.VISIBLE

            val context = tabLayout.context
            // Tabs are rebuilt from scratch on every call. The second addTab argument selects the
            // tab whose id matches the selected source.
            tabLayout.removeAllTabs()
            for (socialConnection in inviteSourceList) {
                val icon = ImageView(context)
                // TabLayout puts the tab's icon into a custom view's android.R.id.icon view, so
                // setIcon below fills this ImageView.
                icon.id = android.R.id.icon
                icon.scaleType = ImageView.ScaleType.CENTER
                tabLayout.addTab(tabLayout.newTab()
                        .setTag(socialConnection)
                        .setCustomView(icon)
                        .setIcon(selectImage(socialConnection.type))
                        , selected.id == socialConnection.id)
            }
        }
    }

    override fun applyFilter(query: SearchQuery) {
        super.applyFilter(query)
        inviteAdapter.applyFilter(query)
    }

    override fun countUsers(): Int {
        // The total counts friends plus invite users; the remote search row is not counted.
        val value = inviteAdapter.countUsers()
        return super.countUsers() + value
    }

    fun setOnInviteUserClickListener(listener: InviteUserAdapter.OnInviteUserClickListener) {
        // The listener is set on the wrapped InviteUserAdapter, which owns the invite rows.
        inviteAdapter.wrappedAdapter.onInviteUserClickListener = listener
    }

    fun setExternalContacts(contacts: List<ExternalContactVo>) {
        inviteAdapter.setExternalContacts(contacts)
    }

    fun addOnTabSelectedListener(onTabSelectedListener: TabLayout.OnTabSelectedListener) {
        inviteStrip.addOnTabSelectedListener(onTabSelectedListener)
    }

    /**
     * Type 11 gives the phone selector; any type not listed falls back to the "all" selector.
     */
    private fun selectImage(type: Int): Int {
        return when (type) {
            11 -> R.drawable.people_filter_phone_selector
            5 -> R.drawable.people_filter_google_selector
            3 -> R.drawable.people_filter_facebook_selector
            7 -> R.drawable.people_filter_vk_selector
            4 -> R.drawable.people_filter_twitter_selector
            else -> R.drawable.people_filter_all_selector
        }
    }

}
