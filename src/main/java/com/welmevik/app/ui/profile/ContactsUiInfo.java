/*
 * Maps each numeric contact type to the icon and label resources used for it on a profile screen.
 * Numbers are looked up through valueOf(int), which falls back to NONE for anything unlisted.
 */
package com.welmevik.app.ui.profile;

import com.welmevik.R;

public enum ContactsUiInfo {

    /**
     * Place IXDETEC to the top.
     */
    IXDETEC(10, R.drawable.profile_ic_ixdetec, R.string.app_name),

    PHONE(1, R.drawable.profile_ic_phone, R.string.contact_type_1),
    EMAIL(2, R.drawable.profile_ic_email, R.string.contact_type_2),
    FACEBOOK(3, R.drawable.profile_ic_facebook, R.string.contact_type_3),
    TWITTER(4, R.drawable.profile_ic_twitter, R.string.contact_type_4),
    GOOGLE(5, R.drawable.profile_ic_google, R.string.contact_type_5),
    INSTAGRAM(6, R.drawable.profile_ic_instagram, R.string.contact_type_6),
    VK(7, R.drawable.profile_ic_vk, R.string.contact_type_7),
    YAHOO(9, R.drawable.profile_ic_yahoo, R.string.contact_type_9),

    /**
     * Fallback for unknown types; it carries 0 where the other constants hold resource ids.
     */
    NONE(0, 0, 0);

    public final int type;
    public final int iconResId;
    public final int labelResId;

    ContactsUiInfo(int type, int iconResId, int labelResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    /**
     * Scans constants in declaration order and returns the first whose type matches. An unlisted
     * number such as 8 gives NONE. Overloads the compiler-generated valueOf(String).
     */
    public static ContactsUiInfo valueOf(int type) {
        final ContactsUiInfo[] values = ContactsUiInfo.values();
        for (ContactsUiInfo value : values) {
            if (value.type == type) return value;
        }
        return NONE;
    }
}
