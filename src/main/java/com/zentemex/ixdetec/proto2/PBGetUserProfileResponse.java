/*
 * Represents a reply with a message-type value, a list of nested profile messages and a list of
 * unsigned 64-bit ids under the name notFoundUid, converting it to and from protobuf bytes via
 * Wire. Builder collects the three fields and unknown bytes, and build() hands them to the full
 * constructor; newBuilder() copies a reply back into a Builder. The adapter writes tag 1, then
 * each profile as tag 2 using PBProfile's own adapter, then tag 3 ids, then preserved unknown
 * bytes, and decode reverses this in whatever tag order arrives. Unknown tags and unmatched enum
 * numbers are kept, and redact strips unknown bytes while also redacting every nested profile.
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

public final class PBGetUserProfileResponse extends Message<PBGetUserProfileResponse, PBGetUserProfileResponse.Builder> {
  public static final ProtoAdapter<PBGetUserProfileResponse> ADAPTER = new ProtoAdapter_PBGetUserProfileResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUserProfileResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Tag 2 is repeated and each element is a whole nested PBProfile message, encoded and decoded
   * through PBProfile.ADAPTER.
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBProfile#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBProfile> user;

  /**
   * Tag 3 holds unsigned 64-bit ids in signed longs, so values at or above 2^63 show up as
   * negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> notFoundUid;

  public PBGetUserProfileResponse(PBMessageType pbMessageType, List<PBProfile> user,
      List<Long> notFoundUid) {
    this(pbMessageType, user, notFoundUid, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build() and decode; both lists go through Internal.immutableCopyOf,
   * and unknownFields keeps raw bytes to be re-emitted on encode.
   */
  public PBGetUserProfileResponse(PBMessageType pbMessageType, List<PBProfile> user,
      List<Long> notFoundUid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.user = Internal.immutableCopyOf("user", user);
    this.notFoundUid = Internal.immutableCopyOf("notFoundUid", notFoundUid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // Each list gets its own copy via Internal.copyOf, so edits to the builder's lists leave this
    // reply untouched.
    builder.user = Internal.copyOf("user", user);
    builder.notFoundUid = Internal.copyOf("notFoundUid", notFoundUid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUserProfileResponse)) return false;
    PBGetUserProfileResponse o = (PBGetUserProfileResponse) other;
    // Unknown bytes and both lists are compared, the lists element by element in order, so the
    // same profiles in a different order make replies unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && user.equals(o.user)
        && notFoundUid.equals(o.notFoundUid);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, 0 meaning not computed yet. With hashes 1 (unknown
    // fields), 2 (type, 0 if null), 3 (user) and 4 (notFoundUid) the value is ((1*37+2)*37+3)*37+4
    // = 53506.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + user.hashCode();
      result = result * 37 + notFoundUid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!user.isEmpty()) builder.append(", user=").append(user);
    if (!notFoundUid.isEmpty()) builder.append(", notFoundUid=").append(notFoundUid);
    // Empty lists and a null type are left out; each part starts with ", ", which replace(0, 2,
    // ...) turns into the class name, so type X with notFoundUid [9] and no users prints
    // PBGetUserProfileResponse{pbMessageType=X, notFoundUid=[9]}.
    return builder.replace(0, 2, "PBGetUserProfileResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetUserProfileResponse extends ProtoAdapter<PBGetUserProfileResponse> {
    ProtoAdapter_PBGetUserProfileResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUserProfileResponse.class);
    }

    @Override
    public int encodedSize(PBGetUserProfileResponse value) {
      // Has to equal the byte count encode produces; the nested-profile term includes each
      // profile's own size and length prefix as computed by PBProfile.ADAPTER.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBProfile.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.notFoundUid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUserProfileResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBProfile.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.notFoundUid);
      // Preserved unknown bytes follow all modelled fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUserProfileResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here is passed to endMessage after the last tag has been read.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no PBMessageType constant is caught below and saved as an
              // unknown varint under tag 1, leaving pbMessageType unchanged.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Every tag-2 occurrence is one nested profile, decoded by its adapter and appended in
          // arrival order.
          case 2: builder.user.add(PBProfile.ADAPTER.decode(reader)); break;
          case 3: builder.notFoundUid.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter matching their peeked encoding and kept as
            // unknown fields.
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
    public PBGetUserProfileResponse redact(PBGetUserProfileResponse value) {
      Builder builder = value.newBuilder();
      // Internal.redactElements runs PBProfile.ADAPTER's redaction over each profile in the
      // builder's list, so nested profiles are redacted too, not only this message's unknown
      // fields.
      Internal.redactElements(builder.user, PBProfile.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetUserProfileResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<PBProfile> user;

    public List<Long> notFoundUid;

    public Builder() {
      // Both lists start empty and mutable, because decode appends to them one element at a time.
      user = Internal.newMutableList();
      notFoundUid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder user(List<PBProfile> user) {
      // Rejects a list with null elements; the list object is stored directly, and build() passes
      // it to the constructor.
      Internal.checkElementsNotNull(user);
      this.user = user;
      return this;
    }

    public Builder notFoundUid(List<Long> notFoundUid) {
      // Same null-element check as user(); the caller's list is kept by reference until build().
      Internal.checkElementsNotNull(notFoundUid);
      this.notFoundUid = notFoundUid;
      return this;
    }

    @Override
    public PBGetUserProfileResponse build() {
      return new PBGetUserProfileResponse(pbMessageType, user, notFoundUid, super.buildUnknownFields());
    }
  }
}
