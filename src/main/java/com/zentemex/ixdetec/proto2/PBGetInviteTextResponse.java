/*
 * Immutable Wire message holding invite text, an optional subject and an optional message type,
 * with a Builder and a nested protobuf adapter. build() insists on text, and decode goes through
 * the same Builder, so a response without tag 2 is rejected when parsed. encode writes tags 1 to 3
 * in order, skipping a null pbMessageType or subject, then appends unknown fields saved during
 * decode.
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

/**
 * Answer to PBGetInviteTextRequest: the invite text and, for mail, a subject. {@code optional
 * PBMessageType pbMessageType = 1; required string text = 2; optional string subject = 3;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBGetInviteTextResponse extends Message<PBGetInviteTextResponse, PBGetInviteTextResponse.Builder> {
  public static final ProtoAdapter<PBGetInviteTextResponse> ADAPTER = new ProtoAdapter_PBGetInviteTextResponse();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not filled in by build() or decode. A missing pbMessageType or subject
   * stays null and is not encoded.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetInviteTextResponse;

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_SUBJECT = "";

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required. Builder.build() throws when it is null, and equals, hashCode, toString and the
   * adapter use it without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String text;

  /**
   * Optional. When null it is left out of encoding, toString and the hash.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String subject;

  /**
   * Convenience constructor with no unknown fields. It performs no check on text.
   */
  public PBGetInviteTextResponse(PBMessageType pbMessageType, String text, String subject) {
    this(pbMessageType, text, subject, ByteString.EMPTY);
  }

  /**
   * Stores the values as given. Only Builder.build() rejects a null text, so direct callers must
   * pass one.
   */
  public PBGetInviteTextResponse(PBMessageType pbMessageType, String text, String subject, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.text = text;
    this.subject = subject;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields and the unknown fields, so building an untouched copy gives an equal
    // response.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.text = text;
    builder.subject = subject;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetInviteTextResponse)) return false;
    PBGetInviteTextResponse o = (PBGetInviteTextResponse) other;
    // Unknown bytes take part in equality. pbMessageType and subject go through Internal.equals
    // because they may be null, while text is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && text.equals(o.text)
        && Internal.equals(subject, o.subject);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 as "not computed". Null optional fields add 0
    // at their step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + text.hashCode();
      result = result * 37 + (subject != null ? subject.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", text=").append(text);
    if (subject != null) builder.append(", subject=").append(subject);
    // The leading ", " of the first piece is replaced by the class name, so with only text set ",
    // text=Hi" becomes "PBGetInviteTextResponse{text=Hi}".
    return builder.replace(0, 2, "PBGetInviteTextResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetInviteTextResponse, Builder> {
    public PBMessageType pbMessageType;

    public String text;

    public String subject;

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

    public Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    @Override
    public PBGetInviteTextResponse build() {
      // The only required field. A decoded response missing tag 2 ends up here and throws, naming
      // text.
      if (text == null) {
        throw Internal.missingRequiredFields(text, "text");
      }
      return new PBGetInviteTextResponse(pbMessageType, text, subject, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetInviteTextResponse extends ProtoAdapter<PBGetInviteTextResponse> {
    ProtoAdapter_PBGetInviteTextResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetInviteTextResponse.class);
    }

    @Override
    public int encodedSize(PBGetInviteTextResponse value) {
      // Counts the same fields encode writes, under the same null tests, plus the raw unknown
      // bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + (value.subject != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.subject) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetInviteTextResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      if (value.subject != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.subject);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetInviteTextResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop with one token, so the reader stops at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number leaves pbMessageType null but is kept as an unknown
              // varint on tag 1, so re-encoding restores it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.subject(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is stored raw as an unknown field. With repeated known tags, the last
            // value read wins.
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
    public PBGetInviteTextResponse redact(PBGetInviteTextResponse value) {
      // Removes only the unknown fields and keeps text, subject and pbMessageType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
