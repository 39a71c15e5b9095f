/*
 * Abstract audio input device with start and stop, holding the delegate that receives its frames.
 */
package evtatro.audio;

/**
 * Incapsulates microphone
 */
public abstract class MTAudioInput {
    public MTAudioInputDelegate delegate;
    
    public abstract boolean start();
    public abstract void stop();
}
