/*
 * Models a request that carries a message-type value and a list of unsigned 64-bit ids, and turns
 * it into protobuf bytes and back with the Wire library. A Builder gathers the values and build()
 * hands them, plus any unknown fields it collected, to the full constructor; newBuilder() reverses
 * that so a request can be edited and rebuilt. The private adapter sizes and writes tag 1, tag 2
 * and then the kept unknown bytes, and its decode fills a fresh Builder tag by tag. Tags this
 * class does not know and enum numbers with no constant are saved as unknown fields, so they are
 * written out again later.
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

public final class PBGetUserProfileRequest extends Message<PBGetUserProfileRequest, PBGetUserProfileRequest.Builder> {
  public static final ProtoAdapter<PBGetUserProfileRequest> ADAPTER = new ProtoAdapter_PBGetUserProfileRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUserProfileRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Repeated tag 2; values read from the wire are appended in arrival order, and duplicates are
   * kept as separate entries.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> uid;

  public PBGetUserProfileRequest(PBMessageType pbMessageType, List<Long> uid) {
    this(pbMessageType, uid, ByteString.EMPTY);
  }

  /**
   * Full constructor, reached from build() and from decode; the two-argument form above supplies
   * ByteString.EMPTY for the unknown fields.
   */
  public PBGetUserProfileRequest(PBMessageType pbMessageType, List<Long> uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = Internal.immutableCopyOf("uid", uid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // Internal.copyOf gives the builder its own list, so adding ids to the builder does not touch
    // this request's field.
    builder.uid = Internal.copyOf("uid", uid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUserProfileRequest)) return false;
    PBGetUserProfileRequest o = (PBGetUserProfileRequest) other;
    // Unknown fields count, so requests with equal type and ids still differ if their preserved
    // extra bytes differ; Internal.equals lets a null type compare equal to null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed. For unknown-field
    // hash 4, enum hash 0 (null type) and list hash 1 the result is (4*37+0)*37+1 = 5477.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!uid.isEmpty()) builder.append(", uid=").append(uid);
    // Each appended part begins with ", ", and replace(0, 2, ...) swaps that separator for the
    // class name; type X with uid [3] yields PBGetUserProfileRequest{pbMessageType=X, uid=[3]},
    // and an empty buffer yields PBGetUserProfileRequest{}.
    return builder.replace(0, 2, "PBGetUserProfileRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetUserProfileRequest extends ProtoAdapter<PBGetUserProfileRequest> {
    ProtoAdapter_PBGetUserProfileRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUserProfileRequest.class);
    }

    @Override
    public int encodedSize(PBGetUserProfileRequest value) {
      // Kept in step with encode; an omitted type or empty uid list contributes zero bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUserProfileRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
      // Unknown bytes are written after the modelled fields, in the same form they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUserProfileRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When the number has no matching constant the exception branch records it as an
              // unknown varint under tag 1, so the type field is left as it was.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uid.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unmodelled tags are decoded with the raw adapter for their peeked encoding and
            // stored, not discarded.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBGetUserProfileRequest redact(PBGetUserProfileRequest value) {
      Builder builder = value.newBuilder();
      // Drops only unknown fields; nothing among the modelled fields is redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetUserProfileRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> uid;

    public Builder() {
      // An empty mutable list lets decode append ids one by one.
      uid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(List<Long> uid) {
      // Fails on null elements; the list passed in is kept as is, so changes the caller makes to
      // it before build() are seen.
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    @Override
    public PBGetUserProfileRequest build() {
      return new PBGetUserProfileRequest(pbMessageType, uid, super.buildUnknownFields());
    }
  }
}
