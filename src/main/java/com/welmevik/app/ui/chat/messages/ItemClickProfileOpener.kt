/*
 * Handles a completed profile lookup for an ixdetecId by starting an activity from the owning
 * fragment. With no result it opens the search screen, and otherwise it opens the friend profile
 * screen.
 */
package com.welmevik.app.ui.chat.messages

import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.profile.friend.SearchUserActivity
import com.eltebex.promise.Completed

class ItemClickProfileOpener(private val ixdetecId: String, private val owner: MessagesListFragment) :
		(Completed<UserProfileVo?>) -> Unit {
	override fun invoke(completed: Completed<UserProfileVo?>) {
		completed.result.also { result ->
			if (result == null) {
				// requireContext throws IllegalStateException if the fragment is no longer
				// attached when the lookup completes.
				owner.startActivity(SearchUserActivity.newIntent(owner.requireContext(), ixdetecId))
			} else {
				// A stored profile is opened by its userId, not by ixdetecId.
				owner.startActivity(FriendProfileActivity.newIntent(owner.requireContext(),
						result.userId))
			}
		}
	}
}
