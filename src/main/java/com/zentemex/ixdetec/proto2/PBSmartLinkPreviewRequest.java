/*
 * Defines an immutable protobuf request message with an optional message-type enum (tag 1) and a
 * required link string (tag 2), using the Wire runtime. Values are set on the public Builder
 * fields or its chained setters, and build() throws if link is still null. The nested ADAPTER
 * computes the encoded size, writes the fields in tag order followed by the unknown bytes, and
 * decodes by filling a Builder. Parsed bytes with no link therefore fail in build(), while tags it
 * does not recognise are kept as unknown fields.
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

public final class PBSmartLinkPreviewRequest extends Message<PBSmartLinkPreviewRequest, PBSmartLinkPreviewRequest.Builder> {
  public static final ProtoAdapter<PBSmartLinkPreviewRequest> ADAPTER = new ProtoAdapter_PBSmartLinkPreviewRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SmartLinkPreviewRequest;

  public static final String DEFAULT_LINK = "";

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
  public final String link;

  /**
   * Builds the message with no unknown fields.
   */
  public PBSmartLinkPreviewRequest(PBMessageType pbMessageType, String link) {
    this(pbMessageType, link, ByteString.EMPTY);
  }

  public PBSmartLinkPreviewRequest(PBMessageType pbMessageType, String link, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.link = link;
  }

  /**
   * Copies the fields and the unknown bytes, so build() on the result reproduces an equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.link = link;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSmartLinkPreviewRequest)) return false;
    PBSmartLinkPreviewRequest o = (PBSmartLinkPreviewRequest) other;
    // Calls link.equals with no null guard, relying on build() having rejected a null link; the
    // enum goes through Internal.equals, which handles null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && link.equals(o.link);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a hash
    // that happens to equal 0 is recomputed on every call. The order is unknown fields, then the
    // enum (0 if absent), then link, each step multiplying by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + link.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", link=").append(link);
    // The leading ", " of the first appended part is replaced with the class-name prefix, for
    // example PBSmartLinkPreviewRequest{link=abc} when no enum is set.
    return builder.replace(0, 2, "PBSmartLinkPreviewRequest{").append('}').toString();
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PBSmartLinkPreviewRequest, Builder> {
    public PBMessageType pbMessageType;

    public String link;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder link(String link) {
      this.link = link;
      return this;
    }

    @Override
    public PBSmartLinkPreviewRequest build() {
      // Rejects a missing link by throwing, so no built instance ever has a null link.
      if (link == null) {
        throw Internal.missingRequiredFields(link, "link");
      }
      return new PBSmartLinkPreviewRequest(pbMessageType, link, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSmartLinkPreviewRequest extends ProtoAdapter<PBSmartLinkPreviewRequest> {
    ProtoAdapter_PBSmartLinkPreviewRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSmartLinkPreviewRequest.class);
    }

    @Override
    public int encodedSize(PBSmartLinkPreviewRequest value) {
      // This sum has to match encode byte for byte: tag 1 only when the enum is present, tag 2
      // every time, plus the length of the stored unknown fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSmartLinkPreviewRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link);
      // Unknown fields go last, after the known fields, in the order in which they were collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSmartLinkPreviewRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // The enum adapter throws EnumConstantNotFoundException for a number that has no
              // constant; that number is then stored below as a VARINT unknown field.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.link(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Finds the wire type of the unrecognised field, reads it raw and keeps it, so it is
            // re-emitted by encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws here if the input had no tag 2.
      return builder.build();
    }

    @Override
    public PBSmartLinkPreviewRequest redact(PBSmartLinkPreviewRequest value) {
      // Removes the unknown fields but keeps link and the enum unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
