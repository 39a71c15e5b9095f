/*
 * Shows the blocked user list in a FriendsAdapter by filling in the hooks of BaseUserListFragment.
 * These hooks supply the list type, the adapter, data updates and item clicks.
 */
package com.welmevik.app.ui.contacts.list

import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.BaseUserListFragment
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.zentemex.ixdetec.proto2.PBUserListId

class BlockedUserListFragment : BaseUserListFragment<FriendsAdapter>() {

    override fun getUserListType() = PBUserListId.Blocked

    /**
     * Opens the friend profile for the clicked user's id.
     */
    override fun onItemClick(user: UserModel) {
        startActivity(FriendProfileActivity.newIntent(requireActivity(), user.id))
    }

    override fun onCreateAdapter(): FriendsAdapter {
        return FriendsAdapter(requireActivity())
    }

    /**
     * Each change replaces the adapter's data with the whole collection.
     */
    override fun onFriendListChanged(friendList: Collection<UserModel>) {
        adapter.setData(friendList)
    }

    override fun onDestroyAdapter(adapter: FriendsAdapter) {
        // nothing so far
    }

    companion object {
        @JvmStatic
        fun newInstance(): BlockedUserListFragment = BlockedUserListFragment()
    }
}
