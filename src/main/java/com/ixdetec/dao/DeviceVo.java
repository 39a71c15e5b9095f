/*
 * Holds one device row as plain mutable fields with getters and setters, identified only by its
 * numeric id, since equals and hashCode read nothing else.
 */
package com.ixdetec.dao;

public class DeviceVo {

    /**
     * These are the values meant for the status field. The no-argument constructor leaves status
     * at 0, which matches none of them.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_DELETING = 2;
    public static final int STATUS_DELETED = 3;
    public static final int STATUS_NEW = 4;

    /**
     * id and status are primitives and cannot be null. The remaining fields are wrapper or
     * reference types, where null means the value is absent, so a null isOnline is distinct from
     * false.
     */
    private long id;
    private String name;
    private String model;
    private int status;
    private Integer os;
    private Integer familyType;
    private String countryCode;
    private String ipAddress;
    private Boolean isInQuarantine;
    private Boolean isOnline;
    private Long createdDate;
    private Long lastOnlineDate;
    private Long lastAuthDate;

    public DeviceVo() {
    }

    /**
     * Sets only the id. Every other field stays at its default, so status is 0 and all the others
     * are null.
     */
    public DeviceVo(long id) {
        this.id = id;
    }

    public DeviceVo(long id, String name, String model, int status, Integer os, Integer familyType, String countryCode, String ipAddress, Boolean isInQuarantine, Boolean isOnline, Long createdDate, Long lastOnlineDate, Long lastAuthDate) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.status = status;
        this.os = os;
        this.familyType = familyType;
        this.countryCode = countryCode;
        this.ipAddress = ipAddress;
        this.isInQuarantine = isInQuarantine;
        this.isOnline = isOnline;
        this.createdDate = createdDate;
        this.lastOnlineDate = lastOnlineDate;
        this.lastAuthDate = lastAuthDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getOs() {
        return os;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public Integer getFamilyType() {
        return familyType;
    }

    public void setFamilyType(Integer familyType) {
        this.familyType = familyType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Boolean getIsInQuarantine() {
        return isInQuarantine;
    }

    public void setIsInQuarantine(Boolean isInQuarantine) {
        this.isInQuarantine = isInQuarantine;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public Long getLastOnlineDate() {
        return lastOnlineDate;
    }

    public void setLastOnlineDate(Long lastOnlineDate) {
        this.lastOnlineDate = lastOnlineDate;
    }

    public Long getLastAuthDate() {
        return lastAuthDate;
    }

    public void setLastAuthDate(Long lastAuthDate) {
        this.lastAuthDate = lastAuthDate;
    }

    /**
     * Two devices with the same id are equal even if every other field differs. Comparing two
     * snapshots of one device with equals therefore cannot detect a change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceVo)) return false;

        DeviceVo deviceVo = (DeviceVo) o;

        if (id != deviceVo.id) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example, id 5 gives
     * 5, and id 4294967298 (high half 1, low half 2) gives 3. Changing id through setId while the
     * object sits in a hash-based collection leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
