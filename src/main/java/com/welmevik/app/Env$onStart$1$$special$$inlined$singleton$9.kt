package com.welmevik.app

import com.welmevik.app.core.dao.manager.DeviceDaoManager
import com.github.salomonbrys.kodein.TypeReference

/**
 * Token for DeviceDaoManager; the empty body is enough because only the supertype's argument is
 * used.
 */
class DeviceDaoManagerTypeRef internal constructor() : TypeReference<DeviceDaoManager>()
