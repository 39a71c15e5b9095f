package com.welmevik.app

import com.welmevik.app.core.dao.manager.AttachDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for AttachDaoManager; it holds no state and carries only its type argument.
 */
class AttachDaoManagerTypeRef internal constructor() : TypeReference<AttachDaoManager>()
