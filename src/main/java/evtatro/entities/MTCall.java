/*
 * Tracks one call as seen by the local user: its peers keyed by uid, call state, keys and the
 * audio and video sessions. updateFromCallData is the main path: it turns a server Call proto into
 * MTPeer objects, works out who joined or left against the previous peer set, replaces that set,
 * and records when the call first became established. Both peersDict and uidsArray are rebuilt
 * together in setPeers and must stay in step, since uid lookups use the list while peer lookups
 * use the map.
 */
package evtatro.entities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import evtatro.audio.MTAudioSession;
import evtatro.helpers.MTPeer;
import evtatro.video.MTVideoSession;

import protos.Call;
import protos.CallLinkRequest;
import protos.CallState;
import protos.EndCallReason;
import protos.Peer;
import protos.PeerState;

public class MTCall {
    public final boolean isVideoCall;
    public final List<Long> uidsArray = new ArrayList<>();

    private final long ourUid;
    private final boolean isOurCall;
    /**
     * Keyed by peer uid; a later peer with the same uid replaces an earlier one.
     */
    private final ConcurrentHashMap<Long, MTPeer> peersDict = new ConcurrentHashMap<>();
    public  CallState status;
    public  long authorUid;
    public  long groupId;
    public byte[] personalEncryptionKey;
    public byte[] personalWireEncryptionKey;
    public  String peerSecret;
    public  MTAudioSession audioSession;
    public  MTVideoSession videoSession;
    public  EndCallReason endCallReason;
    /**
     * An empty array means the call has no key id, which is how isEncrypted decides.
     */
    public byte[] encryptionKeyId = new byte[0];
    public long callId;
    public UUID callUuid;
    /**
     * Zero until the call is first established; callDuration and getStartTime rely on zero meaning
     * "not yet".
     */
    private long establishedTime;

    public MTCall(List<Long> uids, long ourUid, long groupId) {
        this.isVideoCall = false; //false - audio, true - video
        this.status = CallState.ACTIVE;
        this.uidsArray.addAll(uids);
        this.groupId = groupId;
        this.ourUid = ourUid;
        // A non-empty starting uid list marks the call as started locally.
        this.isOurCall = uids.size() > 0;
    }

    public boolean isEncrypted() {
        return encryptionKeyId.length > 0;
    }

    /**
     * Elapsed seconds since establishment, for example 2500 ms elapsed gives 2.5; it is 0 before
     * establishment.
     */
    public float callDuration() {
        if (establishedTime == 0) {
            return 0;
        } else {
            return (System.currentTimeMillis() - establishedTime) / 1000f;
        }
    }

    public long getStartTime() {
        return establishedTime;
    }

    /**
     * The UUID is built only when the id changes, with callId as the high 64 bits and zero as the
     * low 64 bits; because callId starts at 0, a call to updateCallId(0) leaves callUuid null.
     */
    public void updateCallId(long callId) {
        if (this.callId != callId) {
            this.callUuid = new UUID(callId, 0);
            this.callId = callId;
        }
    }

    private MTPeer peerFromProto(Peer peerProto) {
        MTPeer peer = new MTPeer(peerProto.uid, peerProto.nick, peerProto.publicId, peerProto.streamId, peerProto.inviterUid);
        peer.deviceId = peerProto.deviceId;
        peer.peerState = peerProto.callState;
        peer.wireEncryptionKey = peerProto.personalKey.toByteArray();
        return peer;
    }

    private List<MTPeer> callPeersFromCallData(Call callData) {
        List<MTPeer> peers = new ArrayList<>();
        for (Peer peer : callData.peers) {
            MTPeer p = peerFromProto(peer);
            peers.add(p);
        }

        return peers;
    }

    public UpdateResult updateFromCallData(Call callData) {
        // The diffs below must be computed before setPeers, because uidInCall, peers() and
        // uidsArray still describe the previous state at that point; for example, old uids [1,2]
        // and new peers [2,3] give added peer 3 and removed uid 1.
        List<MTPeer> newPeers = callPeersFromCallData(callData);

        updateCallId(callData.callId);
        this.authorUid = callData.authorId;
        if (groupId != callData.groupId) {
            groupId = callData.groupId;
        }

        if (callData.endCallReason != null) {
            endCallReason = callData.endCallReason;
        }

        // calculating
        List<MTPeer> addedPeers = new ArrayList<>();
        List<MTPeer> removedPeers = new ArrayList<>();
        List<Long> removedUids = new ArrayList<>();

        for (MTPeer peer : newPeers) {
            if (!uidInCall(peer.uid)) {
                addedPeers.add(peer);
            }
        }
        for (MTPeer peer : peers()) {
            // Removal detection depends on how MTPeer defines equality, because the new peers are
            // freshly built objects.
            if (!newPeers.contains(peer)) {
                removedPeers.add(peer);
            }
        }
        for (Long uid : uidsArray) {
            boolean uidUsed = false;
            for (MTPeer newPeer : newPeers) {
                if (newPeer.uid == uid) {
                    uidUsed = true;
                    break;
                }
            }
            if (!uidUsed) {
                removedUids.add(uid);
            }
        }

        setPeers(newPeers);
        status = callData.state;

        // Establishment requires our own peer to be CONNECTED and at least one other connected
        // peer, since the count of more than one includes ourselves.
        if (isOurPeerConnected()) {
            if (activePeers().size() > 1) {
                markAsEstablishedTimeIfNeeded();
            }
        }

        return new UpdateResult(addedPeers, removedPeers, removedUids);
    }

