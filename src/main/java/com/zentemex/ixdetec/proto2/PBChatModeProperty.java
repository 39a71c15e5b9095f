/*
 * Immutable protobuf message pairing a required chat mode with an optional unsigned 32-bit
 * duration, converted to and from bytes by its nested Wire ProtoAdapter. A Builder collects the
 * fields, and build refuses to produce a message without chatMode. The adapter's decode reads tags
 * into that Builder and keeps unrecognised tags and unknown enum numbers as unknown fields. Its
 * encode writes chatMode, then duration if set, then those unknown bytes.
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

//chat mode
public final class PBChatModeProperty extends Message<PBChatModeProperty, PBChatModeProperty.Builder> {
  public static final ProtoAdapter<PBChatModeProperty> ADAPTER = new ProtoAdapter_PBChatModeProperty();

  private static final long serialVersionUID = 0L;

  /**
   * Reference defaults that decode does not fill in: an absent duration stays null, and an absent
   * chatMode makes build throw.
   */
  public static final PBChatMode DEFAULT_CHATMODE = PBChatMode.Normal;

  public static final Integer DEFAULT_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBChatMode#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBChatMode chatMode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer duration;

  public PBChatModeProperty(PBChatMode chatMode, Integer duration) {
    this(chatMode, duration, ByteString.EMPTY);
  }

  /**
   * No check here that chatMode is non-null; only Builder.build enforces it.
   */
  public PBChatModeProperty(PBChatMode chatMode, Integer duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chatMode = chatMode;
    this.duration = duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chatMode = chatMode;
    builder.duration = duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBChatModeProperty)) return false;
    PBChatModeProperty o = (PBChatModeProperty) other;
    // chatMode is compared directly because build guarantees it is non-null, while duration may be
    // null and goes through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && chatMode.equals(o.chatMode)
        && Internal.equals(duration, o.duration);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field after the first call; 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + chatMode.hashCode();
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // chatMode is always appended first, so the leading ", " that replace strips is always there,
    // giving e.g. "PBChatModeProperty{chatMode=Silent, duration=30}".
    builder.append(", chatMode=").append(chatMode);
    if (duration != null) builder.append(", duration=").append(duration);
    return builder.replace(0, 2, "PBChatModeProperty{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBChatModeProperty, Builder> {
    public PBChatMode chatMode;

    public Integer duration;

    public Builder() {
    }

    public Builder chatMode(PBChatMode chatMode) {
      this.chatMode = chatMode;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public PBChatModeProperty build() {
      // duration is optional and may stay null.
      if (chatMode == null) {
        throw Internal.missingRequiredFields(chatMode, "chatMode");
      }
      return new PBChatModeProperty(chatMode, duration, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBChatModeProperty extends ProtoAdapter<PBChatModeProperty> {
    ProtoAdapter_PBChatModeProperty() {
      super(FieldEncoding.LENGTH_DELIMITED, PBChatModeProperty.class);
    }

    @Override
    public int encodedSize(PBChatModeProperty value) {
      // A null duration adds nothing; chatMode Normal under tag 1 takes two bytes, one for the tag
      // and one for the varint 1.
      return PBChatMode.ADAPTER.encodedSizeWithTag(1, value.chatMode)
          + (value.duration != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.duration) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBChatModeProperty value) throws IOException {
      // chatMode is encoded unconditionally, relying on build having rejected a null.
      PBChatMode.ADAPTER.encodeWithTag(writer, 1, value.chatMode);
      if (value.duration != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.duration);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBChatModeProperty decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.chatMode(PBChatMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown mode numbers go to unknown fields and leave chatMode null, so a tag 1
              // carrying 7 with no valid tag 1 makes the closing build throw a
              // missing-required-field error.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites, keeping the last duration read.
          case 2: builder.duration(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Other tags are read with their own wire encoding and preserved for re-encoding.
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
    public PBChatModeProperty redact(PBChatModeProperty value) {
      // No field is marked for redaction, so redacting only strips unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
