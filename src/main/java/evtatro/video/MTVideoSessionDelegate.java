/*
 * Callbacks from a video session to its owner: each outgoing packet, a request for a per-user
 * output when a remote stream appears, input start and stop, and gaps found in a received stream.
 */
package evtatro.video;

import java.util.List;

import protos.DataPacket;

public interface MTVideoSessionDelegate
{
    void videoSessionDidGeneratePacket(final MTVideoSession session, final DataPacket.Builder packet);
    MTVideoOutput videoSessionDidRequestVideoOutputInstance(final MTVideoSession session, final long uid);
    void videoSessionInputDidStart(final MTVideoSession session);
    void videoSessionInputDidStop(final MTVideoSession session);
    void videoSessionMissingSubSeqForSeq(final MTVideoSession session, final List<Integer> missedSubSeqs, final int seqNo, final int streamId, final float pause);
}
