package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the untagged DaoSession binding, which becomes ChatMemberDaoManager's first
 * constructor argument.
 */
class ChatMemberDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()
