/*
 * Plain holder for one EXTERNAL_CONTACT row, which ExternalContactVoDao writes and reads; the full
 * constructor takes its parameters in the table's column order, and the DAO's readEntity relies on
 * that order.
 */
package com.ixdetec.dao;

/**
 * One row of EXTERNAL_CONTACT: a contact found in the address book or a linked account (source),
 * matched to a messenger user by the hash of its contact value.
 */
public class ExternalContactVo {

    /**
     * Null until the row is inserted; the DAO then writes back the rowid that SQLite assigned.
     */
    private Long id;
    private String contact;
    /**
     * Indexed together with type, so lookups by hash, or by hash and type, can use that index.
     */
    private String hash;
    /**
     * type and source are primitives written unconditionally to NOT NULL columns, so a new object
     * stores 0 for both unless they are set.
     */
    private int type;
    private long source;
    private String firstName;
    private String lastName;
    private String avatarUri;
    private String data1;
    /**
     * Nullable and indexed in the table; it is stored as NULL while unset.
     */
    private Long userId;
    /**
     * Stored as 0 or 1, and a new object defaults to false.
     */
    private boolean invited;

    public ExternalContactVo() {
    }

    public ExternalContactVo(Long id, String contact, String hash, int type, long source, String firstName, String lastName, String avatarUri, String data1, Long userId, boolean invited) {
        this.id = id;
        this.contact = contact;
        this.hash = hash;
        this.type = type;
        this.source = source;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUri = avatarUri;
        this.data1 = data1;
        this.userId = userId;
        this.invited = invited;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean getInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

}
