/*
 * Reorders incoming packets by sequence number in a sorted map and hands out the earliest, while
 * adapting a fractional reserve target. Late arrivals and empty reads raise the reserve by 1, each
 * lost packet by 0.1, and each processed mark lowers it by 0.001, clamped between
 * desiredPacketsInBuffer and 60% of maxPacketsInBuffer. A consumer takes the earliest packet,
 * which moves the late threshold, then marks it processed to evict it and anything older.
 */
package evtatro.helpers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import protos.DataPacket;

public class MTJitterBuffer {
    private final TreeMap<Integer, DataPacket> dict = new TreeMap<>();
    private float reservedPacketsFrac = 2.0f;
    /**
     * Highest sequence number handed out so far; starting at -1 lets sequence number 0 through.
     */
    private int processedSeq = -1;
    private final TreeSet<Integer> packetsMarkedLost = new TreeSet<>();
    public int desiredPacketsInBuffer = 2;
    public int maxPacketsInBuffer = 10;

    MTJitterBuffer() {}

    public synchronized boolean addPacket(DataPacket packet) {
        clampReservedPackets();
        // Anything at or below the last handed-out number arrives too late to play; it is dropped
        // and the reserve grows.
        if (packet.seqNo <= processedSeq) {
            Log.i("evtatro", String.format("Received late packet: %s!", packet.seqNo));
            reservedPacketsFrac += 1;
            return false;
        } else if (packetsMarkedLost.contains(packet.seqNo)) {
            Log.i("evtatro", String.format("Receive already processed packet: %d", packet.seqNo));
            return true;
        }
        // Evicts the oldest entries so the map holds at most maxPacketsInBuffer after the put:
        // with 10 stored and a maximum of 10, n is 1.
        if (dict.size() >= maxPacketsInBuffer) {
            for (int i = 0, n = dict.size() - maxPacketsInBuffer + 1; i < n; i++) {
                Log.w("evtatro", String.format("Overflow! Dropping packet: %s", dict.pollFirstEntry().getKey()));
            }
        }
        this.dict.put(packet.seqNo, packet);
        return true;
    }

    public synchronized DataPacket earliestPacketButReserving(int packetsLeft) {
        // count() dispatches to subclass overrides, so partially received packets can count toward
        // the reserve; a packetsLeft of zero or less skips this check.
        if (packetsLeft > 0 && packetsLeft > count()) {
            Log.d("evtatro", "Have packets, but asked to keep " + packetsLeft + " for future");
            return null;
        }
        if (dict.size() == 0) {
            reservedPacketsFrac += 1;
            return null;
        }
        // At this point we may start processing packet, since it's last reserved...
        DataPacket packet = dict.get(dict.firstKey());
        // The packet stays in the map until it is marked processed; only the late threshold moves
        // here.
        processedSeq = packet.seqNo;
        return packet;
    }

    private synchronized void clampReservedPackets() {
        if (reservedPacketsFrac > maxPacketsInBuffer * 0.6f) {
            reservedPacketsFrac = maxPacketsInBuffer * 0.6f;
        }
        if (reservedPacketsFrac < desiredPacketsInBuffer) {
            reservedPacketsFrac = desiredPacketsInBuffer;
        }
    }

    public synchronized void removeSinglePacket(int seqNo) {
        dict.remove(seqNo);
    }

    public synchronized void markPacketAsProcessed(DataPacket packet) {
        markPacketSeqNoAsProcessed(packet.seqNo);
    }

    public void markPacketSeqNoAsProcessed(int lastProcessedSeq) {
        synchronized (this) {
            // Clear earlier last
            List<Integer> array = new ArrayList<>();
            for (Integer i : dict.keySet()) {
                if (lastProcessedSeq >= i) {
                    // early packets can be safely removed
                    array.add(i);
                }
            }
            for (Integer i : array) {
                // Dispatches to any subclass override of removeSinglePacket, so its per-packet
                // state is cleared as well.
                removeSinglePacket(i);
            }
            // Shrinks the reserve slowly: a thousand processed marks lower it by one whole packet.
            reservedPacketsFrac -= 1e-3;
            clampReservedPackets();
        }

    }

    public synchronized DataPacket packetWithSeqNo(int seqNo) {
        return dict.get(seqNo);
    }

    public void markPacketAsLost(int packetSeqNo) {
        synchronized (this) {
            reservedPacketsFrac += 0.1;
            clampReservedPackets();
            removeSinglePacket(packetSeqNo);
            packetsMarkedLost.add(packetSeqNo);
            // Keeps the 50 highest lost sequence numbers; the TreeSet iterates in ascending order,
            // so the lowest are dropped first.
            int overflow = packetsMarkedLost.size() - 50;
            if (overflow > 0) {
                for (int i = 0; i < overflow; i++) {
                    packetsMarkedLost.remove(packetsMarkedLost.iterator().next());
                }
            }
        }
    }

    public synchronized int reservedPacketsCount() {
        // Truncates, so a reserve of 2.9 reports 2.
        return (int) reservedPacketsFrac;
    }

    public synchronized int count() {
        return this.dict.size();
    }

    public synchronized String debugFillingString() {
        Integer lastSeq = null;
        StringBuilder builder = new StringBuilder();
        for (int i : dict.keySet()) {
            // A gap before a key is drawn as 'x', so keys 5, 6, 8 give "##x".
            if (lastSeq != null && i != lastSeq + 1) {
                builder.append("x");
            } else {
                builder.append("#");
            }
            lastSeq = i;
        }
        return builder.toString();
    }
}
