/*
 * Wraps a protos Response message behind the ServerResponse interface, so callers read its
 * sequence number, status, status text and request type through accessors, and proto() returns the
 * same wrapped instance.
 */
package evtatro.helpers;

import protos.RequestType;
import protos.Response;
import protos.ResponseStatus;

public class MTServerResponse implements ServerResponse {
    public final Response serverResponse;

    public MTServerResponse(Response control) {
        this.serverResponse = control;
    }

    @Override
    public int seqNo() {
        return serverResponse.seq;
    }

    @Override
    public boolean success() {
        // True only for the NO_ERROR status; a null status throws NullPointerException here.
        return serverResponse.status.equals(ResponseStatus.NO_ERROR);
    }

    @Override
    public String responseErrorString() {
        return serverResponse.statusText;
    }

    @Override
    public ResponseStatus responseStatus() {
        return serverResponse.status;
    }

    @Override
    public String toString() {
        return String.format("<MTServerResponse: %s>", serverResponse);
    }

    @Override
    public RequestType controlRequestType() {
        return serverResponse.type;
    }

    @Override
    public Response proto() {
        return serverResponse;
    }
}
