/*
 * Holds one user profile as plain fields, with global and friend variants of name, company and
 * avatar side by side. Its getters and setters store and return values with no checks or copying.
 * Two methods derive answers from the fields: isEncrypted compares encryptionStamp with ChatVo's
 * no-encryption marker, and isExpiredSeenDate measures the time since seenDate against
 * NEW_FRIEND_SEEN_PERIOD, which is 86,400,000 ms.
 */
package com.ixdetec.dao;

import java.util.Arrays;

/**
 * One row of USER_PROFILE, keyed by the user id. status: 0 normal, 1 new friend, 2 new friend already
 * seen (since seenDate), 3 deleted from the messenger.
 */
public class UserProfileVo {

    /**
     * How long a new friend stays marked new after the contacts list showed it (status 2). Chosen
     * here: the code fixes no value.
     */
    public static final long NEW_FRIEND_SEEN_PERIOD = 24L * 60 * 60 * 1000;

    /**
     * The row's key. It is primitive, so a profile from the no-argument constructor has user id 0
     * until it is set.
     */
    private long userId;
    /**
     * Boxed, unlike seenDate, so it can be null when no status date is known.
     */
    private Long statusDate;
    private String ixdetecId;
    private String globalFirstName;
    private String globalLastName;
    private String globalCompany;
    private String friendFirstName;
    private String friendLastName;
    private String friendCompany;
    private String statusText;
    private String globalAvatarThumb;
    private String globalAvatarLarge;
    private boolean useFriendName;
    /**
     * The byte-array fields keep the caller's array itself: setters store the reference and
     * getters return it. Changing a returned array therefore changes this profile.
     */
    private byte[] globalAvatarEncryptionKey;
    private byte[] encryptionStamp;
    private String friendAvatarThumb;
    private String friendAvatarLarge;
    private byte[] friendAvatarEncryptionKey;
    private int capabilities;
    /**
     * 0, the normal status in the class comment, is also the default, so a profile built from a
     * user id alone starts normal.
     */
    private int status;
    /**
     * Compared with the now argument of isExpiredSeenDate, so both must use the same clock in
     * milliseconds. 0 means not seen and is the default.
     */
    private long seenDate;

    public UserProfileVo() {
    }

    /**
     * Sets only the key: references stay null, useFriendName false, and capabilities, status and
     * seenDate 0.
     */
    public UserProfileVo(long userId) {
        this.userId = userId;
    }

    /**
     * Takes every field in declaration order and stores the arrays as given.
     */
    public UserProfileVo(long userId, Long statusDate, String ixdetecId, String globalFirstName, String globalLastName, String globalCompany, String friendFirstName, String friendLastName, String friendCompany, String statusText, String globalAvatarThumb, String globalAvatarLarge, boolean useFriendName, byte[] globalAvatarEncryptionKey, byte[] encryptionStamp, String friendAvatarThumb, String friendAvatarLarge, byte[] friendAvatarEncryptionKey, int capabilities, int status, long seenDate) {
        this.userId = userId;
        this.statusDate = statusDate;
        this.ixdetecId = ixdetecId;
        this.globalFirstName = globalFirstName;
        this.globalLastName = globalLastName;
        this.globalCompany = globalCompany;
        this.friendFirstName = friendFirstName;
        this.friendLastName = friendLastName;
        this.friendCompany = friendCompany;
        this.statusText = statusText;
        this.globalAvatarThumb = globalAvatarThumb;
        this.globalAvatarLarge = globalAvatarLarge;
        this.useFriendName = useFriendName;
        this.globalAvatarEncryptionKey = globalAvatarEncryptionKey;
        this.encryptionStamp = encryptionStamp;
        this.friendAvatarThumb = friendAvatarThumb;
        this.friendAvatarLarge = friendAvatarLarge;
        this.friendAvatarEncryptionKey = friendAvatarEncryptionKey;
        this.capabilities = capabilities;
        this.status = status;
        this.seenDate = seenDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Long statusDate) {
        this.statusDate = statusDate;
    }

    public String getIxdetecId() {
        return ixdetecId;
    }

