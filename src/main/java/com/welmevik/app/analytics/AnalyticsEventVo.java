/*
 * Plain holder for one row of the ANALYTICS_EVENT table, which AnalyticsEventVoDao reads and
 * writes.
 */
package com.welmevik.app.analytics;

/**
 * One stored analytics event: the encoded PBAnalyticsEvent of the user uid (0: before sign-in).
 */
public class AnalyticsEventVo {

    /**
     * Stays null until the row is inserted; AnalyticsEventVoDao then sets it to the new row id.
     */
    private Long id;
    private long uid;
    private byte[] event;

    public AnalyticsEventVo() {
    }

    public AnalyticsEventVo(Long id, long uid, byte[] event) {
        this.id = id;
        this.uid = uid;
        this.event = event;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public byte[] getEvent() {
        return event;
    }

    public void setEvent(byte[] event) {
        this.event = event;
    }

}
