/*
 * Coordinates the signalling connection and the set of calls in progress. The constructor builds
 * an MTServerManager around itself and immediately asks the delegate for credentials; applying
 * them restarts the manager at the given host and port. Server notifications arrive through the
 * MTServerManagerDelegate methods, which create, update or remove MTCallController entries and
 * forward events to the MTServiceDelegate. callsArray and processedCallIds are guarded by this
 * object's monitor, and readers iterate copies from allCalls. An auth error schedules a fresh
 * credentials request one second later on the main thread.
 */
package evtatro.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import mpview.bridge.UIApplication;

import evtatro.entities.MTCall;
import evtatro.helpers.MTServerResponse;

import protos.Call;
import protos.CallState;
import protos.Peer;
import protos.PeerState;

public class MTService implements MTServerManagerDelegate {
    public final MTServerManager serverManager;
    private final MTServiceDelegate delegate;
    public boolean connected;
    private String pushToken;
    /**
     * Guarded by this. Iterate a copy from allCalls, because entries are removed while
     * notifications are being handled.
     */
    private final List<MTCallController> callsArray = new ArrayList();
    /**
     * Holds the session ids already seen (call id XOR our stream id), used to ignore repeat
     * incoming-call notifications. sanitizeCalls trims it to the newest 20.
     */
    private final List<Long> processedCallIds = new ArrayList();
    private final Handler handler;

