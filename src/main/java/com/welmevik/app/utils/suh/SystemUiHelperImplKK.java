/*
 * Extends the JB flag set with an immersive mode at level 3, so the hidden bars stay hidden while
 * the user interacts with the screen.
 */
package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.view.View;

class SystemUiHelperImplKK extends SystemUiHelperImplJB {
    SystemUiHelperImplKK(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);
    }

    @Override
    protected int createHideFlags() {
        int flags = super.createHideFlags();
        if (mLevel == 3) {
            // Bit value 2 of mFlags selects sticky immersion, where swiped-in bars hide again on
            // their own; otherwise plain immersive mode is added. Levels other than 3 keep the JB
            // flags unchanged.
            flags |= (mFlags & 2) != 0 ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
