package com.welmevik.app

import com.welmevik.app.core.manager.ChatSettingsManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for ChatSettingsManager; it must name the same type the singleton was bound under.
 */
class ChatSettingsManagerTypeRef internal constructor() : TypeReference<ChatSettingsManager>()
