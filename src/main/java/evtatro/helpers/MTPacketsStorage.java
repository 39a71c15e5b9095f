/*
 * Keeps the most recent packets, up to a fixed number, in arrival order, and returns those
 * matching a stream type, sequence number and set of sub-sequence numbers.
 */
package evtatro.helpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import protos.CommType;
import protos.DataPacket;

public class MTPacketsStorage {
    private final LinkedList<DataPacket> dataArray = new LinkedList<>();
    private final int maxPacketsInStorage;

    public MTPacketsStorage(int maxPacketsInStorage) {
        this.maxPacketsInStorage = maxPacketsInStorage;
    }

    public synchronized void addPacket(DataPacket packet) {
        // At capacity the oldest packet is dropped before the new one is appended, so the size
        // stays at the limit.
        if (dataArray.size() == maxPacketsInStorage) {
            dataArray.removeFirst();
        }
        dataArray.add(packet);
    }

    public synchronized List<DataPacket> getPackets(CommType streamType, int seqNo, Set<Integer> requestedSubseqIds) {
        List<DataPacket> result = new ArrayList<>();
        for (DataPacket packet : this.dataArray) {
            if (packet.streamType == streamType && packet.seqNo == seqNo) {
                // An empty id set selects every subpacket of that sequence number.
                if (requestedSubseqIds.size() == 0 || requestedSubseqIds.contains(packet.subSeqNo)) {
                    result.add(packet);
                }
            }
        }
        return result;
    }
}
