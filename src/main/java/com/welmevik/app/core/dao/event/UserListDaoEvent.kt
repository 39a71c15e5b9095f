/*
 * Reports one change type for a batch of user list items.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.UserListItemVo

data class UserListDaoEvent(override val type: DaoEvent.Type,
                            val userList: List<UserListItemVo>): DaoEvent
