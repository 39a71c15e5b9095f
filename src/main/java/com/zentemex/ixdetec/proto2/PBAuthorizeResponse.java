/*
 * Represents an authorize reply as an immutable message with six fields: uid, secure, deviceId and
 * isNewAccount are required, while pbMessageType and userData may be null. Values are gathered in
 * the nested Builder, whose build() rejects any null required field. The private adapter turns
 * instances into protobuf bytes and back; decoding feeds each tag into a fresh Builder and
 * finishes with build(). Unrecognized tags, and unknown enum numbers under tag 1, are kept as
 * unknown fields so that re-encoding writes them back unchanged.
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

public final class PBAuthorizeResponse extends Message<PBAuthorizeResponse, PBAuthorizeResponse.Builder> {
  public static final ProtoAdapter<PBAuthorizeResponse> ADAPTER = new ProtoAdapter_PBAuthorizeResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are never applied by the decoder or the builder: an absent optional
   * field stays null, and an absent required field makes build() fail.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AuthorizeResponse;

  public static final Long DEFAULT_UID = 0L;

  public static final ByteString DEFAULT_SECURE = ByteString.EMPTY;

  public static final Long DEFAULT_DEVICEID = 0L;

  public static final Boolean DEFAULT_ISNEWACCOUNT = false;

  public static final ByteString DEFAULT_USERDATA = ByteString.EMPTY;

  /**
   * Optional and may be null; encodedSize, encode and toString all skip it when it is.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Carried as an unsigned 64-bit varint, so a negative Long travels as a large unsigned value and
   * decodes back to the same Long bits.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString secure;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long deviceId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isNewAccount;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString userData;

  /**
   * Neither constructor checks for null, so callers that bypass Builder must supply the four
   * required values themselves, because equals, hashCode and encode dereference them.
   */
  public PBAuthorizeResponse(PBMessageType pbMessageType, Long uid, ByteString secure, Long deviceId,
      Boolean isNewAccount, ByteString userData) {
    this(pbMessageType, uid, secure, deviceId, isNewAccount, userData, ByteString.EMPTY);
  }

  public PBAuthorizeResponse(PBMessageType pbMessageType, Long uid, ByteString secure, Long deviceId,
      Boolean isNewAccount, ByteString userData, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = uid;
    this.secure = secure;
    this.deviceId = deviceId;
    this.isNewAccount = isNewAccount;
    this.userData = userData;
  }

  /**
   * Copies every field plus the unknown fields, so calling build() on the unchanged copy yields an
   * equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = uid;
    builder.secure = secure;
    builder.deviceId = deviceId;
    builder.isNewAccount = isNewAccount;
    builder.userData = userData;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAuthorizeResponse)) return false;
    PBAuthorizeResponse o = (PBAuthorizeResponse) other;
    // Required fields are compared with plain equals because a built message cannot hold null
    // there; the nullable optional fields go through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && secure.equals(o.secure)
        && deviceId.equals(o.deviceId)
        && isNewAccount.equals(o.isNewAccount)
        && Internal.equals(userData, o.userData);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that truly comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with multiplier 37 after the unknown fields, and a null optional
      // field contributes 0.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      result = result * 37 + secure.hashCode();
      result = result * 37 + deviceId.hashCode();
      result = result * 37 + isNewAccount.hashCode();
      result = result * 37 + (userData != null ? userData.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part starts with ", " and replace(0, 2, ...) swaps the first pair for the class name,
    // so with pbMessageType null and uid 5 the text begins PBAuthorizeResponse{uid=5; this always
    // works because uid is appended unconditionally.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", uid=").append(uid);
    builder.append(", secure=").append(secure);
    builder.append(", deviceId=").append(deviceId);
    builder.append(", isNewAccount=").append(isNewAccount);
    if (userData != null) builder.append(", userData=").append(userData);
    return builder.replace(0, 2, "PBAuthorizeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAuthorizeResponse, Builder> {
    public PBMessageType pbMessageType;

    public Long uid;

    public ByteString secure;

    public Long deviceId;

    public Boolean isNewAccount;

    public ByteString userData;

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

    public Builder secure(ByteString secure) {
      this.secure = secure;
      return this;
    }

    public Builder deviceId(Long deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder isNewAccount(Boolean isNewAccount) {
      this.isNewAccount = isNewAccount;
      return this;
    }

    public Builder userData(ByteString userData) {
      this.userData = userData;
      return this;
    }

    @Override
    public PBAuthorizeResponse build() {
      // All four required values are passed with their names so the failure can report every null
      // one at once rather than only the first.
      if (uid == null
          || secure == null
          || deviceId == null
          || isNewAccount == null) {
        throw Internal.missingRequiredFields(
            uid, "uid",
            secure, "secure",
            deviceId, "deviceId",
            isNewAccount, "isNewAccount");
      }
      // buildUnknownFields supplies the bytes gathered by addUnknownField during decode or copied
      // in by newBuilder.
      return new PBAuthorizeResponse(pbMessageType, uid, secure, deviceId, isNewAccount, userData, super.buildUnknownFields());
    }
  }

  /**
   * encodedSize and encode must cover the same fields under the same null checks, or a parent
   * message's length prefix would disagree with the bytes actually written.
   */
  private static final class ProtoAdapter_PBAuthorizeResponse extends ProtoAdapter<PBAuthorizeResponse> {
    ProtoAdapter_PBAuthorizeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAuthorizeResponse.class);
    }

    @Override
    public int encodedSize(PBAuthorizeResponse value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.secure)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.deviceId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNewAccount)
          + (value.userData != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.userData) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAuthorizeResponse value) throws IOException {
      // Fields are written in tag order, optional ones only when non-null, with the unknown fields
      // last as raw bytes that already carry their own tags.
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.secure);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.deviceId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNewAccount);
      if (value.userData != null) {
        ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.userData);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAuthorizeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be returned to endMessage after the loop so the reader
      // leaves this message's bounds; nextTag returns -1 once those bounds are reached.
      long token = reader.beginMessage();
      // A tag that appears twice overwrites the earlier value in the builder, so the last
      // occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number PBMessageType does not define is stored as an unknown varint under
              // tag 1 instead of failing, leaving pbMessageType null but preserving the number for
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.secure(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.deviceId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.isNewAccount(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.userData(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept verbatim.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if the input lacked any of the four required tags.
      return builder.build();
    }

    @Override
    public PBAuthorizeResponse redact(PBAuthorizeResponse value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; every declared field, including secure and userData, is
      // kept, and build() reruns the required-field check.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
