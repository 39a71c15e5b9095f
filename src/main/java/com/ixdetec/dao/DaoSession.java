/*
 * Builds one database session around an open SQLiteDatabase. The constructor takes a configuration
 * for each DAO from the supplied map and copies it. It gives each copy an identity scope of the
 * requested type, builds the matching DAO on that copy and registers the DAO under its entity
 * class. The base session then routes entity-level calls to the registered DAO, while the typed
 * getters hand out the same DAO instances directly. clear() empties the identity scopes held in
 * the copied configurations, so those caches live as long as this session does.
 */
package com.ixdetec.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One copied configuration per entity table. The session keeps them as fields because clear()
     * reaches each DAO's identity scope through its configuration, not through the DAO itself.
     */
    private final DaoConfig attachVoDaoConfig;
    private final DaoConfig chatMessageVoDaoConfig;
    private final DaoConfig chatMessageHistoryVoDaoConfig;
    private final DaoConfig chatMemberVoDaoConfig;
    private final DaoConfig chatSettingsVoDaoConfig;
    private final DaoConfig commandVoDaoConfig;
    private final DaoConfig encryptionKeyVoDaoConfig;
    private final DaoConfig chatVoDaoConfig;
    private final DaoConfig currentUserVoDaoConfig;
    private final DaoConfig deviceVoDaoConfig;
    private final DaoConfig externalContactVoDaoConfig;
    private final DaoConfig userToKeyRelationVoDaoConfig;
    private final DaoConfig secretChatsVoDaoConfig;
    private final DaoConfig userListItemVoDaoConfig;
    private final DaoConfig userProfileVoDaoConfig;
    private final DaoConfig socialConnectionVoDaoConfig;
    private final DaoConfig callSessionVoDaoConfig;
    private final DaoConfig callEventVoDaoConfig;
    private final DaoConfig callMemberVoDaoConfig;
    private final DaoConfig callEventMemberVoDaoConfig;
    private final DaoConfig smartLinkVoDaoConfig;

    /**
     * DAOs are built once in the constructor and never replaced, so every getter call returns the
     * same instance for the life of the session.
     */
    private final AttachVoDao attachVoDao;
    private final ChatMessageVoDao chatMessageVoDao;
    private final ChatMessageHistoryVoDao chatMessageHistoryVoDao;
    private final ChatMemberVoDao chatMemberVoDao;
    private final ChatSettingsVoDao chatSettingsVoDao;
    private final CommandVoDao commandVoDao;
    private final EncryptionKeyVoDao encryptionKeyVoDao;
    private final ChatVoDao chatVoDao;
    private final CurrentUserVoDao currentUserVoDao;
    private final DeviceVoDao deviceVoDao;
    private final ExternalContactVoDao externalContactVoDao;
    private final UserToKeyRelationVoDao userToKeyRelationVoDao;
    private final SecretChatsVoDao secretChatsVoDao;
    private final UserListItemVoDao userListItemVoDao;
    private final UserProfileVoDao userProfileVoDao;
    private final SocialConnectionVoDao socialConnectionVoDao;
    private final CallSessionVoDao callSessionVoDao;
    private final CallEventVoDao callEventVoDao;
    private final CallMemberVoDao callMemberVoDao;
    private final CallEventMemberVoDao callEventMemberVoDao;
    private final SmartLinkVoDao smartLinkVoDao;

    /**
     * The map must hold an entry for each of the 21 DAO classes read below. A missing key makes
     * get return null, and the following clone call then throws NullPointerException before any
     * DAO is built. The type argument is applied to every configuration alike, so all entity
     * caches in one session share the same identity-scope behavior.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database handle goes to the base session. The DAOs built below reach it through the
        // session reference they are given.
        super(db);

        // Cloning gives this session its own DaoConfig, so the identity scope initialized on the
        // next line belongs to this session's copy and not to the entry left in the map.
        attachVoDaoConfig = daoConfigMap.get(AttachVoDao.class).clone();
        // The same clone-then-initIdentityScope pair repeats for every entity. Adding a table
        // means adding a config field, a DAO field, a pair here, a DAO construction, a registerDao
        // call, a clear line and a getter, all kept in step.
        attachVoDaoConfig.initIdentityScope(type);

        chatMessageVoDaoConfig = daoConfigMap.get(ChatMessageVoDao.class).clone();
        chatMessageVoDaoConfig.initIdentityScope(type);

        chatMessageHistoryVoDaoConfig = daoConfigMap.get(ChatMessageHistoryVoDao.class).clone();
        chatMessageHistoryVoDaoConfig.initIdentityScope(type);

        chatMemberVoDaoConfig = daoConfigMap.get(ChatMemberVoDao.class).clone();
        chatMemberVoDaoConfig.initIdentityScope(type);

        chatSettingsVoDaoConfig = daoConfigMap.get(ChatSettingsVoDao.class).clone();
        chatSettingsVoDaoConfig.initIdentityScope(type);

        commandVoDaoConfig = daoConfigMap.get(CommandVoDao.class).clone();
        commandVoDaoConfig.initIdentityScope(type);

        encryptionKeyVoDaoConfig = daoConfigMap.get(EncryptionKeyVoDao.class).clone();
        encryptionKeyVoDaoConfig.initIdentityScope(type);

        chatVoDaoConfig = daoConfigMap.get(ChatVoDao.class).clone();
        chatVoDaoConfig.initIdentityScope(type);

        currentUserVoDaoConfig = daoConfigMap.get(CurrentUserVoDao.class).clone();
        currentUserVoDaoConfig.initIdentityScope(type);

        deviceVoDaoConfig = daoConfigMap.get(DeviceVoDao.class).clone();
        deviceVoDaoConfig.initIdentityScope(type);

        externalContactVoDaoConfig = daoConfigMap.get(ExternalContactVoDao.class).clone();
        externalContactVoDaoConfig.initIdentityScope(type);

        userToKeyRelationVoDaoConfig = daoConfigMap.get(UserToKeyRelationVoDao.class).clone();
        userToKeyRelationVoDaoConfig.initIdentityScope(type);

        secretChatsVoDaoConfig = daoConfigMap.get(SecretChatsVoDao.class).clone();
        secretChatsVoDaoConfig.initIdentityScope(type);

        userListItemVoDaoConfig = daoConfigMap.get(UserListItemVoDao.class).clone();
        userListItemVoDaoConfig.initIdentityScope(type);

        userProfileVoDaoConfig = daoConfigMap.get(UserProfileVoDao.class).clone();
        userProfileVoDaoConfig.initIdentityScope(type);

        socialConnectionVoDaoConfig = daoConfigMap.get(SocialConnectionVoDao.class).clone();
        socialConnectionVoDaoConfig.initIdentityScope(type);

        callSessionVoDaoConfig = daoConfigMap.get(CallSessionVoDao.class).clone();
        callSessionVoDaoConfig.initIdentityScope(type);

        callEventVoDaoConfig = daoConfigMap.get(CallEventVoDao.class).clone();
        callEventVoDaoConfig.initIdentityScope(type);

        callMemberVoDaoConfig = daoConfigMap.get(CallMemberVoDao.class).clone();
        callMemberVoDaoConfig.initIdentityScope(type);

        callEventMemberVoDaoConfig = daoConfigMap.get(CallEventMemberVoDao.class).clone();
        callEventMemberVoDaoConfig.initIdentityScope(type);

        smartLinkVoDaoConfig = daoConfigMap.get(SmartLinkVoDao.class).clone();
        smartLinkVoDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every configuration has its identity scope, because each
        // DAO is handed its configuration together with this session at construction.
        attachVoDao = new AttachVoDao(attachVoDaoConfig, this);
        chatMessageVoDao = new ChatMessageVoDao(chatMessageVoDaoConfig, this);
        chatMessageHistoryVoDao = new ChatMessageHistoryVoDao(chatMessageHistoryVoDaoConfig, this);
        chatMemberVoDao = new ChatMemberVoDao(chatMemberVoDaoConfig, this);
        chatSettingsVoDao = new ChatSettingsVoDao(chatSettingsVoDaoConfig, this);
        commandVoDao = new CommandVoDao(commandVoDaoConfig, this);
        encryptionKeyVoDao = new EncryptionKeyVoDao(encryptionKeyVoDaoConfig, this);
        chatVoDao = new ChatVoDao(chatVoDaoConfig, this);
        currentUserVoDao = new CurrentUserVoDao(currentUserVoDaoConfig, this);
        deviceVoDao = new DeviceVoDao(deviceVoDaoConfig, this);
        externalContactVoDao = new ExternalContactVoDao(externalContactVoDaoConfig, this);
        userToKeyRelationVoDao = new UserToKeyRelationVoDao(userToKeyRelationVoDaoConfig, this);
        secretChatsVoDao = new SecretChatsVoDao(secretChatsVoDaoConfig, this);
        userListItemVoDao = new UserListItemVoDao(userListItemVoDaoConfig, this);
        userProfileVoDao = new UserProfileVoDao(userProfileVoDaoConfig, this);
        socialConnectionVoDao = new SocialConnectionVoDao(socialConnectionVoDaoConfig, this);
        callSessionVoDao = new CallSessionVoDao(callSessionVoDaoConfig, this);
        callEventVoDao = new CallEventVoDao(callEventVoDaoConfig, this);
        callMemberVoDao = new CallMemberVoDao(callMemberVoDaoConfig, this);
        callEventMemberVoDao = new CallEventMemberVoDao(callEventMemberVoDaoConfig, this);
        smartLinkVoDao = new SmartLinkVoDao(smartLinkVoDaoConfig, this);

        // Registration keys each DAO by its entity class, so the base session's generic entity
        // methods can find the DAO from an object's class. An entity class not registered here
        // cannot be handled through those generic methods.
        registerDao(AttachVo.class, attachVoDao);
        registerDao(ChatMessageVo.class, chatMessageVoDao);
        registerDao(ChatMessageHistoryVo.class, chatMessageHistoryVoDao);
        registerDao(ChatMemberVo.class, chatMemberVoDao);
        registerDao(ChatSettingsVo.class, chatSettingsVoDao);
        registerDao(CommandVo.class, commandVoDao);
        registerDao(EncryptionKeyVo.class, encryptionKeyVoDao);
        registerDao(ChatVo.class, chatVoDao);
        registerDao(CurrentUserVo.class, currentUserVoDao);
        registerDao(DeviceVo.class, deviceVoDao);
        registerDao(ExternalContactVo.class, externalContactVoDao);
        registerDao(UserToKeyRelationVo.class, userToKeyRelationVoDao);
        registerDao(SecretChatsVo.class, secretChatsVoDao);
        registerDao(UserListItemVo.class, userListItemVoDao);
        registerDao(UserProfileVo.class, userProfileVoDao);
        registerDao(SocialConnectionVo.class, socialConnectionVoDao);
        registerDao(CallSessionVo.class, callSessionVoDao);
        registerDao(CallEventVo.class, callEventVoDao);
        registerDao(CallMemberVo.class, callMemberVoDao);
        registerDao(CallEventMemberVo.class, callEventMemberVoDao);
        registerDao(SmartLinkVo.class, smartLinkVoDao);
    }
    
    /**
     * Empties the in-memory entity caches of all 21 DAOs without deleting any rows. After this,
     * loading by key reads the row again and yields a new object rather than one handed out
     * earlier.
     */
    public void clear() {
        attachVoDaoConfig.getIdentityScope().clear();
        chatMessageVoDaoConfig.getIdentityScope().clear();
        chatMessageHistoryVoDaoConfig.getIdentityScope().clear();
        chatMemberVoDaoConfig.getIdentityScope().clear();
        chatSettingsVoDaoConfig.getIdentityScope().clear();
        commandVoDaoConfig.getIdentityScope().clear();
        encryptionKeyVoDaoConfig.getIdentityScope().clear();
        chatVoDaoConfig.getIdentityScope().clear();
        currentUserVoDaoConfig.getIdentityScope().clear();
        deviceVoDaoConfig.getIdentityScope().clear();
        externalContactVoDaoConfig.getIdentityScope().clear();
        userToKeyRelationVoDaoConfig.getIdentityScope().clear();
        secretChatsVoDaoConfig.getIdentityScope().clear();
        userListItemVoDaoConfig.getIdentityScope().clear();
        userProfileVoDaoConfig.getIdentityScope().clear();
        socialConnectionVoDaoConfig.getIdentityScope().clear();
        callSessionVoDaoConfig.getIdentityScope().clear();
        callEventVoDaoConfig.getIdentityScope().clear();
        callMemberVoDaoConfig.getIdentityScope().clear();
        callEventMemberVoDaoConfig.getIdentityScope().clear();
        smartLinkVoDaoConfig.getIdentityScope().clear();
    }

    /**
     * The typed getters follow. Each returns the instance assigned in the constructor, so none
     * returns null once construction has finished.
     */
    public AttachVoDao getAttachVoDao() {
        return attachVoDao;
    }

    public ChatMessageVoDao getChatMessageVoDao() {
        return chatMessageVoDao;
    }

    public ChatMessageHistoryVoDao getChatMessageHistoryVoDao() {
        return chatMessageHistoryVoDao;
    }

    public ChatMemberVoDao getChatMemberVoDao() {
        return chatMemberVoDao;
    }

    public ChatSettingsVoDao getChatSettingsVoDao() {
        return chatSettingsVoDao;
    }

    public CommandVoDao getCommandVoDao() {
        return commandVoDao;
    }

    public EncryptionKeyVoDao getEncryptionKeyVoDao() {
        return encryptionKeyVoDao;
    }

    public ChatVoDao getChatVoDao() {
        return chatVoDao;
    }

    public CurrentUserVoDao getCurrentUserVoDao() {
        return currentUserVoDao;
    }

    public DeviceVoDao getDeviceVoDao() {
        return deviceVoDao;
    }

    public ExternalContactVoDao getExternalContactVoDao() {
        return externalContactVoDao;
    }

    public UserToKeyRelationVoDao getUserToKeyRelationVoDao() {
        return userToKeyRelationVoDao;
    }

    public SecretChatsVoDao getSecretChatsVoDao() {
        return secretChatsVoDao;
    }

    public UserListItemVoDao getUserListItemVoDao() {
        return userListItemVoDao;
    }

    public UserProfileVoDao getUserProfileVoDao() {
        return userProfileVoDao;
    }

    public SocialConnectionVoDao getSocialConnectionVoDao() {
        return socialConnectionVoDao;
    }

    public CallSessionVoDao getCallSessionVoDao() {
        return callSessionVoDao;
    }

    public CallEventVoDao getCallEventVoDao() {
        return callEventVoDao;
    }

    public CallMemberVoDao getCallMemberVoDao() {
        return callMemberVoDao;
    }

    public CallEventMemberVoDao getCallEventMemberVoDao() {
        return callEventMemberVoDao;
    }

    public SmartLinkVoDao getSmartLinkVoDao() {
        return smartLinkVoDao;
    }

}
