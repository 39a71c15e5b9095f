package mpview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The application as the call code sees it: the activity that shows the call, the app's state
 * flags, and the UI (main) thread.
 */
public class UIApplication {
    private static final UIApplication sharedApplication = new UIApplication();

    /** The activity that shows the call; set by that activity, weakly held. */
    public static volatile WeakReference<Activity> context = new WeakReference<Activity>(null);

    private static volatile boolean videoEnabled;
    private volatile boolean backgrounded;

    private UIApplication() {
    }

    public static UIApplication sharedApplication() {
        return sharedApplication;
    }

    /** The activity set in context, or null once it is gone. */
    public static Activity getActivity() {
        return context.get();
    }

    public static Context getContext() {
        return context.get();
    }

    public static boolean isPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    /** Posts runnable to the UI thread; it runs after what is already queued there. */
    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIAfter(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
