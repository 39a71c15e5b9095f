package com.welmevik.app.model.storage

import com.ixdetec.network.IxdetecClient
import com.welmevik.app.command.persistent.DeleteDevicePCommand
import com.welmevik.app.command.persistent.RequestDeviceListPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture

/**
 * My devices as the devices screen and the new-device notice see them, loaded from the
 * stand-in messenger, and a device removed there.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceStorageTest {
    private val standIn = StandInFixture()

    /** The storage of the user signed in with client, which Env.onStart records as this device. */
    private fun devicesOf(client: IxdetecClient, uid: Long): DeviceStorage {
        val user = TestUser(uid, client)
        user.onEnv { it.database.managers.currentUser.saveNewAuthParams(client.authParams!!) }
        return DeviceStorage(user.appModel).also { storage = it; this.user = user }
    }

    private lateinit var user: TestUser
    private var storage: DeviceStorage? = null

    @After
    fun tearDown() {
        storage?.finish()
        standIn.close()
    }

    @Test
    fun newDeviceIsNoticedOnTheOldOneAndRemovedFromTheList() {
        val (client, uid) = standIn.signIn(PHONE)
        val newDevice = standIn.signIn(PHONE).first.authParams!!.deviceId
        val devices = devicesOf(client, uid)

        val list = devices.request()
        waitUntil { list.sample().value?.size == 2 }
        waitUntil { devices.requestMostRecentNewDevice().sample().value?.id == newDevice }
        assertEquals(client.authParams!!.deviceId, devices.currentDevice().sample().value!!.id)
        // Authorized before the other one, this device keeps its rights.
        assertTrue(devices.hasSufficientRights().sample().value)

        // Logged out from the device info screen.
        user.appModel.call(DeleteDevicePCommand(newDevice)).waitResult()
        // The next reload of the list (the storage asks at most every 30 s) no longer has it.
        user.appModel.call(RequestDeviceListPCommand()).waitResult()
        waitUntil { list.sample().value?.map { it.id } == listOf(client.authParams!!.deviceId) }
        waitUntil { devices.requestMostRecentNewDevice().sample().value == null }
    }

    @Test
    fun theNewDeviceLacksRightsOnItsFirstDay() {
        val uid = standIn.signIn(PHONE).second
        val (client, _) = standIn.signIn(PHONE)
        val devices = devicesOf(client, uid)

        waitUntil { devices.request().sample().value?.size == 2 }
        waitUntil { devices.currentDevice().sample().value?.id == client.authParams!!.deviceId }
        assertFalse(devices.hasSufficientRights().sample().value)
    }

    private companion object {
        const val PHONE = "+15550050001"
    }
}
