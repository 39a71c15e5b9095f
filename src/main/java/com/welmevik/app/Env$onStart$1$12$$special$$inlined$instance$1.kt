package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession, the only dependency of PCommandDaoManager.
 */
class PCommandDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
