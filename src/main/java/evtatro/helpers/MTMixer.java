/*
 * Mixes several same-length sample blocks into one and generates noise blocks, both in native
 * code. Each result is a preallocated buffer reused on every call, so a returned object is
 * overwritten by the next call of the same method.
 */
package evtatro.helpers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MTMixer {
    private final MTFramesData noiseFrames;
    private final MTFramesData mixerFrames;
    private final int samplesCount;

    public MTMixer(int defaultBufferLen) {
        this.samplesCount = defaultBufferLen;
        noiseFrames = new MTFramesData(this.samplesCount);
        mixerFrames = new MTFramesData(this.samplesCount);
    }

    private static native void mixSamples(short[] buffer, List<short[]> framesToMix);
    private static native void generateNoiseSamples(short[] buffer);

    public MTFramesData mixFrames(List<MTFramesData> framesToMix) {
        if (framesToMix.size() == 0) {
            return null;
        }
        List<short[]> framesArrToMix = new ArrayList<>();
        for (MTFramesData data: framesToMix) {
            // Single-sample inputs are skipped rather than mixed; if all are skipped, the native
            // mix still runs with an empty list.
            if (data.framesCount() == 1) {
                continue;
            }
            if (data.framesCount() != this.samplesCount) {
                Log.e("evtatro", "Something went wrong...");
                return null;
            }
            framesArrToMix.add(data.frames());
        }
        mixSamples(mixerFrames.frames(), framesArrToMix);
        return mixerFrames;
    }

    public MTFramesData noiseFrames(int samplesCount) {
        // Only the size given to the constructor is supported.
        if (samplesCount != this.samplesCount) {
            Log.e("evtatro", "Something went wrong...");
            return null;
        }
        generateNoiseSamples(noiseFrames.frames());
        return noiseFrames;
    }
}
