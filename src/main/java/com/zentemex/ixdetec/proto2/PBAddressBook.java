/*
 * Holds a list of byte-string entries plus a required unsigned type, and converts it to and from
 * protobuf wire format through the Wire runtime. The nested adapter writes field 1 once per list
 * element and writes field 2 every time. It decodes by filling a Builder, whose build throws
 * unless type is set. Instances are immutable, and newBuilder copies their state back into a
 * mutable Builder for edits.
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
import java.util.List;

import okio.ByteString;

public final class PBAddressBook extends Message<PBAddressBook, PBAddressBook.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBAddressBook> ADAPTER = new ProtoAdapter_PBAddressBook();

  /**
   * Proto default for type; build never falls back to it, so an unset type still makes build
   * throw.
   */
  public static final Integer DEFAULT_TYPE = 0;

  /**
   * Each element is written as its own tag-1 record, and an empty list writes nothing for this
   * tag.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REPEATED
  )
  public final List<ByteString> hashedContact;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  public PBAddressBook(List<ByteString> hashedContact, Integer type) {
    this(hashedContact, type, ByteString.EMPTY);
  }

  public PBAddressBook(List<ByteString> hashedContact, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's list do not reach this message.
    this.hashedContact = Internal.immutableCopyOf("hashedContact", hashedContact);
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder a mutable copy, so adds through the builder leave this message's list
    // untouched.
    builder.hashedContact = Internal.copyOf("hashedContact", hashedContact);
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAddressBook)) return false;
    PBAddressBook o = (PBAddressBook) other;
    return unknownFields().equals(o.unknownFields())
        && hashedContact.equals(o.hashedContact)
        && type.equals(o.type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field inherited from Message; a computed value of 0 looks uncached
    // and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + hashedContact.hashCode();
      result = result * 37 + type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!hashedContact.isEmpty()) builder.append(", hashedContact=").append(hashedContact);
    builder.append(", type=").append(type);
    // Every appended part starts with ", ", so replacing the first two characters with the prefix
    // drops the leading separator: with an empty list and type 3, ", type=3" becomes
    // "PBAddressBook{type=3}".
    return builder.replace(0, 2, "PBAddressBook{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAddressBook extends ProtoAdapter<PBAddressBook> {
    ProtoAdapter_PBAddressBook() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAddressBook.class);
    }

    @Override
    public int encodedSize(PBAddressBook value) {
      // The required type is always counted: type 0 adds two bytes, one for the tag-2 key and one
      // for the zero varint.
      return ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(1, value.hashedContact)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAddressBook value) throws IOException {
      ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 1, value.hashedContact);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAddressBook decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one element, so repeated or duplicate entries are all kept
          // in wire order.
          case 1: builder.hashedContact.add(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unknown tags are kept with their wire encoding so that encode writes them back out.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here when no tag-2 record was read.
      return builder.build();
    }

    @Override
    public PBAddressBook redact(PBAddressBook value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the list and type have no nested messages to redact.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAddressBook, Builder> {
    public List<ByteString> hashedContact;

    public Integer type;

    public Builder() {
      hashedContact = Internal.newMutableList();
    }

    public Builder hashedContact(List<ByteString> hashedContact) {
      Internal.checkElementsNotNull(hashedContact);
      // Keeps the given list by reference, so later changes to it still reach this builder; it is
      // copied only when build passes it to the constructor.
      this.hashedContact = hashedContact;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public PBAddressBook build() {
      if (type == null) {
        throw Internal.missingRequiredFields(type, "type");
      }
      return new PBAddressBook(hashedContact, type, super.buildUnknownFields());
    }
  }
}
