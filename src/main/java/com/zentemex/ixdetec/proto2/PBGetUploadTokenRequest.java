/*
 * Defines an immutable Wire protocol-buffer message with one optional enum field, pbMessageType at
 * tag 1, plus the raw bytes of any fields it does not recognize. Instances come from the
 * constructors or the nested Builder. The static ADAPTER converts between instances and the wire
 * format: encodedSize and encode stay in step, and decode fills a Builder tag by tag before
 * calling build. equals and hashCode cover both the enum and the unknown bytes, while toString
 * shows only the enum.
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

public final class PBGetUploadTokenRequest extends Message<PBGetUploadTokenRequest, PBGetUploadTokenRequest.Builder> {
  public static final ProtoAdapter<PBGetUploadTokenRequest> ADAPTER = new ProtoAdapter_PBGetUploadTokenRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Not assigned by the constructors, the Builder or decode, so a message whose bytes lack tag 1
   * decodes with pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUploadTokenRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBGetUploadTokenRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBGetUploadTokenRequest(PBMessageType pbMessageType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUploadTokenRequest)) return false;
    PBGetUploadTokenRequest o = (PBGetUploadTokenRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and zero means not yet computed. A message
    // whose real hash is zero recomputes it on every call and gets the same answer each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // replace(0, 2, ...) swaps the leading ", " of the first entry for the class prefix. With
    // pbMessageType null the buffer is empty, replace only inserts, and the result is
    // PBGetUploadTokenRequest{}.
    return builder.replace(0, 2, "PBGetUploadTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetUploadTokenRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBGetUploadTokenRequest build() {
      return new PBGetUploadTokenRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetUploadTokenRequest extends ProtoAdapter<PBGetUploadTokenRequest> {
    ProtoAdapter_PBGetUploadTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUploadTokenRequest.class);
    }

    @Override
    public int encodedSize(PBGetUploadTokenRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUploadTokenRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUploadTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once nextTag returns -1, which
      // marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If tag 1 appears more than once, each decoded value overwrites the earlier one, so
              // the last occurrence wins.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no PBMessageType constant leaves the field unset but is kept as a
              // varint unknown field under tag 1, so encode writes it back out unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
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
    public PBGetUploadTokenRequest redact(PBGetUploadTokenRequest value) {
      // Redaction here only drops unknown fields, and pbMessageType is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
