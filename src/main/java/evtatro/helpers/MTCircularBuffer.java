/*
 * Ring buffer of 16-bit samples whose reads and writes run in native code, while Java allocates
 * the backing array and fields and exposes usedCapacity. Both native calls and usedCapacity() are
 * synchronized on the instance, so producer and consumer threads are serialized.
 */
package evtatro.helpers;

public class MTCircularBuffer {
    private volatile short[] buffer;
    private volatile int writerIdx;
    private volatile int readerIdx;
    private volatile int usedCapacity;
    private volatile int capacity;

    public MTCircularBuffer(int minimalSize) {
        this.buffer = new short[minimalSize];
        this.writerIdx = 0;
        this.readerIdx = 0;
        this.usedCapacity = 0;
        this.capacity = minimalSize;
    }

    private synchronized native void putFrames(short[] buffer);
    private synchronized native int getFrames_count_skipEveryNFrame(short[] buffer, int count, int skipEveryNFrames);

    public synchronized int usedCapacity() {
        return usedCapacity;
    }

    /**
     * Returns the input's array length, not a count reported by the native write.
     */
    public int putData(MTFramesData framesData) {
        putFrames(framesData.frames());
        return framesData.framesCount();
    }

    public MTFramesData getDataWithCountSkipEveryNFrame(int count, int skipEveryNFrame) {
        MTFramesData framesData = new MTFramesData(count);
        int filled = getFrames_count_skipEveryNFrame(framesData.frames(), count, skipEveryNFrame);
        // A partial read counts as failure: callers get null unless exactly count samples were
        // filled.
        if (filled != count) {
            return null;
        }
        return framesData;
    }

    public MTFramesData getDataWithFramesCount(int count) {
        return getDataWithCountSkipEveryNFrame(count, 0);
    }
}
