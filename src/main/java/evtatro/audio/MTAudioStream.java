package evtatro.audio;

import evtatro.codecs.MTCodecOpus;
import evtatro.entities.MTStream;
import evtatro.entities.MTStreamType;
import evtatro.helpers.MTCircularBuffer;
import evtatro.helpers.MTFramesData;

public class MTAudioStream extends MTStream {
    private static final int SAMPLE_RATE = 48000;
    
    private final MTCircularBuffer streamBuffer = new MTCircularBuffer(SAMPLE_RATE / 4);
    public final MTCodecOpus speechCodec = new MTCodecOpus(SAMPLE_RATE);
    
    MTAudioStream(int streamId, byte[] key) throws Exception {
        super(streamId, MTStreamType.AUDIO, key);
        
        // Aims for 4 buffered packets and caps the buffer at 20.
        this.jitterBuffer.desiredPacketsInBuffer = 4;
        this.jitterBuffer.maxPacketsInBuffer = 20;
    }
    
    /**
     * Drift correction: within ±2 packets of the target, frames play unchanged. Past that,
     * skipFramesEvery is 100 - 2 * excess. For example, 10 extra packets gives 80 and -10 gives
     * -80. The magnitude is clamped to at least 20.
     */
    MTFramesData decodeFrames(int framesCount) {
        // synchronize receive buffer
        int jitterFramesCount = this.jitterBuffer.count() - this.jitterBuffer.reservedPacketsCount();
        
        int skipFramesEvery = 0;
        // empirically determined speedup factor
        
        if (jitterFramesCount <= 2 && jitterFramesCount >= -2) {
            // assume all is ok
            skipFramesEvery = 0;
        } else {
            if (jitterFramesCount > 0) {
                // speedup
                skipFramesEvery = 100 - jitterFramesCount * 2;
            } else {
                // slowdown
                skipFramesEvery = -100 - jitterFramesCount * 2;
            }
            
            // remove reverse multiplication
            if (jitterFramesCount > 0 && skipFramesEvery < 20) skipFramesEvery = 20;
            if (jitterFramesCount < 0 && skipFramesEvery > -20) skipFramesEvery = -20;
        }
        
        int necessaryFramesCount = framesCount;
        if (skipFramesEvery != 0) {
            // Example: framesCount 960 and skipFramesEvery 80 need 972 samples. With -80, 948 are
            // needed.
            necessaryFramesCount += framesCount / skipFramesEvery;
        }
        
        // Keeps decoding until the buffer holds enough samples. A null decode is retried
        // immediately.
        while (necessaryFramesCount > streamBuffer.usedCapacity()) {
            MTFramesData decodedData = speechCodec.decodePacketUsingJitterBuffer(this.jitterBuffer);
            if (decodedData == null) continue;
            
            streamBuffer.putData(decodedData);
        }
        
        return streamBuffer.getDataWithCountSkipEveryNFrame(framesCount, skipFramesEvery);
    }

    @Override
    public void stop() {
        speechCodec.free();
    }
    
    @Override
    public void resetStats() {
        super.resetStats();
        speechCodec.resetStats();
    }
    
    @Override
    public int statsLostPackets() {
        return speechCodec.statsLostPackets;
    }
    
    @Override
    public int statsProcessedPackets() {
        return speechCodec.statsProcessedPackets;
    }
    
    @Override
    public float statsLossPercent() {
        return speechCodec.statsLossPercent();
    }

    @Override
    public boolean start() {
        return true;
    }
}
