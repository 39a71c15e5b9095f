/*
 * Plain holder for one SECRET_CHATS row, which SecretChatsVoDao writes and reads in the order
 * chatLocalId, userId, password.
 */
package com.ixdetec.dao;

/**
 * One row of SECRET_CHATS: the private chat with userId is hidden behind the password.
 */
public class SecretChatsVo {

    private long chatLocalId;
    private long userId;
    /**
     * Must be non-null when saved, because the DAO binds it without a null check into a NOT NULL
     * column.
     */
    private String password;

    public SecretChatsVo() {
    }

    public SecretChatsVo(long chatLocalId, long userId, String password) {
        this.chatLocalId = chatLocalId;
        this.userId = userId;
        this.password = password;
    }

    public long getChatLocalId() {
        return chatLocalId;
    }

    public void setChatLocalId(long chatLocalId) {
        this.chatLocalId = chatLocalId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
