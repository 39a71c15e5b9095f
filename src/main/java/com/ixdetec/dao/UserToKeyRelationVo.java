/*
 * Plain holder for one row linking a user id to a stamp hash, with getters and setters that store
 * values without checks.
 */
package com.ixdetec.dao;

/**
 * One row of USER_TO_KEY: the user entered the key of the stamp with this hash.
 */
public class UserToKeyRelationVo {

    /**
     * Null before the row is inserted.
     */
    private Long id;
    private long userId;
    private String stampHash;

    public UserToKeyRelationVo() {
    }

    public UserToKeyRelationVo(Long id, long userId, String stampHash) {
        this.id = id;
        this.userId = userId;
        this.stampHash = stampHash;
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

    public String getStampHash() {
        return stampHash;
    }

    public void setStampHash(String stampHash) {
        this.stampHash = stampHash;
    }

}
