package com.ixdetec.dao;

/**
 * One row of SMART_LINK_VO: the encoded SmartLinkProto (link preview) of the message.
 */
public class SmartLinkVo {

    private long messageId;
    private byte[] data;

    public SmartLinkVo() {
    }

    public SmartLinkVo(long messageId, byte[] data) {
        this.messageId = messageId;
        this.data = data;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
