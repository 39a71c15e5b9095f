package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for NewEventDispatcher; it resolves the same untagged binding as the other dispatcher
 * tokens.
 */
class OnStart17NewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
