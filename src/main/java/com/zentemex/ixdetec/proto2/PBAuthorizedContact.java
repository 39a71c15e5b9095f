/*
 * Represents an authorized contact as an immutable message with two required fields, a contact
 * string under tag 1 and an unsigned 32-bit type under tag 2. The Builder gathers values and
 * refuses to build while either is null. The private adapter encodes both fields followed by any
 * unknown fields, and decodes by feeding each tag into a Builder, keeping unrecognized tags as
 * unknown fields.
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

public final class PBAuthorizedContact extends Message<PBAuthorizedContact, PBAuthorizedContact.Builder> {
  public static final ProtoAdapter<PBAuthorizedContact> ADAPTER = new ProtoAdapter_PBAuthorizedContact();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not filled in on decode; a message missing either tag fails in build().
   */
  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_CONTACT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String contact;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * Neither constructor checks for null, so direct callers must pass both values because equals,
   * hashCode and encode dereference them.
   */
  public PBAuthorizedContact(String contact, Integer type) {
    this(contact, type, ByteString.EMPTY);
  }

  public PBAuthorizedContact(String contact, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact = contact;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact = contact;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAuthorizedContact)) return false;
    PBAuthorizedContact o = (PBAuthorizedContact) other;
    // Plain equals is safe on both fields only because a built message cannot hold null in them.
    return unknownFields().equals(o.unknownFields())
        && contact.equals(o.contact)
        && type.equals(o.type);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; each field is
    // folded in with multiplier 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + contact.hashCode();
      result = result * 37 + type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part starts with ", " and replace(0, 2, ...) swaps the first pair for the class name,
    // so contact "ab" and type 1 print as PBAuthorizedContact{contact=ab, type=1}.
    StringBuilder builder = new StringBuilder();
    builder.append(", contact=").append(contact);
    builder.append(", type=").append(type);
    return builder.replace(0, 2, "PBAuthorizedContact{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAuthorizedContact, Builder> {
    public String contact;

    public Integer type;

    public Builder() {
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
    public PBAuthorizedContact build() {
      if (contact == null
          || type == null) {
        throw Internal.missingRequiredFields(contact, "contact",
            type, "type");
      }
      return new PBAuthorizedContact(contact, type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBAuthorizedContact extends ProtoAdapter<PBAuthorizedContact> {
    ProtoAdapter_PBAuthorizedContact() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAuthorizedContact.class);
    }

    @Override
    public int encodedSize(PBAuthorizedContact value) {
      // Must match what encode writes; for contact "ab" and type 1 this is 1 key byte, 1 length
      // byte and 2 text bytes for tag 1, plus 1 key byte and 1 varint byte for tag 2, giving 6
      // plus the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.contact)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAuthorizedContact value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.contact);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAuthorizedContact decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading stops when nextTag returns -1; a repeated tag overwrites the earlier value, and
      // unknown tags are kept verbatim for re-encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage goes back to endMessage so the reader leaves this message's
      // bounds before build() checks the required fields.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBAuthorizedContact redact(PBAuthorizedContact value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; contact and type stay as they were, and build()
      // repeats the null check.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
