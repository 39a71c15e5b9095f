/*
 * Plain holder of a DeviceVo together with an id and a timeout.
 */
package com.welmevik.app

import com.ixdetec.dao.DeviceVo

class NewDeviceAddedEvent(val deviceVo : DeviceVo, val id : Long, val timeout: Long)