    public MTService(MTServiceDelegate delegate) {
        // Bound to the main looper so the delayed re-auth posted by serverManagerAuthError runs on
        // the main thread. Message 0 is the only one handled.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                switch (msg.what) {

                    case 0: {
                        requestNewAuth();
                        break;
                    }
                }
            }
        };

        // Must be assigned before the credentials request below, because the delegate may call
        // apply right away and applyCredentials uses serverManager.
        this.serverManager = new MTServerManager(this);
        this.delegate = delegate;
        this.delegate.serviceDidRequestCredentialsWithCallback(this, new MTServiceCredentionalsCallback() {
            public void apply(MTAuthCredentials credentials) {
                MTService.this.applyCredentials(credentials);
            }
        });
    }

    /**
     * Always stops the current connection first, so null credentials leave the manager stopped.
     */
    private void applyCredentials(MTAuthCredentials credentials) {
        Log.i("evtatro", String.format("Applying credentials: %s", new Object[]{credentials}));
        this.invalidateServerManager();
        if (credentials != null) {
            this.serverManager.setHostPort(credentials.host, credentials.port);
            this.serverManager.start();
        }

    }

    /**
     * Walks a snapshot, so removing ended controllers does not disturb the iteration.
     * processedCallIds drops entries from the front: with 23 entries the three oldest go and the
     * 20 newest remain.
     */
    synchronized private void sanitizeCalls() {
        Iterator callIterator = this.allCalls().iterator();

        while (callIterator.hasNext()) {
            MTCallController callCtrl = (MTCallController) callIterator.next();
            if (callCtrl.call.status == CallState.ENDED) {
                this.callsArray.remove(callCtrl);
                Log.i("evtatro", String.format("Cleanup call: %s", new Object[]{callCtrl}));
            }
        }

        while (this.processedCallIds.size() > 20) {
            this.processedCallIds.remove(0);
        }

    }

    synchronized public List<MTCallController> allCalls() {
        return new ArrayList(this.callsArray);
    }

    /**
     * Returns the first peer whose uid matches the session uid, or null if we are not listed.
     */
    private Peer callMyPeer(Call callData) {
        Iterator peerIterator = callData.peers.iterator();

        while (peerIterator.hasNext()) {
            Peer peerData = (Peer) peerIterator.next();
            if (peerData.uid.longValue() == this.serverManager.session.uid) {
                return peerData;
            }
        }

        return null;
    }

    /**
     * Builds a per-participant id: callId 256 with our streamId 5 gives 256 ^ 5 = 261. Without our
     * peer, the raw call id is used.
     */
    private long callSessionIdFromCallData(Call callData) {
        Peer myPeer = this.callMyPeer(callData);
        return myPeer == null ? callData.callId.longValue() : callData.callId ^ (long) myPeer.streamId;
    }

    synchronized public MTCallController callById(long callId) {
        Iterator callIterator = this.callsArray.iterator();

        while (callIterator.hasNext()) {
            MTCallController call = (MTCallController) callIterator.next();
            if (call.call.callId == callId) {
                return call;
            }
        }

        return null;
    }

    synchronized public MTCallController callByUUID(UUID callUUID) {
        Iterator callIterator = this.callsArray.iterator();

        while (callIterator.hasNext()) {
            MTCallController callCtrl = (MTCallController) callIterator.next();
            if (callCtrl.call.callUuid.equals(callUUID)) {
                return callCtrl;
            }
        }

        return null;
    }

    /**
     * Allows only one call at a time. Returns null when disconnected or when any controller
     * remains after ended ones are cleared; otherwise it registers and returns a new controller.
     */
    synchronized public MTCallController makeCall(evtatro.entities.MTCall call) {
        if (!this.connected) {
            Log.w("evtatro", "Connection not established!");
            return null;
        } else {
            sanitizeCalls();
            if (callsArray.size() > 0) {
                Log.w("evtatro", "Unable to make call while some in progress!");
                return null;
            } else {
                MTCallController callController = new MTCallController(call, serverManager);
                callsArray.add(callController);
                return callController;
            }
        }
    }

    /**
     * endCall runs on a snapshot while this monitor is held, and the list is then cleared
     * regardless of each controller's state.
     */
    synchronized public void cancelAllCalls() {
        List<MTCallController> calls = allCalls();
        for (MTCallController call : calls) {
            call.endCall();
        }
        callsArray.clear();
    }

    /**
     * Null-safe equality for the boxed peer ids, so a missing inviterUid compares unequal instead
     * of being unboxed.
     */
    private static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Handles every call state update from the server. For an ACTIVE call with no controller it
     * applies filters, creates a controller and later announces the incoming call. A non-ACTIVE
     * update for an unknown call is logged and dropped.
     */
    public void serverManagerDidReceiveCallRequest(MTServerManager serverManager, Call callData) {
        // Looked up before sanitizeCalls, so an ended controller can still be updated here even
        // though it is removed from the list.
        MTCallController callController = this.callById(callData.callId);
        this.sanitizeCalls();
        boolean delegateNeedNotify = false;
        long sessionId = this.callSessionIdFromCallData(callData);
        if (callData.state.getValue() == CallState.ACTIVE.getValue()) {
            if (callController == null) {
                delegateNeedNotify = true;
                Peer myPeer = this.callMyPeer(callData);
                if (myPeer == null) {
                    Log.i("evtatro", "Incoming call without our peer");
                    return;
                }

                if (myPeer.callState == PeerState.CONNECTED) {
                    Log.i("evtatro", "Incoming call while our peer is already connected");
                    return;
                }

                // Covers a ringing peer that invited itself. From another device it is ignored; on
                // this device, with no controller for it, the call is treated as closed and an END
                // request is sent.
                if (myPeer.callState == PeerState.RINGING && equals(myPeer.inviterUid, myPeer.uid)) {
                    if (myPeer.deviceId != serverManager.session.deviceId) {
                        Log.i("evtatro", "Incoming call while our peer is inviter of himself from another device");
                        return;
                    }

                    Log.i("evtatro", "Incoming call for closed call");
                    this.serverManager.send(MTServerRequest.endCall(this.serverManager.session, callData.callId));
                    return;
                }

                synchronized (this) {
                    // A session id already seen means this notification was handled before, so no
                    // second controller is created.
                    if (this.processedCallIds.contains(sessionId)) {
                        return;
                    }
                }

                // The new MTCall starts from the session uid and copies the encryption key id only
                // when the server supplied one.
                MTCall callInfo = new MTCall(Collections.emptyList(), this.serverManager.session.uid, 0L);
                if (callData.encryptionKeyId != null) {
                    callInfo.encryptionKeyId = callData.encryptionKeyId.toByteArray();
                }

                callController = new MTCallController(callInfo, this.serverManager);
                synchronized (this) {
                    this.callsArray.add(callController);
                }
            }
        } else if (callController == null) {
            Log.e("evtatro", String.format("Have inconsistent call state for %s!", new Object[]{callData.callId}));
            return;
        }

        // Recorded for updates on known calls too, so an ACTIVE update arriving after the
        // controller is gone is ignored at the check above.
        synchronized (this) {
            if (!this.processedCallIds.contains(sessionId)) {
                this.processedCallIds.add(sessionId);
            }
        }

        callController.updateCallStatus(callData);
        // New incoming calls are announced. Otherwise the delegate is told only when this update
        // has moved the controller to ENDED.
        if (delegateNeedNotify) {
            this.delegate.serviceIncomingCallWithController(this, callController);
        } else if (callController.call.status == CallState.ENDED) {
            this.delegate.serviceIncomingCallWithControllerFinished(this, callController);
        }

        // Compares enum values, then stops the controller and drops it so that hasActiveCall and
        // makeCall no longer see it.
        if (callData.state.getValue() == CallState.ENDED.getValue()) {
            Log.i("evtatro", String.format("Call ended notification: %s", new Object[]{callData.callId}));
            callController.stopCall();
            synchronized (this) {
                this.callsArray.remove(callController);
            }
        }

    }

    public void serverManagerProvideAuthCreds(MTServerManager serverManager, MTServiceCredentionalsCallback callback) {
        this.delegate.serviceDidRequestCredentialsWithCallback(this, callback);
    }

    /**
     * Routes the link notification to its call by id. An exception while processing it stops that
     * call instead of propagating.
     */
    public void serverManagerDidReceiveLinkRequest(MTServerManager serverManager, MTServerResponse response) {
        long callId = response.serverResponse.linkNotify.callId.longValue();
        MTCallController call = this.callById(callId);
        if (call == null) {
            Log.w("evtatro", String.format("Receive link request for unknown call: %s", new Object[]{callId}));
        } else {
            try {
                call.processLinkRequest(response.serverResponse.linkNotify);
            } catch (Exception e) {
                Log.e("evtatro", "Link request exception", e);
                call.stopCall();
            }

        }
    }

    /**
     * The stored push token is re-sent on every connection, so a token set while offline still
     * reaches the server.
     */
    public void serverManagerConnectionDidEstablished(MTServerManager serverManager) {
        this.connected = true;
        if (this.pushToken != null && this.pushToken.length() > 0) {
            MTServerRequest request = MTServerRequest.setPushToken(this.pushToken, "", this.serverManager.session);
            this.serverManager.send(request);
        }

        this.delegate.serviceConnectionDidEstablished(this);
    }

    /**
     * Marks the service disconnected before the delegate runs, then ends and clears all calls.
     */
    public void serverManagerConnectionDidLost(MTServerManager serverManager) {
        this.connected = false;
        this.delegate.serviceConnectionDidLost(this);
        this.cancelAllCalls();
    }

    public void serverManagerError(String errorMsg) {
        this.delegate.serviceErrorDidOccuried(this, errorMsg);
    }

    /**
     * The hasMessages check keeps repeated auth errors within one second from queuing more than
     * one credentials request.
     */
    public void serverManagerAuthError() {
        this.delegate.serviceAuthErrorDidOccuried(this);
        if (!this.handler.hasMessages(0)) {
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        }

    }

    private void requestNewAuth() {
        this.delegate.serviceDidRequestCredentialsWithCallback(this, new MTServiceCredentionalsCallback() {
            public void apply(MTAuthCredentials credentials) {
                MTService.this.applyCredentials(credentials);
            }
        });
    }

    /**
     * An unchanged token is ignored. A new one is stored and sent right away only while connected.
     */
    public void setPushToken(String token) {
        if (!token.equals(this.pushToken)) {
            this.pushToken = token;
            if (this.connected) {
                MTServerRequest request = MTServerRequest.setPushToken(token, "", this.serverManager.session);
                this.serverManager.send(request);
            }

        }
    }

    private void invalidateServerManager() {
        this.serverManager.stop();
    }

    /**
     * Ends and clears every call, then stops the manager. No new credentials are requested here.
     */
    public void invalidateCredentials() {
        this.cancelAllCalls();
        this.invalidateServerManager();
    }

    public int maxGroupSize() {
        return this.serverManager.session.maxGroupSize;
    }

    synchronized public void setVideoCallEnabled(boolean enabled) {
        UIApplication.setVideoEnabled(enabled);
    }

    /**
     * Returns true as soon as any controller in the snapshot is not ENDED, and false for an empty
     * list.
     */
    public boolean hasActiveCall() {
        Iterator callIterator = this.allCalls().iterator();

        MTCallController callController;
        do {
            if (!callIterator.hasNext()) {
                return false;
            }

            callController = (MTCallController) callIterator.next();
        } while (callController.call.status == CallState.ENDED);

        return true;
    }
}
