package com.welmevik.app

import com.welmevik.app.core.contacts.ExternalContactManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Type token for the ExternalContactManager binding; only the type argument serves as the lookup
 * key.
 */
class ExternalContactManagerTypeRef internal constructor() : TypeReference<ExternalContactManager>()
