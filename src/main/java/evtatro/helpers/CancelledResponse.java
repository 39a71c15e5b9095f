/*
 * Reports a cancelled request as a fixed failed response. It keeps only the sequence number and
 * request type it was built with, and always answers not successful, UNKNOWN_ERROR and the error
 * text "Cancelled".
 */
package evtatro.helpers;

import protos.RequestType;
import protos.Response;
import protos.ResponseStatus;

public class CancelledResponse implements ServerResponse {
    private final int seqNo;
    private final RequestType requestType;

    public CancelledResponse(int seqNo, RequestType requestType) {
        this.seqNo = seqNo;
        this.requestType = requestType;
    }

    @Override
    public int seqNo() {
        return seqNo;
    }

    @Override
    public boolean success() {
        return false;
    }

    @Override
    public ResponseStatus responseStatus() {
        return ResponseStatus.UNKNOWN_ERROR;
    }

    @Override
    public RequestType controlRequestType() {
        return requestType;
    }

    @Override
    public Response proto() {
        // No protobuf message backs a cancelled request, so callers must check success() before
        // using proto().
        return null;
    }

    @Override
    public String responseErrorString() {
        return "Cancelled";
    }
}
