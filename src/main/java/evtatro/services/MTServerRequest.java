/*
 * Wraps one protobuf Request together with its creation time and an optional response callback.
 * Each static factory fills a typed Request.Builder, and requestWithMessage then stamps the
 * protocol magic and the session's next sequence number before building the message. Because the
 * constructor is private, each instance gets its seq from requestWithMessage. MTServerSession keys
 * its pending requests by that seq, which is how a reply finds its callback.
 */
package evtatro.services;

import java.util.List;

import evtatro.entities.MTCall;
import evtatro.helpers.MTServerResponseCallback;
import evtatro.helpers.ServerResponse;

import okio.ByteString;

import protos.AuthData;
import protos.CallControlCommand;
import protos.CallControlRequest;
import protos.CallInviteRequest;
import protos.LogCallRequest;
import protos.MakeCallRequest;
import protos.ProtocolMagic;
import protos.Request;
import protos.RequestType;
import protos.SessionStartRequest;
import protos.SessionStat;
import protos.SetPushTokenRequest;
import protos.StreamStat;

class MTServerRequest {
    private final Request message;
    /**
     * Wall-clock milliseconds taken when the request object is built, not when it is sent.
     */
    private final long createdDate;
    private MTServerResponseCallback callback;

    private MTServerRequest(Request message) {
        this.message = message;
        createdDate = System.currentTimeMillis();
    }

    /**
     * Narrowing to int loses nothing, because the seq came from MTServerSession.nextSeq, which is
     * an int counter.
     */
    public int seqNo() {
        return message.seq.intValue();
    }

    Request serializedData() {
        return message;
    }

    RequestType requestType() {
        return message.type;
    }

    long createdDate() {
        return createdDate;
    }

    void setCallback(MTServerResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the field once into a local so a concurrent setCallback cannot null it between the
     * check and the call. A response for a request with no callback is ignored.
     */
    void runCallbackWithResponse(ServerResponse response) {
        MTServerResponseCallback callback = this.callback;
        if (callback != null) {
            callback.onReceived(response);
        }
    }

    /**
     * The seq is taken in the order requests are created, not sent, so two requests built back to
     * back get consecutive values such as 7 and 8.
     */
    private static MTServerRequest requestWithMessage(Request.Builder message, MTServerSession session) {
        message.magic(ProtocolMagic.MAGIC_V1);
        message.seq(session.nextSeq());
        return new MTServerRequest(message.build());
    }

    static MTServerRequest sessionStart(byte[] authToken, long authCounter, long uid, long deviceId, String nick,
                                        MTServerSession session) {
        Request.Builder builder = new Request.Builder().type(RequestType.SESSION_START).sessionStart(new SessionStartRequest.Builder().authData(new AuthData.Builder().authToken(ByteString.of(authToken)).authCounter(Long.valueOf(authCounter)).uid(Long.valueOf(uid)).deviceId(Long.valueOf(deviceId)).build()).nick(nick).protocolVersion(17).build());
        return requestWithMessage(builder, session);
    }

    static MTServerRequest ping(MTServerSession session) {
        return requestWithMessage(new Request.Builder().type(RequestType.PING), session);
    }

    static MTServerRequest makeCall(evtatro.entities.MTCall call, MTServerSession session) {
        MakeCallRequest.Builder makeCall = new MakeCallRequest.Builder().groupId(call.groupId);
        // An empty key id is passed as null so the field is left unset instead of carrying zero
        // bytes.
        makeCall.encryptionKeyId(call.encryptionKeyId.length == 0 ? null : ByteString.of(call.encryptionKeyId)).uid(call.uidsArray);
        return requestWithMessage(new Request.Builder().type(RequestType.MAKE_CALL).makeCall(makeCall.build()), session);
    }

    static MTServerRequest inviteToCall(evtatro.entities.MTCall call, List<Long> uids, MTServerSession session) {
        return requestWithMessage(new Request.Builder().type(RequestType.CALL_INVITE).callInvite(new CallInviteRequest.Builder().callId(call.callId).uid(uids).build()), session);
    }

    /**
     * Takes a bare call id rather than an MTCall, so MTService can end a call it holds no
     * controller for.
     */
    static MTServerRequest endCall(MTServerSession session, long callId) {
        return requestWithMessage(new Request.Builder().type(RequestType.CALL_CONTROL).callControl(new CallControlRequest.Builder().callId(Long.valueOf(callId)).command(CallControlCommand.END).build()), session);
    }

    static MTServerRequest answerCall(evtatro.entities.MTCall call, MTServerSession session) {
        // Answering sends the call's personal wire encryption key along with the ANSWER command.
        return requestWithMessage(new Request.Builder().type(RequestType.CALL_CONTROL).callControl(new CallControlRequest.Builder().callId(call.callId).command(CallControlCommand.ANSWER).personalKey(ByteString.of(call.personalWireEncryptionKey)).build()), session);
    }

    /**
     * Both callers in MTService pass an empty appId.
     */
    static MTServerRequest setPushToken(String token, String appId, MTServerSession session) {
        return requestWithMessage(new Request.Builder().type(RequestType.SET_PUSH_TOKEN).pushToken(new SetPushTokenRequest.Builder().token(token).appId(appId).build()), session);
    }

    /**
     * Packs the per-call counters, the per-stream and per-session audio and video stats, and the
     * mtu into one LOG_CALL request.
     */
    static MTServerRequest makeLogCallRequest(long callId, int micProcessed, int speakerProcessed, int speakerLost, List<StreamStat> audioStreamStats,
                                              List<StreamStat> videoStreamStats, SessionStat audioSessionStat, SessionStat videoSessionStat,
                                              int mtu, MTServerSession session) {


        return requestWithMessage(new Request.Builder().type(RequestType.LOG_CALL)
                .logCall(new LogCallRequest.Builder().callId(callId).micProcessed(micProcessed).
                        speakerProcessed(speakerProcessed).speakerLost(speakerLost).audioStreamStats(audioStreamStats).
                        videoStreamStats(videoStreamStats).audioSessionStat(audioSessionStat).videoSessionStat(videoSessionStat)
                        .mtu(mtu)
                        .build()), session);
    }

    @Override
    public String toString() {
        return String.format("<%s: %s>", getClass(), message);
    }
}
