/*
 * Holds per-connection session data: the user id, device id and group size limit, a sequence
 * counter, and the map of requests awaiting replies, keyed by seq.
 */
package evtatro.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import evtatro.helpers.CancelledResponse;

public class MTServerSession {

    public long uid;
    public long deviceId;
    public int maxGroupSize;

    private final HashMap<Integer, MTServerRequest> pendingRequests = new HashMap();
    /**
     * Starts at 0, so the first seq handed out is 1.
     */
    private final AtomicInteger nextSeqNo = new AtomicInteger(0);

    int nextSeq() {
        return nextSeqNo.incrementAndGet();
    }

    /**
     * A request whose seq is already pending replaces the older entry.
     */
    synchronized void addRequestToPending(MTServerRequest finished) {
        pendingRequests.put(finished.seqNo(), finished);
    }

    /**
     * Returns null for an unknown or already removed seq.
     */
    synchronized MTServerRequest removeRequestFromPendingBySeqNo(int seqNo) {
        return pendingRequests.remove(seqNo);
    }

    /**
     * Copies and clears the map under the lock, then runs the callbacks after releasing it. Other
     * threads adding or removing requests are therefore not blocked while each request receives
     * its CancelledResponse.
     */
    void cancelAll() {
        ArrayList<MTServerRequest> requests = null;
        synchronized (this) {
            requests = new ArrayList<MTServerRequest>(pendingRequests.values());
            pendingRequests.clear();
        }
        for (MTServerRequest req : requests) {
            req.runCallbackWithResponse(new CancelledResponse(req.seqNo(), req.requestType()));
        }
    }
}
