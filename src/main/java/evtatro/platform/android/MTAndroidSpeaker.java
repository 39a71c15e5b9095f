/*
 * Plays 48 kHz mono 16-bit audio on the voice-call stream, pulling frames from an audio output
 * delegate on a dedicated StoppableThread. start creates and starts a streaming AudioTrack and the
 * feeder thread; stop signals the thread and releases the track. Each loop iteration asks the
 * delegate for 960 frames and sleeps 20 ms when none are ready.
 */
package evtatro.platform.android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import evtatro.audio.MTAudioOutput;
import evtatro.helpers.MTCommon;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.StoppableRunnable;
import evtatro.helpers.StoppableThread;

public class MTAndroidSpeaker extends MTAudioOutput {

    private AudioTrack audioTrack;
    private StoppableThread thread;

    @Override
    public synchronized boolean start() {
        // A second start while the thread exists does nothing and still reports success.
        if (thread != null) {
            android.util.Log.w("evtatro", "Already started!");
            return true;
        }
        final int sampleRate = 48000;
        // The minimum is in bytes; halving gives 16-bit samples, and the track is then sized at
        // twice max(960, that) bytes.
        final int minBufSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT) / 2;
        android.util.Log.i("evtatro", "Min buffer size: " + minBufSize);
        final int bufferSize = Math.max(960, minBufSize);
        android.util.Log.i("evtatro", "Buffer size: " + bufferSize);
        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                2 * bufferSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
        thread = new StoppableThread("MTAndroidSpeaker", new StoppableRunnable() {
            @Override
            public void loop() {
                try {
                    feedData();
                } catch (IllegalStateException e) {
                    android.util.Log.i("evtatro", "Speaker closed");
                    requestToStop();
                } catch (Exception e) {
                    android.util.Log.w("evtatro", "Speaker thread exception", e);
                    requestToStop();
                }
            }
        });
        thread.start();
        return true;
    }

    @Override
    public synchronized void stop() {
        if (thread != null) {
            thread.requestToStop();
            thread = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void feedData() {
        if (null == delegate || null == audioTrack) {
            return;
        }
        MTFramesData data;
        // A null result means no audio is ready; 20 ms matches the 960-frame period at 48 kHz.
        if ((data = delegate.outputEntityNeedFrames(this, 960)) == null) {
            MTCommon.sleep(20L);
            return;
        }
        audioTrack.write(data.frames(), 0, data.framesCount());
    }
}
