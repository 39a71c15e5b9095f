package com.ixdetec.dao;

import de.greenrobot.dao.DaoException;
import java.util.List;

/**
 * One row of CALL_EVENT: something that happened in a call session (type 1: joined).
 */
public class CallEventVo {

    private Long id;
    private long session;
    private int type;
    private long date;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<CallEventMemberVo> callEventMemberVoList;

    public CallEventVo() {
    }

    public CallEventVo(Long id, long session, int type, long date) {
        this.id = id;
        this.session = session;
        this.type = type;
        this.date = date;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CallEventMemberVo> getCallEventMemberVoList() {
        if (callEventMemberVoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CallEventMemberVoDao targetDao = daoSession.getCallEventMemberVoDao();
            List<CallEventMemberVo> callEventMemberVoListNew = targetDao._queryCallEventVo_CallEventMemberVoList(id);
            synchronized (this) {
                if(callEventMemberVoList == null) {
                    callEventMemberVoList = callEventMemberVoListNew;
                }
            }
        }
        return callEventMemberVoList;
    }


}
