package com.welmevik.app.model

import android.app.Application
import android.os.Looper
import com.github.salomonbrys.kodein.Kodein
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.IxdetecClient
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.KodeinSetup
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.core.notify.AnyNotifyPuller
import com.eltebex.promise.Promise
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A signed-in user as the service builds one: its context and model, an Env on its own thread
 * with the real database, and the persistent command processor started there. The default client
 * never connects, so queued commands stay stored; a client signed in to the stand-in runs them.
 */
class TestUser(val userId: Long = 1000L, client: IxdetecClient = IxdetecClient(null)) {
    val app: Application = RuntimeEnvironment.getApplication()
    val userContext = UserContext(app, userId)
    val appModel: AnyAppModel = userContext.appModel
    val env = Env(app, app, userId, userContext.userEventBus, client,
            userContext.eventDispatcher, UserContextManager(app))

    init {
        env.kodein = Kodein(init = KodeinSetup(env))
        // The device that the client signed in as, recorded as Env.onStart records it.
        client.authParams?.let { env.database.managers.currentUser.saveNewAuthParams(it) }
        appModel.promise { it.pCommandProcessor.start(it) }
        appModel.start(env)
    }

    /** Makes this user the app's signed-in one, whose context the screens open on. */
    fun current() = apply {
        val instance = app as AppInstance
        if (instance.userContextManager == null) instance.userContextManager = UserContextManager(instance)
        instance.userContextManager!!.currentUserContext = userContext
    }

    /**
     * Pulls the server's notifications and hands them to the notify processors, as the env does
     * once signed in; the user's context becomes the current one of its env, as in the service.
     */
    fun startPulling() = onEnv {
        it.userContextManager.currentUserContext = userContext
        it.notifyPuller = AnyNotifyPuller(it, it.handler)
        it.notifyPuller.start()
    }

    /**
     * Runs on the env thread after everything queued before it.
     */
    fun <T> onEnv(body: (Env) -> T): T = appModel.promise(body).waitResult()

    fun commands(type: String): List<CommandVo> =
            onEnv { it.database.managers.persistentCommands.restore() }.filter { it.type == type }

    fun message(chatId: Long, sortDate: Long, creatorId: Long, status: Int = 3, type: Int = 2): ChatMessageVo =
            onEnv { env ->
                ChatMessageVo().apply {
                    chatLocalId = chatId
                    this.type = type
                    this.status = status
                    this.sortDate = sortDate
                    this.creatorId = creatorId
                    voState = 1
                    content = "text $sortDate"
                }.also { env.database.managers.messages.save(it) }
            }
}

/**
 * Lets the main looper run until the promise completes.
 */
fun <T> Promise<T>.waitResult(): T {
    waitUntil { !isPending }
    return result
}

fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(2)
    }
}
