/*
 * Defines an immutable protobuf message with an optional message-type enum (tag 1) and a required
 * text string (tag 2), using the Wire runtime. Instances are made either through the constructors
 * or through Builder, whose build() rejects a missing text. The nested ADAPTER turns instances
 * into protobuf bytes and back. Decoding fills a Builder tag by tag and then calls build(), so the
 * required-field check also applies to parsed input. Unrecognised tags and unrecognised enum
 * numbers are kept as unknown fields, so they are written back out on re-encoding.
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

public final class PBSetUserStatusResponse extends Message<PBSetUserStatusResponse, PBSetUserStatusResponse.Builder> {
  public static final ProtoAdapter<PBSetUserStatusResponse> ADAPTER = new ProtoAdapter_PBSetUserStatusResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserStatusResponse;

  public static final String DEFAULT_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String text;

  /**
   * Builds the message with no unknown fields.
   */
  public PBSetUserStatusResponse(PBMessageType pbMessageType, String text) {
    this(pbMessageType, text, ByteString.EMPTY);
  }

  public PBSetUserStatusResponse(PBMessageType pbMessageType, String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.text = text;
  }

  /**
   * Copies both fields and the unknown bytes, so calling build() on the result gives a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetUserStatusResponse)) return false;
    PBSetUserStatusResponse o = (PBSetUserStatusResponse) other;
    // Calls text.equals directly, with no null check, because build() guarantees that text is set.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && text.equals(o.text);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means it has not been computed yet. It
    // is u*37+e and then that value *37+t, where u, e and t are the hashes of the unknown fields,
    // the enum and the text; an enum that is absent adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + text.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", text=").append(text);
    // Each part is appended with a leading ", ", and replace(0, 2, ...) swaps the first separator
    // for the class prefix, giving for example PBSetUserStatusResponse{pbMessageType=X, text=hi}.
    return builder.replace(0, 2, "PBSetUserStatusResponse{").append('}').toString();
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PBSetUserStatusResponse, Builder> {
    public PBMessageType pbMessageType;

    public String text;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    @Override
    public PBSetUserStatusResponse build() {
      // Input that lacks tag 2 fails here, both through the builder and through ADAPTER.decode.
      if (text == null) {
        throw Internal.missingRequiredFields(text, "text");
      }
      return new PBSetUserStatusResponse(pbMessageType, text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetUserStatusResponse extends ProtoAdapter<PBSetUserStatusResponse> {
    ProtoAdapter_PBSetUserStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetUserStatusResponse.class);
    }

    @Override
    public int encodedSize(PBSetUserStatusResponse value) {
      // Must add up to exactly the bytes that encode writes: the tag-1 field only when the enum is
      // set, the tag-2 field, and then the raw unknown bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetUserStatusResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetUserStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes bounded by beginMessage are used up; endMessage(token)
      // then closes that same message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is saved as a VARINT unknown field
              // instead of being dropped, so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read in its own wire encoding and kept as an unknown field.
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
    public PBSetUserStatusResponse redact(PBSetUserStatusResponse value) {
      // Only the unknown fields are removed; text is kept, which lets build() pass its required
      // check.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
