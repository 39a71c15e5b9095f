/*
 * Holds one video frame's sample bytes with its keyframe flag and pixel width and height, each set
 * once by the constructor.
 */
package evtatro.helpers;

public class MTVideoFrame {
    final public byte[] sampleBuffer;
    final public boolean keyframe;
    final public int width;
    final public int height;

    public MTVideoFrame(byte[] data, boolean keyframe, int width, int height) {
        this.sampleBuffer = data;
        this.keyframe = keyframe;
        this.width = width;
        this.height = height;
    }
}
