/*
 * Toggles only the activity's action bar instead of system UI flags, and works with both AppCompat
 * and platform activities. Show and hide act on the bar first and then record the new state
 * through setIsShowing.
 */
package com.welmevik.app.utils.suh;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SystemUiHelperImplSimple extends SystemUiHelper.SystemUiHelperImpl
        implements View.OnSystemUiVisibilityChangeListener {

    public SystemUiHelperImplSimple(Activity activity, int level, int flags,
                                    SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, onVisibilityChangeListener);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The visibility argument is ignored; the current state is read back from the action bar
        // itself.
        setIsShowing(Ab.isShowing(mActivity));
    }

    @Override
    void show() {
        Ab.show(mActivity);
        // The state is recorded as the value just requested rather than being read back from the
        // bar.
        setIsShowing(true);
    }

    @Override
    void hide() {
        Ab.hide(mActivity);
        setIsShowing(false);
    }

    /**
     * Uses the support action bar for an AppCompatActivity and the platform bar otherwise, because
     * an AppCompat activity exposes its bar through getSupportActionBar.
     */
    static class Ab {

        static boolean isShowing(Activity activity) {
            return activity instanceof AppCompatActivity ?
                    ((AppCompatActivity) activity).getSupportActionBar().isShowing() :
                    activity.getActionBar().isShowing();
        }

        static void show(Activity activity) {
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            } else {
                activity.getActionBar().show();
            }
        }

        static void hide(Activity activity) {
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getSupportActionBar().hide();
            } else {
                activity.getActionBar().hide();
            }
        }
    }
}
