/*
 * Plays a single URI through one reused MediaPlayer on a chosen audio stream, and exposes
 * prepared, error and completion flags for polling. setStreamType and setDataSource must come
 * before startPlaying. startPlaying resets the player, installs callbacks and prepares
 * asynchronously, and playback begins on its own once preparation finishes.
 */
package solnovio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class SimpleMediaPlayer {

    private int mStreamType;
    private Uri mDataSource;
    /**
     * Player callbacks set these flags and only a new startPlaying clears them, not reset.
     * After an error or completion they stay true until the next startPlaying.
     */
    private boolean mIsPrepared = false;
    private boolean mIsError = false;
    private boolean mIsCompleted = false;
    private boolean mIsPreparing = false;

    /**
     * A single instance serves all playbacks. After release it cannot be used again.
     */
    private final MediaPlayer mMediaPlayer = new MediaPlayer();

    public void setDataSource(Uri uri){
        mDataSource = uri;
    }

    public void stop() {
        try {
            // stop throws IllegalStateException in states where stopping is not allowed. That
            // exception is logged and swallowed.
            mMediaPlayer.stop();
        } catch (Exception e) {
            Log.e("SimpleMediaPlayer", "", e);
        }

    }

    public void reset() {
        mMediaPlayer.reset();
    }

    public void startPlaying(Context context) {
        try {
            // reset returns the player to the idle state, which is required before setDataSource
            // can be called again.
            mMediaPlayer.reset();
            mIsPrepared = false;
            mIsError = false;
            mIsCompleted = false;
            mMediaPlayer.setAudioStreamType(mStreamType);
            mMediaPlayer.setDataSource(context, mDataSource);

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsPrepared = true;
                    mIsPreparing = false;
                    // Playback begins as soon as preparation completes, with no separate start
                    // call.
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mIsError = true;
                    mIsPreparing = false;
                    // Returning false marks the error as unhandled, so MediaPlayer also calls the
                    // completion listener, and mIsCompleted becomes true as well.
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsCompleted = true;
                }
            });
            mIsPreparing = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any setup failure, such as a bad data source, is reported only through isError.
            mIsError = true;
        }
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public boolean isError() {
        return mIsError;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public void release() {
        mMediaPlayer.release();
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    public int getStreamType() {
        return mStreamType;
    }
}
