package com.welmevik.app

import com.welmevik.app.model.user.list.UserListManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Kodein reads the UserListManager type argument from this subclass; a plain generic instance
 * would lose it.
 */
class UserListManagerTypeRef internal constructor() : TypeReference<UserListManager>()
