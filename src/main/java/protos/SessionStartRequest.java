/*
 * Immutable Wire message for the request that opens a session, carrying authentication data, an
 * optional nickname and a protocol version. Instances come from the constructors or from Builder,
 * and Builder.build rejects a missing authData or protocolVersion. ADAPTER converts between
 * instances and protobuf bytes, and it decodes through a Builder, so received bytes face the same
 * required-field check. Tags not listed here are kept as unknown fields during decoding and are
 * written back unchanged by encode.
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
 * First request on every signalling connection. {@code required AuthData authData = 1; optional
 * string nick = 2; required uint32 protocolVersion = 3;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class SessionStartRequest extends Message<SessionStartRequest, SessionStartRequest.Builder> {
  /**
   * Shared codec for this type, which is also handed to the Message superclass, so encoding and
   * decoding of any instance go through ProtoAdapter_SessionStartRequest.
   */
  public static final ProtoAdapter<SessionStartRequest> ADAPTER = new ProtoAdapter_SessionStartRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NICK = "";

  /**
   * Declared default only: build does not substitute it, so an unset protocolVersion still makes
   * build throw.
   */
  public static final Integer DEFAULT_PROTOCOLVERSION = 0;

  @WireField(
      tag = 1,
      adapter = "protos.AuthData#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final AuthData authData;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nick;

  /**
   * Sent as an unsigned varint in a Java Integer, so a wire value above Integer.MAX_VALUE is read
   * back as a negative Integer.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer protocolVersion;

  /**
   * Convenience form with no unknown fields; like the four-argument constructor it performs no
   * required-field check, unlike Builder.build.
   */
  public SessionStartRequest(AuthData authData, String nick, Integer protocolVersion) {
    this(authData, nick, protocolVersion, ByteString.EMPTY);
  }

  public SessionStartRequest(AuthData authData, String nick, Integer protocolVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.authData = authData;
    this.nick = nick;
    this.protocolVersion = protocolVersion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.authData = authData;
    builder.nick = nick;
    builder.protocolVersion = protocolVersion;
    // Copying unknown fields lets a builder round trip keep bytes this class does not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionStartRequest)) return false;
    SessionStartRequest o = (SessionStartRequest) other;
    // Unknown fields take part in the comparison, so messages with equal known fields but
    // different extra tags are unequal; nick is compared null-tolerantly because it is optional.
    return unknownFields().equals(o.unknownFields())
        && authData.equals(o.authData)
        && Internal.equals(nick, o.nick)
        && protocolVersion.equals(o.protocolVersion);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not yet computed; a message whose hash
    // works out to 0 is recomputed on every call, which gives the same result because the fields
    // are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + authData.hashCode();
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + protocolVersion.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", authData=").append(authData);
    if (nick != null) builder.append(", nick=").append(nick);
    builder.append(", protocolVersion=").append(protocolVersion);
    // Every part starts with ", ", so replacing the first two characters with the prefix yields
    // for example SessionStartRequest{authData=..., protocolVersion=3}.
    return builder.replace(0, 2, "SessionStartRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionStartRequest, Builder> {
    public AuthData authData;

    public String nick;

    public Integer protocolVersion;

    public Builder() {
    }

    public Builder authData(AuthData authData) {
      this.authData = authData;
      return this;
    }

    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    public Builder protocolVersion(Integer protocolVersion) {
      this.protocolVersion = protocolVersion;
      return this;
    }

    @Override
    public SessionStartRequest build() {
      if (authData == null
          || protocolVersion == null) {
        throw Internal.missingRequiredFields(authData, "authData",
            protocolVersion, "protocolVersion");
      }
      return new SessionStartRequest(authData, nick, protocolVersion, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionStartRequest extends ProtoAdapter<SessionStartRequest> {
    ProtoAdapter_SessionStartRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionStartRequest.class);
    }

    @Override
    public int encodedSize(SessionStartRequest value) {
      // Must equal exactly the number of bytes encode writes, because the size is used to
      // length-prefix this message inside others; nick counts only when present, matching the
      // conditional write below.
      return AuthData.ADAPTER.encodedSizeWithTag(1, value.authData)
          + (value.nick != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.protocolVersion)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionStartRequest value) throws IOException {
      AuthData.ADAPTER.encodeWithTag(writer, 1, value.authData);
      if (value.nick != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.protocolVersion);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionStartRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and beginMessage and endMessage bracket the
      // read; if a tag repeats, the later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.authData(AuthData.ADAPTER.decode(reader)); break;
          case 2: builder.nick(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.protocolVersion(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read raw according to its wire type and stored, so fields from
            // newer senders are not lost.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 or tag 3 never appeared in the input.
      return builder.build();
    }

    @Override
    public SessionStartRequest redact(SessionStartRequest value) {
      Builder builder = value.newBuilder();
      // authData is replaced by its own redacted form, while nick and protocolVersion are kept and
      // unknown fields are dropped.
      builder.authData = AuthData.ADAPTER.redact(builder.authData);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
