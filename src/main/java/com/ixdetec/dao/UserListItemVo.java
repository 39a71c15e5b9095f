package com.ixdetec.dao;

/**
 * One row of USER_LIST_ITEM: the user is in the list of this type (PBUserListId value).
 */
public class UserListItemVo {

    private Long id;
    private long userId;
    private int listType;

    public UserListItemVo() {
    }

    public UserListItemVo(Long id, long userId, int listType) {
        this.id = id;
        this.userId = userId;
        this.listType = listType;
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

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

}
