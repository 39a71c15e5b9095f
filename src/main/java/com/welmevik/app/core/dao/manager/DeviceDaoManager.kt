package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.DeviceVo
import com.ixdetec.dao.DeviceVoDao
import com.welmevik.app.DeviceEvent
import com.welmevik.app.model.NewEventDispatcher

import de.greenrobot.dao.query.CountQuery

class DeviceDaoManager(private val daoSession: DaoSession, private val eventBus: NewEventDispatcher) {
    private val dao: DeviceVoDao = daoSession.deviceVoDao
    /**
     * Cached id of this device, read lazily from the current-user table. It stays null, and is
     * read again on the next call, until such a row exists.
     */
    private var currentDeviceId: Long? = null
    private val loadNotDeletedDevicesQuery = dao.queryBuilder()
            .where(DeviceVoDao.Properties.Status.notEq(3))
    private val newDeviceCountQuery: CountQuery<DeviceVo> = dao.queryBuilder()
            .where(DeviceVoDao.Properties.Status.eq(4))
            .buildCount()

    private fun getCurrentDeviceId(): Long? {
        if (currentDeviceId == null) {
            val list = daoSession.currentUserVoDao.loadAll()
            val vo = list.firstOrNull()
            currentDeviceId = vo?.deviceId
        }

        return currentDeviceId
    }

    fun newDeviceCount(): Int {
        // forCurrentThread gives a per-thread instance of the shared count query, so the same
        // built query can be used from any thread.
        return newDeviceCountQuery.forCurrentThread().count().toInt()
    }

    fun acceptNewDeviceById(id: Long) {
        val device = dao.load(id)
        if (device != null) {
            device.status = 1
            dao.insertOrReplace(device)
            eventBus.post(DeviceEvent())
        }
    }

    fun findByServerId(serverDeviceId: Long): DeviceVo? {
        return dao.load(serverDeviceId)
    }

    /**
     * Save devices and send message equivalent to devices list update
     */
    fun save(deviceVoList: List<DeviceVo>, isAllDevicesOk: Boolean = false) {
        deviceVoList.forEach { save(it, isAllDevicesOk) }
        eventBus.post(DeviceEvent())
    }

    private fun save(deviceVo: DeviceVo, isOk: Boolean = false) {
        val existingDevice = dao.load(deviceVo.id)
        val insertedBefore = existingDevice != null
        // The first matching branch wins. For example, with a stored current id of 5, a new device
        // with id 7 gets 4, an existing row keeps its stored status, and a new device with id 5
        // gets 1.
        val status = when {
            isOk -> 1 // used when loading all devices
            insertedBefore -> existingDevice!!.status // we should not change device status if it's already exists
            deviceVo.id != getCurrentDeviceId() -> 4
            else -> 1 // assume current device is accepted
        }

        deviceVo.status = status
        dao.insertOrReplace(deviceVo)
    }

    fun deleteNotInByServerId(serverDeviceIds: List<Long>) {
        val query = dao.queryBuilder().where(DeviceVoDao.Properties.Id.notIn(serverDeviceIds)).list()

        for (notActualDeviceOnServerDevice in query) {
            delete(notActualDeviceOnServerDevice)
        }
    }

    fun delete(device: DeviceVo) {
        dao.deleteByKey(device.id)
        eventBus.post(DeviceEvent())
    }

    fun loadNotDeleted(): List<DeviceVo> {
        return loadNotDeletedDevicesQuery.list()
    }

    fun isEmpty(): Boolean {
        return dao.count() == 0L
    }

    fun update(deviceList: List<DeviceVo>?) {
        if (deviceList == null || deviceList.isEmpty()) {
            deleteNotInByServerId(emptyList())
        } else {
            // An empty table means a first load, so every device is marked 1 and the deletion step
            // is skipped.
            val isPopulating = isEmpty()
            save(deviceList, isPopulating)

            if (isPopulating) {
                return
            }

            val idsList = mutableListOf<Long>()

            deviceList.forEach { idsList.add(it.id) }

            deleteNotInByServerId(idsList)
        }
    }

}
