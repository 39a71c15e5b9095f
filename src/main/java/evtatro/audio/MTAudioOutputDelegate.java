package evtatro.audio;

import evtatro.helpers.MTFramesData;

/**
 * Implement this protocol to get frames from session to play by output device
 */
public interface MTAudioOutputDelegate {
    /**
     * Called when output entity cant provide enough frames
     * @param outputEntity
     * @param framesCount
     * @return
     */
    MTFramesData outputEntityNeedFrames(MTAudioOutput outputEntity, int framesCount);
}
