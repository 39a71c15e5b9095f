// TypeReference is internal to Kodein; its reified instance(), singleton and with make a subclass of
// it at each call site. The type references below are such subclasses written out, which the
// suppressions let this file declare.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.welmevik.app

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.bindings.SingletonBinding
import com.github.salomonbrys.kodein.singleton
import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.contacts.ExternalContactDaoManager
import com.welmevik.app.core.contacts.ExternalContactManager
import com.welmevik.app.core.dao.DbKeeper
import com.welmevik.app.core.dao.manager.AttachDaoManager
import com.welmevik.app.core.dao.manager.ChatMemberDaoManager
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.ChatSettingsDaoManager
import com.welmevik.app.core.dao.manager.ChatsDaoManager
import com.welmevik.app.core.dao.manager.CurrentUserDaoManager
import com.welmevik.app.core.dao.manager.DeviceDaoManager
import com.welmevik.app.core.dao.manager.PCommandDaoManager
import com.welmevik.app.core.dao.manager.SecretChatDaoManager
import com.welmevik.app.core.dao.manager.SocialConnectionDaoManager
import com.welmevik.app.core.dao.manager.UserListDaoManager
import com.welmevik.app.core.manager.AnyManagers
import com.welmevik.app.core.manager.ChatMessageManager
import com.welmevik.app.core.manager.ChatSettingsManager
import com.welmevik.app.core.manager.SocialConnectionManager
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.user.list.UserListManager

/**
 * The container of one signed-in user, built by Env.onStart: Env.kodeinConfig (preferences, the
 * "userId" constant, context, event bus and dispatcher, the first DAO managers), then the database,
 * the remaining DAO managers, the persistent command processor and the managers that AnyManagers
 * gathers. All are singletons of this container, built on first lookup.
 */
class KodeinSetup(private val env: Env) : (Kodein.Builder) -> Unit {
    /**
     * Registers the bindings without building anything: each singleton below is created on its
     * first lookup, and the dependencies it looks up are created then too, so the order of these
     * lines does not decide construction order.
     */
    override fun invoke(builder: Kodein.Builder) {
        // kodeinConfig returns a builder function, which is applied to this same builder first, so
        // its bindings and the ones below share one container.
        env.kodeinConfig()(builder)

        with(builder) {
            // The factory captures env, so the keeper gets the id of the user this container was
            // built for.
            bind() from singleton(DbKeeperFactory(env))
            // This is the untagged DaoSession binding that every DaoSession token in this file
            // resolves, so all DAO managers built here share the one session.
            bind() from singleton(DaoSessionBinding)

            // SingletonBinding takes the bound type from the explicit token rather than from a
            // reified call, and the object factory builds the instance.
            bind() from SingletonBinding(ChatMemberDaoManagerTypeRef(), ChatMemberDaoManagerFactory)
            bind() from SingletonBinding(DeviceDaoManagerTypeRef(), DeviceDaoManagerFactory)
            // PCommandDaoManager needs only the session, not the dispatcher.
            bind() from singleton(PCommandDaoManagerFactory)
            bind() from singleton(ExternalContactDaoManagerFactory)
            bind() from singleton(SocialConnectionDaoManagerFactory)
            bind() from singleton(ChatSettingsDaoManagerFactory)
            bind() from singleton(SecretChatDaoManagerFactory)
            bind() from singleton(EncryptionKeysBinding)
            bind() from singleton(UserProfileDaoManagerBinding)
            bind() from singleton(MessageHistoryDaoManagerBinding)
            bind() from singleton(SearchDaoManagerBinding)
            bind() from singleton(CallsDaoManagerBinding)

            bind() from singleton(PCommandProcessorBinding)

            // Manager bindings that take env get it through their constructor; the DAO bindings
            // above do not.
            bind() from singleton(UserProfileManagerBinding(env))
            bind() from singleton(AttachManagerBinding(env))
            bind() from singleton(ChatsManagerBinding(env))
            bind() from singleton(ChatMemberManagerBinding(env))
            // Same pattern as the DAO managers above: the token fixes the bound type, and the
            // binding gets env for building the manager.
            bind() from SingletonBinding(ChatMessageManagerTypeRef(), ChatMessageManagerBinding(env))
            bind() from SingletonBinding(UserListManagerTypeRef(), UserListManagerBinding(env))
            bind() from SingletonBinding(ExternalContactManagerTypeRef(), ExternalContactManagerBinding(env))
            bind() from SingletonBinding(SocialConnectionManagerTypeRef(), SocialConnectionManagerBinding(env))
            bind() from SingletonBinding(ChatSettingsManagerTypeRef(), ChatSettingsManagerBinding(env))
            // AnyManagers is bound last, but as a lazy singleton it can still look up every
            // manager registered above.
            bind() from SingletonBinding(AnyManagersTypeRef(), AnyManagersBinding)
        }
    }
}

/**
 * A type token for Long; its internal constructor lets only this module create instances, and the
 * same holds for every token class below.
 */
class LongTypeRef internal constructor() : TypeReference<Long>()

/**
 * Builds the user's DbKeeper from env.userId as a string (user 42 gives "42") and the binding
 * context, which the keeper can use for further lookups.
 */
internal class DbKeeperFactory(private val env: Env) : (NoArgBindingKodein) -> DbKeeper {
        override fun invoke(bindingKodein: NoArgBindingKodein): DbKeeper {
            return DbKeeper(env.userId.toString(), bindingKodein)
        }
    }

