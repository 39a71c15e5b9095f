package evtatro.codecs;

import android.util.Log;

import java.util.Arrays;

import evtatro.helpers.MTFramesData;
import evtatro.helpers.MTJitterBuffer;

import protos.DataPacket;

/**
 * Codec for encoding/decoding sound data. Native
 */
public class MTCodecOpus {
    /**
     * -1 means no native instance. Each is created lazily on first use and reset by free().
     */
    private int encoderId = -1;
    private int decoderId = -1;
    private final int sampleRate;
    private final byte[] encoderBufferData;
    private final MTFramesData decoderBufferData;
    private final int opusSamples;
    private final MTFramesData silentFrame;
    private int consequtiveMisses;
    private boolean isSilenceReceived = false;
    private int bitrate = 48000;
    private boolean reduceComplexity;
    private double targetLossPercent = 0.10;
    
    public MTCodecOpus(int sampleRate) {
        this.sampleRate = sampleRate;
        // 20ms
        opusSamples = (int)(0.01f * 2 * sampleRate);
        lastDecodedPacketNo = -1;
        
        // Reused for every encode. Its size, opusSamples bytes, bounds the packet size.
        encoderBufferData = new byte[opusSamples];
        decoderBufferData = new MTFramesData(opusSamples);
        // The same instance is returned for every silent result.
        silentFrame = new MTFramesData(opusSamples);
    }
    
    public int requiredSamplesCount() {
        return opusSamples;
    }
    
    private void setupEncoderIfNeeded() {
        if (encoderId != -1) return;
        
        encoderId = createEncoder(sampleRate);
        if (encoderId == -1) {
            Log.e("evtatro", "Failed to allocate encoder!");
        } else {
            Log.i("evtatro","Allocated encoder: " + encoderId);
            // The ratio becomes whole percent: 0.10 → 10.
            setEncoderLossPerc(encoderId, (int)(targetLossPercent * 100));
            setEncoderBitrate(encoderId, bitrate);
            if (reduceComplexity) {
                // Complexity 3 is applied here if it was requested before the encoder existed.
                // Otherwise turnOnReduceComplexity applies it directly.
                setEncoderComplexity(encoderId, 3);
            }
        }
    }
    
    public void turnOnReduceComplexity() {
        reduceComplexity = true;
        if (encoderId != -1) {
            setEncoderComplexity(encoderId, 3);
        }
    }
    
    private void setupDecoderIfNeeded() {
        if (decoderId != -1) return;
        
        decoderId = createDecoder(sampleRate);
        if (decoderId == -1) {
            Log.e("evtatro", "Failed to allocate decoder!");
        } else {
            Log.i("evtatro", "Allocated decoder " + decoderId);
        }
    }
    
    public void setBitrate(int newBitrate) {
        // The value is stored even without an encoder. setupEncoderIfNeeded applies it once the
        // encoder is created.
        if (bitrate == newBitrate) return;
        
        if (encoderId != -1) setEncoderBitrate(encoderId, newBitrate);
        bitrate = newBitrate;
    }
    
    public int bitrate() {
        return bitrate;
    }
    
    public void setTargetLossPercent(double lossPercent) {
        if (targetLossPercent == lossPercent) return;
        
        if (encoderId != -1) {
            setEncoderLossPerc(encoderId, (int)(100 * lossPercent));
        }
        
        targetLossPercent = lossPercent;
    }
    
    public double getTargetLossPercent() {
        return targetLossPercent;
    }
    
    /**
     * Encodes frames to compressed data
     * @param frames
     * @return array of bytes if encoding succeeded, or null if error occurred
     */
    public byte[] encodeSoundData(MTFramesData frames) {
        setupEncoderIfNeeded();
        
        if (encoderId == -1) {
            Log.w("evtatro", "Encoder not present");
            return null;
        }
        
        // result is the byte count written, or negative on error. A result of 1 is treated as
        // silence.
        int result = encodeFrames(encoderId, frames.frames(), encoderBufferData);
        if (result < 0) {
            Log.e("evtatro", String.format("encoding err: %s",result));
            return null;
        }
        
        if (result == 1) {
            // just return empty byte array
            return new byte[0];
        }
        // Copies the bytes because encoderBufferData is overwritten on the next call.
        return Arrays.copyOfRange(encoderBufferData, 0, result);
    }
    
