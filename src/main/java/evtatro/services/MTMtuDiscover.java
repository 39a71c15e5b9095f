/*
 * Measures usable packet size per stream by sending probes that carry a 1100-byte payload and
 * recording how much came back. Stream 0 means the server: the probe goes through socket.send
 * without an address. Other streams get the probe at a given peer address. The same code also
 * answers incoming probes by echoing their data. When an answer arrives, its payload size is
 * stored as that stream's MTU and the delegate is told. Callers read results through
 * mtuSizeForStreamId, where 0 means none yet.
 */
package evtatro.services;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import evtatro.helpers.MTCommon;
import evtatro.sockets.MTUdpSocket;

import okio.ByteString;

import protos.P2PMtuMessage;
import protos.P2PType;
import protos.ProtocolMagic;
import protos.UdpClientPacket;
import protos.UdpServerPacket;

public class MTMtuDiscover {
    private MTUdpSocket socket;
    private long callId;

    private final MTMtuDiscoverDelegate delegate;

    /**
     * Probe token to stream id; entries are not removed after a response, only by
     * resetDiscoveredData.
     */
    private final ConcurrentHashMap<String, Integer> _sentRequestsDict = new ConcurrentHashMap<>();
    /**
     * Stream id to echoed payload size; having an entry stops further probe sends for that stream.
     */
    private final ConcurrentHashMap<Integer, Integer> _mtuStreamsDict = new ConcurrentHashMap<>();

    public MTMtuDiscover(MTMtuDiscoverDelegate delegate) {
        this.delegate = delegate;
    }

    /* Streamid = 0 because we discover mtu size to server! */
    public void startWithSocketForCallId(MTUdpSocket socket, long callId) {
        this.socket = socket;
        this.callId = callId;
        _startDiscoverForStreamId_address(0, null);
    }

    public void remoteEndpointDidAvailable_forStreamId(InetSocketAddress addr, int streamId) {
        _startDiscoverForStreamId_address(streamId, addr);
    }

    /**
     * One packet with one token serves all three attempts, at delays 0, 0.2 and 0.4. Whichever
     * copy is echoed first resolves the stream. If later copies are echoed too, the size is stored
     * again and the delegate is notified again.
     */
    private void _startDiscoverForStreamId_address(final int streamId, final InetSocketAddress address) {
        final UdpClientPacket request = new UdpClientPacket.Builder().magic(ProtocolMagic.MAGIC_V1.getValue())
                .mtuMessage(new P2PMtuMessage.Builder()
                        .roomId(this.callId)
                        .token(UUID.randomUUID().toString().substring(0, 16))
                        .data(ByteString.of(new byte[1100]))
                        .kind(P2PType.REQUEST)
                        .build())
                .build();

        // Registered before any send so the echo can be mapped back to its stream.
        _sentRequestsDict.put(request.mtuMessage.token, streamId);

        for (int i = 0; i < 3; ++i) {
                MTCommon.runAfterDelay(new Runnable() {
                    @Override
                    public void run() {
                        _sendRequest(request, address, streamId);
                    }
                }, i * 0.2F);
        }
    }

    /**
     * Runs when each delayed attempt fires; it rechecks for a known size so attempts after a
     * successful echo send nothing.
     */
    private void _sendRequest(final UdpClientPacket request, final InetSocketAddress address, final int streamId) {
        if (_mtuStreamsDict.containsKey(streamId)) {
            Log.d("evtatro", String.format("Already have mtu data for %d", streamId));
            return;
        }

        if (address == null) {
            Log.i("evtatro", "Sent mtu probe to server");
            socket.send(request);
        } else {
            Log.i("evtatro", "Sent mtu probe to client");
            socket.send(request, address);
        }
    }

    /**
     * Drops messages for another call. A REQUEST is echoed back with the same token and data as a
     * RESPONSE. Any other kind is taken as an answer to our probe. For our probes the recorded
     * size is 1100, the length of the echoed data. An unknown token is ignored.
     */
    public void onMtuMessageReceived(final P2PMtuMessage msg, final InetSocketAddress address) {
        if (this.callId != msg.roomId) {
            Log.w("evtatro", String.format("Receive p2p from wrong call: %s", msg.roomId));
            return;
        }

        if (msg.kind.getValue() == P2PType.REQUEST.getValue()) {
            final UdpServerPacket response = new UdpServerPacket.Builder()
                    .magic(ProtocolMagic.MAGIC_V1.getValue())
                    .mtuMessage(new P2PMtuMessage.Builder()
                            .roomId(this.callId)
                            .token(msg.token)
                            .data(msg.data)
                            .kind(P2PType.RESPONSE)
                            .build())
                    .build();

            socket.send(response, address);
        } else {
            Log.i("evtatro", "Got mtu probe response!");

            Integer streamId = _sentRequestsDict.get(msg.token);
            if (streamId == null) {
                Log.w("evtatro", "Dict for mtu not found!");
                return;
            }

            int streamMtu = msg.data.size();
            _mtuStreamsDict.put(streamId, streamMtu);

            delegate.mtuDiscoverMtuSizeDidAvailable(this, streamMtu, streamId);
        }
    }

    /**
     * callId and the socket are kept, so new probes can be started without calling
     * startWithSocketForCallId again.
     */
    public void resetDiscoveredData() {
        _mtuStreamsDict.clear();
        _sentRequestsDict.clear();
    }

    /**
     * 0 means no probe for that stream has been answered yet.
     */
    public int mtuSizeForStreamId(int streamId) {
        Integer res = _mtuStreamsDict.get(streamId);

        if (res != null) {
            return res;
        }

        return 0;
    }
}
