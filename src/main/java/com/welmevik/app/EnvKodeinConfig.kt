/*
 * Supplies the Kodein builder body for an Env: it imports the preferences bindings, exposes the
 * user id, context and event objects, and adds lazily created single DAO manager instances.
 */
package com.welmevik.app

import com.welmevik.app.core.dao.manager.AttachDaoManager
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.ChatsDaoManager
import com.welmevik.app.core.dao.manager.CurrentUserDaoManager
import com.welmevik.app.core.dao.manager.UserListDaoManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.bindings.SingletonBinding

internal fun Env.kodeinConfig(): Kodein.Builder.() -> Unit {
    return {
        import(preferences)

        // The user id is bound as a constant tagged "userId", so it is looked up by that tag
        // rather than by type alone.
        constant("userId").With(LongTypeRef(), userId)

        bind() from instance(context)
        bind() from instance(eventBus)
        bind() from instance(eventDispatcher)

        // Each SingletonBinding creates its manager once, on first request, and the instance()
        // arguments are then resolved from the built container.
        bind() from SingletonBinding(ChatsDaoManagerTypeRef()) { ChatsDaoManager(instance(), instance()) }
        bind() from SingletonBinding(CurrentUserDaoManagerTypeRef()) { CurrentUserDaoManager(instance()) }
        bind() from SingletonBinding(UserListDaoManagerTypeRef()) { UserListDaoManager(instance(), instance()) }
        bind() from SingletonBinding(ChatMessageDaoManagerTypeRef()) { ChatMessageDaoManager(instance(), instance()) }
        bind() from SingletonBinding(AttachDaoManagerTypeRef()) { AttachDaoManager(instance(), instance()) }
    }
}
