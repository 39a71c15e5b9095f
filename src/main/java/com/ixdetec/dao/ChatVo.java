package com.ixdetec.dao;

import de.greenrobot.dao.DaoException;
import java.util.Arrays;
import java.util.List;

/**
 * One row of CHAT: a private chat (remoteId is the other user) or a group (remoteId is the group id).
 * A deleted chat keeps its row with isDeleted set.
 */
public class ChatVo {

    /**
     * The encryption stamp of a chat, a profile or a group that is not encrypted. Chosen here (the
     * code fixes no value): the empty array, so the server (and stubs/) send an empty
     * encryptionStamp for "not encrypted".
     */
    public static final byte[] NO_ENCRYPTION_BYTE_ARRAY = new byte[0];

    private Long id;
    private Long remoteId;
    private boolean isPrivate;
    private Long creatorId;
    private long createdDate;
    private String title;
    private byte[] encryptedTitle;
    private byte[] encryptionStamp;
    private byte[] encryptedAvatar;
    private boolean isUnread;
    private boolean isDeleted;
    private String draft;
    private long sortDate;
    private Long replyMessageId;
    private Long adminId;
    private long avatarId;
    private Long editMessageId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<EncryptionKeyVo> encryptionKeyVoList;

    public ChatVo() {
    }

    public ChatVo(Long id, Long remoteId, boolean isPrivate, Long creatorId, long createdDate, String title, byte[] encryptedTitle, byte[] encryptionStamp, byte[] encryptedAvatar, boolean isUnread, boolean isDeleted, String draft, long sortDate, Long replyMessageId, Long adminId, long avatarId, Long editMessageId) {
        this.id = id;
        this.remoteId = remoteId;
        this.isPrivate = isPrivate;
        this.creatorId = creatorId;
        this.createdDate = createdDate;
        this.title = title;
        this.encryptedTitle = encryptedTitle;
        this.encryptionStamp = encryptionStamp;
        this.encryptedAvatar = encryptedAvatar;
        this.isUnread = isUnread;
        this.isDeleted = isDeleted;
        this.draft = draft;
        this.sortDate = sortDate;
        this.replyMessageId = replyMessageId;
        this.adminId = adminId;
        this.avatarId = avatarId;
        this.editMessageId = editMessageId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getEncryptedTitle() {
        return encryptedTitle;
    }

    public void setEncryptedTitle(byte[] encryptedTitle) {
        this.encryptedTitle = encryptedTitle;
    }

    public byte[] getEncryptionStamp() {
        return encryptionStamp;
    }

    public void setEncryptionStamp(byte[] encryptionStamp) {
        this.encryptionStamp = encryptionStamp;
    }

    public byte[] getEncryptedAvatar() {
        return encryptedAvatar;
    }

    public void setEncryptedAvatar(byte[] encryptedAvatar) {
        this.encryptedAvatar = encryptedAvatar;
    }

    public boolean getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public Long getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(Long replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public long getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(long avatarId) {
        this.avatarId = avatarId;
    }

    public Long getEditMessageId() {
        return editMessageId;
    }

    public void setEditMessageId(Long editMessageId) {
        this.editMessageId = editMessageId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EncryptionKeyVo> getEncryptionKeyVoList() {
        if (encryptionKeyVoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EncryptionKeyVoDao targetDao = daoSession.getEncryptionKeyVoDao();
            List<EncryptionKeyVo> encryptionKeyVoListNew = targetDao._queryChatVo_EncryptionKeyVoList(id);
            synchronized (this) {
                if(encryptionKeyVoList == null) {
                    encryptionKeyVoList = encryptionKeyVoListNew;
                }
            }
        }
        return encryptionKeyVoList;
    }


    public boolean isEncrypted() {
        return encryptionStamp != null && !Arrays.equals(NO_ENCRYPTION_BYTE_ARRAY, encryptionStamp);
    }

    /**
     * Takes what chatVo brings from the server or a local change: each of its non-null fields, and
     * createdDate only while this one is 0. The local state (draft, reply and edit ids, avatar,
     * unread, deleted, sort date) and isPrivate stay as they are.
     */
    public void update(ChatVo chatVo) {
        if (chatVo.remoteId != null) {
            this.remoteId = chatVo.remoteId;
        }

        if (chatVo.creatorId != null) {
            this.creatorId = chatVo.creatorId;
        }

        if (this.createdDate == 0L) {
            this.createdDate = chatVo.createdDate;
        }

        if (chatVo.title != null) {
            this.title = chatVo.title;
        }

        if (chatVo.encryptedTitle != null) {
            this.encryptedTitle = chatVo.encryptedTitle;
        }

        if (chatVo.encryptionStamp != null) {
            this.encryptionStamp = chatVo.encryptionStamp;
        }

        if (chatVo.encryptedAvatar != null) {
            this.encryptedAvatar = chatVo.encryptedAvatar;
        }

        if (chatVo.adminId != null) {
            this.adminId = chatVo.adminId;
        }
    }

    @Override
    public String toString() {
        return "ChatVo(" + id + ")";
    }

}
