/*
 * Defines an immutable Wire protobuf request that carries a required email contact string and an
 * optional message-type tag. A Builder collects the values, and its build() rejects a missing
 * emailContact. The nested adapter converts instances to and from protobuf bytes, and decodes
 * through the same Builder, so incoming data without tag 2 fails. Unknown tags are kept as unknown
 * fields and written back after the known ones. This includes message-type numbers that have no
 * enum constant.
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

public final class PBGetPinToLeaveQuarantineRequest extends Message<PBGetPinToLeaveQuarantineRequest, PBGetPinToLeaveQuarantineRequest.Builder> {
  /**
   * Every constructor passes this shared adapter to the superclass, and encoding and decoding go
   * through it.
   */
  public static final ProtoAdapter<PBGetPinToLeaveQuarantineRequest> ADAPTER = new ProtoAdapter_PBGetPinToLeaveQuarantineRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToLeaveQuarantineRequest;

  public static final String DEFAULT_EMAILCONTACT = "";

  /**
   * Optional tag 1; when it is null, encode, encodedSize and toString leave it out.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required string under tag 2; build() throws if it is null, which lets equals and hashCode
   * dereference it without a check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String emailContact;

  public PBGetPinToLeaveQuarantineRequest(PBMessageType pbMessageType, String emailContact) {
    this(pbMessageType, emailContact, ByteString.EMPTY);
  }

  /**
   * unknownFields holds already-encoded bytes for tags this class does not recognise; encode
   * appends them unchanged.
   */
  public PBGetPinToLeaveQuarantineRequest(PBMessageType pbMessageType, String emailContact, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.emailContact = emailContact;
  }

  /**
   * Copies the fields and unknown bytes into a new Builder, so changes made there do not affect
   * this immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.emailContact = emailContact;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPinToLeaveQuarantineRequest)) return false;
    PBGetPinToLeaveQuarantineRequest o = (PBGetPinToLeaveQuarantineRequest) other;
    // emailContact is compared directly because build() guarantees it is non-null; pbMessageType
    // goes through null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && emailContact.equals(o.emailContact);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The result is cached in Message's hashCode field, with 0 meaning not yet computed; a mixed
      // value of exactly 0 is recomputed each time.
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + emailContact.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", emailContact=").append(emailContact);
    // emailContact is always appended, so the leading ", " replaced here always exists. For
    // example, no message type and contact "ab" give
    // PBGetPinToLeaveQuarantineRequest{emailContact=ab}.
    return builder.replace(0, 2, "PBGetPinToLeaveQuarantineRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetPinToLeaveQuarantineRequest extends ProtoAdapter<PBGetPinToLeaveQuarantineRequest> {
    ProtoAdapter_PBGetPinToLeaveQuarantineRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToLeaveQuarantineRequest.class);
    }

    @Override
    public int encodedSize(PBGetPinToLeaveQuarantineRequest value) {
      // Must equal the byte count encode writes, since it becomes a length prefix when nested. For
      // example, emailContact "ab" costs 4 bytes: key, length 2, then two UTF-8 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.emailContact)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPinToLeaveQuarantineRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // The optional tag 1 goes first, then the required string, then the preserved unknown bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.emailContact);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPinToLeaveQuarantineRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this length-delimited region, and nextTag returns -1
      // when it is exhausted.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A message-type number with no enum constant is saved as a raw VARINT under tag 1,
              // so re-encoding reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 repeats, the last string read wins.
          case 2: builder.emailContact(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and kept as an
            // unknown field, so it survives a round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws if tag 2 never appeared.
      return builder.build();
    }

    /**
     * Nothing is marked for redaction, so only the unknown fields are dropped.
     */
    @Override
    public PBGetPinToLeaveQuarantineRequest redact(PBGetPinToLeaveQuarantineRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields can be set directly or through the chaining setters; the required-field check runs only
   * in build().
   */
  public static final class Builder extends Message.Builder<PBGetPinToLeaveQuarantineRequest, Builder> {
    public PBMessageType pbMessageType;

    public String emailContact;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder emailContact(String emailContact) {
      this.emailContact = emailContact;
      return this;
    }

    @Override
    public PBGetPinToLeaveQuarantineRequest build() {
      // pbMessageType is optional, so emailContact is the only field checked; the thrown exception
      // names it.
      if (emailContact == null) {
        throw Internal.missingRequiredFields(emailContact, "emailContact");
      }
      // buildUnknownFields supplies the bytes collected by addUnknownField, for example during
      // decode.
      return new PBGetPinToLeaveQuarantineRequest(pbMessageType, emailContact, super.buildUnknownFields());
    }
  }
}
