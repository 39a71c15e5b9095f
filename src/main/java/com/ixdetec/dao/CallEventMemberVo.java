/*
 * Holds one call event member row: an event id and a member id, both primitive and so never null,
 * and an inviter id that may be null.
 */
package com.ixdetec.dao;

public class CallEventMemberVo {

    private long event;
    /**
     * Boxed so it can hold null, which matches the nullable INVITER column.
     */
    private Long inviter;
    private long member;

    public CallEventMemberVo() {
    }

    public CallEventMemberVo(long event, Long inviter, long member) {
        this.event = event;
        this.inviter = inviter;
        this.member = member;
    }

    public long getEvent() {
        return event;
    }

    public void setEvent(long event) {
        this.event = event;
    }

    public Long getInviter() {
        return inviter;
    }

    public void setInviter(Long inviter) {
        this.inviter = inviter;
    }

    public long getMember() {
        return member;
    }

    public void setMember(long member) {
        this.member = member;
    }

}
