package solnovio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.welmevik.app.notifications.Channel;
import com.welmevik.evtatro.R;

/**
 * Keeps the app in the foreground while a call runs, with an ongoing notification that leads back
 * to the call screen. Modes: 0 while the call is dialled, rings or connects; 1 once it is
 * established, with a chronometer counting from startTime; 2 takes the notification away and stops
 * the service.
 */
public class ForegroundCallService extends Service {
    public static final int MODE_DURING_CALL = 0;
    public static final int MODE_CALLING = 1;
    public static final int MODE_HIDE = 2;

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_START_TIME = "start_time";
    private static final String EXTRA_INCOMING = "incoming";

    /**
     * Tags are not available for a foreground notification; the tagged call notifications of the
     * app use the same id 4, which stays apart from this untagged one.
     */
    private static final int NOTIFICATION_ID = 4;
    public static Intent createIntent(Context context, int mode, String title, String text, long startTime, boolean incoming) {
        return new Intent(context, ForegroundCallService.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_INCOMING, incoming);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int mode = intent == null ? MODE_HIDE : intent.getIntExtra(EXTRA_MODE, MODE_HIDE);
        if (mode == MODE_HIDE) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        startForeground(NOTIFICATION_ID, buildNotification(intent, mode));
        return START_NOT_STICKY;
    }

    private Notification buildNotification(Intent intent, int mode) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String text = intent.getStringExtra(EXTRA_TEXT);
        long startTime = intent.getLongExtra(EXTRA_START_TIME, -1);
        boolean incoming = intent.getBooleanExtra(EXTRA_INCOMING, false);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                MTCallsActivity.newIntentFromNotification(this), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (incoming ? Channel.CALL : Channel.OUTGOING_CALL).getId())
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_call)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (mode == MODE_CALLING && startTime > 0) {
            builder.setWhen(startTime).setShowWhen(true).setUsesChronometer(true);
        } else {
            builder.setShowWhen(false);
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
