/*
 * Holds one CALL_MEMBER row, a session id, a user id and a participation flag, which
 * CallMemberVoDao reads and writes.
 */
package com.ixdetec.dao;

/**
 * One row of CALL_MEMBER: the user was called in the session, and whether it took part.
 */
public class CallMemberVo {

    /**
     * Stored as 1 or 0 in DID_PARTICIPATE; reading turns any nonzero value into true.
     */
    private boolean didParticipate;
    /**
     * Matches the id of a CallSessionVo; _queryCallSessionVo_CallMemberVoList selects rows by this
     * value.
     */
    private long session;
    private long user;

    public CallMemberVo() {
    }

    public CallMemberVo(boolean didParticipate, long session, long user) {
        this.didParticipate = didParticipate;
        this.session = session;
        this.user = user;
    }

    public boolean getDidParticipate() {
        return didParticipate;
    }

    public void setDidParticipate(boolean didParticipate) {
        this.didParticipate = didParticipate;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

}
