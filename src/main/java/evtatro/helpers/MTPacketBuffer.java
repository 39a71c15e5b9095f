/*
 * Extends the jitter buffer with splitting of large payloads into numbered subpackets and their
 * reassembly on receipt. Partial packets wait in a second sorted map keyed by sequence number,
 * then sub-sequence number; once every piece is present they are joined and passed to the base
 * buffer, whose ordering, late-packet and reserve logic then applies. Removal, processing,
 * counting and the debug string cover both maps.
 */
package evtatro.helpers;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import evtatro.entities.MTStreamType;

import okio.ByteString;
import okio.WrappedByteString;

import protos.DataPacket;

public class MTPacketBuffer extends MTJitterBuffer {
    private final TreeMap<Integer, HashMap<Integer, DataPacket>> packetsDict = new TreeMap<>();

    public static List<DataPacket.Builder> packetizeData(byte[] data, MTStreamType streamType, int seqNo, float timeBase, int segmentSize) {
        // Returns unbuilt builders so callers can still set fields before building.
        if (data.length == 0) {
            // Empty data still yields a single packet
            return Collections.singletonList(new DataPacket.Builder()
                    .magic(0x3A815533)
                    .streamType(streamType.toCommType())
                    .payload(ByteString.EMPTY)
                    .seqNo(seqNo)
                    .subSeqNo(0)
                    .subSeqCnt(1)
                    .timestamp((double) timeBase));
        }

        int leftBytes = data.length;
        List<DataPacket.Builder> subpackets = new ArrayList<>();
        int offset = 0;
        int subSeqNo = 0;
        while (leftBytes > 0) {
            // The first subpacket carries 100 bytes less than the rest: 2500 bytes with
            // segmentSize 1000 split into 900, 1000 and 600 bytes, giving a count of 3.
            int amount = subSeqNo == 0 ? (segmentSize - 100) : segmentSize;
            int writeAmount = Math.min(amount, leftBytes);
            DataPacket.Builder packet = new DataPacket.Builder()
                    .magic(0x3A815533)
                    .streamType(streamType.toCommType())
                    .payload(ByteString.of(data, offset, writeAmount))
                    .seqNo(seqNo)
                    .subSeqNo(subSeqNo);
            // Only the first subpacket carries the timestamp; reassembly copies its fields,
            // subpacket 0 being required for that, into the joined packet.
            if (subSeqNo == 0) {
                packet.timestamp((double) timeBase);
            }
            subpackets.add(packet);
            leftBytes -= writeAmount;
            offset += writeAmount;
            subSeqNo += 1;
        }
        // The total is known only after the loop, so the count is set on every builder afterwards.
        for (DataPacket.Builder packet : subpackets) {
            packet.subSeqCnt(subSeqNo);
        }
        if (leftBytes != 0) {
            throw new RuntimeException("Bad result data len");
        }
        if (offset != data.length) {
            throw new RuntimeException("Bad result offset");
        }
        return subpackets;
    }

    private synchronized DataPacket tryToAssemblePacket(int seqNo) {
        HashMap<Integer, DataPacket> map = packetsDict.get(seqNo);
        DataPacket anyPacket = map.get(0);
        if (anyPacket == null) {
            return null;
        } else if (anyPacket.subSeqCnt == 1) {
            return anyPacket;
        }
        // Out-of-range and duplicate sub-sequence numbers are rejected in addPacket, so a size
        // equal to the count means every index is present.
        if (map.size() != anyPacket.subSeqCnt) {
            return null;
        }
        // We have all packets...
        int exactPayloadSize = 0;
        // A first pass sums payload sizes so the buffer is allocated once at its exact size.
        for (int subSeqNo = 0; subSeqNo < anyPacket.subSeqCnt; subSeqNo++) {
            DataPacket someSubPacket = map.get(subSeqNo);
            if (someSubPacket == null || someSubPacket.payload == null) {
                continue;
            }
            exactPayloadSize += someSubPacket.payload.size();
        }

        ByteBuffer payload = ByteBuffer.allocate(exactPayloadSize);
        for (int subSeqNo = 0; subSeqNo < anyPacket.subSeqCnt; subSeqNo++) {
            DataPacket someSubPacket = map.get(subSeqNo);
            if (someSubPacket != null && someSubPacket.payload != null) {
                payload.put(someSubPacket.payload.toByteArray());
            }
        }
        DataPacket.Builder builder = anyPacket.newBuilder();
        builder.payload(WrappedByteString.wrap(payload.array()));
        builder.subSeqCnt(1);
        builder.subSeqNo(0);
        return builder.build();
    }

