/*
 * Turns decoded audio into encoder input. The codec is a decoder built from the source track's own
 * format. Each decoded output buffer is copied into a free input buffer of the audio encoder,
 * keeping the decoder's timestamp and flags. When this returns false, the base Decoder keeps the
 * buffer index and offers the same buffer again on a later pass.
 */
package com.welmevik.video.converter;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

class AudioDecoder extends Decoder {

    @Override
    protected MediaCodec init(MediaFormat inputFormat) throws IOException {
        final MediaCodec mediaCodec = MediaCodec.createDecoderByType(
                inputFormat.getString(MediaFormat.KEY_MIME));
        mediaCodec.configure(inputFormat, null, null, 0);
        mediaCodec.start();
        return mediaCodec;
    }

    @Override
    protected boolean sendBufferToEncoder(int outputBufferId, Encoder encoder) {
        final MediaCodec encoderCodec = encoder.getMediaCodec();
        final int encoderInputBufferId = encoderCodec.dequeueInputBuffer(TIMEOUT_US);
        // Returning false leaves the decoded buffer unreleased and its index held, so the buffer
        // is retried rather than lost.
        if (encoderInputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no input buffer is available
            return false;
        }
        // copy the data to the input buffer of the encoder
        final MediaCodec.BufferInfo decoderBufferInfo = mOutputBufferInfo;
        final int decoderOutputBufferLength = decoderBufferInfo.size;
        // The valid bytes sit between offset and offset + size. For example, offset 0 and size
        // 4096 copy exactly 4096 bytes.
        if (decoderOutputBufferLength >= 0) {
            final ByteBuffer decoderOutputBuffer = getOutputBuffer(outputBufferId);
            decoderOutputBuffer.
                    position(decoderBufferInfo.offset);
            decoderOutputBuffer.
                    limit(decoderBufferInfo.offset + decoderOutputBufferLength);
            final ByteBuffer encoderInputBuffer = encoder.getInputBuffer(encoderInputBufferId);
            // clear() puts the position at 0, which matches the offset 0 passed to
            // queueInputBuffer below.
            encoderInputBuffer.clear();
            encoderInputBuffer.put(decoderOutputBuffer);
            Utils.log(LOG_MARK, "index", encoderInputBufferId, Utils.formatBufferInfo(decoderBufferInfo));
            encoderCodec.queueInputBuffer(encoderInputBufferId, 0, decoderOutputBufferLength,
                    decoderBufferInfo.presentationTimeUs, decoderBufferInfo.flags);
        }
        // Once an encoder slot was obtained, the decoder buffer is released on both branches so
        // the decoder can refill it.
        mMediaCodec.releaseOutputBuffer(outputBufferId, false);
        return true;
    }
}
