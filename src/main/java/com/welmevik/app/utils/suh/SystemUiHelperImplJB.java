package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.view.View;

/**
 * Adds the Jelly Bean flags: the status bar is really hidden from level 1, and with flag bit 1
 * the content is laid out behind the bars in both states so it does not jump.
 */
class SystemUiHelperImplJB extends SystemUiHelperImplICS {

    SystemUiHelperImplJB(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);
    }

    @Override
    protected int createShowFlags() {
        return createLayoutFlags();
    }

    @Override
    protected int createHideFlags() {
        int flags = super.createHideFlags() | createLayoutFlags();
        if (mLevel >= 1) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return flags;
    }

    @Override
    protected int createTestFlags() {
        if (mLevel >= 2) {
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return mLevel >= 1 ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    private int createLayoutFlags() {
        int flags = 0;
        if ((mFlags & 1) != 0) {
            if (mLevel >= 1) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (mLevel >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }
}
