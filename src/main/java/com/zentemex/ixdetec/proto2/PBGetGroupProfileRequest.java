/*
 * Holds a request for group profiles as an immutable protobuf message, with an optional
 * message-type marker at tag 1 and a list of unsigned 64-bit group ids at tag 2. Values are
 * collected in the nested Builder, whose build copies them into a new message, and newBuilder
 * turns a message back into an editable Builder. The private adapter writes fields in tag order
 * followed by any unknown bytes kept from decoding, and reads input tag by tag into a fresh
 * Builder.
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

/**
 * An array of GID values.
 */
public final class PBGetGroupProfileRequest extends Message<PBGetGroupProfileRequest, PBGetGroupProfileRequest.Builder> {
  public static final ProtoAdapter<PBGetGroupProfileRequest> ADAPTER = new ProtoAdapter_PBGetGroupProfileRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetGroupProfileRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> gid;

  public PBGetGroupProfileRequest(PBMessageType pbMessageType, List<Long> gid) {
    this(pbMessageType, gid, ByteString.EMPTY);
  }

  public PBGetGroupProfileRequest(PBMessageType pbMessageType, List<Long> gid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // The message keeps an immutable copy, so later edits to the list passed in, or to a Builder's
    // list, do not change this message.
    this.gid = Internal.immutableCopyOf("gid", gid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // A mutable copy is taken because the message's own list is immutable and the Builder must
    // accept add calls.
    builder.gid = Internal.copyOf("gid", gid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetGroupProfileRequest)) return false;
    PBGetGroupProfileRequest o = (PBGetGroupProfileRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && gid.equals(o.gid);
  }

  @Override
  public int hashCode() {
    // The cached hash is held in the base-class field, and 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + gid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!gid.isEmpty()) builder.append(", gid=").append(gid);
    // Each present field is prefixed with ", ", and replace swaps those first two characters for
    // the class name and brace. With no type and no ids the buffer is empty, replace only inserts,
    // and the result is PBGetGroupProfileRequest{}.
    return builder.replace(0, 2, "PBGetGroupProfileRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetGroupProfileRequest extends ProtoAdapter<PBGetGroupProfileRequest> {
    ProtoAdapter_PBGetGroupProfileRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetGroupProfileRequest.class);
    }

    @Override
    public int encodedSize(PBGetGroupProfileRequest value) {
      // Each id is written as its own tagged varint, so gid [5, 300] costs (1 tag byte + 1) + (1 +
      // 2) = 5 bytes, and an empty list adds nothing.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.gid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetGroupProfileRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.gid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetGroupProfileRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown varint field, so
              // re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.gid.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags this class does not know are read with the raw adapter for their wire type and
            // stored, so they survive a decode and encode round trip.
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
    public PBGetGroupProfileRequest redact(PBGetGroupProfileRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped, and the type and every id are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetGroupProfileRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> gid;

    public Builder() {
      gid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder gid(List<Long> gid) {
      // Rejects a list with null elements, but keeps the list itself by reference, so edits to it
      // before build still reach the built message.
      Internal.checkElementsNotNull(gid);
      this.gid = gid;
      return this;
    }

    @Override
    public PBGetGroupProfileRequest build() {
      return new PBGetGroupProfileRequest(pbMessageType, gid, super.buildUnknownFields());
    }
  }
}
