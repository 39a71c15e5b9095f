// Stand-in for com.google.firebase:firebase-crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics),
// as far as com.lannetia.crashcollector.FirebaseCrashCollector calls it. The served 18.4.3 needs the
// firebase-sessions runtime, whose start fetches its settings from Google's servers; no crash-report service
// exists here, so a recorded exception is written to the log with the user id and custom keys it goes with.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> keys = new LinkedHashMap<>();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal, user " + userId + ", keys " + keys, throwable);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, int value) {
        keys.put(key, Integer.toString(value));
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