    @Override
    public synchronized boolean addPacket(DataPacket packet) {
        if (packet.subSeqNo == 0 && packet.subSeqCnt == 1) {
            return super.addPacket(packet);
        }
        if (packet.subSeqNo < 0 || packet.subSeqNo >= packet.subSeqCnt) {
            Log.w("evtatro", String.format("Subpacket %s out of range for packet: %s", packet.subSeqNo, packet.seqNo));
            return false;
        }
        HashMap<Integer, DataPacket> map = packetsDict.get(packet.seqNo);
        if (map == null) {
            // Evicts the oldest partial packets until there is room for this new sequence number.
            while (!packetsDict.isEmpty() && packetsDict.size() >= maxPacketsInBuffer) {
                Log.w("evtatro", String.format("Overflow! Dropping subpackets of packet: %s", packetsDict.pollFirstEntry().getKey()));
            }
            map = new HashMap<>();
            packetsDict.put(packet.seqNo, map);
        } else if (!map.isEmpty()) {
            DataPacket existing = map.values().iterator().next();
            // Subpackets of one sequence number must agree on the count, or the size comparison in
            // assembly would be meaningless.
            if ((int) existing.subSeqCnt != (int) packet.subSeqCnt) {
                Log.w("evtatro", String.format("Inconsistent subpacket count for packet: %s", packet.seqNo));
                return false;
            }
        }
        if (map.containsKey(packet.subSeqNo)) {
            // ignore repeated packets
            return false;
        }
        map.put(packet.subSeqNo, packet);
        // Partial packets skip the late and lost checks; these apply only when the assembled
        // packet reaches the base buffer, which may still reject it as late.
        DataPacket assembled = tryToAssemblePacket(packet.seqNo);
        if (assembled != null) {
            boolean added = super.addPacket(assembled);
            // The partial entry is dropped whether or not the base buffer accepted the packet.
            packetsDict.remove(assembled.seqNo);
            return added;
        }
        return true;
    }

    @Override
    public synchronized void removeSinglePacket(int seqNo) {
        super.removeSinglePacket(seqNo);
        // The base buffer calls this override when marking packets processed or lost, so partial
        // pieces of that sequence number go too.
        packetsDict.remove(seqNo);
    }

    @Override
    public synchronized void markPacketAsProcessed(DataPacket packet) {
        super.markPacketAsProcessed(packet);
        // Partial packets at or below the processed number can no longer be played; keys are
        // copied first so entries can be removed while iterating.
        List<Integer> array = new ArrayList<>(packetsDict.keySet());
        for (int seq : array) {
            if (packet.seqNo >= seq) {
                // packet has been played
                packetsDict.remove(seq);
            }
        }
    }

    @Override
    public synchronized int count() {
        // Incomplete packets count too, so the reserve check in earliestPacketButReserving
        // includes packets still arriving.
        return packetsDict.size() + super.count();
    }

    public synchronized List<Integer> missingSubpacketsForSeqNo(int seqNo) {
        // Return missing subpackets IDs for particular packet
        if (super.packetWithSeqNo(seqNo) != null) {
            // An empty list means nothing to request: the packet is complete or none of its pieces
            // arrived.
            return Collections.emptyList();
        }
        HashMap<Integer, DataPacket> map = packetsDict.get(seqNo);
        if (map == null || map.size() == 0) {
            return Collections.emptyList();
        }
        DataPacket anyPacket = map.values().iterator().next();
        // A complete map should already have been assembled and removed, so null marks this
        // unexpected state apart from the empty list.
        if (anyPacket.subSeqCnt == 1 || anyPacket.subSeqCnt == map.size()) {
            Log.w("evtatro", "Have fully assembled packet in upper buffer?!");
            return null;
        }
        List<Integer> result = new ArrayList<>();
        // With a count of 4 and pieces 0 and 2 present, the result is [1, 3].
        for (int curSubSeqNo = 0; curSubSeqNo < anyPacket.subSeqCnt; curSubSeqNo++) {
            if (!map.containsKey(curSubSeqNo)) {
                result.add(curSubSeqNo);
            }
        }
        return result;
    }

    @Override
    public synchronized String debugFillingString() {
        Integer lastSeq = null;
        StringBuilder builder = new StringBuilder();
        for (int i : packetsDict.keySet()) {
            if (lastSeq != null && i != lastSeq + 1) {
                builder.append("X");
            }
            lastSeq = i;

            HashMap<Integer, DataPacket> map = packetsDict.get(i);
            DataPacket anyPacket = map.get(0);
            if (anyPacket == null) {
                anyPacket = map.values().iterator().next();
            }
            if (anyPacket == null) {
                builder.append("?");
            } else if (anyPacket.subSeqCnt == 1 || anyPacket.subSeqCnt == map.size()) {
                builder.append("#");
            } else {
                // The fill level picks the symbol: 1 of 4 pieces is 0.25 and shows '_', 2 of 4
                // shows '-', 3 of 4 shows '`'.
                float fillPercentage = (float) map.size() / anyPacket.subSeqCnt;
                if (fillPercentage < 0.3) {
                    builder.append("_");
                } else if (fillPercentage < 0.6) {
                    builder.append("-");
                } else {
                    builder.append("`");
                }
            }
        }
        // Complete packets are drawn first, then partial ones, so the two parts are not
        // interleaved by sequence number.
        return super.debugFillingString() + builder.toString();
    }
}
