package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession given first to ChatSettingsDaoManager.
 */
class ChatSettingsDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
