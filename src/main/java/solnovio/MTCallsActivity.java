/*
 * Hosts the call screen. On create or on a new intent, it reads the ringing, vibration and
 * notification flags. It then creates or reattaches a call view controller for each call the
 * service reports and registers it in the shared weak-reference list that the controller delegate
 * returns. That list drives the rest: its last entry receives pause, destroy and back-press
 * events, every entry is asked whether rotation is allowed and relaid out on configuration
 * changes, and an empty list lets destroyWindow finish the activity.
 */
package solnovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welmevik.evtatro.R;

import java.lang.ref.WeakReference;
import java.util.List;

import mpview.bridge.UIApplication;

import evtatro.services.MTCallController;
import evtatro.services.MTService;

public class MTCallsActivity extends Activity implements MTCallsMainDelegate {

    public final static String SETTINGS_VIBRATION = "settings_vibration";
    public final static String SETTINGS_RINGING = "settings_ringing";
    public final static String EXTRA_FROM_NOTIFICATION = "from_notification";

    private CallView callView;
    private boolean vibrationEnabled = true;
    private boolean ringingEnabled = true;
    private boolean fromNotification = false;
    private PowerManager pm;

    /**
     * Builds the launch intent with explicit ringing and vibration settings.
     * FLAG_ACTIVITY_NEW_TASK lets it be started from a non-activity context.
     */
    public static Intent newIntent(Context context, boolean vibrationEnabled, boolean ringingEnabled) {
        Intent intent = new Intent(context, MTCallsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SETTINGS_VIBRATION, vibrationEnabled);
        intent.putExtra(SETTINGS_RINGING, ringingEnabled);
        return intent;
    }

    /**
     * Carries only the notification marker, so ringing and vibration keep whatever values the
     * activity already holds (true on a fresh instance).
     */
    public static Intent newIntentFromNotification(Context context) {
        Intent intent = new Intent(context, MTCallsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
        return intent;
    }

    /**
     * Static and read in onStart, createCallViewsIfNeeded and every list helper, so it has to be
     * assigned before this activity is launched.
     */
    public static MTMainViewControllerDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // Keeps the screen on, shows the call over the lock screen and wakes the display when the
        // window appears.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(flags);

        setContentView(R.layout.call_activity);
        extractArgs(getIntent());
        UIApplication.context = new WeakReference<>(this);
        callView = new CallView((ViewGroup) findViewById(R.id.root));
        // Passes 1 for portrait and 0 otherwise.
        callView.setOrientation(UIApplication.isPortraitOrientation(getApplicationContext()) ? 1 : 0);
        createCallViewsIfNeeded();
        pm = (PowerManager) getSystemService(POWER_SERVICE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        extractArgs(intent);
        createCallViewsIfNeeded();
    }

    private void extractArgs(Intent intent) {
        if (intent != null) {
            // Missing extras leave the previous ringing and vibration values in place.
            // fromNotification instead falls back to false, so it is true only for the intent that
            // carried it.
            vibrationEnabled = intent.getBooleanExtra(SETTINGS_VIBRATION, vibrationEnabled);
            ringingEnabled = intent.getBooleanExtra(SETTINGS_RINGING, ringingEnabled);
            fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false);
        }
    }

