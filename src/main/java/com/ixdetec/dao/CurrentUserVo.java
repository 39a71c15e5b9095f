/*
 * Holds one CURRENT_USER row: userId, which is the table's primary key, plus the device id and the
 * secure bytes, which may be null.
 */
package com.ixdetec.dao;

/**
 * The signed-in user of this database: its user id, device id and session secret.
 */
public class CurrentUserVo {

    private long userId;
    private byte[] secure;
    private long deviceId;

    public CurrentUserVo() {
    }

    /**
     * Leaves secure null and deviceId 0, which CurrentUserVoDao stores as a NULL blob and as 0.
     */
    public CurrentUserVo(long userId) {
        this.userId = userId;
    }

    public CurrentUserVo(long userId, byte[] secure, long deviceId) {
        this.userId = userId;
        this.secure = secure;
        this.deviceId = deviceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public byte[] getSecure() {
        return secure;
    }

    public void setSecure(byte[] secure) {
        this.secure = secure;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

}
