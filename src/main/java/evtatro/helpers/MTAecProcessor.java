/*
 * Echo-processing hook that processes nothing: filterMic returns the object it receives, and the
 * other methods do nothing.
 */
package evtatro.helpers;

public class MTAecProcessor {
    private static final int ECHO_FRAME_SIZE = 960;
    public volatile boolean active;


    public void free() {}
    public void applySpeaker(MTFramesData audio) {}
    public MTFramesData filterMic(MTFramesData audio) {
        return audio;
    }
}
