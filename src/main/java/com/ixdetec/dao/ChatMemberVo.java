/*
 * Holds one CHAT_MEMBER row, which links a user id to a chat's local id under its own key;
 * ChatMemberVoDao reads and writes it.
 */
package com.ixdetec.dao;

/**
 * One row of CHAT_MEMBER: the user is a member of the group chat.
 */
public class ChatMemberVo {

    /**
     * Null until the row is inserted, after which ChatMemberVoDao sets it to the new row id.
     */
    private Long id;
    private long chatLocalId;
    private long userId;

    public ChatMemberVo() {
    }

    public ChatMemberVo(Long id, long chatLocalId, long userId) {
        this.id = id;
        this.chatLocalId = chatLocalId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
