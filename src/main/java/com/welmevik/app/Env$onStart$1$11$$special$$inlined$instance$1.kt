package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession passed first to DeviceDaoManager.
 */
class DeviceDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
