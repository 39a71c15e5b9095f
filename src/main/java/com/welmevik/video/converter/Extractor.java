/*
 * Reads compressed samples from the first track whose MIME type starts with a given prefix, one
 * sample per call. Each sample goes either into a decoder's input buffer or straight into a muxer
 * track. After each sample the extractor advances. When nothing follows, the next call ends the
 * stream, sending end of input to the decoder on the decoder path, and every later call returns
 * false. The last sample time read serves as progress, and the track duration serves as total.
 */
package com.welmevik.video.converter;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

class Extractor implements Closeable {

    private static final String LOG_MARK = "E->D";
    private static final long TIMEOUT_US = 10 * 1000L;
    /**
     * 100 << 10 is 102400 bytes, used when the format gives no maximum input size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 100 << 10;
    private final MediaExtractor mExtractor;
    private final long mTotal;
    private ByteBuffer mBuffer;
    private boolean mHasMoreData;
    private boolean mSignalEOS;
    private MediaFormat mFormat;
    private long mProgress;

    public Extractor(Context context, Uri uri, String mimePrefix) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            for (int i = 0, count = extractor.getTrackCount(); i < count; i++) {
                final MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first matching track is selected. A source with two audio tracks has
                // its second one ignored.
                if (mime.startsWith(mimePrefix)) {
                    extractor.selectTrack(i);
                    mHasMoreData = true;
                    mFormat = format;
                    break;
                }
            }
            // mFormat stays null when the source has no track of this kind.
            mTotal = mFormat != null ? mFormat.getLong(MediaFormat.KEY_DURATION) : 0L;
        } catch (IOException | RuntimeException e) {
            // The constructor did not finish, so close() can never reach this extractor; it is
            // released here.
            extractor.release();
            throw e;
        }
        mExtractor = extractor;
    }

    public MediaFormat getFormat() {
        return mFormat;
    }

    /**
     * dataPressure true means the encoder is waiting for the muxer, so nothing is read and true
     * keeps the loop going.
     */
    public boolean directToDecoder(Decoder decoder, boolean dataPressure) {
        if (!mHasMoreData) {
            return false;
        }
        if (dataPressure) {
            return true;
        }
        // End of input is sent on the call after the last sample, and this track reports false
        // from then on.
        if (mSignalEOS) {
            mSignalEOS = false;
            mHasMoreData = false;
            decoder.signalEndOfInput();
            return false;
        }

        final MediaCodec codec = decoder.getMediaCodec();
        // If no decoder input buffer frees up within 10 ms, the current sample is not read and
        // stays in place for the next call.
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
            final int len;
            ByteBuffer inputBuffer = decoder.getInputBuffer(index);
            final MediaExtractor extractor = mExtractor;
            len = extractor.readSampleData(inputBuffer, 0);
            if (len < 0) {
                throw new IllegalStateException();
            }
            final long time = extractor.getSampleTime();
            Utils.log(LOG_MARK, "index", index, "size", len, "time", time);
            codec.queueInputBuffer(index, 0, len, time, 0);
            // Progress is the time in microseconds of the last sample sent, e.g. 5000000 after
            // five seconds of media.
            mProgress = time;
            advanceAndCheck(extractor);
        }
        return true;
    }

    /**
     * Same stepping as directToDecoder, but the compressed sample goes straight to the muxer track
     * unchanged.
     */
    public boolean directToMuxer(MediaMuxer muxer, boolean dataPressure, int track) {
        if (!mHasMoreData) {
            return false;
        }
        if (dataPressure) {
            return true;
        }
        if (mSignalEOS) {
            Utils.log(LOG_MARK, "EOS", this);
            mSignalEOS = false;
            mHasMoreData = false;
            return false;
        }

        // One buffer is reused for every sample. It is sized on first use from the track's maximum
        // input size.
        if (mBuffer == null) {
            mBuffer = ByteBuffer.allocate(getBufferSize());
        } else {
            mBuffer.clear();
        }
        final MediaExtractor extractor = mExtractor;
        final long time = extractor.getSampleTime();
        final int len = extractor.readSampleData(mBuffer, 0 /* offset */);
        if (len < 0) {
            throw new IllegalStateException();
        }
        final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = time;
        bufferInfo.size = len;
        // Only the sync flag is carried over, mapped to the codec sync-frame flag that the muxer
        // reads.
        bufferInfo.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
        muxer.writeSampleData(track, mBuffer, bufferInfo);
        mProgress = time;
        advanceAndCheck(extractor);
        return true;
    }

    private int getBufferSize() {
        final MediaFormat format = mFormat;
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            return format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * Marks end of stream when advance fails or no sample is left. The mark is acted on by the
     * next direct call.
     */
    private void advanceAndCheck(MediaExtractor extractor) {
        if (!extractor.advance()) {
            mSignalEOS = true;
        } else {
            final int index = extractor.getSampleTrackIndex();
            if (index < 0) {
                mSignalEOS = true;
            }
        }
    }

    @Override
    public void close() {
        mExtractor.release();
    }

    public long getTotal() {
        return mTotal;
    }

    public long getProgress() {
        return mProgress;
    }
}
