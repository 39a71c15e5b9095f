/*
 * Builds and starts an AAC encoder for the Encoder base to drain into the muxer. Its sample rate
 * and channel count come from the source audio format, with a fixed bit rate and the HE profile.
 */
package com.welmevik.video.converter;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

class AudioEncoder extends Encoder {

    public static final String AUDIO_MIME = "audio/mp4a-latm";

    @Override
    protected MediaCodec init(MediaFormat inputFormat) throws IOException {
        final MediaFormat format = new MediaFormat();
        // Only support AAC for now
        format.setString(MediaFormat.KEY_MIME, AUDIO_MIME);
        // Both keys must exist in the input format, or getInteger throws before any codec is
        // created.
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // 128 << 10 is 131072 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128 << 10);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE);

        final MediaCodec mediaCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        return mediaCodec;
    }
}
