/*
 * Base for the codecs that write encoded samples to a MediaMuxer. A subclass builds and starts the
 * codec, and each directToMuxer call drains at most one output buffer. The codec's output format
 * is stored so the caller can add a muxer track. From then until setTrack and setMuxerReady(true)
 * are called, isAwaitingMuxer is true, and both directToMuxer and the upstream decoder hold back.
 * An end-of-stream buffer sets mDone, and from then on directToMuxer returns false.
 */
package com.welmevik.video.converter;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

abstract class Encoder implements Closeable {

    protected static final String LOG_MARK = ">>E->M";
    private static final long TIMEOUT_US = 10 * 1000L;
    private ByteBuffer[] mInputBuffers;
    private MediaCodec mMediaCodec;
    private final MediaCodec.BufferInfo mOutputBufferInfo = new MediaCodec.BufferInfo();
    private ByteBuffer[] mOutputBuffers;
    private MediaFormat mOutputFormat;
    /**
     * Stays -1 until setTrack. Samples are written with this index, which is why output is held
     * while awaiting the muxer.
     */
    private int mOutputTrack = -1;
    private boolean mDone;
    private boolean mMuxerReady;

    public void initialize(MediaFormat inputFormat) throws IOException {
        mMediaCodec = init(inputFormat);
        mInputBuffers = mMediaCodec.getInputBuffers();
        mOutputBuffers = mMediaCodec.getOutputBuffers();
    }

    /**
     * You must provide a valid configured encoder MediaCodec.
     */
    protected abstract MediaCodec init(MediaFormat inputFormat) throws IOException;

    /**
     * Pulls and pushes data from and to MediaCodecs.
     * @return false if the stream reaches to the end.
     */
    public boolean directToMuxer(MediaMuxer muxer) {
        if (mDone) {
            return false;
        }
        // Once the format is known but the muxer has not started, output stays inside the codec,
        // so no sample is written before its track exists.
        if (isAwaitingMuxer()) {
            return true;
        }

        final MediaCodec codec = mMediaCodec;
        final MediaCodec.BufferInfo bufferInfo = mOutputBufferInfo;
        final int outputBufferId = codec.
                dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        switch (outputBufferId) {
            // The cached buffer array is refreshed so later indexes point into the current
            // buffers.
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // should update outputBuffers here
                mOutputBuffers = codec.getOutputBuffers();
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            // A format change after the track was set throws, since the muxer already started with
            // the earlier format.
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // we should find mOutputFormat now
                if (mOutputTrack >= 0) {
                    throw new RuntimeException();
                }
                mOutputFormat = codec.getOutputFormat();
                Utils.log(LOG_MARK, "format", mOutputFormat);
                break;
            // Config buffers and empty buffers are released without being written. An empty
            // end-of-stream buffer still has its flag checked below.
            default:
                // Do not pull empty frames
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && bufferInfo.size != 0) {
                    final ByteBuffer outputBuffer = mOutputBuffers[outputBufferId];
                    // write the data
                    Utils.log(LOG_MARK, "index", outputBufferId, Utils.formatBufferInfo(bufferInfo));
                    muxer.writeSampleData(mOutputTrack, outputBuffer, bufferInfo);
                }
                // Released on every path so the codec can reuse the buffer.
                codec.releaseOutputBuffer(outputBufferId, /* render */ false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Utils.log(LOG_MARK, "EOS", this);
                    mDone = true;
                    return false;
                }
        }
        return true;
    }

    public boolean isAwaitingMuxer() {
        // True only between the first output format and setMuxerReady(true). The pipeline uses it
        // as back-pressure for the whole chain.
        return mOutputFormat != null && !mMuxerReady;
    }

    public MediaCodec getMediaCodec() {
        return mMediaCodec;
    }

    public ByteBuffer getInputBuffer(int index) {
        return mInputBuffers[index];
    }

    public MediaFormat getOutputFormat() {
        return mOutputFormat;
    }

    public void setTrack(int track) {
        mOutputTrack = track;
    }

    @Override
    public void close() {
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
        }
    }

    public void setMuxerReady(boolean ready) {
        // Mark as muxer ready.
        mMuxerReady = ready;
    }
}
