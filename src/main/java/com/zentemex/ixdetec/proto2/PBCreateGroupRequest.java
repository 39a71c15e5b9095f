/*
 * Builds, encodes and decodes an immutable protobuf message with an optional message-type enum
 * (tag 1), a required byte-string stamp (tag 2) and a repeated list of unsigned 64-bit member ids
 * (tag 3). Messages come from the constructors or from Builder, whose build() rejects a missing
 * stamp. The nested adapter writes fields in tag order and reads them back into a fresh Builder,
 * so decoded input passes the same required-field check. Tags the adapter does not recognise are
 * kept as unknown fields and written back after the known ones, so a decode-then-encode round trip
 * keeps them.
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

public final class PBCreateGroupRequest extends Message<PBCreateGroupRequest, PBCreateGroupRequest.Builder> {
  public static final ProtoAdapter<PBCreateGroupRequest> ADAPTER = new ProtoAdapter_PBCreateGroupRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class assigns this default to pbMessageType, so a message built without a type
   * keeps that field null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.CreateGroupRequest;

  public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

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
  public final ByteString encryptionStamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> member;

  public PBCreateGroupRequest(PBMessageType pbMessageType, ByteString encryptionStamp, List<Long> member) {
    this(pbMessageType, encryptionStamp, member, ByteString.EMPTY);
  }

  public PBCreateGroupRequest(PBMessageType pbMessageType, ByteString encryptionStamp, List<Long> member,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.encryptionStamp = encryptionStamp;
    // Copied into an immutable list, so later changes to the caller's or a Builder's list never
    // reach this message.
    this.member = Internal.immutableCopyOf("member", member);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.encryptionStamp = encryptionStamp;
    // The builder gets a mutable copy, so adding members through it leaves this message's list
    // unchanged.
    builder.member = Internal.copyOf("member", member);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCreateGroupRequest)) return false;
    PBCreateGroupRequest o = (PBCreateGroupRequest) other;
    // Unknown fields take part in equality, so two messages that differ only in preserved unknown
    // tags are unequal; pbMessageType may be null and goes through Internal.equals, while the
    // stamp and list are compared by calling equals on them directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && encryptionStamp.equals(o.encryptionStamp)
        && member.equals(o.member);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each part folds in as result*37
    // + h: unknown 1, type 2, stamp 3, list 4 gives ((1*37+2)*37+3)*37+4 = 53506.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + encryptionStamp.hashCode();
      result = result * 37 + member.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", encryptionStamp=").append(encryptionStamp);
    if (!member.isEmpty()) builder.append(", member=").append(member);
    // Each piece is appended with a leading ", " and the stamp piece is always present, so
    // replacing the first two characters turns ", encryptionStamp=X" into
    // "PBCreateGroupRequest{encryptionStamp=X}".
    return builder.replace(0, 2, "PBCreateGroupRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBCreateGroupRequest, Builder> {
    public PBMessageType pbMessageType;

    public ByteString encryptionStamp;

    public List<Long> member;

    public Builder() {
      // Starts with an empty mutable list so decode can append members one at a time without a
      // null check.
      member = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder encryptionStamp(ByteString encryptionStamp) {
      this.encryptionStamp = encryptionStamp;
      return this;
    }

    public Builder member(List<Long> member) {
      // Null elements are rejected here, but the caller's list itself is stored; it is copied only
      // when build() hands it to the constructor.
      Internal.checkElementsNotNull(member);
      this.member = member;
      return this;
    }

    @Override
    public PBCreateGroupRequest build() {
      // The stamp is the only required field; a null stamp, including one never seen while
      // decoding, fails here instead of producing a message without tag 2.
      if (encryptionStamp == null) {
        throw Internal.missingRequiredFields(encryptionStamp, "encryptionStamp");
      }
      return new PBCreateGroupRequest(pbMessageType, encryptionStamp, member, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBCreateGroupRequest extends ProtoAdapter<PBCreateGroupRequest> {
    ProtoAdapter_PBCreateGroupRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBCreateGroupRequest.class);
    }

    @Override
    public int encodedSize(PBCreateGroupRequest value) {
      // Must equal the bytes encode writes: field 1 counts only when set, matching the null check
      // in encode, and unknown fields add their raw length.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.encryptionStamp)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.member)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCreateGroupRequest value) throws IOException {
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.encryptionStamp);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.member);
      // Unknown fields go out raw after the known tags, reproducing whatever decode stored under
      // them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCreateGroupRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated singular tag overwrites
      // the earlier value, while each tag 3 appends one more id.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keep unrecognised enum values as unknown fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.member.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any tag this class does not declare is read with the raw adapter for its wire
            // encoding and kept, so encode writes it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() applies the required-stamp check, so input lacking tag 2 makes decode throw.
      return builder.build();
    }

    @Override
    public PBCreateGroupRequest redact(PBCreateGroupRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the declared fields are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
