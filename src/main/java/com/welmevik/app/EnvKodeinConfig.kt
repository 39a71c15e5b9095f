package com.welmevik.app

import com.welmevik.app.core.dao.manager.AttachDaoManager
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.ChatsDaoManager
import com.welmevik.app.core.dao.manager.CurrentUserDaoManager
import com.welmevik.app.core.dao.manager.UserListDaoManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.eagerSingleton
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton

/**
 * Returns the binding block instead of a built container, so the caller decides when Kodein is
 * constructed.
 */
internal fun Env.kodeinConfig(): Kodein.Builder.() -> Unit {
    return {
        import(preferences)

        // Tagged constant: consumers must ask for instance("userId"), because an untagged lookup
        // of the same type does not match it.
        constant("userId") with userId

        bind() from instance(context)
        bind() from instance(eventBus)
        bind() from instance(eventDispatcher)

        // Eager: built as soon as the container is built, so its three dependencies are resolved
        // then rather than on first use.
        bind() from eagerSingleton { AppSearchEngine(instance(), instance(), instance(), maxSmsNoteCount) }
        bind() from singleton { RequestMaster2(instance()) }
        bind() from eagerSingleton { RequestMaster(instance(), instance()) }
        bind() from singleton { AuthService(instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance()) }

        bind() from singleton { ChatsDaoManager(instance(), instance()) }
        bind() from singleton { CurrentUserDaoManager(instance()) }
        bind() from singleton { UserListDaoManager(instance(), instance()) }
        bind() from singleton { ChatMessageDaoManager(instance(), instance()) }
        bind() from singleton { AttachDaoManager(instance(), instance()) }

        bind() from singleton { DialogHistoryDAO(instance()) }
        bind() from singleton { ServerSettingsDAO(instance()) }
        bind() from singleton { ChatsDAO(instance()) }
        bind() from singleton { AttachesDAO(instance()) }
        bind() from singleton { EmojiHistoryDAO(instance()) }
        bind() from singleton { ContactPhonesDAO(instance()) }

        bind() from singleton { PCommandProcessor(instance(), instance(), instance()) }

        bind() from singleton {
            UnicodeBadgeDrawableFactory()
        }

        bind() from singleton { CurrentUser(instance(), instance("userId"), instance(), instance(), instance(), instance()) }

        bind() from singleton {
            AppNotificationStorage(instance(), instance(), instance(), instance())
        }

        bind() from singleton { AndroidPermissionsService(instance("userId"), instance(), instance(), instance(), instance()) }

        // Objects owned by the Env, handed out lazily
        bind() from singleton { restService }
        // Resolved through restService, so this is whichever session manager that service holds.
        bind() from singleton { restService.sessionManager }
        bind() from singleton { errorTransformer }
        bind() from singleton { errorHandler }
        bind() from singleton { contactsDAO }
        bind() from singleton { confirmedPhonesDao }
        bind() from singleton { requestsFilterFactory }
        bind() from singleton { resources }

        bind() from singleton {
            // encryptDb is read when the manager is first requested, not when the bindings are
            // declared.
            MessagesRealmManager(instance(), instance(), encryptDb)
        }

        bind() from singleton { FileFingerprintService() }
    }
}
