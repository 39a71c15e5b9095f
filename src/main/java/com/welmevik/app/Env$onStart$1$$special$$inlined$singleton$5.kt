package com.welmevik.app

import com.welmevik.app.core.dao.manager.UserListDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for UserListDaoManager; without a concrete subclass, erasure would drop the type argument.
 */
class UserListDaoManagerTypeRef internal constructor() : TypeReference<UserListDaoManager>()
