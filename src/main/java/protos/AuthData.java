/*
 * Wire protobuf message for an auth record with four required fields. Instances are immutable and
 * are made through Builder, which refuses to build while any field is null. The nested adapter
 * writes the fields as tags 1 to 4 and reads them back into a fresh Builder. Unrecognized tags are
 * kept as unknown fields, so they survive a decode and re-encode.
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

public final class AuthData extends Message<AuthData, AuthData.Builder> {
  /**
   * Passed to every instance's super constructor and used to serialize the message; it is declared
   * first, so it is set before any instance exists.
   */
  public static final ProtoAdapter<AuthData> ADAPTER = new ProtoAdapter_AuthData();

  private static final long serialVersionUID = 0L;

  /**
   * Builder.build does not fall back to these defaults; a field left null makes build throw.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_DEVICEID = 0L;

  public static final Long DEFAULT_AUTHCOUNTER = 0L;

  public static final ByteString DEFAULT_AUTHTOKEN = ByteString.EMPTY;

  /**
   * uid - user identifier
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long deviceId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long authCounter;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString authToken;

  /**
   * Same as the full constructor with no unknown fields.
   */
  public AuthData(Long uid, Long deviceId, Long authCounter, ByteString authToken) {
    this(uid, deviceId, authCounter, authToken, ByteString.EMPTY);
  }

  /**
   * Callers must pass non-null values: equals, hashCode and the adapter use all four fields
   * without null checks, and only Builder.build enforces this.
   */
  public AuthData(Long uid, Long deviceId, Long authCounter, ByteString authToken, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.deviceId = deviceId;
    this.authCounter = authCounter;
    this.authToken = authToken;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets the field values and unknown fields, so changes to the builder never alter
    // this immutable instance.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.deviceId = deviceId;
    builder.authCounter = authCounter;
    builder.authToken = authToken;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuthData)) return false;
    AuthData o = (AuthData) other;
    // Unknown fields count toward equality, so two messages with the same four fields but
    // different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && deviceId.equals(o.deviceId)
        && authCounter.equals(o.authCounter)
        && authToken.equals(o.authToken);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached by Message; 0 means not yet computed. Each step multiplies by 37 and
    // adds the next field's hash, so field order matters.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + deviceId.hashCode();
      result = result * 37 + authCounter.hashCode();
      result = result * 37 + authToken.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    builder.append(", deviceId=").append(deviceId);
    builder.append(", authCounter=").append(authCounter);
    builder.append(", authToken=").append(authToken);
    // Every part starts with ", "; replace swaps the first ", " for the class name, giving for
    // example "AuthData{uid=5, deviceId=7, ...}".
    return builder.replace(0, 2, "AuthData{").append('}').toString();
  }

  /**
   * Mutable builder; fields may be set directly or through the chained setters, and build checks
   * them.
   */
  public static final class Builder extends Message.Builder<AuthData, Builder> {
    public Long uid;

    public Long deviceId;

    public Long authCounter;

    public ByteString authToken;

    public Builder() {
    }

    /**
     * uid - user identifier
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder deviceId(Long deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder authCounter(Long authCounter) {
      this.authCounter = authCounter;
      return this;
    }

    public Builder authToken(ByteString authToken) {
      this.authToken = authToken;
      return this;
    }

    @Override
    public AuthData build() {
      if (uid == null || deviceId == null || authCounter == null || authToken == null) {
        // Builds an exception that names each field that is still null.
        throw Internal.missingRequiredFields(uid, "uid", deviceId, "deviceId", authCounter, "authCounter", authToken, "authToken");
      }
      return new AuthData(uid, deviceId, authCounter, authToken, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthData extends ProtoAdapter<AuthData> {
    ProtoAdapter_AuthData() {
      // LENGTH_DELIMITED means that when this message is nested, it is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, AuthData.class);
    }

    @Override
    public int encodedSize(AuthData value) {
      // Must equal exactly what encode writes: each field with its tag, plus the raw bytes of the
      // unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.deviceId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.authCounter)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.authToken)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthData value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.deviceId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.authCounter);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.authToken);
      // Unknown fields are written back raw after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs beginMessage with endMessage, which bound reading to this message's bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end; if a tag repeats, the later value overwrites the earlier
      // one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.deviceId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.authCounter(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.authToken(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are decoded by their wire encoding and kept, so re-encoding
            // preserves them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked any of the four required tags.
      return builder.build();
    }

    @Override
    public AuthData redact(AuthData value) {
      // Only the unknown fields are cleared; all four declared fields are carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
