/*
 * Carries the signalling server's message as an immutable protobuf message built on the Wire
 * runtime: three required header fields, an optional status text, and optional nested parts for a
 * reply or a notification. The Builder gathers fields and its build rejects a response without
 * seq, type or status. The private adapter encodes the header and then each nested part that is
 * present, handing each part to its own adapter. Decode reads tags into a fresh Builder, keeps
 * tags it does not know as unknown fields, and finishes with that build check. Redact recurses
 * into the nested parts through their adapters.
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

/**
 * What the signalling server sends: a reply to a Request, or (seq 0) a notification. {@code
 * required uint32 seq = 2; required RequestType type = 3; required ResponseStatus status = 4;
 * optional string statusText = 5; optional SessionStartResponse sessionStart = 6; optional
 * MakeCallResponse makeCall = 7; optional Call callNotify = 12; optional CallLinkRequest linkNotify
 * = 13;}
 *
 * Tags chosen when this class was re-created, in Request's numbering: seq and type keep Request's
 * tags 2 and 3, status and statusText take the 4 and 5 that Request leaves free, a reply part takes
 * the tag of its request part (sessionStart 6, makeCall 7), and notifications follow Request's last
 * tag 11. Tag 1 (magic in Request) is not sent. Keep them: the stand-in server in stubs/ uses this
 * very class.
 */
public final class Response extends Message<Response, Response.Builder> {
  /**
   * The constructors pass ADAPTER to super, so it must be set before any Response exists; as the
   * first static initializer it is.
   */
  public static final ProtoAdapter<Response> ADAPTER = new ProtoAdapter_Response();

  private static final long serialVersionUID = 0L;

  /**
   * Decode does not fall back on these defaults: a missing seq, type or status makes build throw
   * instead.
   */
  public static final Integer DEFAULT_SEQ = 0;

  public static final RequestType DEFAULT_TYPE = RequestType.PING;

  public static final ResponseStatus DEFAULT_STATUS = ResponseStatus.NO_ERROR;

  public static final String DEFAULT_STATUSTEXT = "";

