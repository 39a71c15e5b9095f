package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession that SocialConnectionDaoManager takes first.
 */
class SocialConnectionDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
