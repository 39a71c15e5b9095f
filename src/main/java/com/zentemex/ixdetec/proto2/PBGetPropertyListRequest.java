/*
 * Holds a request whose only known field is a message-type tag, and moves it to and from protobuf
 * wire bytes through the Wire library. Messages are immutable and are made either directly or
 * through the Builder, which requires no fields, so an empty wire message decodes to an instance
 * with a null type. The nested adapter keeps unrecognised tags, including unknown enum numbers, as
 * unknown-field bytes, so re-encoding reproduces them.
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

public final class PBGetPropertyListRequest extends Message<PBGetPropertyListRequest, PBGetPropertyListRequest.Builder> {
  public static final ProtoAdapter<PBGetPropertyListRequest> ADAPTER = new ProtoAdapter_PBGetPropertyListRequest();

  private static final long serialVersionUID = 0L;

  /**
   * This default is only exposed and nothing here applies it, so a missing tag 1 leaves
   * pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPropertyListRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBGetPropertyListRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBGetPropertyListRequest(PBMessageType pbMessageType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPropertyListRequest)) return false;
    PBGetPropertyListRequest o = (PBGetPropertyListRequest) other;
    // Equality covers the unknown fields as well as the type tag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // With no type set the buffer is empty, and replace(0, 2, ...) on an empty StringBuilder just
    // inserts the prefix, giving PBGetPropertyListRequest{}.
    return builder.replace(0, 2, "PBGetPropertyListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetPropertyListRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBGetPropertyListRequest build() {
      return new PBGetPropertyListRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetPropertyListRequest extends ProtoAdapter<PBGetPropertyListRequest> {
    ProtoAdapter_PBGetPropertyListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPropertyListRequest.class);
    }

    @Override
    public int encodedSize(PBGetPropertyListRequest value) {
      // When no type is set this is only the unknown-field byte count, which matches encode
      // writing nothing for tag 1.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPropertyListRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPropertyListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is saved as a varint unknown field rather than failing
              // the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are kept raw according to their wire type.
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
    public PBGetPropertyListRequest redact(PBGetPropertyListRequest value) {
      Builder builder = value.newBuilder();
      // Redaction keeps the type tag and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
