package com.welmevik.app

import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for NewEventDispatcher, ChatMemberDaoManager's second constructor argument.
 */
class ChatMemberDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()
