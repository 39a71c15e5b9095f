/*
 * Callback contract between an MTCallController and its owner, all of it one interface. The
 * controller pulls resources from the owner, an audio session and a video output for a given uid.
 * It pushes events back: call failure, answer, start, link, end, a peer without call support, and
 * participant changes. It also reports dumped call statistics as a LogCallRequest, per-frame audio
 * signal data, and a uid's video turning on or off.
 */
package evtatro.services;

import android.util.SparseArray;

import java.util.List;

import evtatro.audio.MTAudioSession;
import evtatro.entities.MTCall;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.MTPeer;
import evtatro.video.MTVideoOutput;

import protos.LogCallRequest;

 public interface MTCallControllerDelegate {
     MTAudioSession callControllerProvideAudioSession (MTCallController controller);
     MTVideoOutput callControllerProvideVideoOutputForUid (MTCallController controller, long uid);

     void callControllerCallDidFailed (MTCallController controller, MTCall call);
     void callControllerCallDidAnswered (MTCallController controller, MTCall call);
     void callControllerCallDidStart (MTCallController controller, MTCall call);
     void callControllerCallDidLinked (MTCallController controller, MTCall call);
     void callControllerCallDidEnd (MTCallController controller, MTCall call);
     void callControllerPeerNotSupportCalls (MTCallController controller, MTCall call);
     /**
      * Sends both lists together: peers that joined as MTPeer objects, and the ids of those that
      * disconnected.
      */
     void callControllerCallDidChange(final MTCallController controller, final MTCall call,
                                             final List<MTPeer> newParticipants,
                                      final List<Long> disconnectedParticipants);

     void callControllerDidDumpStats(final MTCallController controller, LogCallRequest stats);
     /**
      * Takes no controller argument, unlike the other events; the frame data is keyed by int in a
      * SparseArray.
      */
     void onAudioSignalChange(final SparseArray<MTFramesData> framesData);
     void callControllerUidDidActivateVideo(final MTCallController controller, long uid, boolean started);
}
