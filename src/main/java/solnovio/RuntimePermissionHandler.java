/*
 * Checks and requests the runtime permission needed for a voice call (microphone) or a video call
 * (camera), and reports the outcome to a PermissionListener. checkOrRequestPermission maps the
 * action to its permissions. If they are already granted, the listener hears at once. Otherwise
 * the system dialog is opened, and the activity must forward its result to
 * onRequestPermissionsResult, which reports acceptance or denial.
 */
package solnovio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class RuntimePermissionHandler {
    static final int VOICE_CALL = 0;
    static final int VIDEO_CALL = 1;
    private Activity activity;
    private PermissionListener listener;

    RuntimePermissionHandler(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkIfPermissionWasGranted(String[] permissions, int requestAction) {
        boolean isPermissionsPresent = false;
        for (String perm : permissions) {
            // The OR means one granted permission in the list counts as enough. Each action
            // currently lists a single permission.
            isPermissionsPresent = isPermissionsPresent | hasPermission(activity, perm);
        }

        if (isPermissionsPresent) {
            // false tells the listener no system dialog was involved.
            listener.onUserAcceptAction(requestAction, false);
        } else {
            requestPermission(permissions, requestAction);
        }
    }

    private boolean any(int[] resultCodes, int resultCodeToCheck) {
        for (int rc : resultCodes) {
            if (rc == resultCodeToCheck) {
                return true;
            }
        }
        return false;
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denial makes the whole request denied. An empty grantResults (cancelled request) counts as denied.
        if (grantResults.length == 0 || any(grantResults, PackageManager.PERMISSION_DENIED)) {
            boolean neverAskAgain = false;
            for (String permission : permissions) {
                boolean shown = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                // Any permission for which no rationale would be shown sets neverAskAgain.
                neverAskAgain |= !shown;
            }
            listener.onUserDeniedAction(requestCode, neverAskAgain);
        } else {
            // true marks that the grant came from the system dialog.
            listener.onUserAcceptAction(requestCode, true);
        }
    }

    private void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    void checkOrRequestPermission(int requestCode) {
        String[] permissions;

        switch (requestCode) {
            case VIDEO_CALL: {
                permissions = new String[]{
                        Manifest.permission.CAMERA};
                break;
            }
            case VOICE_CALL:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            default:
                // Only VOICE_CALL and VIDEO_CALL are accepted.
                throw new IllegalArgumentException("There's no appropriate action to perform!");
        }

        checkIfPermissionWasGranted(permissions, requestCode);
    }

    interface PermissionListener {
        void onUserAcceptAction(int requestCode, boolean isFromSystemDialog);

        void onUserDeniedAction(int requestCode, boolean neverAskAgain);
    }
}
