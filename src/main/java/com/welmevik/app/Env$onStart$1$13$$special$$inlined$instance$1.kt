package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession, ExternalContactDaoManager's first argument.
 */
class ExternalContactDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
