package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for the NewEventDispatcher that SocialConnectionDaoManager takes second.
 */
class SocialConnectionDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
