package com.welmevik.video.converter;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Holds at most one dequeued output buffer in mBufferIndex until the encoder takes it.
 */
abstract class Decoder implements Closeable {

    protected static final long TIMEOUT_US = 10 * 1000L;
    protected static final String LOG_MARK = ">D->E";
    private ByteBuffer[] mInputBuffers;
    protected MediaCodec mMediaCodec;
    protected final MediaCodec.BufferInfo mOutputBufferInfo = new MediaCodec.BufferInfo();
    private ByteBuffer[] mOutputBuffers;
    private boolean mShouldEnqueueEndOfStream;
    private boolean mHasMoreData = true;
    /**
     * Negative means no output buffer is held.
     */
    private int mBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;

    public void initialize(MediaFormat inputFormat) throws IOException {
        mMediaCodec = init(inputFormat);
        mInputBuffers = mMediaCodec.getInputBuffers();
        mOutputBuffers = mMediaCodec.getOutputBuffers();
    }

    /**
     * You must provide a valid configured decoder MediaCodec.
     */
    protected abstract MediaCodec init(MediaFormat inputFormat) throws IOException;

    public MediaCodec getMediaCodec() {
        return mMediaCodec;
    }

    public ByteBuffer getOutputBuffer(int index) {
        return mOutputBuffers[index];
    }

    public ByteBuffer getInputBuffer(int index) {
        return mInputBuffers[index];
    }

    /**
     * Pulls and pushes data from and to MediaCodecs.
     */
    public boolean directToEncoder(Encoder encoder) {
        // Nothing is pulled while the encoder waits for the muxer; true keeps the caller looping.
        if (encoder.isAwaitingMuxer()) {
            // Be aware of the data pressure
            return true;
        }
        // No new query while a buffer is held, because it would overwrite mOutputBufferInfo, which
        // the held buffer still needs.
        if (mHasMoreData && mBufferIndex < 0) {
            // Only try to query if we have not found a valid
            // buffer index and the data stream is not at end.
            if (mShouldEnqueueEndOfStream) {
                // Try to enqueue the end of stream.
                tryEnqueueEndOfStream();
            } else {
                mBufferIndex = queryBufferIndex();
            }
        }
        if (mBufferIndex >= 0) {
            // copy the data to the input buffer of the encoder
            if (sendBufferToEncoder(mBufferIndex, encoder)) {
                mBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
            }
        }
        // False only after end of stream was seen and the last buffer was handed over.
        return mHasMoreData || mBufferIndex >= 0;
    }

    /**
     * The hard work is done here and try to yield a valid, non-config
     * buffer index of {@link #mOutputBuffers} of this codec.
     * Can return MediaCodec.INFO_TRY_AGAIN_LATER to mark the failing case.
     */
    public int queryBufferIndex() {
        MediaCodec codec = mMediaCodec;
        final MediaCodec.BufferInfo bufferInfo = mOutputBufferInfo;
        int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        // The end-of-stream buffer itself still reaches the default branch and is forwarded.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // We have reached the end of the data.
            Utils.log(LOG_MARK, "EOS", this);
            mHasMoreData = false;
        }
        switch (index) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // After the array is refreshed there is still no buffer to hand over.
                mOutputBuffers = codec.getOutputBuffers();
                Utils.log(LOG_MARK, "INFO_OUTPUT_BUFFERS_CHANGED", mOutputBuffers.length);
                // Fall through
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                // fall through
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                return MediaCodec.INFO_TRY_AGAIN_LATER;
            default:
                // Must be an output buffer.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not passed on; release it.
                    codec.releaseOutputBuffer(index, false);
                    return MediaCodec.INFO_TRY_AGAIN_LATER;
                }
        }
        return index;
    }

    @Override
    public void close() {
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
        }
    }

    public void signalEndOfInput() {
        // If no input buffer is free now, the flag makes directToEncoder retry on later passes.
        mShouldEnqueueEndOfStream = true;
        tryEnqueueEndOfStream();
    }

    private void tryEnqueueEndOfStream() {
        int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
            // An empty input that carries only the end-of-stream flag.
            mMediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mShouldEnqueueEndOfStream = false;
        }
    }

    /**
     * @return true if the batch data is sent to the input buffer of the encoder.
     */
    protected abstract boolean sendBufferToEncoder(int outputBufferId, Encoder encoder);
}
