/*
 * Holds a reply with a message-type value and a list of unsigned 64-bit ids, and converts it to
 * and from protobuf bytes through the Wire library. Callers fill a Builder, whose build() passes
 * its fields and any collected unknown fields to the full constructor; newBuilder() goes the other
 * way. The nested adapter does the byte work: encodedSize and encode write tag 1, then tag 2, then
 * the preserved unknown bytes, and decode accepts tags in any order into a Builder. Unknown tags
 * and unrecognised enum numbers are kept rather than dropped, so re-encoding a decoded reply
 * passes them on.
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

public final class PBGetUserListResponse extends Message<PBGetUserListResponse, PBGetUserListResponse.Builder> {
  public static final ProtoAdapter<PBGetUserListResponse> ADAPTER = new ProtoAdapter_PBGetUserListResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUserListResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Tag 2 holds unsigned 64-bit values in Java longs, which are signed, so ids at or above 2^63
   * appear here as negative numbers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> uid;

  public PBGetUserListResponse(PBMessageType pbMessageType, List<Long> uid) {
    this(pbMessageType, uid, ByteString.EMPTY);
  }

  /**
   * Used by build() and decode; unknownFields carries raw bytes of fields this class does not
   * model, and encode writes them back as they are.
   */
  public PBGetUserListResponse(PBMessageType pbMessageType, List<Long> uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = Internal.immutableCopyOf("uid", uid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = Internal.copyOf("uid", uid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUserListResponse)) return false;
    PBGetUserListResponse o = (PBGetUserListResponse) other;
    // Unknown fields take part in equality, so two replies with the same type and ids but
    // different preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the value, with 0 meaning not yet computed, so a message
    // whose hash really is 0 recomputes on every call. With unknown-field hash 1, enum hash 2 (0
    // when null) and list hash 3 the result is (1*37+2)*37+3 = 1446.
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
    // Every part starts with ", ", so replacing the first two characters drops the leading
    // separator; type X with ids [5, 7] gives PBGetUserListResponse{pbMessageType=X, uid=[5, 7]},
    // and with nothing set the empty buffer becomes PBGetUserListResponse{}.
    return builder.replace(0, 2, "PBGetUserListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetUserListResponse extends ProtoAdapter<PBGetUserListResponse> {
    ProtoAdapter_PBGetUserListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUserListResponse.class);
    }

    @Override
    public int encodedSize(PBGetUserListResponse value) {
      // Must match what encode writes, byte for byte; a null type and an empty id list each add
      // nothing.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUserListResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUserListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once the tag loop ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no PBMessageType constant throws; it is stored as an unknown varint
              // under tag 1 so it survives a re-encode, while pbMessageType keeps its earlier
              // value.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uid.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and kept as an
            // unknown field instead of being skipped.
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
    public PBGetUserListResponse redact(PBGetUserListResponse value) {
      // Only the unknown fields are removed; the type and ids stay unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetUserListResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> uid;

    public Builder() {
      // Starts empty and mutable so decode can append each tag-2 value as it is read.
      uid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(List<Long> uid) {
      // Rejects lists containing nulls; the caller's list object itself is stored, not a copy,
      // until build() passes it to the constructor.
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    @Override
    public PBGetUserListResponse build() {
      return new PBGetUserListResponse(pbMessageType, uid, super.buildUnknownFields());
    }
  }
}
