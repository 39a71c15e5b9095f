/*
 * Immutable protocol-buffer message that carries a single required unsigned 32-bit error code
 * under tag 1, together with a Code enum that lists the numbers 1 to 5. The code field is a plain
 * Integer rather than a Code, so callers map it with Code.fromValue, which yields null for any
 * other number. Encoding, decoding, the Builder's required-field check and unknown-field retention
 * work as in the other messages of this package.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SECErrorResponse extends Message<SECErrorResponse, SECErrorResponse.Builder> {
  public static final ProtoAdapter<SECErrorResponse> ADAPTER = new ProtoAdapter_SECErrorResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Zero matches no Code constant, since Code.fromValue(0) returns null; build() also does not
   * apply this default.
   */
  public static final Integer DEFAULT_CODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  public SECErrorResponse(Integer code) {
    this(code, ByteString.EMPTY);
  }

  public SECErrorResponse(Integer code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECErrorResponse)) return false;
    SECErrorResponse o = (SECErrorResponse) other;
    // code is compared with Integer.equals, so values match by number, and the unknown fields must
    // be identical.
    return unknownFields().equals(o.unknownFields())
        && code.equals(o.code);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + code.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", code=").append(code);
    return builder.replace(0, 2, "SECErrorResponse{").append('}').toString();
  }

  /**
   * The numbers 1 through 5 are the wire values returned by getValue(). fromValue is the inverse
   * and returns null outside that range, for example for 0 or 6.
   */
  public enum Code implements WireEnum {
    INTERNAL_ERROR(1),
    BAD_REQUEST(2),
    MAC_MISMATCH(3),
    ILLEGAL_STATE(4),
    UPDATE_REQUIRED(5);

    /**
     * The enum adapter encodes a constant by its getValue() number and decodes through the enum's
     * value mapping, so a number with no constant is not turned into a Code.
     */
    public static final ProtoAdapter<Code> ADAPTER = ProtoAdapter.newEnumAdapter(Code.class);

    private final int value;

    Code(int value) {
      this.value = value;
    }

    public static Code fromValue(int value) {
      switch (value) {
        case 1: return INTERNAL_ERROR;
        case 2: return BAD_REQUEST;
        case 3: return MAC_MISMATCH;
        case 4: return ILLEGAL_STATE;
        case 5: return UPDATE_REQUIRED;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  private static final class ProtoAdapter_SECErrorResponse extends ProtoAdapter<SECErrorResponse> {
    ProtoAdapter_SECErrorResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SECErrorResponse.class);
    }

    @Override
    public int encodedSize(SECErrorResponse value) {
      // A UINT32 varint takes one byte for values 0 to 127, so code 3 costs 1 key byte + 1 value
      // byte = 2 bytes before unknown fields.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECErrorResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECErrorResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The number is read as an Integer without checking it against Code, so values outside 1
          // to 5 still decode successfully.
          case 1: builder.code(ProtoAdapter.UINT32.decode(reader)); break;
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
    public SECErrorResponse redact(SECErrorResponse value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared; the code is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SECErrorResponse, Builder> {
    public Integer code;

    public Builder() {
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    @Override
    public SECErrorResponse build() {
      // code has no fallback to DEFAULT_CODE; leaving it unset makes build() throw.
      if (code == null) {
        throw Internal.missingRequiredFields(code, "code");
      }
      return new SECErrorResponse(code, super.buildUnknownFields());
    }
  }
}
