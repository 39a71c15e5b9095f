/*
 * Supplies the system UI flag sets for the HC-based helper on ICS: at level 2 or above, hiding
 * removes the navigation bar and also dims it through low-profile mode, while lower levels only
 * dim.
 */
package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.view.View;

class SystemUiHelperImplICS extends SystemUiHelperImplHC {
    SystemUiHelperImplICS(Activity activity,
                                 int level,
                                 int flags,
                                 SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);
    }

    @Override
    protected int createTestFlags() {
        // Returns the single flag for the strongest hide mode that createHideFlags sets at this
        // level; for example, level 2 gives HIDE_NAVIGATION and level 1 gives LOW_PROFILE.
        return mLevel >= 2 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int createHideFlags() {
        return mLevel >= 2 ?
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE :
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int createShowFlags() {
        // Zero sets none of the hide flags, so showing requests no hiding at all.
        return 0;
    }
}
