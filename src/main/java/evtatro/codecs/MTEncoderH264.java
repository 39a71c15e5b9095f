/*
 * Encodes raw YUV frames into H.264 with an Android MediaCodec encoder and delivers each output as
 * a serialized video payload. encodeSample queues frames on the caller's thread and creates or
 * rebuilds the codec session when the frame size changes. Meanwhile a worker thread drains output,
 * keeps the latest SPS and PPS, and hands payloads to the completion from the most recent
 * encodeSample call. Bitrate and frame rate live only in the shared MediaFormat, so they take
 * effect when a session is next created.
 */
package evtatro.codecs;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import evtatro.config.MTConfig;
import evtatro.helpers.MTCommon;
import evtatro.helpers.MTPayloadEncoder;
import evtatro.helpers.StoppableRunnable;
import evtatro.helpers.StoppableThread;

import okio.ByteString;
import okio.WrappedByteString;

import protos.VideoPayload;

public class MTEncoderH264 {
    private static final String VIDEO_AVC = "video/avc";
    public int maxChunkSize = 512;

    /**
     * Scales the bitrate written into the format; see setBitrate.
     */
    private MTEncoderSize sizeClass = MTEncoderSize.MTEncoderSizeFull;
    private StoppableThread thread;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    private MTEncoderCompletion cb;
    /**
     * Reset to 0 for each session; encodeSample subtracts it from the wall clock to get
     * presentation times.
     */
    private long startTs;
    private int currentWidth;
    private int currentHeight;
    /**
     * Kept across output buffers, so frames without inline parameter sets still carry the last
     * ones seen.
     */
    private ByteBuffer lastSps;
    private ByteBuffer lastPps;
    private int frameRate = 30;
    private int bitrate = 300 * 1024;

    /**
     * Only the first codec in list order whose role matches and that handles video/avc is
     * examined. Semi-planar is preferred over planar, and 0 means neither was found or no such
     * codec exists.
     */
    static int getSupportedPlaneFormat(boolean isEncoder) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
            MediaCodecInfo ci = MediaCodecList.getCodecInfoAt(i);

            if (ci.isEncoder() != isEncoder) {
                continue;
            }

            boolean found = false;
            String[] types = ci.getSupportedTypes();
            for (String t : types) {
                if (t.equals(VIDEO_AVC)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                Log.i("evtatro", "Codec: " + ci);
                MediaCodecInfo.CodecCapabilities caps = ci.getCapabilitiesForType(VIDEO_AVC);
                int[] formats = caps.colorFormats;

                for (int format : formats) {
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        return format;
                    }
                }

                for (int format : formats) {
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        return format;
                    }
                }

