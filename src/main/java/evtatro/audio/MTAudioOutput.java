package evtatro.audio;

/**
 * Incapsulation of output device
 */
public abstract class MTAudioOutput {
    /**
     * Asked for frames to play. MTAudioSession assigns itself here in its constructor.
     */
    public MTAudioOutputDelegate delegate;   
    
    /**
     * Starts playback.
     * @return
     */
    public abstract boolean start();
    
    public abstract void stop();
}
