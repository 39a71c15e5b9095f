/*
 * Holds an immutable request to delete a contact, made of an optional message type, a required
 * contact string and a required unsigned type number. It is serialized with the Wire library
 * through its nested adapter. A Builder collects values, either from a caller, from newBuilder or
 * from decode reading tags, and build turns them into the message only when contact and type are
 * present. Tags the class does not declare survive decoding as unknown fields and are written back
 * by encode.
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

public final class PBDeleteContactRequest extends Message<PBDeleteContactRequest, PBDeleteContactRequest.Builder> {
  public static final ProtoAdapter<PBDeleteContactRequest> ADAPTER = new ProtoAdapter_PBDeleteContactRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteContactRequest;

  /**
   * build does not apply this empty-string default or the 0 type default; an unset contact or type
   * makes build throw instead.
   */
  public static final String DEFAULT_CONTACT = "";

  public static final Integer DEFAULT_TYPE = 0;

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
  public final String contact;

  /**
   * The value is an unsigned 32-bit number held in a signed Integer, so values of 2^31 and above
   * read back as negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  public PBDeleteContactRequest(PBMessageType pbMessageType, String contact, Integer type) {
    this(pbMessageType, contact, type, ByteString.EMPTY);
  }

  /**
   * contact and type must be non-null, since equals, hashCode and the adapter call methods on them
   * without checking.
   */
  public PBDeleteContactRequest(PBMessageType pbMessageType, String contact, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.contact = contact;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.contact = contact;
    builder.type = type;
    // Unknown fields are copied too, which is why redact can clear them on this builder without
    // changing the source message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBDeleteContactRequest)) return false;
    PBDeleteContactRequest o = (PBDeleteContactRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && contact.equals(o.contact)
        && type.equals(o.type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // Each step multiplies by 37 and adds the next field's hash, and a null pbMessageType adds
      // 0. Reordering the fields here changes the result.
      result = result * 37 + contact.hashCode();
      result = result * 37 + type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", contact=").append(contact);
    builder.append(", type=").append(type);
    return builder.replace(0, 2, "PBDeleteContactRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBDeleteContactRequest, Builder> {
    public PBMessageType pbMessageType;

    public String contact;

    public Integer type;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder contact(String contact) {
      this.contact = contact;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public PBDeleteContactRequest build() {
      // Only null is rejected, so an empty contact string passes this check.
      if (contact == null
          || type == null) {
        throw Internal.missingRequiredFields(contact, "contact",
            type, "type");
      }
      return new PBDeleteContactRequest(pbMessageType, contact, type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDeleteContactRequest extends ProtoAdapter<PBDeleteContactRequest> {
    ProtoAdapter_PBDeleteContactRequest() {
      // LENGTH_DELIMITED means that when this message is nested as a field of another message, it
      // is written as a length prefix followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBDeleteContactRequest.class);
    }

    @Override
    public int encodedSize(PBDeleteContactRequest value) {
      // STRING size counts the UTF-8 byte length plus its length prefix, not the character count,
      // so a non-ASCII contact takes more bytes than it has characters.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.contact)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDeleteContactRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.contact);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDeleteContactRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the number has no enum constant, it is kept as a tag-1 unknown field and
              // pbMessageType stays null, so equals and toString treat the message as having no
              // type.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value through the setter, so the last contact or
          // type read wins.
          case 2: builder.contact(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws when tag 2 or tag 3 never arrived in the input.
      return builder.build();
    }

    @Override
    public PBDeleteContactRequest redact(PBDeleteContactRequest value) {
      // Only the unknown fields are dropped; contact and type are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
