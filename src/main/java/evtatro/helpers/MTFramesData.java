/*
 * Holds a block of 16-bit audio samples whose frame count is the array length, with the average
 * level computed natively.
 */
package evtatro.helpers;

import java.util.Arrays;

public class MTFramesData {
    private final short data[];

    /**
     * Shares the caller's array without copying, so later writes through either reference are seen
     * by both.
     */
    public static MTFramesData wrap(short[] buffer) {
        return new MTFramesData(buffer);
    }

    public MTFramesData(int bufferLenMax) {
        this.data = new short[bufferLenMax];
    }

    private MTFramesData(short[] frames) {
        this.data = frames;
    }

    public short[] frames() {
        return this.data;
    }

    public int framesCount() {
        return this.data.length;
    }

    public MTFramesData subframesWithRange(int xLow, int xHigh) {
        // Only the upper bound is checked: on 960 frames, (0, 480) copies 480 samples, (0, 961)
        // gives null, and a bad lower bound throws from Arrays.copyOfRange.
        if (xHigh > framesCount()) {
            return null;
        }
        return new MTFramesData(Arrays.copyOfRange(this.data, xLow, xHigh));
    }

    public float averageSignalValue() {
        return calcAverageSignal(this.data);
    }

    private static native float calcAverageSignal(short[] buff);
}
