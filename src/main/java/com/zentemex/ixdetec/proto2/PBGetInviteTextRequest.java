/*
 * Holds a request asking the server for an invite text, made of an optional message-type marker, a
 * required unsigned 32-bit type code, and optional contact, source, first-name and last-name
 * strings. Messages are immutable and are assembled through the nested Builder, whose build
 * refuses to run without a type. The private adapter omits each optional field that is null,
 * always writes the type, and on decode fills a fresh Builder tag by tag, so input that never
 * contains tag 3 fails at the final build. Unknown tags and unmatched enum numbers are kept and
 * written back on encode.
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
 * A request to the server to construct an invite text.
 */
public final class PBGetInviteTextRequest extends Message<PBGetInviteTextRequest, PBGetInviteTextRequest.Builder> {
  public static final ProtoAdapter<PBGetInviteTextRequest> ADAPTER = new ProtoAdapter_PBGetInviteTextRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetInviteTextRequest;

  public static final String DEFAULT_CONTACT = "";

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_SOURCE = "";

  public static final String DEFAULT_FIRSTNAME = "";

  public static final String DEFAULT_LASTNAME = "";

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String contact;

  /**
   * Required type code.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String firstName;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lastName;

  public PBGetInviteTextRequest(PBMessageType pbMessageType, String contact, Integer type,
      String source, String firstName, String lastName) {
    this(pbMessageType, contact, type, source, firstName, lastName, ByteString.EMPTY);
  }

  public PBGetInviteTextRequest(PBMessageType pbMessageType, String contact, Integer type,
      String source, String firstName, String lastName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.contact = contact;
    this.type = type;
    this.source = source;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // All fields are copied across by reference; they are immutable strings, an Integer and an
    // enum, so sharing them with the Builder is harmless.
    builder.pbMessageType = pbMessageType;
    builder.contact = contact;
    builder.type = type;
    builder.source = source;
    builder.firstName = firstName;
    builder.lastName = lastName;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetInviteTextRequest)) return false;
    PBGetInviteTextRequest o = (PBGetInviteTextRequest) other;
    // Strings compare by value with null equal only to null, so an empty string and a missing
    // field count as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(contact, o.contact)
        && type.equals(o.type)
        && Internal.equals(source, o.source)
        && Internal.equals(firstName, o.firstName)
        && Internal.equals(lastName, o.lastName);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (contact != null ? contact.hashCode() : 0);
      // This line assumes type is non-null, which build guarantees for messages made through the
      // Builder.
      result = result * 37 + type.hashCode();
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (firstName != null ? firstName.hashCode() : 0);
      result = result * 37 + (lastName != null ? lastName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (contact != null) builder.append(", contact=").append(contact);
    // The type is printed even when other fields are missing, so the text is never just the brace
    // pair. For example, type 0 alone prints PBGetInviteTextRequest{type=0}.
    builder.append(", type=").append(type);
    if (source != null) builder.append(", source=").append(source);
    if (firstName != null) builder.append(", firstName=").append(firstName);
    if (lastName != null) builder.append(", lastName=").append(lastName);
    return builder.replace(0, 2, "PBGetInviteTextRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetInviteTextRequest extends ProtoAdapter<PBGetInviteTextRequest> {
    ProtoAdapter_PBGetInviteTextRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetInviteTextRequest.class);
    }

    @Override
    public int encodedSize(PBGetInviteTextRequest value) {
      // Null strings add nothing, but an empty string still costs a tag byte and a zero length
      // byte. For example, type 3 costs 2 bytes and contact "ab" costs 1 + 1 + 2 = 4 bytes, so 6
      // bytes in all with no other fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.contact != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.contact) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
          + (value.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.source) : 0)
          + (value.firstName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.firstName) : 0)
          + (value.lastName != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.lastName) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetInviteTextRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.contact != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.contact);
      // The required type is written with no null check, in tag order between the contact and the
      // source.
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
      if (value.source != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.source);
      if (value.firstName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.firstName);
      if (value.lastName != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.lastName);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetInviteTextRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.contact(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the last value wins, because each occurrence calls
          // the setter again.
          case 3: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.source(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.firstName(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.lastName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // If no tag 3 was read, type is still null and build throws, so decoding such input fails
      // rather than returning a message without a type.
      return builder.build();
    }

    @Override
    public PBGetInviteTextRequest redact(PBGetInviteTextRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here drops only the unknown fields. The contact, names, source and type all stay
      // as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetInviteTextRequest, Builder> {
    public PBMessageType pbMessageType;

    public String contact;

    public Integer type;

    public String source;

    public String firstName;

    public String lastName;

    /**
     * Every field starts null, and type must be set before build, or build throws.
     */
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

    public Builder source(String source) {
      this.source = source;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    @Override
    public PBGetInviteTextRequest build() {
      if (type == null) {
        // The exception names the missing field "type", and no message is created.
        throw Internal.missingRequiredFields(type, "type");
      }
      return new PBGetInviteTextRequest(pbMessageType, contact, type, source, firstName, lastName, super.buildUnknownFields());
    }
  }
}
