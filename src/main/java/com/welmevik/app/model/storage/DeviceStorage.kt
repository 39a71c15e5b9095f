/*
 * Keeps a reactive Sodium cell holding the list of non-deleted devices, and derives from it cells
 * for the current device, the newest other device and whether the current device has sufficient
 * rights. Every public getter pushes into requestSink before returning its cell. That push fires a
 * rate-limited server request, and it also triggers a database load while no list is held yet.
 * DeviceEvents arriving from the event bus reload the list once one exists. currentDeviceId is
 * filled in asynchronously, and finish() unregisters from the event bus.
 */
package com.welmevik.app.model.storage

import android.os.Handler
import android.os.Looper
import com.ixdetec.dao.DeviceVo
import com.welmevik.app.DeviceEvent
import com.welmevik.app.Executors
import com.welmevik.app.ServerTimeProvider
import com.welmevik.app.command.persistent.RequestDeviceListPCommand
import com.welmevik.app.core.dao.manager.DeviceDaoManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.utils.debounceAllowingFirst
import com.welmevik.utils.mapEnv
import com.github.salomonbrys.kodein.instance
import java.util.concurrent.TimeUnit
import sodium.Cell
import sodium.CellLoop
import sodium.Sodium
import sodium.filterNotNull
import sodium.hold
import sodium.orElse

/**
 * Loads and reloads the list of devices
 */
class DeviceStorage(private val appModel: AnyAppModel) {
    private val requestSink = Sodium.streamSink<Unit>()
    private val dbEventSink = Sodium.streamSink<DeviceEvent>()

    private val deviceList: Cell<List<DeviceVo>?>

    private val mostRecentNewDevice: Cell<DeviceVo?>

    // true if the current device was authorized before all others or more than a day ago
    private val sufficientRights: Cell<Boolean>

    private val currentDevice: Cell<DeviceVo?>

    private var currentDeviceId: Long? = null

    init {
        deviceList = Sodium.tx {
            val timerHandle = Handler(Looper.getMainLooper())
            // The server request listener is attached as a cleanup of requestSink, so it lives as
            // long as the sink does. Repeated requests pass through debounceAllowingFirst with a
            // 30-second window.
            requestSink.addCleanup(requestSink.debounceAllowingFirst(timerHandle, 30 * 1000L).listen {
                appModel.call(RequestDeviceListPCommand())
            })

            // pipe other device changes and first request of data to cell
            // debounce to avoid multiple requests that can be in other queries
            // and ignore requests that invoked not at beginning
            val loop: CellLoop<List<DeviceVo>?> = cellLoop()
            // Database events reload only when a list is already held, since filterNotNull drops
            // them while the cell is null. Request pulses reload only while the list is still
            // null. If both fire in one transaction, orElse keeps the database event. The merged
            // stream is then limited to one load per 3 seconds.
            loop.loop(dbEventSink.snapshot(loop).filterNotNull()
                    .orElse(requestSink.snapshot(loop).filter { it.value == null })
                    .debounceAllowingFirst(timerHandle, 3_000L)
                    .mapEnv(appModel) { env, _ ->
                        env.instance<DeviceDaoManager>().loadNotDeleted()
                    }.hold(null))
        }

        // Skips the current device and keeps the one with the largest createdDate, so devices
        // created at 5 and 7 yield the one at 7. On a tie the earlier entry stays. A null list
        // gives null.
        mostRecentNewDevice = deviceList.map<DeviceVo?> { deviceListEvent ->
            var newestDevice: DeviceVo? = null
            if (deviceListEvent.value != null) {

                for (deviceVo in deviceListEvent.value!!) {
                    // is it current device?
                    if (currentDeviceId != null && deviceVo.id == currentDeviceId) continue

                    if (newestDevice == null || deviceVo.createdDate > newestDevice.createdDate) {
                        newestDevice = deviceVo
                    }
                }
            }
            newestDevice
        }

        // With one device, rights hold only if it is the current one. Otherwise, any other device
        // whose lastAuthDate is less than or equal to the current one's denies rights until a day
        // has passed. For example, authorized at T and now at T+25h gives true. Server time is
        // read only when the list changes.
        sufficientRights = deviceList.map<Boolean> { deviceListEvent ->
            var hasRights = false
            if (currentDeviceId != null && deviceListEvent.value != null) {
                if (deviceListEvent.value!!.size == 1) {
                    hasRights = deviceListEvent.value!!.any { it.id == currentDeviceId }
                } else {
                    val currentDevice: DeviceVo? = deviceListEvent.value!!.firstOrNull { it.id == currentDeviceId }

                    if (currentDevice != null) {
                        val hasOlderDevice = deviceListEvent.value!!.any { it.id != currentDeviceId && it.lastAuthDate <= currentDevice.lastAuthDate }

                        hasRights = !hasOlderDevice || ServerTimeProvider.getTime() > currentDevice.lastAuthDate + TimeUnit.DAYS.toMillis(1)
                    }
                }
            }
            hasRights
        }

        // Null while the list or currentDeviceId is unknown, or when no entry matches.
        currentDevice = deviceList.map<DeviceVo?> { deviceListEvent ->
            deviceListEvent.value?.firstOrNull({ it.id == currentDeviceId })
        }

        appModel.eventBus.register(this)

        // The id is set on the UI executor after an off-thread lookup. Derived cells are
        // recomputed only on the next list change, so values computed earlier treat the id as
        // null.
        appModel.promise {
            it.database.managers.currentUser.get()?.deviceId
        }.then(Executors.UI) {
            currentDeviceId = result
        }
    }

    fun request(): Cell<List<DeviceVo>?> {
        requestSink.send(Unit)
        return deviceList
    }

    fun currentDevice(): Cell<DeviceVo?> {
        requestSink.send(Unit)
        return currentDevice
    }

    fun requestMostRecentNewDevice(): Cell<DeviceVo?> {
        requestSink.send(Unit)
        return mostRecentNewDevice
    }

    fun hasSufficientRights(): Cell<Boolean> {
        requestSink.send(Unit)
        return sufficientRights
    }

    fun finish() {
        appModel.eventBus.unregister(this)
    }

    /**
     * Forwards bus events into dbEventSink, which reloads only once a list exists.
     */
    fun onEventMainThread(event: DeviceEvent) {
        dbEventSink.send(event)
    }
}
