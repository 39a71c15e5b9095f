/*
 * Holds the notification settings for one chat, linked to it by chatLocalId, with notifyMode as a
 * bit set read by the two is-enabled checks.
 */
package com.ixdetec.dao;

public class ChatSettingsVo {

    /**
     * These are bits of notifyMode and can be combined: 0x3 turns on both, and 0x2 turns on only
     * the badge.
     */
    public static final int NOTIFICATION_ON = 0x1;
    public static final int BADGE_ON = 0x2;
    
    private Long id;
    private long chatLocalId;
    private int notifyMode;

    public ChatSettingsVo() {
    }
    
    public ChatSettingsVo(Long id) {
        this.id = id;
    }

    public ChatSettingsVo(Long id, long chatLocalId, int notifyMode) {
        this.id = id;
        this.chatLocalId = chatLocalId;
        this.notifyMode = notifyMode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getChatLocalId() {
        return chatLocalId;
    }

    public void setChatLocalId(long chatLocalId) {
        this.chatLocalId = chatLocalId;
    }

    public int getNotifyMode() {
        return notifyMode;
    }

    public void setNotifyMode(int notifyMode) {
        this.notifyMode = notifyMode;
    }
    
    /**
     * Tests one bit regardless of the others; notifyMode 0x2 gives 0x2 & 0x1 = 0, so the result is
     * false.
     */
    public boolean isNotificationEnabled() {
        return (this.notifyMode & NOTIFICATION_ON) == NOTIFICATION_ON;
    }
    
    public boolean isBadgeEnabled() {
        return (this.notifyMode & BADGE_ON) == BADGE_ON;
    }

}
