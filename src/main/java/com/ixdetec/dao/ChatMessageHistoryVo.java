/*
 * Holds one CHAT_MESSAGE_HISTORY row: a stored version of a message under its own id, linked by
 * remoteId, with plain content, encrypted content, a hash, a sort date and a smart link held as
 * bytes.
 */
package com.ixdetec.dao;

/**
 * One row of CHAT_MESSAGE_HISTORY: a version of an edited message, found by the message's remote id.
 */
public class ChatMessageHistoryVo {

    private Long id;
    private Long remoteId;
    private String content;
    /**
     * The setter stores and the getter returns this same array by reference, so changing the array
     * after setEncryptedContent also changes the entity; the other byte fields behave the same
     * way.
     */
    private byte[] encryptedContent;
    private byte[] encryptionStampHash;
    /**
     * The only primitive among the data fields, so it cannot be null and defaults to 0.
     */
    private long sortDate;
    private byte[] smartLink;

    public ChatMessageHistoryVo() {
    }

    /**
     * Sets only the key; every reference field stays null and sortDate stays 0.
     */
    public ChatMessageHistoryVo(Long id) {
        this.id = id;
    }

    public ChatMessageHistoryVo(Long id, Long remoteId, String content, byte[] encryptedContent, byte[] encryptionStampHash, long sortDate, byte[] smartLink) {
        this.id = id;
        this.remoteId = remoteId;
        this.content = content;
        this.encryptedContent = encryptedContent;
        this.encryptionStampHash = encryptionStampHash;
        this.sortDate = sortDate;
        this.smartLink = smartLink;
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

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public byte[] getSmartLink() {
        return smartLink;
    }

    public void setSmartLink(byte[] smartLink) {
        this.smartLink = smartLink;
    }

}
