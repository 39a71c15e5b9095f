package com.welmevik.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welmevik.app.services.AnyService
import com.welmevik.app.ui.auth.AuthActivity
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.app.ui.profile.friend.SearchUserActivity

class LauncherActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentUserContext = application.userContextManager.currentUserContext

        if (currentUserContext != null) {
            val data = intent?.data

            val lastPathSegment = data?.lastPathSegment

            if (data != null && data.scheme == "ixdetec" && data.authority.equals("id", true) && lastPathSegment != null) {
                // Dashes are removed before the lookup, so ab-12 becomes ab12.
                val ixdetecId = lastPathSegment.replace("-", "")

                currentUserContext.appModel
                        .promise { it.database.managers.userProfiles.getUserProfileByIxdeTecId(ixdetecId) }
                        .then(Executors.UI) {
                            // The lookup can finish after the activity has already closed; nothing
                            // is started then.
                            if (isFinishing) return@then

                            val userProfileVo = result
                            // If no stored profile matches this id, the id is opened in user
                            // search.
                            if (userProfileVo == null) {
                                startActivity(SearchUserActivity.newIntent(this@LauncherActivity, ixdetecId))
                            } else {
                                startActivity(FriendProfileActivity.newIntent(this@LauncherActivity, userProfileVo.userId))
                            }
                            finish()
                        }
            } else {
                startActivity(Intent(this, NavigationActivity::class.java))
                finish()
            }

        } else {
            startActivity(Intent(this, AuthActivity::class.java))
            finish()
        }

        // Runs on every path right after the branch, and on the link path this happens before the
        // lookup result arrives.
        AnyService.send(application, 6)
    }

}
