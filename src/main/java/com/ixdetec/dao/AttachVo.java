/*
 * Holds the columns of one ATTACH row as plain fields with a getter and setter each. The fields
 * can be filled all at once through the full constructor, or one at a time after the no-arg
 * constructor. Boxed fields can hold null, while the primitive ones cannot.
 */
package com.ixdetec.dao;

/**
 * One row of ATTACH: an attachment of a message (type 2), a user avatar (1, 5) or a chat avatar (4).
 */
public class AttachVo {

    /**
     * Boxed, so null stands for a row that has no id yet.
     */
    private Long id;
    /**
     * Primitive, so it reads 0 when never set and cannot be null.
     */
    private long messageId;
    private long userId;
    /**
     * Boxed, so a row with no chat can hold null.
     */
    private Long chatId;
    /**
     * Plain int: 0 when never set.
     */
    private int type;
    private int mediaType;
    /**
     * This field and the boxed fields below can all be null when no value was given.
     */
    private Integer syncStatus;
    private Long downloadId;
    private Long createdDate;
    /**
     * The array is held by reference, not copied.
     */
    private byte[] encryptionKey;
    private String localUri;
    private String cryptedContentRemoteUrl;
    private String thumbLocalUri;
    private String cryptedThumbRemoteUrl;
    private Integer duration;
    /**
     * Boxed Doubles, so a row without a location holds null for both.
     */
    private Double mapLongitude;
    private Double mapLatitude;
    private String address;
    private String caption;
    private String mime;
    private Integer width;
    private Integer height;
    private Integer size;

    /**
     * Leaves every boxed field and the array null, and messageId, userId, type and mediaType at 0.
     */
    public AttachVo() {
    }

    /**
     * Takes all 23 fields in the same order as they are declared; swapping two of the same type
     * would compile but fill the wrong columns.
     */
    public AttachVo(Long id, long messageId, long userId, Long chatId, int type, int mediaType, Integer syncStatus, Long downloadId, Long createdDate, byte[] encryptionKey, String localUri, String cryptedContentRemoteUrl, String thumbLocalUri, String cryptedThumbRemoteUrl, Integer duration, Double mapLongitude, Double mapLatitude, String address, String caption, String mime, Integer width, Integer height, Integer size) {
        this.id = id;
        this.messageId = messageId;
        this.userId = userId;
        this.chatId = chatId;
        this.type = type;
        this.mediaType = mediaType;
        this.syncStatus = syncStatus;
        this.downloadId = downloadId;
        this.createdDate = createdDate;
        // Stores the caller's array itself, so later changes by the caller show here.
        this.encryptionKey = encryptionKey;
        this.localUri = localUri;
        this.cryptedContentRemoteUrl = cryptedContentRemoteUrl;
        this.thumbLocalUri = thumbLocalUri;
        this.cryptedThumbRemoteUrl = cryptedThumbRemoteUrl;
        this.duration = duration;
        this.mapLongitude = mapLongitude;
        this.mapLatitude = mapLatitude;
        this.address = address;
        this.caption = caption;
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0, not null, when never set.
     */
    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns the held array itself, so a caller that writes into it changes this object.
     */
    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * Keeps the given array by reference; passing null clears it.
     */
    public void setEncryptionKey(byte[] encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getCryptedContentRemoteUrl() {
        return cryptedContentRemoteUrl;
    }

    public void setCryptedContentRemoteUrl(String cryptedContentRemoteUrl) {
        this.cryptedContentRemoteUrl = cryptedContentRemoteUrl;
    }

    public String getThumbLocalUri() {
        return thumbLocalUri;
    }

    public void setThumbLocalUri(String thumbLocalUri) {
        this.thumbLocalUri = thumbLocalUri;
    }

    public String getCryptedThumbRemoteUrl() {
        return cryptedThumbRemoteUrl;
    }

    public void setCryptedThumbRemoteUrl(String cryptedThumbRemoteUrl) {
        this.cryptedThumbRemoteUrl = cryptedThumbRemoteUrl;
    }

    /**
     * Null when no duration was stored.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Double getMapLongitude() {
        return mapLongitude;
    }

    public void setMapLongitude(Double mapLongitude) {
        this.mapLongitude = mapLongitude;
    }

    public Double getMapLatitude() {
        return mapLatitude;
    }

    public void setMapLatitude(Double mapLatitude) {
        this.mapLatitude = mapLatitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    /**
     * Width, height and size may each be null on their own; check each before unboxing.
     */
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getSize() {
        return size;
    }

    /**
     * Null is allowed, unlike the primitive fields.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

}
