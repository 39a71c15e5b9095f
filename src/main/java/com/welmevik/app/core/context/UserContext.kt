/*
 * Builds one user's object graph when the object is constructed: a private event bus, a dispatcher
 * and app model wired to that bus, a large-file downloader and a notification center. start brings
 * the model, activity logic, call service and notifications up for a given environment, and stop
 * tears them down again, finishing the model before its storage. The object is registered on its
 * own bus only between start and stop.
 */
package com.welmevik.app.core.context

import android.content.Context
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.network.UserActivityLogic
import com.welmevik.app.notifications.NotificationCenter
import com.welmevik.app.services.download.BigFileDownloader
import de.greenrobot.event.EventBus
import de.greenrobot.event.NoSubscriberEvent
import java.util.concurrent.Executor

class UserContext(
    val context: Context,
    val userId: Long
) {
    val userEventBus = EventBus()
    val eventDispatcher = NewEventDispatcher(userEventBus)
    val appModel = AnyAppModel(
        context,
        userEventBus,
        userId,
        this,
        eventDispatcher
    )
    val bigFileDownloader = BigFileDownloader(context, appModel)
    val notificationCenter = NotificationCenter(appModel)
    /**
     * Null until start runs, so calling stop without start skips finishing it.
     */
    private var userActivityLogic: UserActivityLogic? = null

    //region Getters
    val executor: Executor
        get() = appModel.executor
    //endregion

    fun start(env: Env) {
        // EventBus 2 rejects registering an object that has no onEvent methods, so the
        // NoSubscriberEvent handler below also makes this call succeed.
        userEventBus.register(this)
        appModel.start(env)
        userActivityLogic = UserActivityLogic(AppInstance.instance.isUIVisible, env)
        AppInstance.appServices.callService.init(appModel)
        notificationCenter.start(env)
    }

    fun stop() {
        AppInstance.appServices.callService.finish()
        userActivityLogic?.finish()
        appModel.finish()
        // The model's storage is finished on its own, after the model itself.
        appModel.storage.finish()
        bigFileDownloader.finish()
        notificationCenter.finish()
        userEventBus.unregister(this)
    }

    @SuppressWarnings("unused")
    fun onEvent(event: NoSubscriberEvent) {
        // do nothing
        // used to avoid 'no subscribers' error
    }
}
