package com.welmevik.app

import com.welmevik.app.core.dao.manager.ChatsDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the ChatsDaoManager singleton; the argument is read from the superclass signature at
 * runtime.
 */
class ChatsDaoManagerTypeRef internal constructor() : TypeReference<ChatsDaoManager>()