    public void updateFromLinkData(CallLinkRequest request) {
        peerSecret = request.peerSecret;
    }

    /**
     * Synchronized so that readers using the lock, such as peerForStreamId, never see a
     * half-rebuilt peer set.
     */
    private synchronized void setPeers(List<MTPeer> peers) {
        peersDict.clear();
        uidsArray.clear();
        for (MTPeer peer : peers) {
            peersDict.put(peer.uid, peer);
            uidsArray.add(peer.uid);
        }
    }

    public boolean active() {
        return (this.audioSession != null || this.videoSession != null);
    }

    public boolean ourCall() {
        MTPeer ourPeer = getOurPeer();
        // The call also counts as ours when our own peer entry was invited by us.
        return this.isOurCall || (ourPeer != null && (this.ourUid == ourPeer.inviterUid));
    }

    public List<MTPeer> peers() {
        return new ArrayList<>(peersDict.values());
    }

    public MTPeer getOurPeer() {
        return peersDict.get(ourUid);
    }

    private boolean isOurPeerConnected() {
        MTPeer ourPeer = getOurPeer();

        return ourPeer != null && ourPeer.peerState == PeerState.CONNECTED;
    }

    /**
     * Returns 0 when we are not among the current peers.
     */
    public int getOurStreamId() {
        MTPeer ourPeer = peersDict.get(ourUid);

        if (ourPeer == null) {
            return 0;
        } else {
            return ourPeer.streamId;
        }
    }

    public boolean answered() {
        return isOurPeerConnected();
    }

    private List<MTPeer> peersWithState(PeerState state) {
        List<MTPeer> peers = new ArrayList<>();
        for (MTPeer peer : peers()) {
            if (peer.peerState == state) {
                peers.add(peer);
            }
        }

        return peers;
    }

    public List<MTPeer> activePeers() {
        return peersWithState(PeerState.CONNECTED);
    }

    public List<MTPeer> ringingPeers() {
        return peersWithState(PeerState.RINGING);
    }

    public MTPeer peerForUid(long uid) {
        return peersDict.get(uid);
    }

    /**
     * Returns the first match in map iteration order, so if stream ids are duplicated, which peer
     * comes back is not defined.
     */
    public synchronized MTPeer peerForStreamId(int streamId) {
        for (MTPeer peer : peersDict.values()) {
            if (peer.streamId == streamId) {
                return peer;
            }
        }
        return null;
    }

    private boolean uidInCall(long uid) {
        return uidsArray.contains(uid);
    }

    public MTPeer author() {
        return peerForUid(authorUid);
    }

    private void markAsEstablishedTimeIfNeeded() {
        // Sets the time once, and only while the call state is ACTIVE.
        if (status == CallState.ACTIVE && establishedTime == 0) {
            establishedTime = System.currentTimeMillis();
        }
    }

    public void associatePeersWithSessionsIfNeeded() {
        for (MTPeer peer : this.peers()) {
            // Skips our own peer and any peer whose encryptionKey is still empty, so repeated
            // calls just pick up peers whose keys have arrived.
            if (peer.encryptionKey.length != 0 && peer.uid != this.ourUid) {
                if (audioSession != null) {
                    audioSession.associateStreamWithPeer(peer);
                }

                if (videoSession != null) {
                    videoSession.associateStreamWithPeer(peer);
                }
            }
        }
    }

    public void markEndStateAsBusy() {
        endCallReason = EndCallReason.BUSY;
        status = CallState.ENDED;
    }

    public static class UpdateResult {
        public final List<MTPeer> addedPeers;
        public final List<MTPeer> removedPeers;
        public final List<Long> removedUids;

        UpdateResult(List<MTPeer> addedPeers, List<MTPeer> removedPeers, List<Long> removedUids) {
            this.addedPeers = addedPeers;
            this.removedPeers = removedPeers;
            this.removedUids = removedUids;
        }
    }


}