    public void setIxdetecId(String ixdetecId) {
        this.ixdetecId = ixdetecId;
    }

    public String getGlobalFirstName() {
        return globalFirstName;
    }

    public void setGlobalFirstName(String globalFirstName) {
        this.globalFirstName = globalFirstName;
    }

    public String getGlobalLastName() {
        return globalLastName;
    }

    public void setGlobalLastName(String globalLastName) {
        this.globalLastName = globalLastName;
    }

    public String getGlobalCompany() {
        return globalCompany;
    }

    public void setGlobalCompany(String globalCompany) {
        this.globalCompany = globalCompany;
    }

    public String getFriendFirstName() {
        return friendFirstName;
    }

    public void setFriendFirstName(String friendFirstName) {
        this.friendFirstName = friendFirstName;
    }

    public String getFriendLastName() {
        return friendLastName;
    }

    public void setFriendLastName(String friendLastName) {
        this.friendLastName = friendLastName;
    }

    public String getFriendCompany() {
        return friendCompany;
    }

    public void setFriendCompany(String friendCompany) {
        this.friendCompany = friendCompany;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getGlobalAvatarThumb() {
        return globalAvatarThumb;
    }

    public void setGlobalAvatarThumb(String globalAvatarThumb) {
        this.globalAvatarThumb = globalAvatarThumb;
    }

    public String getGlobalAvatarLarge() {
        return globalAvatarLarge;
    }

    public void setGlobalAvatarLarge(String globalAvatarLarge) {
        this.globalAvatarLarge = globalAvatarLarge;
    }

    public boolean getUseFriendName() {
        return useFriendName;
    }

    public void setUseFriendName(boolean useFriendName) {
        this.useFriendName = useFriendName;
    }

    public byte[] getGlobalAvatarEncryptionKey() {
        return globalAvatarEncryptionKey;
    }

    public void setGlobalAvatarEncryptionKey(byte[] globalAvatarEncryptionKey) {
        this.globalAvatarEncryptionKey = globalAvatarEncryptionKey;
    }

    public byte[] getEncryptionStamp() {
        return encryptionStamp;
    }

    public void setEncryptionStamp(byte[] encryptionStamp) {
        this.encryptionStamp = encryptionStamp;
    }

    public String getFriendAvatarThumb() {
        return friendAvatarThumb;
    }

    public void setFriendAvatarThumb(String friendAvatarThumb) {
        this.friendAvatarThumb = friendAvatarThumb;
    }

    public String getFriendAvatarLarge() {
        return friendAvatarLarge;
    }

    public void setFriendAvatarLarge(String friendAvatarLarge) {
        this.friendAvatarLarge = friendAvatarLarge;
    }

    public byte[] getFriendAvatarEncryptionKey() {
        return friendAvatarEncryptionKey;
    }

    public void setFriendAvatarEncryptionKey(byte[] friendAvatarEncryptionKey) {
        this.friendAvatarEncryptionKey = friendAvatarEncryptionKey;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(long seenDate) {
        this.seenDate = seenDate;
    }

    /**
     * The stamp of the private chat with this user; the no-encryption marker means not encrypted.
     */
    public boolean isEncrypted() {
        // Arrays.equals compares contents, so any stamp with the marker's bytes counts as
        // unencrypted, not only the same array. A null stamp equals only a null marker, so a
        // profile with no stamp reports true unless the marker is null.
        return !Arrays.equals(ChatVo.NO_ENCRYPTION_BYTE_ARRAY, encryptionStamp);
    }

    /**
     * True once a seen new friend (seenDate set) has been seen longer ago than
     * NEW_FRIEND_SEEN_PERIOD. A friend not seen yet (seenDate 0) never expires.
     */
    public boolean isExpiredSeenDate(long now) {
        // Both tests are strict. With seenDate 1,000, now 86,401,000 gives a difference of exactly
        // 86,400,000 and false; one ms later gives true. A negative seenDate also never expires.
        return seenDate > 0 && now - seenDate > NEW_FRIEND_SEEN_PERIOD;
    }

}
