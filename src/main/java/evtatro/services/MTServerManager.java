/*
 * Keeps a TCP session to the call server. start sets stayConnected and connects. Once connected,
 * it asks the delegate for credentials and sends a session-start request; success fills session
 * and notifies the delegate. Incoming responses are matched to pending requests by seqNo, and
 * seqNo 0 is handled as a server notification. On close it cancels pending requests, tells the
 * delegate, and reconnects after 3000 ms while stayConnected holds. send registers non-ping
 * requests as pending, or cancels them at once when the socket is down.
 */
package evtatro.services;

import android.util.Log;

import com.squareup.wire.Message;

import mpview.bridge.UIApplication;

import evtatro.helpers.CancelledResponse;
import evtatro.helpers.MTServerResponse;
import evtatro.helpers.MTServerResponseCallback;
import evtatro.helpers.ServerResponse;
import evtatro.sockets.MTTcpSocket;
import evtatro.sockets.MTTcpSocketDelegate;

import protos.RequestType;
import protos.Response;
import protos.ResponseStatus;
import protos.SessionStartResponse;

public class MTServerManager implements MTTcpSocketDelegate {
    /**
     * Replaced by every non-null credentials the delegate supplies; onLoginResponse takes the
     * session's deviceId from here.
     */
    public MTAuthCredentials credentials = MTAuthCredentials.EMPTY_CREDENTIALS;
    public final MTServerSession session = new MTServerSession();

    private final MTTcpSocket connection = new MTTcpSocket(this, Response.ADAPTER);
    private final MTServerManagerDelegate delegate;

    /**
     * Set by start and cleared by stop. It is checked both when a reconnect is scheduled and when
     * it runs, so stop during the 3000 ms wait cancels it.
     */
    private boolean stayConnected;

    MTServerManager(final MTServerManagerDelegate delegate) {
        this.delegate = delegate;
    }

    void setHostPort(final String host, final int port) {
        connection.setHostPort(host, port);
    }

    public void start() {
        stayConnected = true;
        connection.connect();
    }

    public void stop() {
        stayConnected = false;
        connection.close();
    }

    // MARK:- MTTcpSocketDelegate
    public void connectionDidEstablished () {
        // If the delegate supplies null, no session-start is sent and the connection stays open
        // without a session.
        delegate.serverManagerProvideAuthCreds(this, new MTServiceCredentionalsCallback() {
            @Override
            public void apply(MTAuthCredentials credentials) {
                if (credentials == null) return;
                MTServerManager.this.credentials = credentials;

                final MTServerRequest request = MTServerRequest.sessionStart(
                        credentials.authData,
                        credentials.authCounter,
                        credentials.uid,
                        credentials.deviceId,
                        credentials.name,
                        session);

                // processResponse runs its status handling first and then this callback, so a
                // failed login goes through both.
                request.setCallback(new MTServerResponseCallback() {
                    @Override
                    public void onReceived(ServerResponse response) {
                        onLoginResponse(response);
                    }
                });
                send(request);
            }
        });
    }

    /**
     * Pings are not registered as pending (see send), so their responses match no request.
     */
    public void connectionPingRequested() {
        send(MTServerRequest.ping(session));
    }

    /**
     * Any exception while casting, wrapping or processing is logged and swallowed, so one bad
     * packet does not end the connection.
     */
    public void connectionDataDidReceived(final Message data) {
        try {
            final MTServerResponse response = new MTServerResponse((Response) data);
            processResponse(response);
        }
        catch (Exception e) {
            Log.e("evtatro", "Exception", e);
        }
    }

    public void connectionDidClosed() {
        // Cancelled before the delegate hears of the loss, so pending callbacks do not wait on a
        // dead connection.
        session.cancelAll();

        delegate.serverManagerConnectionDidLost(this);

        if (stayConnected) {
            // A single retry 3000 ms later; if it also closes, this method runs again and
            // schedules the next one.
            UIApplication.runOnUIAfter(3000L, new Runnable() {
                @Override
                public void run() {
                    if (stayConnected) {
                        start();
                    }
                }
            });
        }
    }

