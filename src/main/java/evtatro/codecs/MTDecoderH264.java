/*
 * Decodes H.264 video payloads with an Android MediaCodec decoder. decodePacket parses a payload
 * and drops non-keyframes after a reported loss. It rebuilds the codec whenever the SPS or PPS
 * bytes change, feeds each length-prefixed NAL unit to the codec behind an Annex B start code, and
 * polls one output buffer. Frames render to the Surface from setSurface when one is set; otherwise
 * their bytes are copied out. stop clears the stored parameter sets, so the next packet builds a
 * new codec.
 */
package evtatro.codecs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import evtatro.helpers.MTVideoFrame;

import protos.DataPacket;
import protos.VideoPayload;

public class MTDecoderH264 {
    private static final String VIDEO_AVC = "video/avc";
    private static final byte[] DUMMY_BYTES = new byte[0];

    private Surface outputSurface = null;
    /**
     * Compared by content to detect a stream change; null until the first packet and again after
     * stop.
     */
    private byte[] lastSps = null;
    private byte[] lastPps = null;
    /**
     * Starts true, so decoding only begins at a keyframe; set by notifyAboutLostFrame and cleared
     * by a keyframe.
     */
    private boolean oneOfLastFramesIsLost = true;
    /**
     * Packets since the last keyframe; reaching 100 turns the keyframe gate off, and nothing turns
     * it back on.
     */
    private int noIFrameCntr = 0;
    private boolean useIFrameCheckLogic = true;
    private SpsParser.Dimensions dims;
    private MediaCodec mediaCodec;
    private final MTDecoderH264Delegate delegate;

