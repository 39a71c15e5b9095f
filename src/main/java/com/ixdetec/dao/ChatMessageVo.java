/*
 * Holds one chat message row as a plain mutable object whose fields mirror the CHAT_MESSAGE
 * columns read and written by ChatMessageVoDao. Its integer codes fall into four groups: sync
 * status values, message type values, voState bit flags and delivery status values. Only voState
 * is treated as a bit set, which isDeleted tests. update merges another instance into this one by
 * filling only the fields still at their unset value, null or zero.
 */
package com.ixdetec.dao;

public class ChatMessageVo {

    /**
     * Sync status codes run from 0 to 4; because IDLE is 0, update treats an idle syncStatus as
     * unset and takes the other message's value.
     */
    public static final int SYNC_STATUS_IDLE = 0;
    public static final int SYNC_STATUS_SYNCING = 1;
    public static final int SYNC_STATUS_OK = 2;
    public static final int SYNC_STATUS_FAILED = 3;
    public static final int SYNC_STATUS_BROKEN = 4;
    
    /**
     * Type codes are distinct values, not flags, and none of them is 0, so update reads a zero
     * type as not yet set.
     */
    public static final int TYPE_MY_MESSAGE = 0x1;
    public static final int TYPE_FRIEND_MESSAGE = 0x2;
    public static final int TYPE_NOTIFY_TITLE_CHANGED = 0x3;
    public static final int TYPE_NOTIFY_MEMBER_ADDED = 0x4;
    public static final int TYPE_NOTIFY_MEMBER_REMOVED = 0x5;
    public static final int TYPE_NOTIFY_ENCRYPTION_ENABLED = 0x6;
    public static final int TYPE_NOTIFY_ENCRYPTION_DISABLED = 0x7;
    public static final int TYPE_NOTIFY_AVATAR_CHANGED = 0x8;
    public static final int TYPE_NOTIFY_UNREAD_MESSAGE = 0x9;
    public static final int TYPE_NOTIFY_CALL_EVENT = 0xa;
    
    /**
     * voState values are single bits meant to be OR-ed together; for example 0x1 | 0x4 = 0x5 marks
     * an OK message that has attachments.
     */
    public static final int VO_STATE_OK = 0x1;
    public static final int VO_STATE_DELETED = 0x2;
    public static final int VO_STATE_HAS_ATTACHES = 0x4;
    public static final int VO_STATE_HAS_SMART_LINK = 0x8;
    
    /**
     * Status codes start at 1, so a status of 0 is the unset value that update fills in.
     */
    public static final int STATUS_IDLE = 0x1;
    public static final int STATUS_DELIVERED = 0x2;
    public static final int STATUS_NEW = 0x3;
    public static final int STATUS_READ = 0x4;
    
    public static final String JSON_TARGET = "target";
    public static final String JSON_PREVIOUS_CHAT_NAME = "previous_chat_name";
    public static final String JSON_NEW_CHAT_NAME = "new_chat_name";
    
    /**
     * Wrapper-typed fields (id, remoteId, creatorId, replyMessageId) can be null and map to
     * nullable columns. Primitive fields default to 0, which the NOT NULL columns store as is.
     */
    private Long id;
    private int voState;
    private long chatLocalId;
    private int type;
    private int syncStatus;
    private long sortDate;
    private Long remoteId;
    private Long creatorId;
    private String content;
    private byte[] encryptedContent;
    private byte[] encryptionStampHash;
    private int status;
    private long nid;
    private Long replyMessageId;

    public ChatMessageVo() {
    }
    
    public ChatMessageVo(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that ChatMessageVoDao.readEntity reads, so both
     * must change together.
     */
    public ChatMessageVo(Long id, int voState, long chatLocalId, int type, int syncStatus, long sortDate, Long remoteId, Long creatorId, String content, byte[] encryptedContent, byte[] encryptionStampHash, int status, long nid, Long replyMessageId) {
        this.id = id;
        this.voState = voState;
        this.chatLocalId = chatLocalId;
        this.type = type;
        this.syncStatus = syncStatus;
        this.sortDate = sortDate;
        this.remoteId = remoteId;
        this.creatorId = creatorId;
        this.content = content;
        this.encryptedContent = encryptedContent;
        this.encryptionStampHash = encryptionStampHash;
        this.status = status;
        this.nid = nid;
        this.replyMessageId = replyMessageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getVoState() {
        return voState;
    }

    public void setVoState(int voState) {
        this.voState = voState;
    }

    public long getChatLocalId() {
        return chatLocalId;
    }

    public void setChatLocalId(long chatLocalId) {
        this.chatLocalId = chatLocalId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getEncryptedContent() {
        return encryptedContent;
    }

    public void setEncryptedContent(byte[] encryptedContent) {
        this.encryptedContent = encryptedContent;
    }

    public byte[] getEncryptionStampHash() {
        return encryptionStampHash;
    }

    public void setEncryptionStampHash(byte[] encryptionStampHash) {
        this.encryptionStampHash = encryptionStampHash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public Long getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(Long replyMessageId) {
        this.replyMessageId = replyMessageId;
    }
    
    /**
     * Fills in this message from messageVo field by field and keeps any value already set here:
     * for example, status 0 here and 4 there gives 4, while status 2 here stays 2. chatLocalId,
     * nid, encryptedContent and encryptionStampHash are never copied. A null messageVo throws
     * NullPointerException as soon as one of the checked fields here is still unset.
     */
    public void update(ChatMessageVo messageVo) {
        if (this.id == null) {
            this.id = messageVo.id;
        }
        
        if (this.type == 0) {
            this.type = messageVo.type;
        }
        
        // 0l is a long zero literal; a sortDate of exactly 0 is treated as unset.
        if (this.sortDate == 0l) {
            this.sortDate = messageVo.sortDate;
        }
        
        if (this.remoteId == null) {
            this.remoteId = messageVo.remoteId;
        }
        
        if (this.creatorId == null) {
            this.creatorId = messageVo.creatorId;
        }
        
        if (this.content == null) {
            this.content = messageVo.content;
        }
        
        if (this.status == 0) {
            this.status = messageVo.status;
        }
        
        if (this.syncStatus == 0) {
            this.syncStatus = messageVo.syncStatus;
        }
        
        if (this.replyMessageId == null) {
            this.replyMessageId = messageVo.replyMessageId;
        }
        
        // voState is copied whole rather than merged bit by bit, and only when no flag is set
        // here.
        if (this.voState == 0) {
            this.voState = messageVo.voState;
        }
    }
    
    /**
     * Tests only the DELETED bit, so other flags do not matter: voState 0x3 gives 0x3 & 0x2 = 0x2,
     * which is true, and 0x5 gives 0, which is false.
     */
    public boolean isDeleted() {
        return (voState & VO_STATE_DELETED) == VO_STATE_DELETED;
    }
    
    @Override
    public String toString() {
        // Only the id appears, for example ChatMessageVo(null) before the first insert.
        return "ChatMessageVo(" + id + ")";
    }

}
