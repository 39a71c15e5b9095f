/*
 * Converts the device in an authorized-device notification to a value object, stores it, and posts
 * a NewDeviceAddedEvent carrying that object with the notification's eventId and timeout.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.NewDeviceAddedEvent
import com.welmevik.app.PbConverter
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBDeviceAuthorizedNotify

object DeviceAuthorizedNotifyProcessor : NotifyProcessor<PBDeviceAuthorizedNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBDeviceAuthorizedNotify,
      eventId: Long,
      timeout: Long
  ) {

    val deviceVo = PbConverter.deviceToVo(notifyMessage.device)

    env.database.managers.devices.save(listOf(deviceVo))

    with(env) {
      // The event is posted only after the save call returns, and it carries the same object that
      // was saved.
      instance<NewEventDispatcher>().post(NewDeviceAddedEvent(deviceVo, eventId, timeout))
    }
  }
}
