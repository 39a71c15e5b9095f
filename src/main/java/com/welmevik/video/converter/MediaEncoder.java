/*
 * Re-encodes a source's video track, passing a fixed 1280x720 size and a computed bit rate to the
 * video encoder. Each conversion creates an extractor for video and one for audio, codecs for the
 * tracks it re-encodes, and one MPEG-4 muxer. It then loops, with each pass moving at most one
 * buffer from extractor to decoder, decoder to encoder and encoder to muxer. Each pass also tries
 * to start the muxer until the needed track formats are known and reports progress through the
 * subclass's onProgress. The loop stops when no stage reports more data, and a Closer releases
 * everything on exit.
 */
package com.welmevik.video.converter;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import com.google.common.io.Closer;

import java.io.Closeable;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Usage: To decode a video source to an another destination.
 */
public abstract class MediaEncoder {

    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    /**
     * Audio bit rate reserved in the file size budget, and subtracted from a known source bit rate
     * in computeVideoBitRate.
     */
    public static final int ASSUMED_AUDIO_BIT_RATE = 192000;
    /**
     * convertVideo throws when the computed video bit rate is below this.
     */
    public static final int MIN_BIT_RATE = 500000;
    /**
     * 16 << 20 is 16777216 bits per second, the cap used when the source bit rate is unknown.
     */
    public static final int MAX_BIT_RATE = 16 << 20;
    private final int mMaxFileSize;
    /**
     * Muxer track of the copied audio in convertVideo. -1 means not yet added.
     */
    private int mAudioTrack = -1;
    /**
     * Source bit rate from metadata in bits per second, or 0 when it could not be read.
     */
    private int mBitRate;

    /**
     * The output file must not be larger than max file size.
     */
    protected MediaEncoder(int maxFileSize) {
        mMaxFileSize = maxFileSize;
    }

