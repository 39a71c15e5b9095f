package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the NewEventDispatcher given second to ChatSettingsDaoManager.
 */
class ChatSettingsDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
