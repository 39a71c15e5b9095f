/*
 * Turns on Android StrictMode with all thread and VM checks detected and logged, adding a screen
 * flash for thread violations on API 11 and up. It does nothing below Gingerbread. The platform
 * class is fully qualified because this class has the same name.
 */
package com.welmevik.app.utils;

import android.os.Build;

public class StrictMode {
    public static void enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            final android.os.StrictMode.ThreadPolicy.Builder policy =
                    new android.os.StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
            android.os.StrictMode.VmPolicy.Builder vmPolicy =
                    new android.os.StrictMode.VmPolicy.Builder().detectAll().penaltyLog();

            if (Build.VERSION.SDK_INT >= 11) {
                policy.penaltyFlashScreen();
            }

            android.os.StrictMode.setThreadPolicy(policy.build());
            android.os.StrictMode.setVmPolicy(vmPolicy.build());
        }
    }

}
