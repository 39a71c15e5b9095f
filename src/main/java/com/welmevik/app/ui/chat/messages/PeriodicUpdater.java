/*
 * A Handler that runs each registered Runnable on its own thread every mUpdateInterval
 * milliseconds for as long as any remain registered. addUpdate starts the cycle. Each UPDATE_MSG
 * posts every callback and then schedules the next tick. The callbacks are weak keys, so a
 * Runnable that nothing else references drops out of the set on its own.
 */
package com.welmevik.app.ui.chat.messages;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.WeakHashMap;

public class PeriodicUpdater extends Handler {
    private static final int UPDATE_MSG = 2;
    private final long mUpdateInterval;
    private boolean mRunning;
    private final Map<Runnable, Boolean> mCallbacks = new WeakHashMap<>();

    public PeriodicUpdater(long updateIntervalMillis) {
        mUpdateInterval = updateIntervalMillis;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == UPDATE_MSG) {
            dispatchUpdate();
            if (mRunning) {
                sendEmptyMessageDelayed(UPDATE_MSG, mUpdateInterval);
            } else {
                removeMessages(UPDATE_MSG);
            }
        }
    }

    private void dispatchUpdate() {
        for (Runnable callback : mCallbacks.keySet()) {
            post(callback);
        }
        // When the set is empty this clears mRunning, so handleMessage stops rescheduling and the
        // next addUpdate starts the cycle again.
        mRunning = !mCallbacks.isEmpty();
    }

    public void addUpdate(Runnable callback) {
        mCallbacks.put(callback, true);
        if (!mRunning) {
            mRunning = true;
            sendEmptyMessageDelayed(UPDATE_MSG, mUpdateInterval);
        }
    }

    public void removeUpdate(Runnable callback) {
        mCallbacks.remove(callback);
    }

}
