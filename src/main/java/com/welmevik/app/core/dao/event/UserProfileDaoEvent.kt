/*
 * Reports one change type applied to a collection of user profiles.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.UserProfileVo

data class UserProfileDaoEvent(override val type:DaoEvent.Type, val profileVo :Collection<UserProfileVo>):DaoEvent
