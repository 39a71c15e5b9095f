package evtatro.audio;

import evtatro.helpers.MTFramesData;

/**
 * MTAudioSession implements this. It filters, encodes and packetizes each delivery.
 */
public interface MTAudioInputDelegate {
    /**
     * Called when some data received on input device
     * @param inputEntity
     * @param data
     */
    void inputEntityDataDidReceived(MTAudioInput inputEntity, MTFramesData data);
}
