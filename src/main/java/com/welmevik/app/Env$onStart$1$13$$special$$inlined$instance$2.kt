package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the NewEventDispatcher, ExternalContactDaoManager's second argument.
 */
class ExternalContactDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
