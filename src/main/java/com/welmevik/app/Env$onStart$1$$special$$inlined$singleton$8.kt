package com.welmevik.app

import com.welmevik.app.core.dao.manager.ChatMemberDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for ChatMemberDaoManager; it has no state, so making a new instance for each lookup costs
 * nothing.
 */
class ChatMemberDaoManagerTypeRef internal constructor() : TypeReference<ChatMemberDaoManager>()
