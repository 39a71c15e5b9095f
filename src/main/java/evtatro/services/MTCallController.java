package evtatro.services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import evtatro.audio.MTAudioSession;
import evtatro.audio.MTAudioSessionDelegate;
import evtatro.entities.MTCall;
import evtatro.entities.MTSession;
import evtatro.entities.MTStream;
import evtatro.entities.MTStreamType;
import evtatro.helpers.MTCommon;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.MTPayloadEncoder;
import evtatro.helpers.MTPeer;
import evtatro.helpers.MTServerResponseCallback;
import evtatro.helpers.ServerResponse;
import evtatro.sockets.MTUdpSocket;
import evtatro.sockets.MTUdpSocketDelegate;
import evtatro.video.MTVideoInput;
import evtatro.video.MTVideoOutput;
import evtatro.video.MTVideoSession;
import evtatro.video.MTVideoSessionDelegate;

import okio.ByteString;

import protos.Call;
import protos.CallLinkRequest;
import protos.CallState;
import protos.ClientEndpoint;
import protos.ClientPacket;
import protos.CommType;
import protos.DataPacket;
import protos.EndCallReason;
import protos.Endpoint;
import protos.Feedback;
import protos.Feedbacks;
import protos.JoinRoom;
import protos.LogCallRequest;
import protos.PeerState;
import protos.ProtocolMagic;
import protos.PublishEndpoint;
import protos.ResponseStatus;
import protos.SessionStat;
import protos.StreamStat;
import protos.TransmissionMode;
import protos.UdpClientPacket;
import protos.UdpServerPacket;
import protos.VideoActive;

/**
 * Runs one call. Signalling goes through the server manager: MAKE_CALL, then our own ANSWER with
 * our wire key (also for the caller, whose peer waits RINGING with itself as inviter until then),
 * END and CALL_INVITE. The call state follows the server's Call snapshots (updateCallStatus). Once
 * the server sends the link request, media goes over UDP: to the relay named there, or straight to
 * a peer whose endpoint answered (MTLocalDiscover). Each sender encrypts its packets with its own
 * personal key and stream id; the other peers' keys come from their wire keys through the
 * encryption delegate. Server events arrive on the UI thread, and so do the delegate calls.
 */
