/*
 * Defines an immutable Wire protobuf message with an optional message-type enum under tag 1 and
 * two required byte-string fields, key under tag 2 and userData under tag 3, and keeps
 * unrecognized fields as raw bytes. Builder.build() is the single check point for the required
 * fields, and both application code and the adapter's decode go through it. The nested adapter
 * sizes and encodes fields in tag order, decodes tag by tag into a Builder, and redacts by
 * dropping unknown fields. hashCode is computed lazily and cached in the inherited hashCode field.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBStoreUserDataRequest extends Message<PBStoreUserDataRequest, PBStoreUserDataRequest.Builder> {
  /**
   * Created at class initialization and passed to each instance through the constructor's super
   * call.
   */
  public static final ProtoAdapter<PBStoreUserDataRequest> ADAPTER = new ProtoAdapter_PBStoreUserDataRequest();

  private static final long serialVersionUID = 0L;

  /**
   * This and the two byte-string defaults below are not applied by the builder or decoder; a
   * missing key or userData makes build() throw instead.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.StoreUserDataRequest;

  public static final ByteString DEFAULT_KEY = ByteString.EMPTY;

  public static final ByteString DEFAULT_USERDATA = ByteString.EMPTY;

  /**
   * Interpretation: Message type identifier
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString key;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString userData;

  /**
   * Equivalent to the full constructor with no unknown fields.
   */
  public PBStoreUserDataRequest(PBMessageType pbMessageType, ByteString key, ByteString userData) {
    this(pbMessageType, key, userData, ByteString.EMPTY);
  }

  public PBStoreUserDataRequest(PBMessageType pbMessageType, ByteString key, ByteString userData, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.key = key;
    this.userData = userData;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.key = key;
    builder.userData = userData;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBStoreUserDataRequest)) return false;
    PBStoreUserDataRequest o = (PBStoreUserDataRequest) other;
    // key and userData are dereferenced directly because build() guarantees both are non-null; the
    // enum goes through the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && key.equals(o.key)
        && userData.equals(o.userData);
  }

  @Override
  public int hashCode() {
    // 0 marks an uncomputed hash. The fold is unknownFields, then type (0 if null), then key, then
    // userData, each step multiplying the running value by 37 before adding.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + key.hashCode();
      result = result * 37 + userData.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", key=").append(key);
    builder.append(", userData=").append(userData);
    // Swaps the leading ", " of the first appended part for the class name and closes with a
    // brace.
    return builder.replace(0, 2, "PBStoreUserDataRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBStoreUserDataRequest extends ProtoAdapter<PBStoreUserDataRequest> {
    ProtoAdapter_PBStoreUserDataRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBStoreUserDataRequest.class);
    }

    @Override
    public int encodedSize(PBStoreUserDataRequest value) {
      // Must match encode exactly: tag 1 costs nothing when null, while tags 2 and 3 are always
      // counted because they are always written.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + BYTES.encodedSizeWithTag(2, value.key)
          + BYTES.encodedSizeWithTag(3, value.userData)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBStoreUserDataRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      BYTES.encodeWithTag(writer, 2, value.key);
      BYTES.encodeWithTag(writer, 3, value.userData);
      // Unknown fields go last and unmodified, so a round trip preserves fields this class does
      // not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBStoreUserDataRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop over this message's own bytes; nextTag
      // signals the end with -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized enum number is kept as an unknown varint under tag 1 rather than
              // aborting the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.key(BYTES.decode(reader)); break;
          // If a tag repeats, the later value replaces the earlier one because the setter simply
          // overwrites.
          case 3: builder.userData(BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unlisted tags are read with the raw adapter for their wire encoding and kept for
            // re-encoding.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // For example, input containing only tag 2 reaches build() with userData null and throws.
      return builder.build();
    }

    @Override
    public PBStoreUserDataRequest redact(PBStoreUserDataRequest value) {
      // key and userData survive redaction; only unknown-field bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBStoreUserDataRequest, Builder> {
    public PBMessageType pbMessageType;

    public ByteString key;

    public ByteString userData;

    public Builder() {
    }

    /**
     * Interpretation: Message type identifier
     */
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder key(ByteString key) {
      this.key = key;
      return this;
    }

    public Builder userData(ByteString userData) {
      this.userData = userData;
      return this;
    }

    @Override
    public PBStoreUserDataRequest build() {
      if (key == null
          || userData == null) {
        // The exception lists only the names whose value is null, so input with neither field
        // reports both key and userData.
        throw Internal.missingRequiredFields(key, "key",
            userData, "userData");
      }
      return new PBStoreUserDataRequest(pbMessageType, key, userData, super.buildUnknownFields());
    }
  }
}
