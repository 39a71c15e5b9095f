/*
 * A list adapter for call members that uses the contacts row view holder. The holder's
 * open-profile control is hidden. Tapping a row opens that user's profile unless the row is the
 * current user. Every assignment to data redraws the whole list.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.contacts.list.FriendsRVViewHolder
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import kotlin.properties.Delegates

class CallMembersAdapter(context: Context) : RecyclerView.Adapter<FriendsRVViewHolder>() {

    /**
     * The position argument is ignored. Tapping your own entry does nothing.
     */
    private val onItemClick: (UserModel, Int) -> Unit = { user, _ ->
        if (!user.isMe) {
            context.startActivity(FriendProfileActivity.newIntent(context, user.id))
        }
    }

    /**
     * Any assignment, even of the same list, calls notifyDataSetChanged.
     */
    var data: List<UserModel> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: FriendsRVViewHolder, position: Int) {
        holder.setUser(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsRVViewHolder {
        val holder = FriendsRVViewHolder(parent)
        // The separate open-profile control is hidden, so tapping the row is the only way to open
        // a profile.
        holder.contactsListFriendOpenProfile.visibility = View.GONE
        holder.onItemClick = onItemClick
        return holder
    }
}