  /**
   * The seq of the request answered; 0 marks a notification from the server.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer seq;

  /**
   * The type of the request answered; CALL or LINK_REQUEST in a notification.
   */
  @WireField(
      tag = 3,
      adapter = "protos.RequestType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final RequestType type;

  /**
   * Required, yet a number that ResponseStatus does not know is kept only as an unknown field on
   * decode, so such a response fails in build.
   */
  @WireField(
      tag = 4,
      adapter = "protos.ResponseStatus#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ResponseStatus status;

  /**
   * Null means the field is absent and it is then left off the wire; decode leaves it null, never
   * DEFAULT_STATUSTEXT.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String statusText;

  /**
   * Sent as a length-prefixed nested message under tag 6; null when absent.
   */
  @WireField(
      tag = 6,
      adapter = "protos.SessionStartResponse#ADAPTER"
  )
  public final SessionStartResponse sessionStart;

  @WireField(
      tag = 7,
      adapter = "protos.MakeCallResponse#ADAPTER"
  )
  public final MakeCallResponse makeCall;

  /**
   * Tags 8 to 11 have no field here, so a response that carries them keeps them as unknown fields.
   */
  @WireField(
      tag = 12,
      adapter = "protos.Call#ADAPTER"
  )
  public final Call callNotify;

  @WireField(
      tag = 13,
      adapter = "protos.CallLinkRequest#ADAPTER"
  )
  public final CallLinkRequest linkNotify;

  /**
   * Starts with no unknown fields, which is what a Response made in code rather than decoded
   * needs.
   */
  public Response(Integer seq, RequestType type, ResponseStatus status, String statusText, SessionStartResponse sessionStart, MakeCallResponse makeCall, Call callNotify, CallLinkRequest linkNotify) {
    this(seq, type, status, statusText, sessionStart, makeCall, callNotify, linkNotify, ByteString.EMPTY);
  }

  /**
   * Checks nothing: seq, type and status must be non-null, because equals, hashCode and the
   * adapter use them without null checks; only Builder.build enforces this.
   */
  public Response(Integer seq, RequestType type, ResponseStatus status, String statusText, SessionStartResponse sessionStart, MakeCallResponse makeCall, Call callNotify, CallLinkRequest linkNotify, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq = seq;
    this.type = type;
    this.status = status;
    this.statusText = statusText;
    this.sessionStart = sessionStart;
    this.makeCall = makeCall;
    this.callNotify = callNotify;
    this.linkNotify = linkNotify;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so building an unchanged builder gives an equal
    // Response.
    Builder builder = new Builder();
    builder.seq = seq;
    builder.type = type;
    builder.status = status;
    builder.statusText = statusText;
    builder.sessionStart = sessionStart;
    builder.makeCall = makeCall;
    builder.callNotify = callNotify;
    builder.linkNotify = linkNotify;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Response)) return false;
    Response o = (Response) other;
    // Nested parts are compared with their own equals through Internal.equals, which treats two
    // nulls as equal; unknown fields count too.
    return unknownFields().equals(o.unknownFields())
        && seq.equals(o.seq)
        && type.equals(o.type)
        && status.equals(o.status)
        && Internal.equals(statusText, o.statusText)
        && Internal.equals(sessionStart, o.sessionStart)
        && Internal.equals(makeCall, o.makeCall)
        && Internal.equals(callNotify, o.callNotify)
        && Internal.equals(linkNotify, o.linkNotify);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really is 0 is recomputed each time. Each step multiplies by 37 and adds the next
    // field, with 0 for each absent optional part.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + seq.hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + status.hashCode();
      result = result * 37 + (statusText != null ? statusText.hashCode() : 0);
      result = result * 37 + (sessionStart != null ? sessionStart.hashCode() : 0);
      result = result * 37 + (makeCall != null ? makeCall.hashCode() : 0);
      result = result * 37 + (callNotify != null ? callNotify.hashCode() : 0);
      result = result * 37 + (linkNotify != null ? linkNotify.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Fields are written as ", name=value" and the first two characters are then swapped for
    // "Response{", e.g. "Response{seq=0, type=CALL, status=NO_ERROR, callNotify=...}"; absent
    // optional parts are left out and nested parts print through their own toString.
    StringBuilder builder = new StringBuilder();
    builder.append(", seq=").append(seq);
    builder.append(", type=").append(type);
    builder.append(", status=").append(status);
    if (statusText != null) builder.append(", statusText=").append(statusText);
    if (sessionStart != null) builder.append(", sessionStart=").append(sessionStart);
    if (makeCall != null) builder.append(", makeCall=").append(makeCall);
    if (callNotify != null) builder.append(", callNotify=").append(callNotify);
    if (linkNotify != null) builder.append(", linkNotify=").append(linkNotify);
    return builder.replace(0, 2, "Response{").append('}').toString();
  }

  /**
   * The fields are public, which lets redact replace nested parts directly without going through
   * the setters.
   */
  public static final class Builder extends Message.Builder<Response, Builder> {
    public Integer seq;

    public RequestType type;

    public ResponseStatus status;

    public String statusText;

    public SessionStartResponse sessionStart;

    public MakeCallResponse makeCall;

    public Call callNotify;

    public CallLinkRequest linkNotify;

    public Builder() {
    }

    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder type(RequestType type) {
      this.type = type;
      return this;
    }

    public Builder status(ResponseStatus status) {
      this.status = status;
      return this;
    }

    public Builder statusText(String statusText) {
      this.statusText = statusText;
      return this;
    }

    public Builder sessionStart(SessionStartResponse sessionStart) {
      this.sessionStart = sessionStart;
      return this;
    }

    public Builder makeCall(MakeCallResponse makeCall) {
      this.makeCall = makeCall;
      return this;
    }

    public Builder callNotify(Call callNotify) {
      this.callNotify = callNotify;
      return this;
    }

    public Builder linkNotify(CallLinkRequest linkNotify) {
      this.linkNotify = linkNotify;
      return this;
    }

    @Override
    public Response build() {
      // Only the header is required; any mix of the nested parts, including none, passes.
      // Otherwise Internal.missingRequiredFields throws an IllegalStateException naming each
      // header field that is still null.
      if (seq == null
          || type == null
          || status == null) {
        throw Internal.missingRequiredFields(seq, "seq",
            type, "type",
            status, "status");
      }
      // buildUnknownFields carries over whatever decode added with addUnknownField.
      return new Response(seq, type, status, statusText, sessionStart, makeCall, callNotify, linkNotify, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Response extends ProtoAdapter<Response> {
    ProtoAdapter_Response() {
      // LENGTH_DELIMITED is the wire type used when a Response is embedded in another message as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, Response.class);
    }

    @Override
    public int encodedSize(Response value) {
      // Must match encode byte for byte. For a nested part, encodedSizeWithTag includes its tag,
      // its length prefix and its body, so e.g. a 10-byte sessionStart adds 1 + 1 + 10 = 12.
      return ProtoAdapter.UINT32.encodedSizeWithTag(2, value.seq)
          + RequestType.ADAPTER.encodedSizeWithTag(3, value.type)
          + ResponseStatus.ADAPTER.encodedSizeWithTag(4, value.status)
          + (value.statusText != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.statusText) : 0)
          + (value.sessionStart != null ? SessionStartResponse.ADAPTER.encodedSizeWithTag(6, value.sessionStart) : 0)
          + (value.makeCall != null ? MakeCallResponse.ADAPTER.encodedSizeWithTag(7, value.makeCall) : 0)
          + (value.callNotify != null ? Call.ADAPTER.encodedSizeWithTag(12, value.callNotify) : 0)
          + (value.linkNotify != null ? CallLinkRequest.ADAPTER.encodedSizeWithTag(13, value.linkNotify) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Response value) throws IOException {
      // Fields go out in tag order 2, 3, 4, 5, 6, 7, 12, 13, with absent optional ones skipped,
      // and the retained unknown bytes are then appended unchanged.
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.seq);
      RequestType.ADAPTER.encodeWithTag(writer, 3, value.type);
      ResponseStatus.ADAPTER.encodeWithTag(writer, 4, value.status);
      if (value.statusText != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.statusText);
      if (value.sessionStart != null) SessionStartResponse.ADAPTER.encodeWithTag(writer, 6, value.sessionStart);
      if (value.makeCall != null) MakeCallResponse.ADAPTER.encodeWithTag(writer, 7, value.makeCall);
      if (value.callNotify != null) Call.ADAPTER.encodeWithTag(writer, 12, value.callNotify);
      if (value.linkNotify != null) CallLinkRequest.ADAPTER.encodeWithTag(writer, 13, value.linkNotify);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so the reader resumes at the right
      // place once the message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 2: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
          // A RequestType number the enum does not know is kept as a varint unknown field under
          // tag 3, and type stays null, so build throws unless a later tag 3 sets a known type.
          case 3: {
            try {
              builder.type(RequestType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same handling as type: an unknown ResponseStatus number becomes unknown field 4, and
          // status left null makes build throw.
          case 4: {
            try {
              builder.status(ResponseStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.statusText(ProtoAdapter.STRING.decode(reader)); break;
          // Each nested adapter reads only within its own length prefix, so this loop picks up at
          // the next tag of the Response.
          case 6: builder.sessionStart(SessionStartResponse.ADAPTER.decode(reader)); break;
          case 7: builder.makeCall(MakeCallResponse.ADAPTER.decode(reader)); break;
          case 12: builder.callNotify(Call.ADAPTER.decode(reader)); break;
          case 13: builder.linkNotify(CallLinkRequest.ADAPTER.decode(reader)); break;
          // A tag with no case is read raw by its wire type and stored, so tags 1 and 8 to 11, or
          // newer ones, pass through unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A response missing seq, type or status ends in build's exception rather than in a partly
      // filled object.
      return builder.build();
    }

    @Override
    public Response redact(Response value) {
      // The copy keeps the header and statusText as they are, replaces each present nested part
      // with that part's redacted form, and drops all unknown fields.
      Builder builder = value.newBuilder();
      if (builder.sessionStart != null) builder.sessionStart = SessionStartResponse.ADAPTER.redact(builder.sessionStart);
      if (builder.makeCall != null) builder.makeCall = MakeCallResponse.ADAPTER.redact(builder.makeCall);
      if (builder.callNotify != null) builder.callNotify = Call.ADAPTER.redact(builder.callNotify);
      if (builder.linkNotify != null) builder.linkNotify = CallLinkRequest.ADAPTER.redact(builder.linkNotify);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
