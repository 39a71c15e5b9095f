/*
 * Finds direct UDP paths to other participants of one call, stream by stream, over the socket it
 * is given. startWithSocketForCallId stores the socket and call id, then asks the server three
 * times for our public address. When that address arrives, ourAddressDidReceived adds local IPv4
 * interface addresses and hands the list to the delegate for publishing.
 * remoteEndpointDidAvailable takes a peer's endpoints and sends bind probes, each a P2P REQUEST
 * with a fresh token. The matching RESPONSE stores the address and round-trip time in connDict and
 * tells the delegate the stream is direct. Two concurrent maps are shared: sentRequestsDict keyed
 * by token and connDict keyed by stream id.
 */
package evtatro.services;

import android.os.Build;
import android.util.Log;

import com.squareup.wire.Message;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import evtatro.helpers.MTCommon;
import evtatro.sockets.MTUdpSocket;

import okio.ByteString;

import protos.ClientEndpoint;
import protos.EndpointNotification;
import protos.P2PMessage;
import protos.P2PType;
import protos.ProtocolMagic;
import protos.UdpClientAddressRequest;
import protos.UdpClientPacket;
import protos.UdpServerPacket;

class MTLocalDiscover {
    /**
     * Last public endpoint handed to the delegate; an equal endpoint reported again is not
     * republished.
     */
    private ClientEndpoint publishedEndpoint;

    /**
     * One outstanding probe: where it went, when it was sent in milliseconds (used to compute
     * ping), and which stream it is for.
     */
    private static class MTLocalRequest {
        final InetSocketAddress address;
        final long startTime;
        final int streamId;

        MTLocalRequest(final InetSocketAddress address, final long startTime, final int streamId) {
            this.address = address;
            this.startTime = startTime;
            this.streamId = streamId;
        }
    }

    /**
     * A confirmed direct path. pingInterval is volatile so a value written by one thread is seen
     * by threads reading it through pingIntervalForStreamId.
     */
    private static class MTLocalConnection {
        final InetSocketAddress address;
        volatile float pingInterval;

        MTLocalConnection(final InetSocketAddress address, final float pingInterval) {
            this.address = address;
            this.pingInterval = pingInterval;
        }
    }

    /**
     * Captured by each scheduled bind attempt so the delayed runnable knows its target.
     */
    private static class MTBindRequest {
        final int streamId;
        final ClientEndpoint endpoint;

        MTBindRequest(int streamId, ClientEndpoint endpoint) {
            this.streamId = streamId;
            this.endpoint = endpoint;
        }
    }

    private MTUdpSocket serverSocket;

    /**
     * Stamped as roomId on every outgoing probe and compared with roomId on every incoming one.
     */
    private long callId;
    private final MTLocalDiscoverDelegate delegate;
    /**
     * Stream id to confirmed connection; having an entry is what makes a stream available and
     * stops further bind attempts for it.
     */
    private final Map<Integer, MTLocalConnection> connDict = new ConcurrentHashMap<>();
    /**
     * Probe token to pending probe; an entry is removed when its response arrives, and unanswered
     * entries stay until resetDiscoveredData.
     */
    private final Map<String, MTLocalRequest> sentRequestsDict = new ConcurrentHashMap<>();

    MTLocalDiscover(final MTLocalDiscoverDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * InetAddress.getByAddress accepts 4- or 16-byte arrays; any other length throws, which is
     * logged, and the empty string is returned.
     */
    private static String bytesToStringAddress(final byte[] bytes) {
        String ret = "";
        try {
            final InetAddress address = InetAddress.getByAddress(bytes);
            ret = address.getHostAddress();
        }
        catch (UnknownHostException e) {
            Log.e("evtatro", "Unknown address definition", e);
        }

        return ret;
    }

    private static String endpointToString(final ClientEndpoint endpoint) {
        return String.format("%s:%s", bytesToStringAddress(endpoint.address.toByteArray()), endpoint.port);
    }

    /**
     * Joins with ", " and adds no separator before the first item; an empty list gives an empty
     * string.
     */
    private static String endpointsToString(final List<ClientEndpoint> endpoints) {
        final StringBuilder ret = new StringBuilder("");
        for (final ClientEndpoint endpoint : endpoints) {
            if (ret.length() > 0) {
                ret.append(", ");
            }
            ret.append(endpointToString(endpoint));
        }
        return ret.toString();
    }

    /**
     * Lists the IPv4 addresses of every non-loopback interface so peers on the same network can
     * reach this socket without the server. Without a socket it returns an empty list. An
     * exception during enumeration ends the scan and returns whatever was gathered so far.
     */
    private List<ClientEndpoint> localAddresses() {
        List<ClientEndpoint> ret = new ArrayList<>();
        if (serverSocket == null) {
            Log.w("evtatro", "Unable to get local interfaces without server socket!");
            return ret;
        }
		
		try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface intf = networkInterfaces.nextElement();
                if (intf.isLoopback()) {
                    continue;
                }
                for (Enumeration<InetAddress> proxies = intf.getInetAddresses(); proxies.hasMoreElements(); ) {
                    InetAddress ip = proxies.nextElement();
                    byte[] address = ip.getAddress();
                    //TODO: support ipv6
                    boolean isIpv4 = address.length == 4;
                    if (!isIpv4) {
                        Log.d("evtatro", "Skipping ipv6 for now");
                        continue;
                    }

                    // All local endpoints share this port because they describe the one socket.
                    int port = serverSocket.localPortNo4();
                    ClientEndpoint endpoint = new ClientEndpoint.Builder()
                            .address(ByteString.of(address))
                            .port(port)
                            .build();

                    ret.add(endpoint);
                }
            }
        }
        catch (Exception e) {
            Log.w("evtatro", "Enumeration error", e);
        }

