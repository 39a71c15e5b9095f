/*
 * Callback the decoder keeps; it answers with an int for a given decoder.
 */
package evtatro.codecs;

public interface MTDecoderH264Delegate {
    int decoderNeedSampleFps(final MTDecoderH264 decoder);
}