class ChatsDaoManagerTypeRef internal constructor() : TypeReference<ChatsDaoManager>()

class CurrentUserDaoManagerTypeRef internal constructor() : TypeReference<CurrentUserDaoManager>()

class UserListDaoManagerTypeRef internal constructor() : TypeReference<UserListDaoManager>()

class ChatMessageDaoManagerTypeRef internal constructor() : TypeReference<ChatMessageDaoManager>()

class AttachDaoManagerTypeRef internal constructor() : TypeReference<AttachDaoManager>()

/**
 * The bound type of the ChatMemberDaoManager singleton registered in invoke.
 */
class ChatMemberDaoManagerTypeRef internal constructor() : TypeReference<ChatMemberDaoManager>()

/**
 * The bound type of the DeviceDaoManager singleton registered in invoke.
 */
class DeviceDaoManagerTypeRef internal constructor() : TypeReference<DeviceDaoManager>()

/**
 * Called once, on the first lookup of ChatMemberDaoManager, and resolves both constructor
 * arguments from the same container.
 */
internal object ChatMemberDaoManagerFactory : (NoArgBindingKodein) -> ChatMemberDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatMemberDaoManager {
        // A null tag selects the untagged binding: the session registered in invoke and the
        // dispatcher bound by kodeinConfig. Both are singletons, so every manager receives the
        // same instances.
        return ChatMemberDaoManager(bindingKodein.kodein.Instance(ChatMemberDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ChatMemberDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

/**
 * Each factory argument has its own token class, but all tokens of one type resolve the same
 * binding.
 */
class ChatMemberDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class ChatMemberDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

internal object DeviceDaoManagerFactory : (NoArgBindingKodein) -> DeviceDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): DeviceDaoManager {
        // Resolves the session and dispatcher in the same way as ChatMemberDaoManagerFactory.
        return DeviceDaoManager(bindingKodein.kodein.Instance(DeviceDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(DeviceDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

class DeviceDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class DeviceDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

internal object PCommandDaoManagerFactory : (NoArgBindingKodein) -> PCommandDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): PCommandDaoManager {
        // The only argument is the shared session; persistent commands get no event dispatcher
        // here.
        return PCommandDaoManager(bindingKodein.kodein.Instance(PCommandDaoManagerDaoSessionTypeRef(), null))
    }
}

class PCommandDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

internal object ExternalContactDaoManagerFactory : (NoArgBindingKodein) -> ExternalContactDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ExternalContactDaoManager {
        // The contact DAO manager gets the same shared session and dispatcher as the chat DAO
        // managers.
        return ExternalContactDaoManager(bindingKodein.kodein.Instance(ExternalContactDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ExternalContactDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

class ExternalContactDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class ExternalContactDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

internal object SocialConnectionDaoManagerFactory : (NoArgBindingKodein) -> SocialConnectionDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SocialConnectionDaoManager {
        // Same two untagged lookups as the other DAO manager factories.
        return SocialConnectionDaoManager(bindingKodein.kodein.Instance(SocialConnectionDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(SocialConnectionDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

class SocialConnectionDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class SocialConnectionDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

internal object ChatSettingsDaoManagerFactory : (NoArgBindingKodein) -> ChatSettingsDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatSettingsDaoManager {
        // Same two untagged lookups; the settings DAO manager reads and writes through the shared
        // session.
        return ChatSettingsDaoManager(bindingKodein.kodein.Instance(ChatSettingsDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ChatSettingsDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

class ChatSettingsDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class ChatSettingsDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

internal object SecretChatDaoManagerFactory : (NoArgBindingKodein) -> SecretChatDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SecretChatDaoManager {
        // Same two untagged lookups as the other DAO manager factories.
        return SecretChatDaoManager(bindingKodein.kodein.Instance(SecretChatDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(SecretChatDaoManagerNewEventDispatcherTypeRef(), null))
    }
}

class SecretChatDaoManagerDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

class SecretChatDaoManagerNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

/**
 * Token for DaoSession, EncryptionKeysManager's first constructor argument; it resolves the same
 * untagged binding as the other DaoSession tokens.
 */
class EncryptionKeysDaoSessionTypeRef internal constructor() : TypeReference<DaoSession>()

/**
 * Token for NewEventDispatcher, EncryptionKeysManager's second constructor argument; it resolves
 * the same untagged binding as the other dispatcher tokens.
 */
class EncryptionKeysNewEventDispatcherTypeRef internal constructor() : TypeReference<NewEventDispatcher>()

/**
 * The bound types for the manager singletons registered with SingletonBinding in invoke, from
 * ChatMessageManager through AnyManagers.
 */
class ChatMessageManagerTypeRef internal constructor() : TypeReference<ChatMessageManager>()

class UserListManagerTypeRef internal constructor() : TypeReference<UserListManager>()

class ExternalContactManagerTypeRef internal constructor() : TypeReference<ExternalContactManager>()

class SocialConnectionManagerTypeRef internal constructor() : TypeReference<SocialConnectionManager>()

class ChatSettingsManagerTypeRef internal constructor() : TypeReference<ChatSettingsManager>()

/**
 * AnyManagers' token; its binding is registered last in invoke.
 */
class AnyManagersTypeRef internal constructor() : TypeReference<AnyManagers>()
