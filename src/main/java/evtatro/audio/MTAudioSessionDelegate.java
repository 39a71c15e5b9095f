/*
 * Callbacks from MTAudioSession, one for each outgoing packet builder and one with each pass's
 * decoded frames per stream.
 */
package evtatro.audio;

import android.util.SparseArray;

import evtatro.helpers.MTFramesData;

import protos.DataPacket;

public interface MTAudioSessionDelegate {
    void audioSessionDidGeneratePacket(MTAudioSession audioSession, DataPacket.Builder packetBuilder);
    void audioSessionSignalDidChanged(SparseArray<MTFramesData> streams);
}
