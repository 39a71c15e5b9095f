/*
 * Gathers ten managers from the Kodein container into one object, so a caller can take a single
 * dependency instead of ten. Each property is resolved once, when AnyManagers is constructed, so a
 * missing binding makes construction throw. KodeinAware exposes the same container for any further
 * lookups.
 */
package com.welmevik.app.core.manager

import com.welmevik.app.core.contacts.ExternalContactManager
import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.welmevik.app.model.user.UserProfileManager
import com.welmevik.app.model.user.list.UserListManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance

class AnyManagers(override val kodein: Kodein) : KodeinAware {
    val profiles = kodein.instance<UserProfileManager>()
    val attaches = kodein.instance<AttachManager>()
    val chats = kodein.instance<ChatsManager>()
    val chatMembers = kodein.instance<ChatMemberManager>()
    val messages = kodein.instance<ChatMessageManager>()
    val userLists = kodein.instance<UserListManager>()
    val externalContacts = kodein.instance<ExternalContactManager>()
    val socialConnections = kodein.instance<SocialConnectionManager>()
    val chatSettings = kodein.instance<ChatSettingsManager>()
    val encryptionKeys = kodein.instance<EncryptionKeysManager>()
}
