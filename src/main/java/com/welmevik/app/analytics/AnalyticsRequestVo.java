package com.welmevik.app.analytics;

/**
 * One analytics request waiting to be sent: the encoded PBAnalyticsRequest (without its UUID) of the
 * user uid, and its UUID as two longs.
 */
public class AnalyticsRequestVo {

    private long uid;
    private long uuid1;
    private long uuid2;
    private byte[] request;

    public AnalyticsRequestVo() {
    }

    public AnalyticsRequestVo(long uid, long uuid1, long uuid2, byte[] request) {
        this.uid = uid;
        this.uuid1 = uuid1;
        this.uuid2 = uuid2;
        this.request = request;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUuid1() {
        return uuid1;
    }

    public void setUuid1(long uuid1) {
        this.uuid1 = uuid1;
    }

    public long getUuid2() {
        return uuid2;
    }

    public void setUuid2(long uuid2) {
        this.uuid2 = uuid2;
    }

    public byte[] getRequest() {
        return request;
    }

    public void setRequest(byte[] request) {
        this.request = request;
    }

}