public class MTCallController implements MTUdpSocketDelegate, MTLocalDiscoverDelegate, MTMtuDiscoverDelegate,
        MTAudioSessionDelegate, MTVideoSessionDelegate {
    /**
     * Feedback on received streams goes to the relay once a second while media runs.
     */
    private static final long FEEDBACK_INTERVAL = 1000L;

    public final MTCall call;
    public MTCallControllerDelegate delegate;
    /**
     * Without one, the private key is the wire key, as for an unencrypted call.
     */
    public MTCallControllerEncryptionDelegate encryptionDelegate;
    /**
     * Set when the server found no device of the callee's that takes calls before a delegate was
     * there to hear it (the call screen comes after the server's reply); cleared once told.
     */
    public boolean peerNotSupportCallsUntold;

    private final MTServerManager serverManager;
    private final MTLocalDiscover localDiscover = new MTLocalDiscover(this);
    private final MTMtuDiscover mtuDiscover = new MTMtuDiscover(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stream id of a peer to the wire key seen and the private key taken from it. Peers are
     * rebuilt on every snapshot, so their keys are put back from here.
     */
    private final ConcurrentHashMap<Integer, Pair<byte[], byte[]>> peerKeys = new ConcurrentHashMap<>();

    private volatile MTCallingState state = MTCallingState.IDLE;
    private MTUdpSocket udpSocket;
    private volatile boolean linked;
    private volatile MTPayloadEncoder audioEncoder;
    private volatile MTPayloadEncoder videoEncoder;
    private volatile int mtu;

    private final Runnable feedbackRunnable = new Runnable() {
        @Override
        public void run() {
            sendFeedbacks();
            handler.postDelayed(this, FEEDBACK_INTERVAL);
        }
    };

    MTCallController(MTCall call, MTServerManager serverManager) {
        this.call = call;
        this.serverManager = serverManager;
    }

    public long ourUid() {
        return serverManager.session.uid;
    }

    public boolean isOurCall() {
        return call.ourCall();
    }

    public boolean isEnded() {
        return state == MTCallingState.ENDED;
    }

    /**
     * Whether our key can be unwrapped by the others and theirs by us (an encrypted call needs
     * the chat's key).
     */
    public boolean canBeDecrypted() {
        return encryptionDelegate == null || encryptionDelegate.isCallCanBeDecrypted(call);
    }

    // MARK: - Signalling

    /**
     * Starts our outgoing call. The reply carries the call id; our ANSWER with our wire key
     * follows it, so the first CALL notification already finds this controller.
     */
    public void makeCall() {
        createKeysIfNeeded();
        state = MTCallingState.WAIT_FOR_CALL;
        MTServerRequest request = MTServerRequest.makeCall(call, serverManager.session);
        request.setCallback(new MTServerResponseCallback() {
            @Override
            public void onReceived(ServerResponse response) {
                onMakeCallResponse(response);
            }
        });
        serverManager.send(request);
    }

    private void onMakeCallResponse(ServerResponse response) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        if (!response.success() || response.proto() == null || response.proto().makeCall == null) {
            Log.w("evtatro", String.format("Make call failed: %s", response.responseErrorString()));
            if (response.responseStatus() == ResponseStatus.BUSY_ERROR) {
                call.markEndStateAsBusy();
            } else if (delegate != null) {
                delegate.callControllerCallDidFailed(this, call);
            }
            finish(EndCallReason.SERVER);
            return;
        }
        call.updateCallId(response.proto().makeCall.callId);
        Log.i("evtatro", String.format("Call created: %s", call.callId));
        sendAnswer();
    }

    /**
     * Answers an incoming call with our wire key. Our peer turns CONNECTED with the server's next
     * snapshot.
     */
    public void answerCall() {
        if (state == MTCallingState.ENDED) {
            return;
        }
        createKeysIfNeeded();
        sendAnswer();
    }

    private void sendAnswer() {
        MTServerRequest request = MTServerRequest.answerCall(call, serverManager.session);
        request.setCallback(new MTServerResponseCallback() {
            @Override
            public void onReceived(ServerResponse response) {
                if (!response.success() && state != MTCallingState.ENDED) {
                    Log.w("evtatro", String.format("Answer failed: %s", response.responseErrorString()));
                    if (delegate != null) {
                        delegate.callControllerCallDidFailed(MTCallController.this, call);
                    }
                    finish(EndCallReason.SERVER);
                }
            }
        });
        serverManager.send(request);
    }

    /**
     * Hangs up, or declines while our peer still rings: the server hears END and the call ends
     * here at once.
     */
    public void endCall() {
        if (state == MTCallingState.ENDED) {
            return;
        }
        if (call.callId != 0) {
            serverManager.send(MTServerRequest.endCall(serverManager.session, call.callId));
        }
        finish(call.answered() || call.ourCall() ? EndCallReason.MANUAL : EndCallReason.REJECTED);
    }

    /**
     * Stops the call here without telling the server; other devices or peers go on.
     */
    public void stopCall() {
        if (state == MTCallingState.ENDED) {
            return;
        }
        finish(EndCallReason.MANUAL);
    }

    public void inviteToCall(List<Long> uids) {
        if (state == MTCallingState.ENDED || uids.isEmpty()) {
            return;
        }
        serverManager.send(MTServerRequest.inviteToCall(call, uids, serverManager.session));
    }

    private void createKeysIfNeeded() {
        if (call.personalEncryptionKey != null) {
            return;
        }
        if (encryptionDelegate != null) {
            Pair<byte[], byte[]> keys = encryptionDelegate.createPrivateAndWireKeys(call);
            call.personalEncryptionKey = keys.first;
            call.personalWireEncryptionKey = keys.second;
        } else {
            // 32 bytes, the payload key size of MTPayloadEncoder.
            byte[] key = new byte[32];
            new java.security.SecureRandom().nextBytes(key);
            call.personalEncryptionKey = key;
            call.personalWireEncryptionKey = key;
        }
    }

    /**
     * Takes the server's snapshot of the call. Tells the delegate when our peer got connected, when
     * the call got established (us and one more connected), who came and who left, and when it
     * ended, also when another device of ours took it.
     */
    public void updateCallStatus(Call callData) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        boolean wasAnswered = call.answered();
        boolean wasEstablished = call.getStartTime() != 0;
        boolean firstUpdate = state == MTCallingState.IDLE || state == MTCallingState.WAIT_FOR_CALL;

        MTCall.UpdateResult result = call.updateFromCallData(callData);
        applyPeerKeys();

        if (call.status == CallState.ENDED) {
            finish(call.endCallReason);
            return;
        }

        MTPeer ourPeer = call.getOurPeer();
        if (ourPeer == null || (ourPeer.peerState == PeerState.CONNECTED && ourPeer.deviceId != serverManager.session.deviceId)) {
            Log.i("evtatro", String.format("Call %s goes on without this device", call.callId));
            finish(EndCallReason.MANUAL);
            return;
        }

        // A private call of ours without the callee's peer: the server found no device of theirs
        // that takes calls.
        if (firstUpdate && call.ourCall() && call.groupId == 0 && call.peers().size() < 2) {
            if (delegate != null) {
                delegate.callControllerPeerNotSupportCalls(this, call);
            } else {
                peerNotSupportCallsUntold = true;
            }
            endCall();
            return;
        }

        if (state == MTCallingState.IDLE || state == MTCallingState.WAIT_FOR_CALL) {
            state = call.answered() ? MTCallingState.WAIT_FOR_LINK : MTCallingState.WAIT_FOR_CALL;
        }

        syncStreams();

        if (delegate != null) {
            if (!wasAnswered && call.answered()) {
                delegate.callControllerCallDidAnswered(this, call);
            }
            if (!wasEstablished && call.getStartTime() != 0) {
                delegate.callControllerCallDidStart(this, call);
            }
            if (!result.addedPeers.isEmpty() || !result.removedUids.isEmpty()) {
                delegate.callControllerCallDidChange(this, call, result.addedPeers, result.removedUids);
            }
        }
    }

    /**
     * Puts the private key of every other peer that sent a wire key back on its MTPeer. A wire
     * key that does not decrypt leaves the peer without key, so its packets are not read.
     */
    private void applyPeerKeys() {
        for (MTPeer peer : call.peers()) {
            if (peer.uid == ourUid() || peer.wireEncryptionKey.length == 0) {
                continue;
            }
            Pair<byte[], byte[]> known = peerKeys.get(peer.streamId);
            if (known == null || !Arrays.equals(known.first, peer.wireEncryptionKey)) {
                byte[] key = encryptionDelegate == null ? peer.wireEncryptionKey
                        : encryptionDelegate.decryptPrivateKeyFromWireKey(call, peer.wireEncryptionKey);
                if (key == null) {
                    Log.w("evtatro", String.format("Unable to decrypt key of %s", peer.uid));
                    continue;
                }
                known = new Pair<>(peer.wireEncryptionKey, key);
                // Only a key the delegate opened is kept: an incoming call gets its delegate after
                // the first snapshot, and that wire key must be opened again then.
                if (encryptionDelegate != null) {
                    peerKeys.put(peer.streamId, known);
                }
            }
            peer.encryptionKey = known.second;
        }
    }

    // MARK: - Media

    /**
     * The server tells where the relay for this call is and our secret there.
     */
    public void processLinkRequest(CallLinkRequest linkRequest) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        call.updateFromLinkData(linkRequest);
        if (linkRequest.addresses.isEmpty()) {
            Log.w("evtatro", "Link request without addresses");
            return;
        }
        state = MTCallingState.CONNECT_TO_ROUTER;
        if (udpSocket == null) {
            Endpoint relay = linkRequest.addresses.get(0);
            udpSocket = new MTUdpSocket(this);
            udpSocket.connectToHost(relay.host, relay.port);
            localDiscover.startWithSocketForCallId(udpSocket, call.callId);
            mtuDiscover.startWithSocketForCallId(udpSocket, call.callId);
        }
        // A join can be lost like any datagram, so three go out.
        for (int i = 0; i < 3; ++i) {
            MTCommon.runAfterDelay(new Runnable() {
                @Override
                public void run() {
                    sendToRelay(clientPacket().joinRoom(new JoinRoom.Builder().build()));
                }
            }, i * 0.2F);
        }
    }

    private ClientPacket.Builder clientPacket() {
        return new ClientPacket.Builder()
                .roomId(call.callId)
                .uid(ourUid())
                .streamId(call.getOurStreamId())
                .peerSecret(call.peerSecret == null ? "" : call.peerSecret);
    }

    private void sendToRelay(ClientPacket.Builder packet) {
        MTUdpSocket socket = udpSocket;
        if (socket == null) {
            return;
        }
        socket.send(new UdpClientPacket.Builder()
                .magic(ProtocolMagic.MAGIC_V1.getValue())
                .clientPacket(packet.build())
                .build());
    }

    /**
     * The first answer of the relay means we are linked: the call's media starts.
     */
    private void didLink() {
        if (linked || state == MTCallingState.ENDED) {
            return;
        }
        linked = true;
        Log.i("evtatro", String.format("Call %s linked", call.callId));
        startAudio();
        handler.postDelayed(feedbackRunnable, FEEDBACK_INTERVAL);
        if (delegate != null) {
            delegate.callControllerCallDidLinked(this, call);
        }
    }

    private void startAudio() {
        if (call.audioSession != null || delegate == null) {
            return;
        }
        MTAudioSession audioSession = delegate.callControllerProvideAudioSession(this);
        if (audioSession == null) {
            return;
        }
        try {
            audioEncoder = new MTPayloadEncoder(call.personalEncryptionKey, call.getOurStreamId(), MTStreamType.AUDIO);
        } catch (Exception e) {
            Log.e("evtatro", "Unable to create audio encoder", e);
            return;
        }
        audioSession.delegate = this;
        call.audioSession = audioSession;
        syncStreams();
        audioSession.allowTransmission = true;
        audioSession.start();
    }

    /**
     * Starts or stops sending our video. The camera is the input; the others learn of it through
     * the relay.
     */
    public void setVideoInput(MTVideoInput videoInput) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        if (videoInput == null) {
            MTVideoSession session = call.videoSession;
            if (session != null) {
                session.allowTransmission = false;
                session.setVideoInput(null);
            }
            sendToRelay(clientPacket().videoActive(new VideoActive.Builder().active(false).uid(ourUid()).build()));
            return;
        }
        if (call.videoSession == null) {
            try {
                videoEncoder = new MTPayloadEncoder(call.personalEncryptionKey, call.getOurStreamId(), MTStreamType.VIDEO);
            } catch (Exception e) {
                Log.e("evtatro", "Unable to create video encoder", e);
                return;
            }
            call.videoSession = new MTVideoSession(this);
            syncStreams();
        }
        call.videoSession.setVideoInput(videoInput);
        call.videoSession.allowTransmission = true;
        call.videoSession.start();
        sendToRelay(clientPacket().videoActive(new VideoActive.Builder().active(true).uid(ourUid()).build()));
    }

    /**
     * Gives every connected peer with a key a stream in each session, and drops the streams of
     * peers that left.
     */
    private void syncStreams() {
        List<MTSession> sessions = new ArrayList<>();
        if (call.audioSession != null) sessions.add(call.audioSession);
        if (call.videoSession != null) sessions.add(call.videoSession);
        for (MTSession session : sessions) {
            for (MTPeer peer : call.activePeers()) {
                if (peer.uid == ourUid() || peer.encryptionKey.length == 0) {
                    continue;
                }
                if (!session.hasStreamForStreamId(peer.streamId)) {
                    session.createStreamForStreamIdUidEncryptionKey(peer.streamId, peer.uid, peer.encryptionKey);
                }
            }
            for (Integer streamId : new ArrayList<>(session.allStreamIds())) {
                MTPeer peer = call.peerForStreamId(streamId);
                if (peer == null || peer.peerState != PeerState.CONNECTED) {
                    session.removeStreamForStreamId(streamId);
                }
            }
        }
    }

    private void sendDataPacket(DataPacket.Builder builder, MTPayloadEncoder encoder) {
        if (encoder == null) {
            return;
        }
        try {
            builder.roomId(call.callId).streamId(call.getOurStreamId());
            builder.payload(ByteString.of(encoder.encodeData(builder.payload, builder.seqNo, builder.subSeqNo)));
            DataPacket packet = builder.build();
            // Directly to the one other peer when its endpoint answered, else through the relay.
            List<MTPeer> others = otherActivePeers();
            if (others.size() == 1 && localDiscover.isStreamAvailableForStreamId(others.get(0).streamId)) {
                localDiscover.sendDataToStreamId(new UdpServerPacket.Builder()
                        .magic(ProtocolMagic.MAGIC_V1.getValue()).dataPacket(packet).build(), others.get(0).streamId);
            } else {
                sendToRelay(clientPacket().dataPacket(packet));
            }
        } catch (Exception e) {
            Log.w("evtatro", "Unable to send packet", e);
        }
    }

    private List<MTPeer> otherActivePeers() {
        List<MTPeer> peers = new ArrayList<>();
        for (MTPeer peer : call.activePeers()) {
            if (peer.uid != ourUid()) {
                peers.add(peer);
            }
        }
        return peers;
    }

    private void sendFeedbacks() {
        List<Feedback> feedbacks = new ArrayList<>();
        if (call.audioSession != null) feedbacks.addAll(call.audioSession.takeStreamFeedbacks());
        if (call.videoSession != null) feedbacks.addAll(call.videoSession.takeStreamFeedbacks());
        if (!feedbacks.isEmpty()) {
            sendToRelay(clientPacket().feedbacks(new Feedbacks.Builder().feedbacks(feedbacks).build()));
        }
    }

    // MARK: - End

    private void finish(EndCallReason reason) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        state = MTCallingState.ENDED;
        call.status = CallState.ENDED;
        if (call.endCallReason == null) {
            call.endCallReason = reason;
        }
        handler.removeCallbacks(feedbackRunnable);
        dumpStats();
        if (call.audioSession != null) {
            call.audioSession.stop();
        }
        if (call.videoSession != null) {
            call.videoSession.stop();
        }
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
        localDiscover.resetDiscoveredData();
        mtuDiscover.resetDiscoveredData();
        Log.i("evtatro", String.format("Call %s ended: %s", call.callId, call.endCallReason));
        if (delegate != null) {
            delegate.callControllerCallDidEnd(this, call);
        }
    }

    /**
     * Sends the call's media statistics to the server (LOG_CALL) and hands them to the delegate.
     * Only a call that had audio has any.
     */
    private void dumpStats() {
        MTAudioSession audio = call.audioSession;
        if (audio == null || call.callId == 0) {
            return;
        }
        MTVideoSession video = call.videoSession;
        MTServerRequest request = MTServerRequest.makeLogCallRequest(call.callId,
                audio.statsMicSamplesProceeded, audio.statsSpeakerSamplesProceeded, audio.statsLostSpeakerFrames,
                streamStats(audio), video == null ? new ArrayList<StreamStat>() : streamStats(video),
                sessionStat(audio), video == null ? null : sessionStat(video),
                mtu, serverManager.session);
        LogCallRequest stats = request.serializedData().logCall;
        serverManager.send(request);
        if (delegate != null) {
            delegate.callControllerDidDumpStats(this, stats);
        }
    }

    private List<StreamStat> streamStats(MTSession session) {
        List<StreamStat> stats = new ArrayList<>();
        for (Integer streamId : session.allStreamIds()) {
            MTStream stream = session.streamForId(streamId);
            if (stream == null) continue;
            stats.add(new StreamStat.Builder()
                    .streamKey(streamId)
                    .ip(localDiscover.streamAddressForStreamId(streamId))
                    .ping((double) localDiscover.pingIntervalForStreamId(streamId))
                    .jitCount(stream.jitterBuffer.count())
                    .jitReserved(stream.jitterBuffer.reservedPacketsCount())
                    .dupPackets(stream.statsDuplicatedPackets)
                    .lostPackets(stream.statsLostPackets())
                    .processedPackets(stream.statsProcessedPackets())
                    .statsLossPercent((double) stream.statsLossPercent())
                    .jitFillingString(stream.jitterBuffer.debugFillingString())
                    .build());
        }
        return stats;
    }

    private static SessionStat sessionStat(MTSession session) {
        return new SessionStat.Builder()
                .sentBytes(session.statsSentBytes)
                .recvBytes(session.statsRecvBytes)
                .sentPackets(session.statsSentPackets)
                .recvPackets(session.statsRecvPackets)
                .build();
    }

    // MARK: - MTUdpSocketDelegate

    @Override
    public void udpSocketDataDidReceived(UdpServerPacket serverPacket, InetSocketAddress address) {
        if (state == MTCallingState.ENDED) {
            return;
        }
        if (serverPacket.addressResponse != null) {
            didLink();
            localDiscover.ourAddressDidReceived(serverPacket.addressResponse);
        }
        if (serverPacket.endpointNotification != null) {
            localDiscover.remoteEndpointDidAvailable(serverPacket.endpointNotification);
        }
        if (serverPacket.p2pMessage != null) {
            localDiscover.onP2PMessageReceived(serverPacket.p2pMessage, address);
        }
        if (serverPacket.mtuMessage != null) {
            mtuDiscover.onMtuMessageReceived(serverPacket.mtuMessage, address);
        }
        if (serverPacket.relayMessage != null) {
            didLink();
            for (TransmissionMode mode : serverPacket.relayMessage.changeTransmission) {
                MTSession session = mode.streamType == CommType.AUDIO ? call.audioSession : call.videoSession;
                if (session != null) {
                    session.allowedLinkMode = mode.linkMode;
                    session.setBitrate(mode.bitrate);
                }
            }
        }
        if (serverPacket.dataPacket != null) {
            DataPacket packet = serverPacket.dataPacket;
            MTPeer peer = call.peerForStreamId(packet.streamId);
            MTSession session = packet.streamType == CommType.AUDIO ? call.audioSession : call.videoSession;
            if (peer != null && session != null) {
                session.receivedPacketFromUid(packet, peer.uid);
            }
        }
        if (serverPacket.videoActive != null && serverPacket.videoActive.uid != null && delegate != null) {
            delegate.callControllerUidDidActivateVideo(this, serverPacket.videoActive.uid, serverPacket.videoActive.active);
        }
    }

    // MARK: - MTLocalDiscoverDelegate

    @Override
    public void localDiscoverDirectStreamingDidAvailable(MTLocalDiscover discover, int streamId) {
        Log.i("evtatro", String.format("Direct path to stream %d", streamId));
    }

    @Override
    public void localDiscoverPublishOurEndpoints(MTLocalDiscover discover, List<ClientEndpoint> endpoints) {
        sendToRelay(clientPacket().publishEndpoints(new PublishEndpoint.Builder().endpoints(endpoints).build()));
    }

    // MARK: - MTMtuDiscoverDelegate

    @Override
    public void mtuDiscoverMtuSizeDidAvailable(MTMtuDiscover discover, int size, int streamId) {
        if (streamId == 0) {
            mtu = size;
        }
    }

    // MARK: - MTAudioSessionDelegate

    @Override
    public void audioSessionDidGeneratePacket(MTAudioSession audioSession, DataPacket.Builder packetBuilder) {
        sendDataPacket(packetBuilder, audioEncoder);
    }

    @Override
    public void audioSessionSignalDidChanged(SparseArray<MTFramesData> streams) {
        if (delegate != null) {
            delegate.onAudioSignalChange(streams);
        }
    }

    // MARK: - MTVideoSessionDelegate

    @Override
    public void videoSessionDidGeneratePacket(MTVideoSession session, DataPacket.Builder packet) {
        sendDataPacket(packet, videoEncoder);
    }

    @Override
    public MTVideoOutput videoSessionDidRequestVideoOutputInstance(MTVideoSession session, long uid) {
        return delegate == null ? null : delegate.callControllerProvideVideoOutputForUid(this, uid);
    }

    @Override
    public void videoSessionInputDidStart(MTVideoSession session) {
        Log.i("evtatro", "Video input started");
    }

    @Override
    public void videoSessionInputDidStop(MTVideoSession session) {
        Log.i("evtatro", "Video input stopped");
    }

    @Override
    public void videoSessionMissingSubSeqForSeq(MTVideoSession session, List<Integer> missedSubSeqs, int seqNo, int streamId, float pause) {
        Log.d("evtatro", String.format("Stream %d misses %s of %d", streamId, missedSubSeqs, seqNo));
    }

    @Override
    public String toString() {
        return String.format("<MTCallController: %s %s>", call.callId, state);
    }
}
