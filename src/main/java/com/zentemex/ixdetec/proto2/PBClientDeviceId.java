/*
 * Immutable Wire message carrying up to three optional string ids, with a Builder to assemble it
 * and a nested adapter for the protobuf wire format. Every field may be null, so build() has no
 * check that can fail. A message with no ids set encodes only its unknown-field bytes. decode
 * fills a Builder field by field and keeps unrecognised tags as unknown fields, which encode
 * appends after tags 1 to 3.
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

/**
 * The three device ids a client can tell: {@code optional string id1 = 1; optional string id2 = 2;
 * optional string id3 = 3;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBClientDeviceId extends Message<PBClientDeviceId, PBClientDeviceId.Builder> {
  public static final ProtoAdapter<PBClientDeviceId> ADAPTER = new ProtoAdapter_PBClientDeviceId();

  private static final long serialVersionUID = 0L;

  /**
   * This class never applies these defaults. An unset id stays null and is left out of encoding,
   * rather than being sent as an empty string.
   */
  public static final String DEFAULT_ID1 = "";

  public static final String DEFAULT_ID2 = "";

  public static final String DEFAULT_ID3 = "";

  /**
   * Advertising id, or null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id1;

  /**
   * Android id, or null.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id2;

  /**
   * Device id, or null.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id3;

  /**
   * Creates a message with no unknown fields. Each id may be null.
   */
  public PBClientDeviceId(String id1, String id2, String id3) {
    this(id1, id2, id3, ByteString.EMPTY);
  }

  /**
   * Stores the ids as given. Unknown-field bytes passed here are written back by encode and take
   * part in equals and hashCode.
   */
  public PBClientDeviceId(String id1, String id2, String id3, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id1 = id1;
    this.id2 = id2;
    this.id3 = id3;
  }

  @Override
  public Builder newBuilder() {
    // Copies the three ids and the unknown fields, so an untouched builder rebuilds an equal
    // message.
    Builder builder = new Builder();
    builder.id1 = id1;
    builder.id2 = id2;
    builder.id3 = id3;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBClientDeviceId)) return false;
    PBClientDeviceId o = (PBClientDeviceId) other;
    // Every field goes through Internal.equals because any of them may be null. Unknown bytes also
    // take part, so messages that differ only there are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id1, o.id1)
        && Internal.equals(id2, o.id2)
        && Internal.equals(id3, o.id3);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // null id contributes 0 after the multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id1 != null ? id1.hashCode() : 0);
      result = result * 37 + (id2 != null ? id2.hashCode() : 0);
      result = result * 37 + (id3 != null ? id3.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id1 != null) builder.append(", id1=").append(id1);
    if (id2 != null) builder.append(", id2=").append(id2);
    if (id3 != null) builder.append(", id3=").append(id3);
    // With all three ids null the builder is empty, and replace clamps its end to the length 0,
    // giving "PBClientDeviceId{}". Otherwise the leading ", " is swapped for the class name, so ",
    // id2=x" becomes "PBClientDeviceId{id2=x}".
    return builder.replace(0, 2, "PBClientDeviceId{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBClientDeviceId, Builder> {
    public String id1;

    public String id2;

    public String id3;

    public Builder() {
    }

    public Builder id1(String id1) {
      this.id1 = id1;
      return this;
    }

    public Builder id2(String id2) {
      this.id2 = id2;
      return this;
    }

    public Builder id3(String id3) {
      this.id3 = id3;
      return this;
    }

    @Override
    public PBClientDeviceId build() {
      // Nothing is required, so no field is checked. Unknown fields gathered by decode or
      // newBuilder are carried into the message.
      return new PBClientDeviceId(id1, id2, id3, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBClientDeviceId extends ProtoAdapter<PBClientDeviceId> {
    ProtoAdapter_PBClientDeviceId() {
      super(FieldEncoding.LENGTH_DELIMITED, PBClientDeviceId.class);
    }

    @Override
    public int encodedSize(PBClientDeviceId value) {
      // Each term mirrors a null test in encode, so the size matches the bytes written. An absent
      // id adds nothing.
      return (value.id1 != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id1) : 0)
          + (value.id2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.id2) : 0)
          + (value.id3 != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.id3) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBClientDeviceId value) throws IOException {
      if (value.id1 != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id1);
      if (value.id2 != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.id2);
      if (value.id3 != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id3);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBClientDeviceId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage after the loop so the reader ends
      // exactly at this message's last byte.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last id seen for that tag wins.
          case 1: builder.id1(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.id2(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.id3(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read by the raw adapter for their wire type and kept as
            // unknown fields for re-encoding.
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
    public PBClientDeviceId redact(PBClientDeviceId value) {
      // Keeps all three ids and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
