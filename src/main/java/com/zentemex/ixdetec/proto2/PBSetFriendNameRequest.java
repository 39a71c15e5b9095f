/*
 * Holds a request to set a friend's name: a required uid, an optional message type and an optional
 * PBUserFullName. It also serializes that request to protobuf bytes and back. Values flow from the
 * nested Builder into an immutable instance, and build() checks uid. The private adapter behind
 * ADAPTER serves encode, decode and redact. Tags it does not know are kept in unknownFields, so
 * they are re-emitted.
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

public final class PBSetFriendNameRequest extends Message<PBSetFriendNameRequest, PBSetFriendNameRequest.Builder> {
  /**
   * Handed to the Message superclass by every constructor, so encoding an instance runs through
   * the private adapter below.
   */
  public static final ProtoAdapter<PBSetFriendNameRequest> ADAPTER = new ProtoAdapter_PBSetFriendNameRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetFriendNameRequest;

  public static final Long DEFAULT_UID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Written as an unsigned 64-bit varint under tag 2; build() throws when it is null, so decoding
   * input that lacks it fails too.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBUserFullName#ADAPTER"
  )
  public final PBUserFullName fullName;

  public PBSetFriendNameRequest(PBMessageType pbMessageType, Long uid, PBUserFullName fullName) {
    this(pbMessageType, uid, fullName, ByteString.EMPTY);
  }

  public PBSetFriendNameRequest(PBMessageType pbMessageType, Long uid, PBUserFullName fullName,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = uid;
    this.fullName = fullName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = uid;
    builder.fullName = fullName;
    // Copying the unknown bytes means a message rebuilt from this builder still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetFriendNameRequest)) return false;
    PBSetFriendNameRequest o = (PBSetFriendNameRequest) other;
    // fullName is compared with its own equals through Internal.equals, so two requests differ
    // whenever their nested names differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && Internal.equals(fullName, o.fullName);
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 is stored as 0 again and so gets recomputed on every call; any other
    // value is computed once and reused.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      result = result * 37 + (fullName != null ? fullName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", uid=").append(uid);
    if (fullName != null) builder.append(", fullName=").append(fullName);
    // The leading ", " of the first part is swapped for the class name, e.g. type null, uid 7 and
    // no name gives PBSetFriendNameRequest{uid=7}.
    return builder.replace(0, 2, "PBSetFriendNameRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetFriendNameRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long uid;

    public PBUserFullName fullName;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder fullName(PBUserFullName fullName) {
      this.fullName = fullName;
      return this;
    }

    @Override
    public PBSetFriendNameRequest build() {
      // Internal.missingRequiredFields builds the exception naming uid, which is thrown, so
      // build() never returns a request without its id.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new PBSetFriendNameRequest(pbMessageType, uid, fullName, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetFriendNameRequest extends ProtoAdapter<PBSetFriendNameRequest> {
    ProtoAdapter_PBSetFriendNameRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetFriendNameRequest.class);
    }

    @Override
    public int encodedSize(PBSetFriendNameRequest value) {
      // Null optional fields add 0 bytes, matching encode(), which writes nothing for them; uid is
      // always counted.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + (value.fullName != null ? PBUserFullName.ADAPTER.encodedSizeWithTag(3, value.fullName) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetFriendNameRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      if (value.fullName != null) PBUserFullName.ADAPTER.encodeWithTag(writer, 3, value.fullName);
      // Unknown fields go last as raw bytes that already include their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetFriendNameRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // The unmatched enum number is kept as an unknown varint field under tag 1, so a
              // later encode writes the same number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.fullName(PBUserFullName.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read with the raw adapter for the peeked wire type and
            // stored as unknown fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fails here if tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public PBSetFriendNameRequest redact(PBSetFriendNameRequest value) {
      Builder builder = value.newBuilder();
      // The nested name is redacted by its own adapter while pbMessageType and uid stay as they
      // are; unknown fields are cleared.
      if (builder.fullName != null) builder.fullName = PBUserFullName.ADAPTER.redact(builder.fullName);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
