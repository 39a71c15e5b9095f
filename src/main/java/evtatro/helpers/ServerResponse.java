/*
 * Read-only view of a server response: sequence number, status, error text, request type and raw
 * message.
 */
package evtatro.helpers;

import protos.RequestType;
import protos.Response;
import protos.ResponseStatus;

public interface ServerResponse {
    int seqNo();

    boolean success();

    String responseErrorString();

    ResponseStatus responseStatus();

    RequestType controlRequestType();

    Response proto();
}