    @SneakyThrows
    private void readFileMetadata(Context context, Uri uri) {
        final MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        try {
            // Any failure, including a missing key that makes parseInt fail, sets mBitRate
            // to 0.
            metadata.setDataSource(context, uri);
            // May throw exeptions here.
            mBitRate = Integer.parseInt(metadata.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (Exception e) {
            // Should not throw.
            mBitRate = 0;
        } finally {
            metadata.release();
        }
    }

    /**
     * Re-encodes both tracks. The video bit rate is sized as in convertVideo.
     */
    public void convertVideoAndAudio(String path, Context context, Uri uri)
            throws IOException {
        // Must run before the video encoder is built, because computeVideoBitRate reads mBitRate.
        readFileMetadata(context, uri);
        final Closer closer = Closer.create();

        try {
            final Extractor videoExtractor = closer.register(
                    new Extractor(context, uri, "video/"));
            final Extractor audioExtractor = closer.register(
                    new Extractor(context, uri, "audio/"));
            final MediaMuxer muxer = new MediaMuxer(path,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Wrapped so the Closer releases the muxer on every exit path, including failures
            // before the loop.
            closer.register(new MuxerCloseable(muxer));

            final VideoEncoder videoEncoder;
            final VideoDecoder videoDecoder;
            // A source without video gets no video codecs, and every video step in the loop is
            // skipped.
            if (videoExtractor.getFormat() == null) {
                videoEncoder = null;
                videoDecoder = null;
            } else {
                videoEncoder = closer.register(new VideoEncoder(VIDEO_WIDTH, VIDEO_HEIGHT,
                        computeVideoBitRate(mBitRate, videoExtractor.getFormat(), mMaxFileSize)));
                videoEncoder.initialize(videoExtractor.getFormat());
                videoDecoder = closer.register(new VideoDecoder());
                videoDecoder.initialize(videoExtractor.getFormat());
            }

            final AudioEncoder audioEncoder;
            final AudioDecoder audioDecoder;
            if (audioExtractor.getFormat() == null) {
                audioDecoder = null;
                audioEncoder = null;
            } else {
                audioDecoder = closer.register(new AudioDecoder());
                audioDecoder.initialize(audioExtractor.getFormat());
                audioEncoder = closer.register(new AudioEncoder());
                audioEncoder.initialize(audioExtractor.getFormat());
            }
            // Turns true once the muxer has started, after which initMuxer is no longer called.
            boolean hasTrackFormat = false;
            boolean hasMoreData;
            do {
                // isInterrupted leaves the flag set. The thrown exception is caught below and
                // handed to Closer.rethrow.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                hasMoreData = false;
                // Important: every step must run on each pass, so the
                // results are not chained inside a single ||.
                if (videoEncoder != null) {
                    // The extractor is held back while the encoder waits for the muxer, and the
                    // decoder returns early then too, so no data piles up.
                    if (videoExtractor.directToDecoder(videoDecoder,
                            videoEncoder.isAwaitingMuxer())) {
                        hasMoreData = true;
                    }
                }
                if (audioEncoder != null) {
                    if (audioExtractor.directToDecoder(audioDecoder,
                            audioEncoder.isAwaitingMuxer())) {
                        hasMoreData = true;
                    }
                }
                if (videoDecoder != null) {
                    if (videoDecoder.directToEncoder(videoEncoder)) {
                        hasMoreData = true;
                    }
                }
                if (audioDecoder != null) {
                    if (audioDecoder.directToEncoder(audioEncoder)) {
                        hasMoreData = true;
                    }
                }
                if (videoEncoder != null) {
                    if (videoEncoder.directToMuxer(muxer)) {
                        hasMoreData = true;
                    }
                }
                if (audioEncoder != null) {
                    if (audioEncoder.directToMuxer(muxer)) {
                        hasMoreData = true;
                    }
                }
                if (!hasTrackFormat) {
                    // The muxer is started once, when all output formats are known.
                    hasTrackFormat = initMuxer(muxer, videoEncoder, audioEncoder);
                }
                // Progress and total add both tracks' times in microseconds. A missing track adds
                // 0 to each.
                updateProgress(videoExtractor, audioExtractor);
            } while (hasMoreData);
        } catch (Throwable e) {
            // Closer.rethrow passes IOException, RuntimeException and Error through and wraps
            // anything else, such as the InterruptedException, in a RuntimeException.
            throw closer.rethrow(e);
        } finally {
            // Closes the registered resources in reverse order, so codecs are released before the
            // muxer and the extractors.
            closer.close();
        }
    }

    /**
     * Re-encodes only the video. The audio track's compressed samples go to the same muxer
     * unchanged.
     */
    public void convertVideo(String path, Context context, Uri uri)
            throws IOException {
        readFileMetadata(context, uri);
        // Reset so each call adds the audio track to its own new muxer instead of reusing an index
        // from an earlier call.
        mAudioTrack = -1;
        final Closer closer = Closer.create();
        try {
            final Extractor videoExtractor = closer.register(
                    new Extractor(context, uri, "video/"));
            final Extractor audioExtractor = closer.register(
                    new Extractor(context, uri, "audio/"));
            MediaMuxer muxer = new MediaMuxer(path,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            closer.register(new MuxerCloseable(muxer));

            final VideoEncoder videoEncoder;
            final VideoDecoder videoDecoder;
            if (videoExtractor.getFormat() == null) {
                videoEncoder = null;
                videoDecoder = null;
            } else {
                final MediaFormat videoFormat = videoExtractor.getFormat();
                int bitRate = computeVideoBitRate(mBitRate, videoFormat, mMaxFileSize);
                // Thrown before any codec exists, so only the extractors and the muxer are open to
                // close.
                if (bitRate < MIN_BIT_RATE) {
                    throw new IllegalArgumentException("BitRate is too small: " + bitRate);
                }
                videoEncoder = closer.register(new VideoEncoder(VIDEO_WIDTH,
                        VIDEO_HEIGHT, bitRate));
                videoEncoder.initialize(videoFormat);
                videoDecoder = closer.register(new VideoDecoder());
                videoDecoder.initialize(videoFormat);
            }
            boolean hasTrackFormat = false;
            boolean hasMoreData;
            do {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                hasMoreData = false;
                // Important: every step must run on each pass, so the
                // results are not chained inside a single ||.
                if (videoEncoder != null) {
                    if (videoExtractor.directToDecoder(videoDecoder,
                            videoEncoder.isAwaitingMuxer())) {
                        hasMoreData = true;
                    }
                }
                // Audio samples are copied unchanged once the muxer has started.
                if (audioExtractor.directToMuxer(muxer, !hasTrackFormat, mAudioTrack)) {
                    // A source without audio has no selected track, so this branch is never taken
                    // for it.
                    hasMoreData = true;
                }
                if (videoDecoder != null) {
                    if (videoDecoder.directToEncoder(videoEncoder)) {
                        hasMoreData = true;
                    }
                }
                if (videoEncoder != null) {
                    if (videoEncoder.directToMuxer(muxer)) {
                        hasMoreData = true;
                    }
                }
                if (!hasTrackFormat) {
                    // The muxer is started once, when the video output format is known.
                    hasTrackFormat = initMuxer(muxer, videoEncoder, audioExtractor.getFormat());
                }
                updateProgress(videoExtractor, audioExtractor);
            } while (hasMoreData);
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    /**
     * Bit rate left for the video so that video and assumed audio fit into maxFileSize.
     */
    private static int computeVideoBitRate(int originalBitRate, MediaFormat videoFormat,
                                           int maxFileSize) {
        // KEY_DURATION is in microseconds, so this is milliseconds. Under 1 ms it is 0, and the
        // division below throws ArithmeticException.
        final long duration = videoFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
        // Bytes left after the assumed audio, turned back into bits per second. For 10000000 bytes
        // and 60000 ms, audio takes 192000 * 60000 / 8000 = 1440000 bytes. That leaves 8560000,
        // and 8560000 * 8000 / 60000 = 1141333.
        final int predefinedBitRate =
                (int) (((maxFileSize - ASSUMED_AUDIO_BIT_RATE * duration / 8000L) *
                        8000L) / duration);
        // With a known source rate of 2000000, the result is min(2000000 - 192000, 1141333) =
        // 1141333.
        if (originalBitRate > 0) {
            return Math.min(originalBitRate - ASSUMED_AUDIO_BIT_RATE, predefinedBitRate);
        }
        return Math.min(MAX_BIT_RATE, predefinedBitRate);
    }

    private void updateProgress(Extractor videoExtractor, Extractor audioExtractor) {
        onProgress(videoExtractor.getProgress() + audioExtractor.getProgress(),
                videoExtractor.getTotal() + audioExtractor.getTotal());
    }

    protected abstract void onProgress(long progress, long total);

    /**
     * Starts the muxer only once each present encoder has an output format; an absent encoder
     * counts as ready. Until then nothing is added, so all tracks are added and the muxer started
     * together in one call.
     */
    private static boolean initMuxer(MediaMuxer muxer, VideoEncoder videoEncoder,
                                     AudioEncoder audioEncoder) {
        final MediaFormat videoAudioFormat;
        final MediaFormat audioFormat;
        final boolean done;
        boolean hasVideoFormat;
        boolean hasAudioFormat;
        if (videoEncoder == null) {
            videoAudioFormat = null;
            hasVideoFormat = true;
        } else {
            videoAudioFormat = videoEncoder.getOutputFormat();
            hasVideoFormat = videoAudioFormat != null;
        }
        if (audioEncoder == null) {
            audioFormat = null;
            hasAudioFormat = true;
        } else {
            audioFormat = audioEncoder.getOutputFormat();
            hasAudioFormat = audioFormat != null;
        }
        done = hasVideoFormat && hasAudioFormat;
        if (done) {
            if (videoEncoder != null) {
                videoEncoder.setTrack(muxer.addTrack(videoAudioFormat));
                videoEncoder.setMuxerReady(true);
            }
            if (audioEncoder != null) {
                audioEncoder.setTrack(muxer.addTrack(audioFormat));
                audioEncoder.setMuxerReady(true);
            }
            muxer.start();
        }
        return done;
    }

    /**
     * Copy-audio variant. The audio track is added from the source format on the first call, and
     * the video track and start follow once the video encoder knows its format.
     */
    private boolean initMuxer(MediaMuxer muxer, VideoEncoder videoEncoder,
                                     MediaFormat audioFormat) {
        final MediaFormat videoFormat;
        final boolean done;
        if (videoEncoder == null) {
            videoFormat = null;
            done = true;
        } else {
            videoFormat = videoEncoder.getOutputFormat();
            done = videoFormat != null;
        }
        // The mAudioTrack check stops the audio track from being added again on later passes while
        // the video format is pending.
        if (mAudioTrack < 0 && audioFormat != null) {
            mAudioTrack = muxer.addTrack(audioFormat);
        }
        if (done) {
            if (videoEncoder != null) {
                videoEncoder.setTrack(muxer.addTrack(videoFormat));
                videoEncoder.setMuxerReady(true);
            }
            muxer.start();
        }
        return done;
    }

    /**
     * Adapts the muxer to Closeable so the Closer can release it.
     */
    private static class MuxerCloseable implements Closeable {
        private final MediaMuxer mMuxer;

        MuxerCloseable(MediaMuxer muxer) {
            mMuxer = muxer;
        }

        @Override
        public void close() {
            mMuxer.release();
        }
    }
}
