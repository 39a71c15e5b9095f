package com.welmevik.app

import com.welmevik.app.core.dao.manager.CurrentUserDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for CurrentUserDaoManager; a lookup with it fails unless a binding exists for this type.
 */
class CurrentUserDaoManagerTypeRef internal constructor() : TypeReference<CurrentUserDaoManager>()
