/*
 * Defines an immutable protobuf notification wrapping one required chat message plus an optional
 * message-type tag, with Wire encoding, decoding and redaction. Values are changed by copying them
 * into a Builder through newBuilder and calling build, which rejects a missing msg. The adapter
 * emits field 1 only when it is non-null, always emits field 2, and appends retained unknown
 * fields last. Decoding goes through the same Builder, so unrecognised tags and unrecognised enum
 * codes are preserved.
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

public final class PBNewMessageNotify extends Message<PBNewMessageNotify, PBNewMessageNotify.Builder> {
  public static final ProtoAdapter<PBNewMessageNotify> ADAPTER = new ProtoAdapter_PBNewMessageNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the Builder nor the decoder fills this in. An absent pbMessageType remains null, and
   * encoding then skips tag 1.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.NewMessageNotify;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBMessage#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBMessage msg;

  /**
   * msg is not checked here, yet equals, hashCode and encoding all call into it. A non-null msg is
   * required for the object to be usable.
   */
  public PBNewMessageNotify(PBMessageType pbMessageType, PBMessage msg) {
    this(pbMessageType, msg, ByteString.EMPTY);
  }

  public PBNewMessageNotify(PBMessageType pbMessageType, PBMessage msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.msg = msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBNewMessageNotify)) return false;
    PBNewMessageNotify o = (PBNewMessageNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && msg.equals(o.msg);
  }

  /**
   * The value is computed once and stored in the inherited hashCode field, with 0 marking "not
   * cached"; a genuine result of 0 is therefore recomputed each time.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + msg.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", msg=").append(msg);
    // The first two characters are always the ", " of the first appended part, and the replacement
    // swaps them for the class-name prefix.
    return builder.replace(0, 2, "PBNewMessageNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBNewMessageNotify extends ProtoAdapter<PBNewMessageNotify> {
    ProtoAdapter_PBNewMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBNewMessageNotify.class);
    }

    @Override
    public int encodedSize(PBNewMessageNotify value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBMessage.ADAPTER.encodedSizeWithTag(2, value.msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBNewMessageNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBMessage.ADAPTER.encodeWithTag(writer, 2, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBNewMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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
          case 2: builder.msg(PBMessage.ADAPTER.decode(reader)); break;
          default: {
            // For unknown tags, the wire type is peeked first so the matching raw adapter consumes
            // exactly that field's bytes.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A payload with no tag 2 makes build throw, so decoding fails rather than returning a
      // message without msg.
      return builder.build();
    }

    @Override
    public PBNewMessageNotify redact(PBNewMessageNotify value) {
      Builder builder = value.newBuilder();
      // The nested message is passed to its own adapter for redaction; unknown fields are cleared
      // while pbMessageType is kept.
      builder.msg = PBMessage.ADAPTER.redact(builder.msg);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBNewMessageNotify, Builder> {
    public PBMessageType pbMessageType;

    public PBMessage msg;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder msg(PBMessage msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public PBNewMessageNotify build() {
      if (msg == null) {
        throw Internal.missingRequiredFields(msg, "msg");
      }
      return new PBNewMessageNotify(pbMessageType, msg, super.buildUnknownFields());
    }
  }
}
