/*
 * Shows one device from the stored device list, found by the id in the arguments, and redraws it
 * each time the list emits between onStart and onStop. Whether the device is the current one
 * decides its icon, its status text and which buttons are shown. Accepting only writes to the
 * database and relies on the list listener to redraw. Signing out checks the device's rights,
 * deletes the device on the server, then deletes the local record, and on the UI executor either
 * posts CloseDeviceInfoEvent or restores the button.
 */
package com.welmevik.app.ui.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdetec.dao.DeviceVo
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ModelFragment
import com.welmevik.app.command.persistent.DeleteDevicePCommand
import com.welmevik.app.ui.CloseDeviceInfoEvent
import com.welmevik.layouts.DeviceInfoLayout
import com.zentemex.ixdetec.proto2.PBDeviceFamilyType
import com.zentemex.ixdetec.proto2.PBDeviceOSType
import java.text.DateFormat
import java.util.Date
import sodium.Listener

/**
 * Details of one of the user's devices. A new device can be allowed here, and any device but the
 * current one signed out; a device that signs out closes this screen.
 */
class DeviceInfoFragment : ModelFragment() {

    /**
     * Read on first use. getLong without a default gives 0 when the key is missing.
     */
    private val deviceId by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getLong(EXTRA_DEVICE_ID) }
    private val currentDeviceId by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getLong(EXTRA_CURRENT_DEVICE_ID) }

    private lateinit var layout: DeviceInfoLayout
    /**
     * Subscribed to the device list only while the fragment is started.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = DeviceInfoLayout(inflater, container, false)
        layout.deviceAcceptButton.setOnClickListener { acceptDevice() }
        layout.deviceLogoutButton.setOnClickListener { logoutDevice() }
        return layout.deviceInfoRoot
    }

    override fun onStart() {
        super.onStart()
        // The callback runs on executor. list.value may be null before the list is loaded.
        listener = model.storage.deviceList.request().listen(executor) { list ->
            // Until the list is loaded, and when the device is gone from it, nothing is shown.
            val device = list.value?.firstOrNull { it.id == deviceId }
            if (device != null) {
                showDevice(device)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dropped on stop so a stopped screen gets no updates and onStart does not add a second
        // listener.
        listener?.unlisten()
        listener = null
    }

    private fun showDevice(device: DeviceVo) {
        val current = device.id == currentDeviceId
        val tablet = device.familyType == PBDeviceFamilyType.Tablet.value
        // For example, the current device on a tablet gets device_tablet_checked, and any other
        // phone gets device_phone.
        layout.deviceIcon.setImageResource(if (current) {
            if (tablet) R.drawable.device_tablet_checked else R.drawable.device_phone_checked
        } else {
            if (tablet) R.drawable.device_tablet else R.drawable.device_phone
        })
        layout.deviceName.text = device.name
        // A null isOnline counts as offline.
        val online = device.isOnline == true
        layout.deviceStatus.isEnabled = current || online
        // The current device always reads as current, whatever its online flag.
        layout.deviceStatus.setText(if (current) R.string.device_current else if (online) R.string.device_online else R.string.device_offline)
        layout.deviceExtendedInfo.text = formatDetails(device)

        // Only a new device waits to be allowed, and the device in hand cannot sign itself out here.
        layout.deviceAcceptButton.visibility = if (device.status == DeviceVo.STATUS_NEW && !current) View.VISIBLE else View.GONE
        layout.deviceLogoutButton.visibility = if (current) View.GONE else View.VISIBLE
        // A null quarantine flag hides the block.
        layout.deviceQuarantineBlock.visibility = if (device.isInQuarantine == true) View.VISIBLE else View.GONE
    }

    private fun formatDetails(device: DeviceVo): CharSequence {
        val lines = ArrayList<String>()
        // Each line is added only when its data is there, so a device with no details gets empty
        // text.
        device.model?.takeIf { it.isNotEmpty() }?.let { lines += getString(R.string.device_info_model, it) }
        device.os?.let { PBDeviceOSType.fromValue(it) }?.let { lines += getString(R.string.device_info_system, it.name) }
        if (!device.countryCode.isNullOrEmpty() || !device.ipAddress.isNullOrEmpty()) {
            // trim drops the outer blanks left when one of the two parts is empty.
            lines += getString(R.string.device_info_location, device.countryCode ?: "", device.ipAddress ?: "").trim()
        }
        val format = DateFormat.getDateTimeInstance()
        // Dates of 0 or less are skipped. The others are read as epoch milliseconds, since that is
        // what Date(Long) takes.
        device.createdDate?.takeIf { it > 0 }?.let { lines += getString(R.string.device_info_signed_in, format.format(Date(it))) }
        device.lastOnlineDate?.takeIf { it > 0 }?.let { lines += getString(R.string.device_info_last_online, format.format(Date(it))) }
        return lines.joinToString("\n")
    }

    private fun acceptDevice() {
        val id = deviceId
        // The stored status changes, and the list and this screen follow through DeviceEvent.
        model.promise { it.database.managers.devices.acceptNewDeviceById(id) }
    }

    private fun logoutDevice() {
        // A device that signed in only recently may not sign others out.
        if (!model.storage.deviceList.hasSufficientRights().sample().value) {
            showSimpleError(R.string.error_unsufficient_device_rights)
            return
        }
        val id = deviceId
        val appModel = model
        // Disabled against a second tap. It is enabled again only if the sign-out fails.
        layout.deviceLogoutButton.isEnabled = false
        appModel.call(DeleteDevicePCommand(id)).thenFlatten { deleted ->
            // Reading the result throws when the server refused, and nothing is removed then.
            deleted.result
            appModel.promise { env ->
                val devices = env.database.managers.devices
                // When the device is not stored locally, nothing is deleted and the chain still
                // succeeds.
                devices.findByServerId(id)?.let { devices.delete(it) }
            }
        }.then(executor) {
            try {
                // Reading result rethrows any failure from the server call or the local delete, so
                // the event is posted only when both succeeded.
                result
                AppInstance.appServices.appEventBus.post(CloseDeviceInfoEvent(id))
            } catch (e: Exception) {
                layout.deviceLogoutButton.isEnabled = true
                showSimpleError(R.string.error)
            }
        }
    }

    companion object {

        private const val EXTRA_DEVICE_ID = "deviceId"
        private const val EXTRA_CURRENT_DEVICE_ID = "currentDeviceId"

        fun newInstance(deviceId: Long, currentDeviceId: Long): DeviceInfoFragment {
            // Both ids travel in the arguments, which survive recreation.
            return DeviceInfoFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_DEVICE_ID, deviceId)
                    putLong(EXTRA_CURRENT_DEVICE_ID, currentDeviceId)
                }
            }
        }
    }
}