        return ret;
    }

    /**
     * Builds the address request once and schedules three sends with delays i * 0.2 for i = 0, 1,
     * 2, that is 0, 0.2 and 0.4. Repeats give the request more chances over UDP. The reply is
     * expected to reach ourAddressDidReceived.
     */
    void startWithSocketForCallId(final MTUdpSocket socket, long callId) {
        this.serverSocket = socket;
        this.callId = callId;

        final UdpClientPacket request = new UdpClientPacket.Builder()
                .magic(ProtocolMagic.MAGIC_V1.getValue())
                .addressRequest(new UdpClientAddressRequest.Builder().build())
                .build();

        for (int i = 0; i < 3; ++i) {
            MTCommon.runAfterDelay(new Runnable() {
                @Override
                public void run() {
                    Log.i("evtatro", "Sending get public ip request");
                    serverSocket.send(request);
                }
            }, i * 0.2F);
        }
    }

    /**
     * Local addresses go first and the public endpoint last. The dedupe check only compares with
     * the single last endpoint published.
     */
    void ourAddressDidReceived(final ClientEndpoint endpoint) {
        if (publishedEndpoint != null && publishedEndpoint.equals(endpoint)) {
            Log.i("evtatro", "This endpoint already sent to server");
            return;
        }
        
        publishedEndpoint = endpoint;
        Log.i("evtatro", String.format("Our public endpoint: %s", endpointToString(endpoint)));
        List<ClientEndpoint> endpoints = new ArrayList<>();
        endpoints.addAll(localAddresses());
        endpoints.add(endpoint);

        Log.i("evtatro", String.format("All endpoints: %s", endpointsToString(endpoints)));

        delegate.localDiscoverPublishOurEndpoints(this, endpoints);
    }

    /**
     * Tries every endpoint in the notification; tryEndpointForStreamId drops the rest once the
     * stream already has a connection.
     */
    void remoteEndpointDidAvailable(final EndpointNotification notify) {
        Log.i("evtatro", "Got public endpoint data for " + notify.streamId +  ". Endpoints to try" + endpointsToString(notify.endpoints));

        for (final ClientEndpoint endpoint :  notify.endpoints) {
            tryEndpointForStreamId(endpoint, notify.streamId);
        }
    }

    /**
     * Drops messages whose roomId is not this call. A RESPONSE is matched to its probe by token
     * and turned into a connection with a ping. Any other kind is treated as a probe and answered
     * with a RESPONSE carrying the same token, sent back to the sender's address.
     */
    void onP2PMessageReceived(final protos.P2PMessage msg, final InetSocketAddress address) {
        if (this.callId != msg.roomId) {
            Log.w("evtatro", String.format("Receive p2p from wrong call: %s", msg.roomId));
            return;
        }

        if (msg.kind.getValue() == P2PType.RESPONSE.getValue()) {
            final MTLocalRequest query = sentRequestsDict.get(msg.token);
            if (query == null) {
                Log.w("evtatro", String.format("Receive p2p response with unknown token: %s", msg.token));
                return;
            }

            // Elapsed milliseconds become seconds: a reply 250 ms after sending gives ping 0.25.
            final long time = System.currentTimeMillis() - query.startTime;
            final float ping = time / 1000.0f;
            associateStreamIdWithAddressAndPingInterval(query.streamId, query.address, ping);
            sentRequestsDict.remove(msg.token);
        }
        else {
            final UdpServerPacket.Builder response = new UdpServerPacket.Builder();
            response.magic(ProtocolMagic.MAGIC_V1.getValue());
            response.p2pMessage(new P2PMessage.Builder()
                            .roomId(callId)
                            .token(msg.token)
                            .kind(P2PType.RESPONSE)
                            .build()
            );

            if (serverSocket != null) {
                serverSocket.send(response.build(), address);
            }
        }
    }

    /**
     * If the stream already has a connection, only its ping changes; the stored address stays and
     * the delegate is not called again. This is the path ping refreshes from updatePings take.
     */
    private void associateStreamIdWithAddressAndPingInterval(final int streamId, final InetSocketAddress address, final float ping) {
        MTLocalConnection connection = connectionForStreamId(streamId);
        if (connection != null) {
            Log.d("evtatro", "Connection already exist! Updating ping data");
            connection.pingInterval = ping;
            return;
        }

        synchronized (this) {
            connDict.put(streamId, new MTLocalConnection(address, ping));
        }
        delegate.localDiscoverDirectStreamingDidAvailable(this, streamId);
        Log.i("evtatro", String.format("Have direct connection to stream: %d. Ping: %.2f", streamId, ping));
    }

    boolean isStreamAvailableForStreamId(final int streamId) {
        return streamDataAddressForStreamId(streamId) != null;
    }

    private MTLocalConnection connectionForStreamId(final int streamId) {
        return connDict.get(streamId);
    }

    InetSocketAddress streamDataAddressForStreamId(final int streamId) {
        final MTLocalConnection connection = connectionForStreamId(streamId);
        return connection == null ? null : connection.address;
    }

    /**
     * Gives the empty string without a connection. With one it gives getHostString, available from
     * KitKat on, and "??" on older systems.
     */
    String streamAddressForStreamId(final int streamId) {
        final InetSocketAddress address = streamDataAddressForStreamId(streamId);
        return address == null ? "" : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? address.getHostString()
                : "??";
    }

    /**
     * Skips streams that already have a connection and endpoints whose address is not 4 bytes.
     * Otherwise it schedules three bind attempts at delays 0, 0.2 and 0.4. Each attempt rechecks
     * availability in sendBindRequest when it runs, so later attempts stop once a response has
     * come back.
     */
    private void tryEndpointForStreamId(final ClientEndpoint endpoint, final int streamId) {
        if (isStreamAvailableForStreamId(streamId)) {
            Log.d("evtatro", "Already have endpoint for " + streamId);
            return;
        }

        //TODO: support ipv6
        final boolean isIpv4 = endpoint.address.size() == 4;

        if (!isIpv4) {
            Log.d("evtatro", "ipv6 is temporary disabled");
            return;
        }

        for (int i = 0; i < 3; ++i) {
            final MTBindRequest request = new MTBindRequest(streamId, endpoint);
            MTCommon.runAfterDelay(new Runnable() {
                    @Override
                    public void run() {
                        sendBindRequest(request);
                    }
                }, i * 0.2F);
        }
    }

    /**
     * Data for a stream with no confirmed direct address is dropped without a log.
     */
    void sendDataToStreamId(final Message msg, final int streamId) {
        if (serverSocket == null) {
            Log.w("evtatro", "Unable to send data without server socket!");
            return;
        }

        final InetSocketAddress address = streamDataAddressForStreamId(streamId);
        if (address == null) {
            return;
        }

        serverSocket.send(msg, address);
    }

    /**
     * Turns the endpoint's raw bytes and port into a socket address before probing.
     */
    private void sendBindRequest(final MTBindRequest request) {
        final int streamId = request.streamId;
        final ClientEndpoint endpoint = request.endpoint;

        if (isStreamAvailableForStreamId(streamId)) {
            Log.d("evtatro", String.format("Already have established endpoint for %s", streamId));
            return;
        }

        final InetSocketAddress address = MTUdpSocket
                .addressForHost(bytesToStringAddress(endpoint.address.toByteArray()), endpoint.port);

        sendRequestToAddressForStreamId(address, streamId);
    }

    /**
     * Each call makes a new token from the first 16 characters of a random UUID. It records the
     * send time under that token before sending, so the response can be timed. Bind attempts and
     * ping refreshes both use it.
     */
    private void sendRequestToAddressForStreamId(final InetSocketAddress address, final int streamId) {
        if (serverSocket == null) {
            Log.w("evtatro", "Unable to send data without server socket!");
            return;
        }

        final UdpServerPacket p2pRequest = new UdpServerPacket.Builder()
                .magic(ProtocolMagic.MAGIC_V1.getValue())
                .p2pMessage(new P2PMessage.Builder()
                                .roomId(callId)
                                .token(UUID.randomUUID().toString().substring(0, 16))
                                .kind(P2PType.REQUEST)
                                .build()
                )
                .build();

        final MTLocalRequest query = new MTLocalRequest(address, System.currentTimeMillis(), streamId);
        sentRequestsDict.put(p2pRequest.p2pMessage.token, query);
        Log.d("evtatro", "Sending bind request to " + streamId + "/" + address);
        serverSocket.send(p2pRequest, address);
    }

    /**
     * Sends a fresh probe to every confirmed connection; each response updates that stream's
     * pingInterval.
     */
    void updatePings() {
        for (int streamId : connDict.keySet()) {
            Log.i("evtatro", String.format("Requesting ping for %d", streamId));
            sendRequestToAddressForStreamId(connDict.get(streamId).address, streamId);
        }
    }

    /**
     * Returns 0 for a stream with no connection, so callers cannot tell unknown from zero.
     */
    float pingIntervalForStreamId(final int streamId) {
        final MTLocalConnection connection = connectionForStreamId(streamId);
        return connection == null ? 0.0f : connection.pingInterval;
    }

    /**
     * Late responses to cleared tokens are then ignored as unknown. callId, the socket and
     * publishedEndpoint are kept.
     */
    void resetDiscoveredData() {
        Log.i("evtatro", "Invalidating all discovered direct streams");

        sentRequestsDict.clear();
        connDict.clear();
    }
}
