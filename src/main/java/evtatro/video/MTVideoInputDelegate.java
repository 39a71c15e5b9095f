/*
 * Callbacks a video input makes when it starts, stops, or delivers a slice of raw frame bytes.
 */
package evtatro.video;

public interface MTVideoInputDelegate
{
    void videoInputDidStart(final MTVideoInput input);
    void videoInputDidStop(final MTVideoInput input);

    void videoInputDataDidReceived(final MTVideoInput input, final byte[] data, final int realDataOffset, final int realDataLength);
}