    /**
     * Decodes packet data and writes frames to buffer
     * @param packet
     * @param decodeFec
     * @return number of frames decoded, 1 for a silence packet, or a negative value if error occurred
     */
    private int decode_usingFec(DataPacket packet, boolean decodeFec) {
        // A null packet makes the decoder synthesize frames; callers log this as PLC.
        if (packet == null) {
            return decodeBytes(decoderId, null, decoderBufferData.frames(), decodeFec);
        } else
        {
            byte[] encodedData = packet.payload.toByteArray();
            if (encodedData.length == 0) {
                // An empty payload is the sender's silence marker. Returning 1 makes the caller
                // emit silentFrame and reset the decoder.
                isSilenceReceived = true;
                return 1;
            } else {
                isSilenceReceived = false;
                return decodeBytes(decoderId, encodedData, decoderBufferData.frames(), decodeFec);
            }
        }
    }
    
    private int lastDecodedPacketNo;
    public int statsLostPackets;
    public int statsProcessedPackets;
    
    /**
     * Decodes frames using jitterBuffer. Jitter buffer can contain packets both in regular form and
     * as used for FEC encoding. It handles lost packets using FEC or PLC.
     * @param jitterBuffer
     * @return decoded frames, or null if a decoding error occurred
     */
    public MTFramesData decodePacketUsingJitterBuffer(MTJitterBuffer jitterBuffer) {
        setupDecoderIfNeeded();
        // After silence, restarts from the earliest packet outside the reserve. If there is none,
        // keeps returning silence.
        if (isSilenceReceived) {
            // after silence, resync to the earliest buffered packet
            DataPacket earliestPacket = jitterBuffer.earliestPacketButReserving(jitterBuffer.desiredPacketsInBuffer);
            if (earliestPacket == null) {
                return silentFrame;
            } else {
                lastDecodedPacketNo = earliestPacket.seqNo - 1;
            }
        }
        
        // -1 means nothing has been decoded yet, so the first expected seqNo is 1.
        int expectedPacketNo = (lastDecodedPacketNo == -1) ? 1 : lastDecodedPacketNo + 1;
        // At startup, returns decoderBufferData untouched, without consuming packets, until
        // desiredPacketsInBuffer packets have arrived.
        if (lastDecodedPacketNo == -1 && jitterBuffer.count() < jitterBuffer.desiredPacketsInBuffer) {
            // accumulate jitter buffer at startup
            return decoderBufferData;
        }
        DataPacket exactPacket = jitterBuffer.packetWithSeqNo(expectedPacketNo);
        if (exactPacket == null && lastDecodedPacketNo == -1) {
            // skip to the earliest packet if we just started
            exactPacket = jitterBuffer.earliestPacketButReserving(jitterBuffer.desiredPacketsInBuffer);
            // 0 when no packet lies outside the reserve.
            expectedPacketNo = exactPacket == null ? 0 : exactPacket.seqNo;
        }
        
        DataPacket earliestPacket = null;
        if (exactPacket == null) {
            // packet is missed, so get the earliest and compare with expected
            earliestPacket = jitterBuffer.earliestPacketButReserving(consequtiveMisses != 0 ? jitterBuffer.desiredPacketsInBuffer : 0);
            ++consequtiveMisses;
            
            int delta = earliestPacket == null ? 0 : earliestPacket.seqNo - expectedPacketNo;
            // Gives up waiting when the earliest packet is more than 10 seqNos away, or after 21
            // consecutive misses, and jumps to that packet.
            if (Math.abs(delta) > 10 || consequtiveMisses > 20) {
                // totally deprived
                
                if (earliestPacket != null) {
                    Log.w("evtatro", String.format("Totally miss flow. Delta: %d", delta));
                } else {
                    Log.w("evtatro", String.format("No packets to decode. SeqNo: %d", expectedPacketNo));
                }
                // just do our best
                expectedPacketNo = earliestPacket == null ? 0 : earliestPacket.seqNo;
                consequtiveMisses = 0;
                exactPacket = earliestPacket;
            }
        } else {
            consequtiveMisses = 0;
        }
        
        
        int decodedFrames;
        // After a jump, expectedPacketNo equals the chosen packet's seqNo, so that packet decodes
        // normally here.
        if (exactPacket != null && exactPacket.seqNo == expectedPacketNo) {
            decodedFrames = decode_usingFec(exactPacket, false);
            
            lastDecodedPacketNo = exactPacket.seqNo;
        } else {
            // lost a packet, use FEC instead of a current one and PLC instead of the next
            
            // mark this packet as lost
            jitterBuffer.markPacketAsLost(expectedPacketNo);
            ++statsLostPackets;
            
            // The next packet's FEC data reconstructs the missing one.
            DataPacket fecPacket = jitterBuffer.packetWithSeqNo(expectedPacketNo + 1);
            
            if (fecPacket != null) {
                // use LBRR packet in next for current
                decodedFrames = decode_usingFec(fecPacket, true);
                
                Log.i("evtatro", String
                        .format("Recovered %d frames using FEC", decodedFrames));
            } else {
                decodedFrames = decode_usingFec(null, false);
                Log.d("evtatro", String
                        .format("Interpolated %d frames using PLC", decodedFrames));
            }
            
            // still count this frame processed
            lastDecodedPacketNo = expectedPacketNo;
        }
        
        // free some space - packet consumed by decoder anyway
        jitterBuffer.markPacketSeqNoAsProcessed(lastDecodedPacketNo);
        
        if (decodedFrames < 0) {
            Log.e("evtatro", String.format("decode error: %d", decodedFrames));
            return null;
        } else {
            ++statsProcessedPackets;
            // A result of 1 comes from the silence marker. Resetting keeps old decoder state out
            // of the next talkspurt.
            if (decodedFrames == 1) {                
                // silence or bogus packet, reset the decoder
                resetDecoder(decoderId);
                return silentFrame;
            }
            
            return decoderBufferData.subframesWithRange(0, decodedFrames);
        }
    }
    
