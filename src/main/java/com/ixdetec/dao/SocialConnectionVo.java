/*
 * Plain data holder for one SOCIAL_CONNECTION row, filled and read by SocialConnectionVoDao. Its
 * full constructor takes the values in column order, and each getter and setter reads or writes
 * one field with no checks.
 */
package com.ixdetec.dao;

/**
 * One row of SOCIAL_CONNECTION: a contact (phone, e-mail, linked account, address book) of a user,
 * with the tokens of a linked account of the signed-in user.
 */
public class SocialConnectionVo {

    /**
     * Null until the row is inserted. A null id makes SQLite pick a new row id, which the DAO then
     * stores back here.
     */
    private Long id;
    /**
     * Primitive like type and status, so these can never be null and map to NOT NULL columns; a
     * value never set is 0.
     */
    private long userId;
    private int type;
    private String contact;
    /**
     * Stored as text and indexed together with type, so rows can be looked up by hash and type.
     */
    private String hash;
    private String displayName;
    private String accessToken1;
    private String accessToken2;
    private int status;
    private String scope;

    public SocialConnectionVo() {
    }

    /**
     * Argument order follows columns 0 to 9, which the DAO's readEntity relies on when it builds a
     * row by position.
     */
    public SocialConnectionVo(Long id, long userId, int type, String contact, String hash, String displayName, String accessToken1, String accessToken2, int status, String scope) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.contact = contact;
        this.hash = hash;
        this.displayName = displayName;
        this.accessToken1 = accessToken1;
        this.accessToken2 = accessToken2;
        this.status = status;
        this.scope = scope;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccessToken1() {
        return accessToken1;
    }

    public void setAccessToken1(String accessToken1) {
        this.accessToken1 = accessToken1;
    }

    public String getAccessToken2() {
        return accessToken2;
    }

    public void setAccessToken2(String accessToken2) {
        this.accessToken2 = accessToken2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

}