                return 0;
            }
        }

        return 0;
    }

    public MTEncoderH264() {
        int format = getSupportedPlaneFormat(true);

        if (format != 0) {
            // resolution[1] is used as the width and resolution[0] as the height.
            int[] resolution = MTConfig.getBestSupportedCodecResolution();

            mediaFormat = MediaFormat.createVideoFormat(
                VIDEO_AVC,
                resolution[1], resolution[0]);

            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, format);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        } else {
            // mediaFormat stays null, so no session is ever created and encodeSample returns
            // early.
            Log.w("evtatro", "No supported planes format found!");
        }
    }

    private void recreateSession(int width, int height) {
        // The old worker thread is interrupted and the old codec released before a new one is
        // built.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }

        if (mediaFormat == null) {
            Log.w("evtatro", "No media format!");
            return;
        }

        startTs = 0;

        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
        // Reapplies the size-class scaling to the format before configure reads it.
        setBitrate(bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);

        try {
            mediaCodec = MediaCodec.createEncoderByType(VIDEO_AVC);
            mediaCodec.configure(
                mediaFormat,
                null,
                null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);


            mediaCodec.start();
            currentWidth = width;
            currentHeight = height;
            thread = new StoppableThread("MTEncoderH264", new StoppableRunnable() {
                @Override
                protected void loop() {
                    worker();
                }
            });
            thread.start();
        } catch (final Exception ex) {
            // On failure no worker runs and mediaCodec is null, so the next encodeSample tries
            // again.
            Log.e("evtatro", "Creating encoder error", ex);
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            mediaCodec = null;
        }
    }

    /**
     * this.bitrate keeps the requested value; only the parameter is divided before it is written
     * to the format. Example: 307200 at Half becomes (int)(307200 / 1.5) = 204800, at Quarter
     * 153600, and at Octoer 102400.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        switch (sizeClass) {
            case MTEncoderSizeFull: {
                break;
            }
            case MTEncoderSizeHalf: {
                bitrate /= 1.5;
                break;
            }
            case MTEncoderSizeQuarter: {
                bitrate /= 2;
                break;
            }
            case MTEncoderSizeOctoer: {
                bitrate /= 3;
                break;
            }
        }

        if (mediaFormat != null) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        if (mediaFormat != null) {
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        }
    }

    /**
     * A change rebuilds the session at the current size so the rescaled bitrate is configured.
     */
    public void setSizeClass(MTEncoderSize sizeClass) {
        if (sizeClass == this.sizeClass) {
            return;
        }

        this.sizeClass = sizeClass;
        setBitrate(bitrate);
        recreateSession(currentWidth, currentHeight);
    }

    public int bitrate() {
        return bitrate;
    }

    public void encodeSample(byte[] bytes, int width, int height, MTEncoderCompletion completion) {
        this.cb = completion;

        // A size change or a missing codec rebuilds the session first; if that fails, the frame is
        // dropped.
        if (mediaCodec == null || currentWidth != width || currentHeight != height) {
            recreateSession(width, height);
            if (mediaCodec == null) {
                Log.w("evtatro", "MediaCodec is null!");
                return;
            }
        }

        if (mediaFormat == null) {
            Log.e("evtatro", "Media format is null");
            return;
        }

        // For semi-planar codecs the bytes pass through MTPayloadEncoder.NV21toYUV420 first;
        // planar codecs get them unchanged, and any other format drops the frame.
        int colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: {
                break;
            }

            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: {
                MTPayloadEncoder.NV21toYUV420(bytes, width, height);
                break;
            }

            default: {
                Log.w("evtatro", "Unknown colorFormat: " + colorFormat);
                return;
            }
        }

        try {
            final ByteBuffer[] inBuffers = mediaCodec.getInputBuffers();
            // Timeout 0: with no free input buffer the frame is dropped. bytes must fit in the
            // input buffer.
            final int inIndex = mediaCodec.dequeueInputBuffer(0);
            if (inIndex >= 0) {
                final ByteBuffer buffer = inBuffers[inIndex];
                buffer.clear();
                buffer.put(bytes);

                // Milliseconds since startTs, converted to the microseconds MediaCodec expects.
                final long ts = (System.currentTimeMillis() - startTs) * 1000;
                mediaCodec.queueInputBuffer(inIndex, 0, bytes.length, ts, 0);
            } else {
                Log.w("evtatro", "Buffer is full?");
            }
        } catch (final Exception ex) {
            Log.e("evtatro", "Exception", ex);
        }
    }

    /**
     * One pass of the worker loop: it waits up to 50 ms for output, sleeps 100 ms when none is
     * ready, and handles at most one buffer.
     */
    private void worker() {
        if (mediaCodec == null) {
            return;
        }

        try {
            ByteBuffer[] outBuffers = mediaCodec.getOutputBuffers();
            final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            int outIndex = mediaCodec.dequeueOutputBuffer(info, 50000);
            if (outIndex < 0) {
                MTCommon.sleep(100);
                return;
            }

            // Limit 0 marks a parameter set as not found; the 32-byte arrays bound what
            // ExtractSpsAndPps may copy.
            ByteBuffer sps = ByteBuffer.allocate(32);
            ByteBuffer pps = ByteBuffer.allocate(32);

            sps.limit(0);
            pps.limit(0);

            ByteBuffer buffer = outBuffers[outIndex];
            int nOff = SpsParser.ExtractSpsAndPps(buffer, info.size, sps, pps);
            if (sps.limit() > 0) {
                lastSps = sps;
            }
            if (pps.limit() > 0) {
                lastPps = pps;
            }

            // Skipped when the buffer held only parameter sets, or before both SPS and PPS are
            // known; the buffer is still released below.
            if (nOff < info.size && lastPps != null && lastSps != null) {

                byte[] nalus = new byte[info.size - nOff];

                // Copies from the first non-parameter NAL unit, which begins with a 4-byte start
                // code, to the end of the valid data.
                buffer.position(nOff + info.offset);
                buffer.limit(info.offset + info.size);

                buffer.get(nalus);
                buffer.position(info.offset);

                // Replace the leading start code with the NAL unit length
                ByteBuffer byteBuffer;
                byteBuffer = ByteBuffer.wrap(nalus);
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                // Overwrites the start code in place with the unit's length, the format
                // decodePacket reads. Example: 970 copied bytes get the prefix 966.
                byteBuffer.putInt(nalus.length - 4);

                boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME;

                // Timestamps are presentationTimeUs with timescale 1000000; SPS and PPS are copied
                // only up to each buffer's limit.
                VideoPayload payload = new VideoPayload.Builder()
                    .blockData(WrappedByteString.wrap(nalus))
                    .timestamp(info.presentationTimeUs)
                    .timescale(1000000)
                    .pps(ByteString.of(lastPps.array(), 0, lastPps.limit()))
                    .sps(ByteString.of(lastSps.array(), 0, lastSps.limit()))
                    .keyframe(isKeyFrame)
                    .fps(frameRate)
                    .build();

                cb.blockDidEncoded(payload.encode());
            }

            mediaCodec.releaseOutputBuffer(outIndex, false);
        } catch (Throwable ex) {
            ex.printStackTrace();
            MTCommon.sleep(100);
        }
    }

    /**
     * Synchronized, unlike the other methods; it asks the worker to stop and releases the codec,
     * ignoring errors from stop or release.
     */
    public synchronized void free() {
        if (thread != null) {
            thread.requestToStop();
            thread = null;
        }

        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (final Exception ex) {
            }
            mediaCodec = null;
        }
    }
}