    public float statsLossPercent() {
        // Returns a ratio, not a percent: 5 lost of 100 processed → 0.05.
        return statsProcessedPackets == 0 ? 0 : (float)(statsLostPackets)/(float)statsProcessedPackets;
    }
    
    public void resetStats() {
        statsLostPackets = 0;
        statsProcessedPackets = 0;
    }
    
    /**
     * Destroys encoder and decoder mapped with this class. Call once when session has been finished.
     */
    public void free() {
        if (encoderId != -1) {
            Log.i("evtatro", "Destroying encoder " + encoderId);
            destroyEncoder(encoderId);
            encoderId = -1;
        }
        if (decoderId != -1) {
            Log.i("evtatro", "Destroying decoder " + decoderId);
            destroyDecoder(decoderId);
            decoderId = -1;
        }
    }
    
    static {
        // Runs on class load, so the native methods are bound before any instance uses them.
        System.loadLibrary("CodecOpus");
    }
    
    private native int createEncoder(int sampleRate);
    private native int encodeFrames(int encoderId, short[] frames, byte[] outBuffer);
    private native void destroyEncoder(int encoderId);
    private native void setEncoderBitrate(int encoderId, int bitrate);
    private native void setEncoderLossPerc(int encoderId, int lossPerc);
    private native void setEncoderComplexity(int encoderId, int complexity);
    private native int createDecoder(int sampleRate);
    private native int decodeBytes(int decoderId, byte[] packetData, short[] frames, boolean decodeFec);
    private native void resetDecoder(int decoderId);
    private native void destroyDecoder(int decoderId);
}
