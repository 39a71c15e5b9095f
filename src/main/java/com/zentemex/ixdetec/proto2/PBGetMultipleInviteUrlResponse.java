/*
 * Immutable Wire message carrying a URL and an optional message type, with a Builder and a nested
 * protobuf adapter. build() rejects a null url, and decode fills the same Builder, so parsing
 * input without tag 2 fails. encode writes tag 1 only when set, then tag 2, then any unknown
 * fields kept from decoding, and encodedSize counts the same bytes.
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
 * Answer to PBGetMultipleInviteUrlRequest. {@code optional PBMessageType pbMessageType = 1;
 * required string url = 2;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBGetMultipleInviteUrlResponse extends Message<PBGetMultipleInviteUrlResponse, PBGetMultipleInviteUrlResponse.Builder> {
  public static final ProtoAdapter<PBGetMultipleInviteUrlResponse> ADAPTER = new ProtoAdapter_PBGetMultipleInviteUrlResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Not used by build() or decode. An unset pbMessageType stays null and is not encoded.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetMultipleInviteUrlResponse;

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required. build() throws when it is null, and equals, hashCode, toString and the adapter use
   * it without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String url;

  /**
   * Convenience constructor with no unknown fields. It does not check url.
   */
  public PBGetMultipleInviteUrlResponse(PBMessageType pbMessageType, String url) {
    this(pbMessageType, url, ByteString.EMPTY);
  }

  /**
   * Stores the values as given. Only Builder.build() enforces a non-null url, so direct callers
   * must supply it.
   */
  public PBGetMultipleInviteUrlResponse(PBMessageType pbMessageType, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown fields, so an unchanged builder rebuilds an equal
    // response.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetMultipleInviteUrlResponse)) return false;
    PBGetMultipleInviteUrlResponse o = (PBGetMultipleInviteUrlResponse) other;
    // Unknown bytes take part in equality. Only pbMessageType goes through the null-tolerant
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && url.equals(o.url);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, 0 meaning not computed. The hash folds in the
    // unknown bytes, pbMessageType (0 when null) and url, each step times 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + url.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", url=").append(url);
    // The leading ", " is replaced by the class name. With no message type, ", url=u" becomes
    // "PBGetMultipleInviteUrlResponse{url=u}".
    return builder.replace(0, 2, "PBGetMultipleInviteUrlResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetMultipleInviteUrlResponse, Builder> {
    public PBMessageType pbMessageType;

    public String url;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public PBGetMultipleInviteUrlResponse build() {
      // A decoded response with no tag 2 reaches here with url null and throws, naming url.
      if (url == null) {
        throw Internal.missingRequiredFields(url, "url");
      }
      return new PBGetMultipleInviteUrlResponse(pbMessageType, url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetMultipleInviteUrlResponse extends ProtoAdapter<PBGetMultipleInviteUrlResponse> {
    ProtoAdapter_PBGetMultipleInviteUrlResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetMultipleInviteUrlResponse.class);
    }

    @Override
    public int encodedSize(PBGetMultipleInviteUrlResponse value) {
      // Must equal the length encode produces: optional tag 1, required tag 2 and the raw unknown
      // bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetMultipleInviteUrlResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetMultipleInviteUrlResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // One token from beginMessage is returned to endMessage so the reader finishes exactly at
      // this message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number unknown to PBMessageType is kept as an unknown varint on tag 1 and
              // written back on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read by its wire type's raw adapter and preserved. A repeated url
            // tag leaves the last value read.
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
    public PBGetMultipleInviteUrlResponse redact(PBGetMultipleInviteUrlResponse value) {
      // Removes only the unknown fields, so url is kept and build() still succeeds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
