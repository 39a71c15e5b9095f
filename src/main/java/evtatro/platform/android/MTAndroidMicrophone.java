/*
 * Records 48 kHz mono 16-bit audio from the voice-communication source and hands it to an audio
 * input delegate, 960 samples per read, from a dedicated StoppableThread. start builds the
 * AudioRecord, enables automatic gain control on its session when available, starts recording and
 * launches the reader thread; stop signals the thread and releases the gain control and recorder.
 * fetchData and stop both lock the instance, so stop waits for a read in progress before releasing
 * the recorder.
 */
package evtatro.platform.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;

import evtatro.audio.MTAudioInput;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.StoppableRunnable;
import evtatro.helpers.StoppableThread;

public class MTAndroidMicrophone extends MTAudioInput {

    private AudioRecord audioRecorder;
    private StoppableThread thread;
    private AutomaticGainControl gainControl;

    /**
     * 960 samples at 48 kHz is 20 ms of audio per read.
     */
    private final short[] buffer = new short[960];

    @Override
    public boolean start() {
        // A second start while the thread exists does nothing and still reports success.
        if (null != thread) {
            android.util.Log.w("evtatro", "Already started!");
            return true;
        }
        final int sampleRate = 48000;
        // getMinBufferSize returns bytes; halving turns that into 16-bit samples so it can be
        // compared with 960.
        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) / 2;
        android.util.Log.i("evtatro", "Min buffer size: " + minBufferSize);
        final int bufferSize = Math.max(960, minBufferSize);
        android.util.Log.i("evtatro", "MIC Buffer size: " + bufferSize);
        // The recorder is sized at twice the larger sample count, in bytes; a 3840-byte minimum
        // gives 1920 samples and a 3840-byte buffer.
        audioRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2 * bufferSize);
        // Gain control is attached before the state check, so both failure paths below release it
        // along with the recorder.
        initAudioSession(audioRecorder.getAudioSessionId());
        try {
            if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecorder.release();
                audioRecorder = null;
                releaseGainControl();
                return false;
            }
            audioRecorder.startRecording();
        } catch (Exception e) {
            android.util.Log.e("evtatro", "Exception on start recording", e);
            audioRecorder.release();
            audioRecorder = null;
            releaseGainControl();
            return false;
        }
        thread = new StoppableThread("MTAndroidMicrophone", new StoppableRunnable() {
            @Override
            public void loop() {
                try {
                    fetchData();
                } catch (Exception e) {
                    android.util.Log.e("evtatro", "Exception on fetch", e);
                    // Any read error ends the loop; the recorder stays allocated until stop is
                    // called.
                    requestToStop();
                }
            }
        });
        thread.start();
        return true;
    }

    /**
     * Needs API 16 and device support; if create returns null, recording goes on without gain
     * control.
     */
    private void initAudioSession(int audioSeesion) {

        if (Build.VERSION.SDK_INT >= 16 && AutomaticGainControl.isAvailable()) {
            android.util.Log.d("evtatro", "initAudioSession AutomaticGainControl");
            gainControl = AutomaticGainControl.create(audioSeesion);
            if (gainControl != null) {
                gainControl.setEnabled(true);
            }
        }
    }

    private void releaseGainControl() {
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
    }

    @Override
    public synchronized void stop() {
        if (thread != null) {
            thread.requestToStop();
            thread = null;
        }
        releaseGainControl();
        if (null == audioRecorder) {
            return;
        }
        android.util.Log.i("evtatro", "Stop audioRecorder");
        try {
            if (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecorder.stop();
            }
        } catch (Exception e) {
            android.util.Log.e("evtatro", "Exception on stop", e);
        } finally {
            if (audioRecorder != null) {
                audioRecorder.release();
            }
            audioRecorder = null;
        }
    }

    private synchronized void fetchData() {
        if (null == audioRecorder) return;

        int readCount = audioRecorder.read(buffer, 0, buffer.length);
        // A read returning zero or a negative error code delivers nothing.
        if (delegate != null && readCount > 0) {
            delegate.inputEntityDataDidReceived(this, MTFramesData.wrap(buffer));
        }
    }
}
