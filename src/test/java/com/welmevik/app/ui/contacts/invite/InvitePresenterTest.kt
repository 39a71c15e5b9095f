package com.welmevik.app.ui.contacts.invite

import android.app.Activity
import android.content.Intent
import com.eltebex.promise.Completed
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.mvp.ModelViewContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import java.lang.reflect.Proxy
import java.util.concurrent.CancellationException

/**
 * Inviting a person from the address book by SMS opens the SMS app with the server's invite
 * text for that person.
 */
@RunWith(RobolectricTestRunner::class)
class InvitePresenterTest {
    private val fixture = StandInFixture()
    private val me = fixture.signIn("+15550801")
    private val user = TestUser(me.second, me.first)

    @After
    fun close() = fixture.close()

    /**
     * hashCode, equals and toString are answered here so the proxy behaves as a plain object.
     * Every other call goes to answer with the method name and its arguments, or an empty array
     * when there are none. Whatever answer returns is the call's return value, so it must not be
     * null for a method returning a primitive.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args[0]
                    "toString" -> T::class.java.simpleName
                    else -> answer(method.name, args ?: emptyArray())
                }
            } as T

    @Test
    fun smsInviteCarriesTheInviteText() {
        val started = ArrayList<Intent>()
        val completed = ArrayList<Completed<*>>()
        val viewContext = fake<ModelViewContext> { name, args ->
            if (name == "startActivityForResult") started += args[0] as Intent
            null
        }
        val view = fake<InviteMVPView> { name, args ->
            if (name == "onInviteComplete") completed += args[0] as Completed<*>
            // getViewContext is the JVM getter of the viewContext property, so the presenter
            // reaches the recording context through it.
            if (name == "getViewContext") viewContext else null
        }
        val presenter = InvitePresenter(user.appModel).apply {
            onCreate()
            onStart(view)
        }

        // The person picked in the invite list (or in the dialog when they have several numbers).
        presenter.onContactSelected(ExternalContactVo().apply {
            contact = "+15550899"
            type = 1
            firstName = "Carol"
        })
        waitUntil { started.isNotEmpty() }
        val sms = started.single()
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+15550899", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body")!!.startsWith("Hi Carol, chat with me"))

        // The SMS app never tells whether it was sent.
        presenter.onActivityResult(0x147f, Activity.RESULT_CANCELED, null)
        waitUntil { completed.isNotEmpty() }
        // runCatching captures whatever reading result throws, so its type can be checked.
        assertTrue(runCatching { completed.single().result }.exceptionOrNull() is CancellationException)
    }
}
