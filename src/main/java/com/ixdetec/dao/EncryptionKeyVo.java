/*
 * Plain holder for one ENCRYPTION_KEY row, which EncryptionKeyVoDao fills and reads in the
 * constructor order stampHash, key, stamp, chatLocalId, timeCreated.
 */
package com.ixdetec.dao;

/**
 * One row of ENCRYPTION_KEY, keyed by the hex MD5 of the stamp. key is null while the password of
 * the stamp is not known here.
 */
public class EncryptionKeyVo {

    /**
     * Primary key of the row; the DAO never derives or assigns it, so it must be set before
     * insert.
     */
    private String stampHash;
    private String key;
    private byte[] stamp;
    /**
     * Nullable link used by the per-chat key query; a row holding NULL here matches no chat id.
     */
    private Long chatLocalId;
    /**
     * Primitive, so it defaults to 0 and is always written, which satisfies the NOT NULL column.
     */
    private long timeCreated;

    public EncryptionKeyVo() {
    }

    public EncryptionKeyVo(String stampHash, String key, byte[] stamp, Long chatLocalId, long timeCreated) {
        this.stampHash = stampHash;
        this.key = key;
        this.stamp = stamp;
        this.chatLocalId = chatLocalId;
        this.timeCreated = timeCreated;
    }

    public String getStampHash() {
        return stampHash;
    }

    public void setStampHash(String stampHash) {
        this.stampHash = stampHash;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getStamp() {
        return stamp;
    }

    public void setStamp(byte[] stamp) {
        this.stamp = stamp;
    }

    public Long getChatLocalId() {
        return chatLocalId;
    }

    public void setChatLocalId(Long chatLocalId) {
        this.chatLocalId = chatLocalId;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

}
