/*
 * Base for a media session of one stream type that owns a set of incoming MTStreams keyed by
 * stream id. Streams are created through the subclass factory provideStreamForUid, get this
 * session as delegate, and then receive packets routed by the packet's streamId. The session also
 * keeps a separate set of stream ids, which can grow from peer association alone, and aggregate
 * packet and byte counters. start and stop fan out to every stream held at that moment.
 */
package evtatro.entities;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import evtatro.helpers.MTPeer;

import protos.DataPacket;
import protos.Feedback;
import protos.LinkMode;

public abstract class MTSession implements MTStreamDelegate {
    private final ConcurrentHashMap<Integer, MTStream> streams = new ConcurrentHashMap<>();
    public final MTStreamType streamType;
    /**
     * Can hold ids that have no MTStream yet, because associateStreamWithPeer adds ids without
     * creating streams.
     */
    private final Set<Integer> streamIds = new CopyOnWriteArraySet<>();
    public boolean allowTransmission;
    public boolean started;

    public LinkMode allowedLinkMode;

    // Stats
    public int statsSentBytes;
    public int statsRecvBytes;
    public int statsSentPackets;
    public int statsRecvPackets;

    public MTSession(MTStreamType streamType) {
        this.streamType = streamType;
        // The default link mode is server UDP until a caller changes it.
        allowedLinkMode = LinkMode.SERVER_UDP;
    }

    public synchronized void associateStreamWithPeer(MTPeer peer) {
        streamIds.add(peer.streamId);
    }

    public Collection<Integer> allStreamIds() {
        return streamIds;
    }

    private synchronized List<MTStream> allStreams() {
        return new ArrayList<>(streams.values());
    }

    public synchronized MTStream streamForId(int streamId) {
        return streams.get(streamId);
    }

    /**
     * An existing stream for the id is replaced, not merged; if the factory throws, the error is
     * logged and neither the map nor the id set changes.
     */
    public void createStreamForStreamIdUidEncryptionKey(int streamId, long userId, byte[] encrypionKey) {
        if (hasStreamForStreamId(streamId)) {
            Log.e("evtatro", String.format("Stream %d already exist! Overwriting it!", streamId));
        }
        try {
            MTStream stream = provideStreamForUid(streamId, userId, encrypionKey);
            stream.delegate = this;
            synchronized (this) {
                streams.put(streamId, stream);
                streamIds.add(streamId);
            }
        } catch (Exception ex) {
            Log.e("evtatro","Exception", ex);
        }
    }

    public void removeStreamForStreamId(int streamId) {
        synchronized (this) {
            // The id is dropped first, so allStreamIds stops reporting it even when no stream
            // object exists.
            streamIds.remove(streamId);
        }
        MTStream stream = streamForId(streamId);

        if (stream != null) {
            Log.i("evtatro", String.format("Removing stream: %d", streamId));
            // The delegate is detached before stop so the stopping stream cannot call back into
            // this session.
            stream.delegate = null;
            stream.stop();
            synchronized (this) {
                streams.remove(streamId);
            }
        }
    }

    public boolean hasStreamForStreamId(int streamId) {
        return streamForId(streamId) != null;
    }

    public void receivedPacketFromUid(DataPacket packet, long userId) {
        MTStream stream = streamForId(packet.streamId);
        // Packets for unknown stream ids are dropped and not counted in the receive stats.
        if (stream == null) {
            Log.w("evtatro", String.format("Packet from unknown stream: %d", packet.streamId));
            return;
        }
        stream.receivePacket(packet);
        statsRecvPackets++;
        statsRecvBytes += packet.payload.size();
    }


    /**
     * Produces one Feedback per stream and resets that stream's counters, so each report covers
     * only the time since the previous call.
     */
    public List<Feedback> takeStreamFeedbacks() {
        List<Feedback> feedbacks = new ArrayList<>();
        for (MTStream stream : allStreams()) {
            Feedback feedback = new Feedback.Builder()
                    .lossPercent(stream.statsLossPercent())
                    .streamType(this.streamType.toCommType())
                    .totalCount(stream.statsProcessedPackets())
                    .lostCount(stream.statsLostPackets())
                    .streamId(stream.streamId)
                    .build();
            stream.resetStats();
            feedbacks.add(feedback);
        }

        return feedbacks;
    }

    public boolean start() {

        // Repeated starts do not restart streams and report success.
        if (started) {
            Log.w("evtatro","Already started!");
            return true;
        }
        Log.i("evtatro","Start");
        started = true;

        boolean success = true;
        for (MTStream stream : allStreams()) {
            // Non-short-circuit &= starts every stream even after one fails; the result is false
            // if any stream failed.
            success &= stream.start();
        }
        return success;
    }

    public void stop() {
        Log.i("evtatro","Stop");
        started = false;

        for (MTStream stream : allStreams()) {
            stream.stop();
        }
    }

    public void resetStats() {
        statsSentBytes = statsRecvBytes = statsSentPackets = statsRecvPackets = 0;
    }




    @Override
    public void streamDidNotifyAboutMissingFrames(MTStream stream, List<Integer> missingFrames, int codeSeqNo, float chance) {
    }

    protected abstract MTStream provideStreamForUid(int streamId, long userId, byte[] encryptionKey) throws Exception;

    public abstract int bitrate();

    public abstract void setBitrate(int newBitrate);
}
