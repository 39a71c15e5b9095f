package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.contacts.ExternalContactDaoManager
import com.welmevik.app.model.NewEventDispatcher

class DaoManagers(daoSession: DaoSession, eventBus: NewEventDispatcher) {

    val userProfiles: UserProfileDaoManager = UserProfileDaoManager(daoSession, eventBus)
    val chats: ChatsDaoManager = ChatsDaoManager(daoSession, eventBus)
    /**
     * DeviceDaoManager reads the device id stored in this manager's table, so both must use the
     * same session.
     */
    val currentUser: CurrentUserDaoManager = CurrentUserDaoManager(daoSession)
    val userLists: UserListDaoManager = UserListDaoManager(daoSession, eventBus)
    val messages: ChatMessageDaoManager = ChatMessageDaoManager(daoSession, eventBus)
    val attaches: AttachDaoManager = AttachDaoManager(daoSession, eventBus)
    val chatMembers: ChatMemberDaoManager = ChatMemberDaoManager(daoSession, eventBus)
    val devices: DeviceDaoManager = DeviceDaoManager(daoSession, eventBus)
    val persistentCommands: PCommandDaoManager = PCommandDaoManager(daoSession)
    val externalContacts: ExternalContactDaoManager = ExternalContactDaoManager(daoSession, eventBus)
    val socialConnections: SocialConnectionDaoManager = SocialConnectionDaoManager(daoSession, eventBus)
    val chatSettings: ChatSettingsDaoManager = ChatSettingsDaoManager(daoSession, eventBus)
    val secretChats: SecretChatDaoManager = SecretChatDaoManager(daoSession, eventBus)
    val encryptionKeys: EncryptionKeysManager = EncryptionKeysManager(daoSession, eventBus)
    val search: SearchDaoManager = SearchDaoManager(daoSession)
    val calls: CallsDaoManager = CallsDaoManager(daoSession)
}
