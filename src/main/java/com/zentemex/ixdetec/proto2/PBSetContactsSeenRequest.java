/*
 * Defines an immutable Wire protobuf message holding a message-type enum, a repeated list of
 * unsigned 64-bit ids and an optional millisecond value, along with its builder and its binary
 * adapter. The nested adapter writes the fields that are present in tag order 1, 2, 3, then any
 * unknown fields kept from decoding. Decoding fills a fresh builder one field at a time and ends
 * in build(). Decoded messages and hand-built ones therefore pass through the same constructor.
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
import java.util.List;

import okio.ByteString;

public final class PBSetContactsSeenRequest extends Message<PBSetContactsSeenRequest, PBSetContactsSeenRequest.Builder> {
  public static final ProtoAdapter<PBSetContactsSeenRequest> ADAPTER = new ProtoAdapter_PBSetContactsSeenRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the builder nor the decoder applies this default. A message whose type was never set
   * keeps pbMessageType null and omits tag 1 when encoded.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetContactsSeenRequest;

  public static final Long DEFAULT_MILLISSINCE = 0L;

  @WireField(
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
      tag = 1
  )
  public final PBMessageType pbMessageType;

  /**
   * This repeated field is not packed, so each id is written as its own tag-2 entry and an empty
   * list writes nothing. The values are unsigned on the wire but held in Java longs, so an id of
   * 2^64 - 1 shows up here as -1.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<Long> uid;

  /**
   * In milliseconds
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 3
  )
  public final Long millisSince;

  public PBSetContactsSeenRequest(PBMessageType pbMessageType, List<Long> uid, Long millisSince) {
    this(pbMessageType, uid, millisSince, ByteString.EMPTY);
  }

  public PBSetContactsSeenRequest(PBMessageType pbMessageType, List<Long> uid, Long millisSince, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = Internal.immutableCopyOf("uid", uid);
    this.millisSince = millisSince;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = Internal.copyOf("uid", uid);
    builder.millisSince = millisSince;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetContactsSeenRequest)) return false;
    PBSetContactsSeenRequest o = (PBSetContactsSeenRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && Internal.equals(millisSince, o.millisSince);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      result = result * 37 + (millisSince != null ? millisSince.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!uid.isEmpty()) builder.append(", uid=").append(uid);
    if (millisSince != null) builder.append(", millisSince=").append(millisSince);
    // Each present field adds a ", name=value" piece, and replace(0, 2, ...) overwrites the first
    // leading ", " with the class name and brace. With only millisSince = 0 set, this gives
    // PBSetContactsSeenRequest{millisSince=0}. With nothing set, the empty buffer yields
    // PBSetContactsSeenRequest{}.
    return builder.replace(0, 2, "PBSetContactsSeenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetContactsSeenRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> uid;

    /**
     * In milliseconds
     */
    public Long millisSince;

    public Builder() {
      // The list starts empty rather than null because decode appends ids straight into it through
      // builder.uid.add.
      uid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(List<Long> uid) {
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    public Builder millisSince(Long millisSince) {
      this.millisSince = millisSince;
      return this;
    }

    @Override
    public PBSetContactsSeenRequest build() {
      return new PBSetContactsSeenRequest(pbMessageType, uid, millisSince, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetContactsSeenRequest extends ProtoAdapter<PBSetContactsSeenRequest> {
    ProtoAdapter_PBSetContactsSeenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetContactsSeenRequest.class);
    }

    @Override
    public int encodedSize(PBSetContactsSeenRequest value) {
      // This must mirror encode exactly. Null fields add no bytes, the ids add one tagged entry
      // each, and the unknown fields count at their raw byte length.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
          + (value.millisSince != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.millisSince) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetContactsSeenRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
      if (value.millisSince != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.millisSince);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetContactsSeenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. Every other occurrence of a tag
      // is handled on its own, so a repeated tag 3 keeps the last value while each tag 2 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.uid.add(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 3: {
            builder.millisSince(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          default: {
            // Unrecognized tags are read with the raw adapter for their wire encoding and kept on
            // the builder. Encode later writes them back after the known fields.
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
    public PBSetContactsSeenRequest redact(PBSetContactsSeenRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
