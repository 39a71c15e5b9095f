package com.welmevik.app

import com.welmevik.app.core.manager.ChatMessageManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Subclassing keeps ChatMessageManager in the generic superclass signature, so Kodein can still
 * read it after erasure.
 */
class ChatMessageManagerTypeRef internal constructor() : TypeReference<ChatMessageManager>()
