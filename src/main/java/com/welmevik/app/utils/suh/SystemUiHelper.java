package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.os.Build;

/**
 * Hides and shows the system bars (and the action bar) of an activity, picking the strongest way
 * the running platform offers.
 *
 * Levels: 0 dims the bars (low profile), 1 also hides the status bar and the action bar, 2 also
 * hides the navigation bar, 3 uses immersive mode where the platform has it.
 * Flags: bit 1 lays the content out behind the bars so it does not move when they come and go,
 * bit 2 makes immersive mode sticky.
 */
public final class SystemUiHelper {

    private final SystemUiHelperImpl mImpl;

    public SystemUiHelper(Activity activity, int level, int flags) {
        this(activity, level, flags, null);
    }

    public SystemUiHelper(Activity activity, int level, int flags,
                          OnVisibilityChangeListener listener) {
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            mImpl = new SystemUiHelperImplKK(activity, level, flags, listener);
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            mImpl = new SystemUiHelperImplJB(activity, level, flags, listener);
        } else if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mImpl = new SystemUiHelperImplICS(activity, level, flags, listener);
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            mImpl = new SystemUiHelperImplHC(activity, level, flags, listener);
        } else {
            mImpl = new SystemUiHelperImplSimple(activity, level, flags, listener);
        }
    }

    /**
     * True while the bars are shown, as last set or reported by the platform.
     */
    public boolean isShowing() {
        return mImpl.isShowing();
    }

    public void show() {
        mImpl.show();
    }

    public void hide() {
        mImpl.hide();
    }

    /**
     * Told each time the bars change between shown and hidden.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    abstract static class SystemUiHelperImpl {

        final Activity mActivity;
        final int mLevel;
        final int mFlags;
        final OnVisibilityChangeListener mOnVisibilityChangeListener;

        /**
         * The bars are shown when an activity starts.
         */
        boolean mIsShowing = true;

        SystemUiHelperImpl(Activity activity, int level, int flags,
                           OnVisibilityChangeListener onVisibilityChangeListener) {
            mActivity = activity;
            mLevel = level;
            mFlags = flags;
            mOnVisibilityChangeListener = onVisibilityChangeListener;
        }

        abstract void show();

        abstract void hide();

        boolean isShowing() {
            return mIsShowing;
        }

        /**
         * The listener hears only real changes.
         */
        void setIsShowing(boolean isShowing) {
            if (mIsShowing == isShowing) {
                return;
            }
            mIsShowing = isShowing;
            if (mOnVisibilityChangeListener != null) {
                mOnVisibilityChangeListener.onVisibilityChange(isShowing);
            }
        }
    }
}
