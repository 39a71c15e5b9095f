/*
 * Holds an immutable protobuf request with an optional message-type enum under tag 1 and a
 * required group property under tag 2, along with its Builder and binary ProtoAdapter. Messages
 * come from the public constructors, from Builder.build(), which rejects a missing property, or
 * from ADAPTER.decode, which fills a Builder tag by tag and then calls build(). encode and
 * encodedSize go through the same fields under the same conditions and then append any unknown
 * bytes kept from decoding, so re-encoding a decoded message keeps tags this class does not
 * recognise.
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

public final class PBSetGroupPropertyRequest extends Message<PBSetGroupPropertyRequest, PBSetGroupPropertyRequest.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared codec for this type; the constructor hands it to the Message base class, which
   * serializes through it.
   */
  public static final ProtoAdapter<PBSetGroupPropertyRequest> ADAPTER = new ProtoAdapter_PBSetGroupPropertyRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetGroupPropertyRequest;

  /**
   * Optional: when null it is left out of encodedSize and encode, compared null-safely in equals,
   * hashed as 0 and skipped in toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required: build() refuses null, and equals and hashCode dereference it without a check, so
   * callers of the public constructors must pass a non-null value.
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBGroupProperty#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBGroupProperty property;

  public PBSetGroupPropertyRequest(PBMessageType pbMessageType, PBGroupProperty property) {
    this(pbMessageType, property, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags that decode did not recognise; they are written back
   * after the known fields.
   */
  public PBSetGroupPropertyRequest(PBMessageType pbMessageType, PBGroupProperty property, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.property = property;
  }

  /**
   * Copies both fields and the unknown bytes, so build() on the result gives an equal message;
   * redact starts from this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.property = property;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetGroupPropertyRequest)) return false;
    PBSetGroupPropertyRequest o = (PBSetGroupPropertyRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && property.equals(o.property);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + property.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", property=").append(property);
    // Each part starts with ", ", and replacing the first two characters swaps that separator for
    // the class name, e.g. ", property=P" becomes "PBSetGroupPropertyRequest{property=P}";
    // property is always appended, so the buffer has at least two characters.
    return builder.replace(0, 2, "PBSetGroupPropertyRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetGroupPropertyRequest, Builder> {
    public PBMessageType pbMessageType;

    public PBGroupProperty property;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder property(PBGroupProperty property) {
      this.property = property;
      return this;
    }

    @Override
    public PBSetGroupPropertyRequest build() {
      // decode also ends here, so bytes without tag 2 fail with the missing-field exception
      // instead of producing a message.
      if (property == null) {
        throw Internal.missingRequiredFields(property, "property");
      }
      return new PBSetGroupPropertyRequest(pbMessageType, property, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetGroupPropertyRequest extends ProtoAdapter<PBSetGroupPropertyRequest> {
    ProtoAdapter_PBSetGroupPropertyRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetGroupPropertyRequest.class);
    }

    @Override
    public int encodedSize(PBSetGroupPropertyRequest value) {
      // Must count exactly what encode writes: tag 1 only when set, tag 2 always, then the length
      // of the kept unknown bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBGroupProperty.ADAPTER.encodedSizeWithTag(2, value.property)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetGroupPropertyRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBGroupProperty.ADAPTER.encodeWithTag(writer, 2, value.property);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetGroupPropertyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage to close this nested read;
      // nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown varint under tag 1,
              // so re-encoding still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites the earlier value, so the last occurrence wins.
          case 2: builder.property(PBGroupProperty.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read with its own wire encoding and stored as unknown, which moves
            // past it without losing its bytes.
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
    public PBSetGroupPropertyRequest redact(PBSetGroupPropertyRequest value) {
      Builder builder = value.newBuilder();
      // Only property goes through its adapter's redaction; unknown fields are dropped and
      // pbMessageType is kept as it is.
      builder.property = PBGroupProperty.ADAPTER.redact(builder.property);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