    @Override
    protected void onPause() {
        MTCallViewController controller = activeView();
        if (controller != null) {
            controller.onPause();
        }

        overridePendingTransition(0, R.anim.slide_out_bottom);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UIApplication.sharedApplication().setBackgrounded(false);
        MTService service = delegate.serviceForCallViewController();
        // With no service or no active call there is nothing to show, so the activity closes
        // itself.
        if (service == null || !service.hasActiveCall()) {
            this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop while the screen is still on marks the app as backgrounded. A stop while the
        // screen is off leaves that state unchanged.
        if (pm.isScreenOn()) {
            UIApplication.sharedApplication().setBackgrounded(true);
        }
    }

    @Override
    protected void onDestroy() {
        MTCallViewController controller = activeView();
        if (controller != null) {
            controller.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MTCallViewController controller = activeView();
        if (controller == null) {
            super.onBackPressed();
            return;
        }
        // During a call, back acts like the red button instead of closing the activity.
        controller.callViewDidRedButtonPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callView.permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1021 and 1020 are passed on to the call view; other results are
        // ignored here.
        if (requestCode == 1021
            || requestCode == 1020) {
            callView.onActivityResult(requestCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySurfaceRotation();
    }

    private void createCallViewsIfNeeded() {
        // Without a service the screen is closed. Otherwise each call from allCalls is matched by
        // callId to an existing controller, which is reattached to this activity's view; a call
        // with no match gets a new controller.
        MTService service = delegate.serviceForCallViewController();
        if (service == null) {
            finish();
        } else {
            MTCallViewControllerDelegate callViewControllerDelegate = delegate.delegateForCallViewController();
            MTProximitySensorDelegate proximityDelegate = delegate.delegateProximitySensorForCallViewController();
            boolean secure = false;
            for (MTCallController callController : service.allCalls()) {
                MTCallViewController cvc = viewControllerForCall (callController);
                if (cvc != null) {
                    cvc.attach(callView, this, callViewControllerDelegate, proximityDelegate, ringingEnabled, vibrationEnabled);
                } else {
                    cvc = new MTCallViewController(callView, this, callViewControllerDelegate, proximityDelegate, ringingEnabled, vibrationEnabled);
                }

                // FLAG_SECURE applies to the whole window, so it is set if any call in the loop
                // is encrypted.
                if (callController.call.encryptionKeyId.length > 0) secure = true;

                // Starting and presenting run for both reused and new controllers. Presenting adds
                // a controller to the list only if no entry has the same callId.
                cvc.startWithCallController(callController, fromNotification);
                presentCallViewController(cvc);
            }
            // Evaluated after the loop so the flag reflects all calls: one encrypted call sets
            // FLAG_SECURE, and none clears it.
            if (secure) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private MTCallViewController viewControllerForCall (MTCallController callController) {
        for (WeakReference<MTCallViewController> callViewControllerWeakReference : delegate.delegateForCallViewController().getCallViewControllers()) {
            MTCallViewController callViewController = callViewControllerWeakReference.get();
            if (callViewController != null && callViewController.callController.call.callId == callController.call.callId) {
                return callViewController;
            }
        }
        return null;
    }

    /**
     * The most recently added controller is treated as active. The result is null for an empty
     * list, and also when that last weak reference has been cleared.
     */
    private MTCallViewController activeView() {
        List<WeakReference<MTCallViewController>> callViewControllers = delegate.delegateForCallViewController().getCallViewControllers();
        if (callViewControllers.isEmpty()) {
            return null;
        }
        return callViewControllers.get(callViewControllers.size() - 1).get();
    }

    public void destroyWindow () {
        // Cleared weak references still count toward the size, so only an empty list finishes the
        // activity.
        if (delegate.delegateForCallViewController().getCallViewControllers().size() == 0) {
            finish();
        }
    }

    public void presentCallViewController (MTCallViewController cvc) {
        if (contains(cvc)) {
            Log.w("evtatro", String.format("View already showed: %s. Active views: %s", cvc, MTCallsActivity.delegate.delegateForCallViewController().getCallViewControllers()));
        } else {
            delegate.delegateForCallViewController().getCallViewControllers().add(new WeakReference(cvc));
        }
        // Orientation is re-evaluated after every presentation, whether or not the controller was
        // added.
        setNeedsStatusBarAppearanceUpdate();
    }

    boolean rotationAllowed () {
        for (WeakReference<MTCallViewController> callViewControllerWeakReference : delegate.delegateForCallViewController().getCallViewControllers()) {
            MTCallViewController cvc = callViewControllerWeakReference.get();
            // A single controller that refuses rotation locks the whole screen; cleared references
            // are skipped.
            if (cvc != null && !cvc.isRotationAllowed()) {
                return false;
            }
        }
        return true;
    }

    public void setNeedsStatusBarAppearanceUpdate () {
        if (rotationAllowed() ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void applySurfaceRotation () {
        for (WeakReference<MTCallViewController> callViewControllerWeakReference : delegate.delegateForCallViewController().getCallViewControllers()) {
            MTCallViewController cvc = callViewControllerWeakReference.get();
            if (cvc != null) cvc.updateLayoutAfterRotation();
        }
    }

    private boolean contains (MTCallViewController new_cvc) {
        List<WeakReference<MTCallViewController>> callViewControllers = MTCallsActivity.delegate.delegateForCallViewController().getCallViewControllers();
        for (int i = 0; i < callViewControllers.size(); i++) {
            MTCallViewController callViewController = callViewControllers.get(i).get();
            // Matching is by callId, not by object, so a different controller for the same call
            // counts as already present.
            if (callViewController != null && callViewController.callController.call.callId == new_cvc.callController.call.callId) {
                return true;
            }
        }
        return false;
    }
}
