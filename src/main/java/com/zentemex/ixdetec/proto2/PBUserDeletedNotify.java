/*
 * Defines an immutable protobuf message with a required unsigned 64-bit uid and an optional
 * PBMessageType. Callers fill the nested Builder and call build(), which rejects a missing uid.
 * The private adapter's decode() fills a fresh Builder and ends with the same build(), so a
 * payload without tag 2 fails to decode. newBuilder() copies a message back into a Builder, and
 * redact() uses that copy to drop unknown fields.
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

public final class PBUserDeletedNotify extends Message<PBUserDeletedNotify, PBUserDeletedNotify.Builder> {
  public static final ProtoAdapter<PBUserDeletedNotify> ADAPTER = new ProtoAdapter_PBUserDeletedNotify();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UserDeletedNotify;

  public static final Long DEFAULT_UID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  public PBUserDeletedNotify(PBMessageType pbMessageType, Long uid) {
    this(pbMessageType, uid, ByteString.EMPTY);
  }

  public PBUserDeletedNotify(PBMessageType pbMessageType, Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserDeletedNotify)) return false;
    PBUserDeletedNotify o = (PBUserDeletedNotify) other;
    // Unknown fields also take part in equality, so equal uid and type with different unrecognised
    // bytes still compare unequal. uid is dereferenced directly because build() never leaves it
    // null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on each call.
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
    builder.append(", uid=").append(uid);
    // Each field is appended with a leading ", " and uid is always present, so the first two
    // characters are replaced: for uid 7 and no type, ", uid=7" becomes
    // PBUserDeletedNotify{uid=7}.
    return builder.replace(0, 2, "PBUserDeletedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUserDeletedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long uid;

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

    @Override
    public PBUserDeletedNotify build() {
      // uid is the only required field; pbMessageType may stay null and is then left out of the
      // encoding.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new PBUserDeletedNotify(pbMessageType, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserDeletedNotify extends ProtoAdapter<PBUserDeletedNotify> {
    ProtoAdapter_PBUserDeletedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserDeletedNotify.class);
    }

    @Override
    public int encodedSize(PBUserDeletedNotify value) {
      // Must count exactly the tags that encode() writes: tag 1 only when set, tag 2 always, plus
      // the raw unknown bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserDeletedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      // Unknown fields are appended raw after the known ones, so they survive a decode and
      // re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserDeletedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no PBMessageType constant is not lost. It is kept as an
              // unknown varint under tag 1, so re-encoding reproduces it.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 repeats, each occurrence overwrites the previous uid, so the last one wins.
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept as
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
    public PBUserDeletedNotify redact(PBUserDeletedNotify value) {
      // Keeps both known fields and discards only unknown fields; build() still enforces the
      // required uid.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
