package com.welmevik.app

import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for ChatMessageDaoManager, read at runtime from this class's generic superclass.
 */
class ChatMessageDaoManagerTypeRef internal constructor() : TypeReference<ChatMessageDaoManager>()
