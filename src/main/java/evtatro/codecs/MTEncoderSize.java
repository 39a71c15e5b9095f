/*
 * Size classes; the encoder divides its bitrate by 1, 1.5, 2 or 3.
 */
package evtatro.codecs;

public enum MTEncoderSize {
    MTEncoderSizeFull,
    MTEncoderSizeHalf,
    MTEncoderSizeQuarter,
    MTEncoderSizeOctoer,
}
