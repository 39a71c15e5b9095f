package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for DaoSession; it resolves the same untagged binding as the other DaoSession tokens.
 */
class OnStart17DaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
