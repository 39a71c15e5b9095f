/*
 * Models a request envelope: three required header fields (magic, seq, type) plus optional payload
 * messages on tags 6 to 11, converted to and from protobuf bytes by ADAPTER. Instances are
 * immutable and come from Builder.build, which refuses to finish without the three header fields.
 * newBuilder copies every field back into a builder for edits. Decoding routes each tag to its
 * builder setter and turns unrecognised enum numbers and unknown tags into unknown fields. encode
 * writes those unknown fields after the known ones.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Request extends Message<Request, Request.Builder> {
  public static final ProtoAdapter<Request> ADAPTER = new ProtoAdapter_Request();

  /**
   * Default values for the three required fields. build does not fill them in, so a builder left
   * without magic, seq or type still fails.
   */
  public static final ProtocolMagic DEFAULT_MAGIC = ProtocolMagic.MAGIC_V1;

  public static final Integer DEFAULT_SEQ = 0;

  public static final RequestType DEFAULT_TYPE = RequestType.PING;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "protos.ProtocolMagic#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ProtocolMagic magic;

  /**
   * Encoded as an unsigned 32-bit varint held in a Java Integer. A wire value of 4294967295 reads
   * back as -1, and a negative Integer is written as the matching large unsigned number.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer seq;

  @WireField(
      tag = 3,
      adapter = "protos.RequestType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final RequestType type;

  /**
   * Each payload on tags 6 to 11 is optional and may be null, and any combination may be set at
   * once.
   */
  @WireField(
      tag = 6,
      adapter = "protos.SessionStartRequest#ADAPTER"
  )
  public final SessionStartRequest sessionStart;

  @WireField(
      tag = 7,
      adapter = "protos.MakeCallRequest#ADAPTER"
  )
  public final MakeCallRequest makeCall;

  @WireField(
      tag = 8,
      adapter = "protos.CallControlRequest#ADAPTER"
  )
  public final CallControlRequest callControl;

  @WireField(
      tag = 9,
      adapter = "protos.SetPushTokenRequest#ADAPTER"
  )
  public final SetPushTokenRequest pushToken;

  @WireField(
      tag = 10,
      adapter = "protos.CallInviteRequest#ADAPTER"
  )
  public final CallInviteRequest callInvite;

  @WireField(
      tag = 11,
      adapter = "protos.LogCallRequest#ADAPTER"
  )
  public final LogCallRequest logCall;

  public Request(ProtocolMagic magic, Integer seq, RequestType type,
      SessionStartRequest sessionStart, MakeCallRequest makeCall, CallControlRequest callControl,
      SetPushTokenRequest pushToken, CallInviteRequest callInvite, LogCallRequest logCall) {
    this(magic, seq, type, sessionStart, makeCall, callControl, pushToken, callInvite, logCall, ByteString.EMPTY);
  }

  public Request(ProtocolMagic magic, Integer seq, RequestType type,
      SessionStartRequest sessionStart, MakeCallRequest makeCall, CallControlRequest callControl,
      SetPushTokenRequest pushToken, CallInviteRequest callInvite, LogCallRequest logCall,
      ByteString unknownFields) {
    // Fields are stored as given. magic, seq and type must be non-null because equals, hashCode
    // and encode use them directly, and build enforces that.
    super(ADAPTER, unknownFields);
    this.magic = magic;
    this.seq = seq;
    this.type = type;
    this.sessionStart = sessionStart;
    this.makeCall = makeCall;
    this.callControl = callControl;
    this.pushToken = pushToken;
    this.callInvite = callInvite;
    this.logCall = logCall;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.magic = magic;
    builder.seq = seq;
    builder.type = type;
    builder.sessionStart = sessionStart;
    builder.makeCall = makeCall;
    builder.callControl = callControl;
    builder.pushToken = pushToken;
    builder.callInvite = callInvite;
    builder.logCall = logCall;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Request)) return false;
    Request o = (Request) other;
    // Required fields are compared directly. Optional payloads go through Internal.equals, so two
    // nulls count as equal.
    return unknownFields().equals(o.unknownFields())
        && magic.equals(o.magic)
        && seq.equals(o.seq)
        && type.equals(o.type)
        && Internal.equals(sessionStart, o.sessionStart)
        && Internal.equals(makeCall, o.makeCall)
        && Internal.equals(callControl, o.callControl)
        && Internal.equals(pushToken, o.pushToken)
        && Internal.equals(callInvite, o.callInvite)
        && Internal.equals(logCall, o.logCall);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field. Each absent payload contributes 0 before the next
    // multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + magic.hashCode();
      result = result * 37 + seq.hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + (sessionStart != null ? sessionStart.hashCode() : 0);
      result = result * 37 + (makeCall != null ? makeCall.hashCode() : 0);
      result = result * 37 + (callControl != null ? callControl.hashCode() : 0);
      result = result * 37 + (pushToken != null ? pushToken.hashCode() : 0);
      result = result * 37 + (callInvite != null ? callInvite.hashCode() : 0);
      result = result * 37 + (logCall != null ? logCall.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The three required fields always print, and optional payloads print only when set. replace
    // then swaps the first ", " for "Request{".
    builder.append(", magic=").append(magic);
    builder.append(", seq=").append(seq);
    builder.append(", type=").append(type);
    if (sessionStart != null) builder.append(", sessionStart=").append(sessionStart);
    if (makeCall != null) builder.append(", makeCall=").append(makeCall);
    if (callControl != null) builder.append(", callControl=").append(callControl);
    if (pushToken != null) builder.append(", pushToken=").append(pushToken);
    if (callInvite != null) builder.append(", callInvite=").append(callInvite);
    if (logCall != null) builder.append(", logCall=").append(logCall);
    return builder.replace(0, 2, "Request{").append('}').toString();
  }

  private static final class ProtoAdapter_Request extends ProtoAdapter<Request> {
    ProtoAdapter_Request() {
      super(FieldEncoding.LENGTH_DELIMITED, Request.class);
    }

    @Override
    public int encodedSize(Request value) {
      // Must mirror encode term for term: required fields are always counted, each optional
      // payload only when non-null, and unknown-field bytes last.
      return ProtocolMagic.ADAPTER.encodedSizeWithTag(1, value.magic)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.seq)
          + RequestType.ADAPTER.encodedSizeWithTag(3, value.type)
          + (value.sessionStart != null ? SessionStartRequest.ADAPTER.encodedSizeWithTag(6, value.sessionStart) : 0)
          + (value.makeCall != null ? MakeCallRequest.ADAPTER.encodedSizeWithTag(7, value.makeCall) : 0)
          + (value.callControl != null ? CallControlRequest.ADAPTER.encodedSizeWithTag(8, value.callControl) : 0)
          + (value.pushToken != null ? SetPushTokenRequest.ADAPTER.encodedSizeWithTag(9, value.pushToken) : 0)
          + (value.callInvite != null ? CallInviteRequest.ADAPTER.encodedSizeWithTag(10, value.callInvite) : 0)
          + (value.logCall != null ? LogCallRequest.ADAPTER.encodedSizeWithTag(11, value.logCall) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Request value) throws IOException {
      // Fields go out in tag order 1, 2, 3, then 6 to 11, with unknown fields appended at the end.
      ProtocolMagic.ADAPTER.encodeWithTag(writer, 1, value.magic);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.seq);
      RequestType.ADAPTER.encodeWithTag(writer, 3, value.type);
      if (value.sessionStart != null) SessionStartRequest.ADAPTER.encodeWithTag(writer, 6, value.sessionStart);
      if (value.makeCall != null) MakeCallRequest.ADAPTER.encodeWithTag(writer, 7, value.makeCall);
      if (value.callControl != null) CallControlRequest.ADAPTER.encodeWithTag(writer, 8, value.callControl);
      if (value.pushToken != null) SetPushTokenRequest.ADAPTER.encodeWithTag(writer, 9, value.pushToken);
      if (value.callInvite != null) CallInviteRequest.ADAPTER.encodeWithTag(writer, 10, value.callInvite);
      if (value.logCall != null) LogCallRequest.ADAPTER.encodeWithTag(writer, 11, value.logCall);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Request decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An unknown magic number is caught and kept as an unknown varint under tag 1, leaving
            // builder.magic unset. Unless a later tag-1 entry decodes, build then throws for the
            // missing magic.
            try {
              builder.magic(ProtocolMagic.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The number is widened to long, the same type the raw VARINT adapter produces for
              // other unknown varints, so re-encoding treats both alike.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A later tag 2 overwrites an earlier one, since the setter just replaces the value.
          case 2: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: {
            try {
              // Handled the same way as magic. For example, a type number of 7, which
              // RequestType.fromValue maps to null, is stored as an unknown field, and build
              // reports type as missing.
              builder.type(RequestType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated payload tag replaces the earlier value rather than merging the two
          // messages.
          case 6: builder.sessionStart(SessionStartRequest.ADAPTER.decode(reader)); break;
          case 7: builder.makeCall(MakeCallRequest.ADAPTER.decode(reader)); break;
          case 8: builder.callControl(CallControlRequest.ADAPTER.decode(reader)); break;
          case 9: builder.pushToken(SetPushTokenRequest.ADAPTER.decode(reader)); break;
          case 10: builder.callInvite(CallInviteRequest.ADAPTER.decode(reader)); break;
          case 11: builder.logCall(LogCallRequest.ADAPTER.decode(reader)); break;
          default: {
            // peekFieldEncoding reads the wire type of the current field so its raw value can be
            // consumed and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Request redact(Request value) {
      Builder builder = value.newBuilder();
      // Each present payload is replaced by its own adapter's redacted copy, while magic, seq and
      // type pass through unchanged.
      if (builder.sessionStart != null) builder.sessionStart = SessionStartRequest.ADAPTER.redact(builder.sessionStart);
      if (builder.makeCall != null) builder.makeCall = MakeCallRequest.ADAPTER.redact(builder.makeCall);
      if (builder.callControl != null) builder.callControl = CallControlRequest.ADAPTER.redact(builder.callControl);
      if (builder.pushToken != null) builder.pushToken = SetPushTokenRequest.ADAPTER.redact(builder.pushToken);
      if (builder.callInvite != null) builder.callInvite = CallInviteRequest.ADAPTER.redact(builder.callInvite);
      if (builder.logCall != null) builder.logCall = LogCallRequest.ADAPTER.redact(builder.logCall);
      // Unknown fields are dropped, so no unrecognised bytes survive redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Request, Builder> {
    public ProtocolMagic magic;

    public Integer seq;

    public RequestType type;

    public SessionStartRequest sessionStart;

    public MakeCallRequest makeCall;

    public CallControlRequest callControl;

    public SetPushTokenRequest pushToken;

    public CallInviteRequest callInvite;

    public LogCallRequest logCall;

    public Builder() {
    }

    /**
     * Setters just assign and return this for chaining. None of them validates, so passing null
     * clears a field until build checks the required ones.
     */
    public Builder magic(ProtocolMagic magic) {
      this.magic = magic;
      return this;
    }

    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder type(RequestType type) {
      this.type = type;
      return this;
    }

    public Builder sessionStart(SessionStartRequest sessionStart) {
      this.sessionStart = sessionStart;
      return this;
    }

    public Builder makeCall(MakeCallRequest makeCall) {
      this.makeCall = makeCall;
      return this;
    }

    public Builder callControl(CallControlRequest callControl) {
      this.callControl = callControl;
      return this;
    }

    public Builder pushToken(SetPushTokenRequest pushToken) {
      this.pushToken = pushToken;
      return this;
    }

    public Builder callInvite(CallInviteRequest callInvite) {
      this.callInvite = callInvite;
      return this;
    }

    public Builder logCall(LogCallRequest logCall) {
      this.logCall = logCall;
      return this;
    }

    @Override
    public Request build() {
      // Throws the exception built by Internal.missingRequiredFields, which names each of magic,
      // seq and type that is still null. Optional payloads may all be null.
      if (magic == null
          || seq == null
          || type == null) {
        throw Internal.missingRequiredFields(magic, "magic",
            seq, "seq",
            type, "type");
      }
      // Unknown fields gathered during decode or copied in by newBuilder are folded into one
      // ByteString here.
      return new Request(magic, seq, type, sessionStart, makeCall, callControl, pushToken, callInvite, logCall, super.buildUnknownFields());
    }
  }
}
