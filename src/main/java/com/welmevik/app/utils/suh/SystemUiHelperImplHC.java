package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Sets system UI visibility flags on the decor view and follows the platform's reports of them.
 * At level 1 and above the action bar goes and comes with the bars.
 */
class SystemUiHelperImplHC extends SystemUiHelper.SystemUiHelperImpl
        implements View.OnSystemUiVisibilityChangeListener {

    final View mDecorView;

    SystemUiHelperImplHC(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);

        // Before Jelly Bean the content can only go behind the bars through window flags.
        if ((mFlags & 1) != 0 && mLevel >= 1) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        mDecorView = activity.getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    void show() {
        mDecorView.setSystemUiVisibility(createShowFlags());
        // The platform reports nothing when the flags do not change, so the state is set here too.
        onSystemUiShown();
    }

    @Override
    void hide() {
        mDecorView.setSystemUiVisibility(createHideFlags());
        onSystemUiHidden();
    }

    /**
     * Also reached when the user brings the bars back by touching the screen.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & createTestFlags()) != 0) {
            onSystemUiHidden();
        } else {
            onSystemUiShown();
        }
    }

    protected void onSystemUiShown() {
        if (mLevel >= 1) {
            SystemUiHelperImplSimple.Ab.show(mActivity);
        }
        setIsShowing(true);
    }

    protected void onSystemUiHidden() {
        if (mLevel >= 1) {
            SystemUiHelperImplSimple.Ab.hide(mActivity);
        }
        setIsShowing(false);
    }

    protected int createShowFlags() {
        return View.STATUS_BAR_VISIBLE;
    }

    protected int createHideFlags() {
        return View.STATUS_BAR_HIDDEN;
    }

    /**
     * The bit of the reported visibility that means "hidden".
     */
    protected int createTestFlags() {
        return View.STATUS_BAR_HIDDEN;
    }
}
