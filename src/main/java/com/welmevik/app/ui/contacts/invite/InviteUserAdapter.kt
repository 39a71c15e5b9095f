/*
 * Backs a sticky-header list of users to invite. setData sorts the users with the name formatter's
 * comparator and passes them to an InviteUserFilterHelper, which calls notifyDataSetChanged on
 * this adapter whenever its data changes. Count, items and ids come from the filtered list, while
 * countUsers counts the unfiltered one. Rows are built and bound through ViewHolderAdapter's
 * createHolder and useHolder, and one shared click listener reports the tapped row's user.
 */
package com.welmevik.app.ui.contacts.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import com.welmevik.R
import com.welmevik.app.ui.ViewHolderAdapter
import com.welmevik.app.ui.contacts.list.BaseContactsAdapter
import com.welmevik.app.ui.contacts.list.UserCountProvider
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class InviteUserAdapter(context: Context)
: BaseAdapter()
, StickyListHeadersAdapter
, ViewHolderAdapter<ViewHolder>
, Filterable
, SectionIndexer
, UserCountProvider {
  fun interface OnInviteUserClickListener {
    fun onInviteUserClicked(user: InviteUser, viaInviteButton: Boolean)
  }

  var onInviteUserClickListener: OnInviteUserClickListener? = null

  // Expects the clicked view's tag to be its row's ViewHolder. viaInviteButton is true only when
  // the click came from the view whose id is inviteButton.
  private val onInviteUserClickListenerInternal = View.OnClickListener {
    // With no listener set, clicks are dropped.
    val listener = onInviteUserClickListener ?: return@OnClickListener
    val holder = it.tag!! as ViewHolder
    listener.onInviteUserClicked(
            holder.user,
            it.id == R.id.inviteButton
    )
  }

  private val filterHelper = InviteUserFilterHelper(this)
  private val userNameFormatter = UserNameFormatter(context)

  override fun getView(pos: Int, view: View?, parent: ViewGroup) = super<ViewHolderAdapter>.getView(pos, view, parent)

  override fun getCount() = filterHelper.filteredData.size
  override fun getItem(position: Int): InviteUser = filterHelper.filteredData[position]
  // Positions past the end of the filtered list return -1 instead of indexing out of range.
  override fun getItemId(position: Int): Long {
    if (position < filterHelper.filteredData.size) return getItem(position).id
    return -1
  }

  // Listeners are attached once per holder, not on every bind. The button's tag lets the shared
  // listener find the holder's current user.
  override fun createHolder(position: Int, inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater, parent)
        .apply {
          root.setOnClickListener(onInviteUserClickListenerInternal)
          inviteButton.setOnClickListener(onInviteUserClickListenerInternal)
          inviteButton.tag = this
        }

  override fun useHolder(position: Int, holder: ViewHolder, parent: View) {
    val user = getItem(position)

    holder.user = user
    // The parent must be an AbsListView. In multiple-choice mode the invite button is hidden, so a
    // tap hits the row root instead.
    holder.inviteButton.visibility = if ((parent as AbsListView).choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) View.GONE else View.VISIBLE
    holder.line1.text = userNameFormatter.formatSortBold(user)
    holder.line2.text = user.contactsText
    holder.avatar.setIdAndUri(user.id, user.getAvatarUri())
    // An invited user shows the sent icon and a disabled button, so the button cannot re-invite
    // them. A tap on the row root still reaches the listener.
    holder.setInvited(user.isInvited)
  }

  private fun ViewHolder.setInvited(isInvited: Boolean) {
    inviteButton.setImageResource(if (isInvited) R.drawable.ic_invite_sent else R.drawable.ic_send_invite)
    inviteButton.isEnabled = !isInvited
  }

  fun clear() = filterHelper.clear()
  fun setData(data: Collection<InviteUser>) = filterHelper.setData(data.sortedWith(userNameFormatter.createUserModelComparator()), false)
  override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup) = BaseContactsAdapter.getHeaderForNonHeader(convertView, parent, getItem(position), userNameFormatter)
  // The header id is the header character's code, so neighbouring rows with the same character
  // share one sticky header. For example, 'A' gives 65.
  override fun getHeaderId(position: Int) = userNameFormatter.getHeaderChar(getItem(position)).toLong()
  override fun applyFilter(query: SearchQuery) = filterHelper.applyFilter(query)
  override fun countUsers() = filterHelper.originalData.size

  // There is a single "#" section, and every position maps to section 0.
  override fun getPositionForSection(sectionIndex: Int) = 0
  override fun getSectionForPosition(position: Int) = 0
  override fun getSections() = arrayOf("#")
}
