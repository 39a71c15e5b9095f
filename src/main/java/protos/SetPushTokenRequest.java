/*
 * Holds a push token with an optional app id and converts it to and from protobuf bytes with the
 * Wire library. Instances are immutable: a change goes through newBuilder(), and build() refuses a
 * null token. The nested adapter decodes bytes into a Builder and then calls that same build(), so
 * a message without tag 1 fails to decode. Tags it does not know are kept as unknownFields,
 * written back unchanged on encode and counted in equals and hashCode.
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
 * {@code required string token = 1; optional string appId = 2;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class SetPushTokenRequest extends Message<SetPushTokenRequest, SetPushTokenRequest.Builder> {
  /**
   * One shared adapter; every constructor passes it to the Message base class, so each instance
   * encodes through it.
   */
  public static final ProtoAdapter<SetPushTokenRequest> ADAPTER = new ProtoAdapter_SetPushTokenRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TOKEN = "";

  public static final String DEFAULT_APPID = "";

  /**
   * build() throws when this is null, so no built or decoded instance has a null token.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String token;

  /**
   * Optional: null means absent, and encode then writes nothing for tag 2.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appId;

  public SetPushTokenRequest(String token, String appId) {
    this(token, appId, ByteString.EMPTY);
  }

  /**
   * The constructors store what they are given without checks; equals and hashCode call
   * token.equals and token.hashCode, so callers must pass a non-null token.
   */
  public SetPushTokenRequest(String token, String appId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.token = token;
    this.appId = appId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token = token;
    builder.appId = appId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SetPushTokenRequest)) return false;
    SetPushTokenRequest o = (SetPushTokenRequest) other;
    // Unknown fields count here too, so two messages with the same token and appId but different
    // unrecognized bytes are unequal; Internal.equals accepts a null appId on either side.
    return unknownFields().equals(o.unknownFields())
        && token.equals(o.token)
        && Internal.equals(appId, o.appId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field after the first call, but a computed
    // value of exactly 0 is not remembered and is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + token.hashCode();
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", token=").append(token);
    if (appId != null) builder.append(", appId=").append(appId);
    // Each part is appended with a leading ", ". replace swaps those first two characters for the
    // class name and brace, giving for example SetPushTokenRequest{token=abc, appId=x}.
    return builder.replace(0, 2, "SetPushTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SetPushTokenRequest, Builder> {
    public String token;

    public String appId;

    public Builder() {
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    @Override
    public SetPushTokenRequest build() {
      if (token == null) {
        throw Internal.missingRequiredFields(token, "token");
      }
      return new SetPushTokenRequest(token, appId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SetPushTokenRequest extends ProtoAdapter<SetPushTokenRequest> {
    ProtoAdapter_SetPushTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SetPushTokenRequest.class);
    }

    @Override
    public int encodedSize(SetPushTokenRequest value) {
      // This must count exactly the bytes encode writes, because an enclosing message writes this
      // size as the length prefix. Example: token "abc" with no appId gives 1 key byte + 1 length
      // byte + 3 bytes = 5.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.token)
          + (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.appId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetPushTokenRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.token);
      if (value.appId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.appId);
      // Unknown fields go last, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetPushTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage to close this message's
      // bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value replaces the earlier one.
          case 1: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.STRING.decode(reader)); break;
          // An unknown tag is read with the raw adapter for its wire type and stored, so
          // re-encoding keeps it.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if tag 1 never appeared.
      return builder.build();
    }

    @Override
    public SetPushTokenRequest redact(SetPushTokenRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
