package com.welmevik.app

import com.welmevik.app.core.manager.SocialConnectionManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for SocialConnectionManager; the binding is found through this type argument, not through
 * the class itself.
 */
class SocialConnectionManagerTypeRef internal constructor() : TypeReference<SocialConnectionManager>()