    public MTDecoderH264(MTDecoderH264Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Rebuilds at once; before any SPS and PPS have arrived this only frees the codec.
     */
    public void setSurface(final Surface surface) {
        outputSurface = surface;
        recreate();
    }

    private void recreate() {
        free();
        if (lastSps == null || lastPps == null) {
            Log.w("evtatro", "sps or pps is null!");
            return;
        }

        dims = new SpsParser(lastSps).getDimensions();

        MediaFormat format;

        format = MediaFormat.createVideoFormat(VIDEO_AVC, dims.width, dims.height);

        if (Build.VERSION.SDK_INT >= 19) {
            format.setInteger(MediaFormat.KEY_MAX_WIDTH, 640);
            format.setInteger(MediaFormat.KEY_MAX_HEIGHT, 640);
        }

        try {
            // Two 4-byte start codes plus both units fill the buffer exactly: a 10-byte SPS and a
            // 4-byte PPS give 22 bytes.
            int allocLen = lastPps.length + lastSps.length + 8;

            // Codec specific data: start code + SPS, start code + PPS
            ByteBuffer buffer = ByteBuffer.allocate(allocLen);
            buffer.order(ByteOrder.BIG_ENDIAN);

            buffer.putInt(0x00000001);
            buffer.put(lastSps);

            buffer.putInt(0x00000001);
            buffer.put(lastPps);

            buffer.position(0);

            mediaCodec = MediaCodec.createDecoderByType(VIDEO_AVC);
            format.setByteBuffer("csd-0", buffer);
            mediaCodec.configure(format, outputSurface, null, 0);
            mediaCodec.start();
        } catch (final Exception ex) {
            Log.e("evtatro", "Exception", ex);
            free();
        }
    }

    public void start() {
    }

    public void stop() {
        free();
        lastPps = null;
        lastSps = null;
    }

    public void free() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            } catch (final Exception ex) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
    }

    /**
     * Also called when no input buffer is free; while the gate is on, later non-keyframes are
     * dropped until a keyframe arrives.
     */
    public void notifyAboutLostFrame() {
        oneOfLastFramesIsLost = true;
    }

    private void sendToDecode(final byte[] packetData, long ts, boolean keyframe) {
        // Timeout 0 never waits: with no free input buffer the NAL unit is discarded.
        final int inIndex = mediaCodec.dequeueInputBuffer(0);
        if (inIndex >= 0) {
            final ByteBuffer buffer = mediaCodec.getInputBuffers()[inIndex];
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.clear();
            // Prefix the NAL unit with an Annex B start code
            buffer.putInt(0x00000001);
            buffer.put(packetData);

            int flags = 0;
            if (Build.VERSION.SDK_INT >= 21 && keyframe) {
                flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
            }

            // The position after both writes is the byte count, start code plus unit.
            mediaCodec.queueInputBuffer(inIndex, 0, buffer.position(), ts, flags);
        } else {
            Log.i("evtatro", "Input buffer is full?");
            notifyAboutLostFrame();
        }
    }

    public MTVideoFrame decodePacket(DataPacket packet) {
        try {
            protos.VideoPayload payload = VideoPayload.ADAPTER.decode(packet.payload);

            // Counted before the gate so a stream without keyframes still plays: joining
            // mid-stream, packets 1 to 99 are dropped, and packet 100 disables the gate and is
            // decoded.
            noIFrameCntr++;
            if (noIFrameCntr >= 100) {
                useIFrameCheckLogic = false;
            }
            if (useIFrameCheckLogic && oneOfLastFramesIsLost && !payload.keyframe) {

                Log.i("evtatro", "Not keyframe on missing flow");
                return null;
            }

            if (payload.keyframe) {
                noIFrameCntr = 0;
                oneOfLastFramesIsLost = false;
            }

            byte[] spsBytes = payload.sps.toByteArray();
            byte[] ppsBytes = payload.pps.toByteArray();

            // Both checks run before a single rebuild, so a change to SPS, PPS or both creates one
            // new codec.
            boolean needRecreate = false;
            if (lastPps == null || !Arrays.equals(lastPps, ppsBytes)) {
                needRecreate = true;
                lastPps = ppsBytes;
            }
            if (lastSps == null || !Arrays.equals(lastSps, spsBytes)) {
                needRecreate = true;
                lastSps = spsBytes;
            }

            if (needRecreate) {
                recreate();
            }

            if (mediaCodec == null) {
                Log.w("evtatro", "MediaCodec is null!");
                return null;
            }

            // Block data is a sequence of length-prefixed NAL units
            ByteBuffer buffer;
            buffer = ByteBuffer.wrap(payload.blockData.toByteArray());
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.position(0);
            // Each unit is a 4-byte big-endian length followed by its bytes; fewer than 4 trailing
            // bytes make getInt throw, which the catch turns into null.
            while (buffer.position() != buffer.capacity()) {
                int length = buffer.getInt();
                if (length < 0 || length > buffer.remaining()) {
                    Log.w("evtatro", "Invalid NAL unit length: " + length);
                    return null;
                }
                final byte[] block = new byte[length];
                buffer.get(block);

                sendToDecode(block, payload.timestamp * 10, payload.keyframe);
            }

            final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Polled once without waiting, so a frame may belong to an earlier packet; a negative
            // index returns null.
            final int outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
            if (outIndex >= 0) {
                boolean render = false;
                if (info.size > 0) {
                    render = true;
                }

                if (outputSurface != null) {
                    mediaCodec.releaseOutputBuffer(outIndex, render);
                    return new MTVideoFrame(DUMMY_BYTES, payload.keyframe, dims.width, dims.height);
                }

                // Copied before release, because release hands the buffer back to the codec.
                ByteBuffer outBuffer = mediaCodec.getOutputBuffers()[outIndex];
                byte[] outBytes = new byte[info.size];
                outBuffer.position(info.offset);
                outBuffer.get(outBytes);

                MTVideoFrame frame = new MTVideoFrame(outBytes, payload.keyframe, dims.width, dims.height);
                mediaCodec.releaseOutputBuffer(outIndex, render);
                return frame;
            }
        } catch (final Exception ex) {
            Log.e("evtatro", "Exception", ex);
        }
        return null;
    }
}
