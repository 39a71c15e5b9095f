package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the NewEventDispatcher passed second to DeviceDaoManager.
 */
class DeviceDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
