package com.ixdetec.dao;

import de.greenrobot.dao.DaoException;
import java.util.List;

/**
 * One row of CALL_SESSION: a call shown by the message with the id message; prev and next link the
 * sessions of one call.
 */
public class CallSessionVo {

    private Long id;
    private long message;
    private Long prev;
    private Long next;
    private Long inviter;
    private long startDate;
    private long endDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<CallEventVo> callEventVoList;
    private List<CallMemberVo> callMemberVoList;

    public CallSessionVo() {
    }

    public CallSessionVo(Long id, long message, Long prev, Long next, Long inviter, long startDate, long endDate) {
        this.id = id;
        this.message = message;
        this.prev = prev;
        this.next = next;
        this.inviter = inviter;
        this.startDate = startDate;
        this.endDate = endDate;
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

    public long getMessage() {
        return message;
    }

    public void setMessage(long message) {
        this.message = message;
    }

    public Long getPrev() {
        return prev;
    }

    public void setPrev(Long prev) {
        this.prev = prev;
    }

    public Long getNext() {
        return next;
    }

    public void setNext(Long next) {
        this.next = next;
    }

    public Long getInviter() {
        return inviter;
    }

    public void setInviter(Long inviter) {
        this.inviter = inviter;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CallEventVo> getCallEventVoList() {
        if (callEventVoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CallEventVoDao targetDao = daoSession.getCallEventVoDao();
            List<CallEventVo> callEventVoListNew = targetDao._queryCallSessionVo_CallEventVoList(id);
            synchronized (this) {
                if(callEventVoList == null) {
                    callEventVoList = callEventVoListNew;
                }
            }
        }
        return callEventVoList;
    }


    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CallMemberVo> getCallMemberVoList() {
        if (callMemberVoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CallMemberVoDao targetDao = daoSession.getCallMemberVoDao();
            List<CallMemberVo> callMemberVoListNew = targetDao._queryCallSessionVo_CallMemberVoList(id);
            synchronized (this) {
                if(callMemberVoList == null) {
                    callMemberVoList = callMemberVoListNew;
                }
            }
        }
        return callMemberVoList;
    }


}