    // MARK:- Network Events
    private void onLoginResponse(final ServerResponse response) {
        // On success the uid and group size come from the response, and an active call in it is
        // passed on like an incoming call notification. On failure the error is reported,
        // AUTH_ERROR also raises an auth error, and the connection is closed.
        if (response.success()) {
            Log.i("evtatro", "Session opened");
            final SessionStartResponse startResponse = response.proto().sessionStart;
            session.uid = startResponse.uid;
            session.deviceId = credentials.deviceId;
            session.maxGroupSize = startResponse.maxGroupSize;

            delegate.serverManagerConnectionDidEstablished(this);

            if (startResponse.activeCall != null) {
                delegate.serverManagerDidReceiveCallRequest(this, startResponse.activeCall);
            }
        }
        else {
            Log.e("evtatro", "Login error");
            delegate.serverManagerError(response.responseErrorString());
            if (response.responseStatus() == ResponseStatus.AUTH_ERROR) {
                delegate.serverManagerAuthError();
            }
            connection.close();
        }
    }

    /**
     * Steps run in a fixed order: take the pending request by seqNo, handle error status, dispatch
     * notifications for seqNo 0, then run the request's callback. UNAUTHORIZED and AUTH_ERROR stop
     * the manager and raise an auth error. SESSION_PERSISTENT_ERROR stops it and reports.
     * BUSY_ERROR is silent, and any other failure is reported while the connection stays up.
     */
    private void processResponse(final MTServerResponse response) {
        final MTServerRequest request = session.removeRequestFromPendingBySeqNo(response.seqNo());
        boolean isPing = response.controlRequestType() == RequestType.PING;
        // No warning for seqNo 0 or pings, since neither is ever registered as pending.
        if (request == null && response.seqNo() != 0 && !isPing) {
            Log.w("evtatro", String.format("Response without request: %s!", response));
        }

        if (!response.success()) {
            Log.w("evtatro", String.format("Response error: %s", response.responseErrorString()));

            final ResponseStatus status = response.responseStatus();
            if (status == ResponseStatus.UNAUTHORIZED || status == ResponseStatus.AUTH_ERROR) {
                Log.w("evtatro", "Authorized session is lost!");
                stop();
                delegate.serverManagerAuthError();
            }
            else if (status == ResponseStatus.SESSION_PERSISTENT_ERROR) {
                Log.e("evtatro", "Session persistent error!");
                stop();
                delegate.serverManagerError(response.responseErrorString());
            }
            else if (status != ResponseStatus.BUSY_ERROR) {
                delegate.serverManagerError(response.responseErrorString());
            }
        }

        if (response.seqNo() == 0) {
            handleNotification(response);
        }

        if (request != null) {
            request.runCallbackWithResponse(response);
        }
    }

    /**
     * A link request gets the whole response; a call gets only its callNotify part.
     */
    private void handleNotification(final MTServerResponse response) {
        if (response.controlRequestType() == RequestType.LINK_REQUEST) {
            delegate.serverManagerDidReceiveLinkRequest(this, response);
        }
        if (response.controlRequestType() == RequestType.CALL) {
            delegate.serverManagerDidReceiveCallRequest(this, response.serverResponse.callNotify);
        }
    }

    /**
     * When not connected, the request's callback runs at once with a CancelledResponse, so callers
     * always get an answer.
     */
    public void send(final MTServerRequest request) {
        if (connection.isConnected()) {
            if (request.requestType() != RequestType.PING) {
                session.addRequestToPending(request);
            }
            connection.send(request.serializedData());
        }
        else {
            Log.w("evtatro", "Connection is closed!");
            request.runCallbackWithResponse(new CancelledResponse(-1, request.requestType()));
        }
    }
}
