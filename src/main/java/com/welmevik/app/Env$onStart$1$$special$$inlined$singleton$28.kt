package com.welmevik.app

import com.welmevik.app.core.manager.AnyManagers
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for AnyManagers; any other subclass with this same argument resolves to the same binding.
 */
class AnyManagersTypeRef internal constructor() : TypeReference<AnyManagers>()
