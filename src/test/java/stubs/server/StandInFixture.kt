package stubs.server

import com.eltebex.promise.Promise
import com.ixdetec.network.AuthParams
import com.ixdetec.network.HostAndPort
import com.ixdetec.network.IxdetecClient
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.AuthorizeRequest
import com.ixdetec.network.requests.PinCodeRequest
import com.zentemex.ixdetec.proto2.PBAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBDeviceInfo
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetPinToAuthorizeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The stand-in servers on free ports, and the app's network client (IxdetecClient) signed in to
 * them the way the app signs in: PIN request, the PIN from the stand-in's SMS log, authorize, connect.
 */
class StandInFixture : AutoCloseable {
    val servers = StandInServers(Settings().apply {
        listPort = 0; talkPort = 0; uploadPort = 0; voipPort = 0; statsPort = 0; socialsPort = 0
        pullTimeoutMillis = 2_000
    }).start()
    private val clients = ArrayList<IxdetecClient>()

    fun connect(): IxdetecClient {
        val client = IxdetecClient(null)
        synchronized(clients) { clients.add(client) }
        client.server = HostAndPort(servers.settings.host, servers.settings.talkPort, true)
        waitUntil { client.connectedCell.sample().value }
        return client
    }

    fun signIn(phone: String): Pair<IxdetecClient, Long> {
        val client = connect()
        client.request(PinCodeRequest(phone, "en", false), PBGetPinToAuthorizeResponse::class.java).waitFor()
        val auth = client.request(AuthorizeRequest(phone, servers.lastPin(phone)!!, deviceInfo()),
            PBAuthorizeResponse::class.java).waitFor().message
        client.authParams = AuthParams(auth, "en", "1.84/b84")
        waitUntil { client.authenticatedCell.sample().value }
        return client to auth.uid
    }

    fun deviceInfo(): PBDeviceInfo = PBDeviceInfo.Builder().device_name("Robolectric").device_type("robolectric/test")
        .device_family_type(3).device_os_type(3).build()

    /** The error that the promise fails with; it must carry code. */
    fun assertError(code: PBErrorResponse.Error, promise: Promise<*>): PBErrorResponse {
        try {
            promise.waitFor()
        } catch (e: ServerException) {
            assertEquals(code.value, e.error.error)
            return e.error
        }
        fail("expected $code")
        throw AssertionError()
    }

    override fun close() {
        synchronized(clients) { clients.forEach { it.goToSleep() } }
        servers.close()
    }
}

fun <T> Promise<T>.waitFor(): T {
    val done = CountDownLatch(1)
    then { done.countDown() }
    assertTrue("no answer in time", done.await(20, TimeUnit.SECONDS))
    return result
}

fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("condition not met in time")
        Thread.sleep(20)
    }
}
