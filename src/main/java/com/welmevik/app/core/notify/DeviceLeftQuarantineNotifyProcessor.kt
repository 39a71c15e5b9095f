/*
 * Converts the device in a quarantine-left notification to a value object and saves it to the
 * device store, posting no event.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.zentemex.ixdetec.proto2.PBDeviceLeftQuarantineNotify

object DeviceLeftQuarantineNotifyProcessor : NotifyProcessor<PBDeviceLeftQuarantineNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBDeviceLeftQuarantineNotify,
      eventId: Long,
      timeout: Long
  ) {

    // The saved list always holds exactly this one device.
    val newDeviceVo = PbConverter.deviceToVo(notifyMessage.device)
    env.database.managers.devices.save(listOf(newDeviceVo))
  }
}
