/*
 * Defines an immutable protobuf message holding three required strings, firstName, lastName and
 * companyName, under tags 2, 3 and 4, with no tag 1 declared. The nested Builder's build() throws
 * if any of the three is null; empty strings are accepted. The private adapter encodes the fields
 * in tag order. It decodes by filling a Builder and calling that same build(), so a payload
 * missing any of the three tags fails.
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

public final class PBUserFullName extends Message<PBUserFullName, PBUserFullName.Builder> {
  public static final ProtoAdapter<PBUserFullName> ADAPTER = new ProtoAdapter_PBUserFullName();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not apply these empty-string defaults; an unset Builder field stays null and is
   * reported as missing.
   */
  public static final String DEFAULT_FIRSTNAME = "";

  public static final String DEFAULT_LASTNAME = "";

  public static final String DEFAULT_COMPANYNAME = "";

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String firstName;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String lastName;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String companyName;

  public PBUserFullName(String firstName, String lastName, String companyName) {
    this(firstName, lastName, companyName, ByteString.EMPTY);
  }

  public PBUserFullName(String firstName, String lastName, String companyName,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.firstName = firstName;
    this.lastName = lastName;
    this.companyName = companyName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.firstName = firstName;
    builder.lastName = lastName;
    builder.companyName = companyName;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserFullName)) return false;
    PBUserFullName o = (PBUserFullName) other;
    // Compares all three strings with equals directly, relying on build() having rejected nulls;
    // unknown fields take part too.
    return unknownFields().equals(o.unknownFields())
        && firstName.equals(o.firstName)
        && lastName.equals(o.lastName)
        && companyName.equals(o.companyName);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field. Each step multiplies by 37 before adding
    // the next field, so field order matters to the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + firstName.hashCode();
      result = result * 37 + lastName.hashCode();
      result = result * 37 + companyName.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", firstName=").append(firstName);
    builder.append(", lastName=").append(lastName);
    builder.append(", companyName=").append(companyName);
    // No field is optional, so the text always starts with ", firstName=" and the first two
    // characters give way to the class name, e.g. PBUserFullName{firstName=A, lastName=B,
    // companyName=}.
    return builder.replace(0, 2, "PBUserFullName{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUserFullName, Builder> {
    public String firstName;

    public String lastName;

    public String companyName;

    public Builder() {
    }

    public Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder companyName(String companyName) {
      this.companyName = companyName;
      return this;
    }

    @Override
    public PBUserFullName build() {
      if (firstName == null
          || lastName == null
          || companyName == null) {
        // Each value is passed paired with its name, so the thrown exception can name those that
        // are null.
        throw Internal.missingRequiredFields(firstName, "firstName",
            lastName, "lastName",
            companyName, "companyName");
      }
      return new PBUserFullName(firstName, lastName, companyName, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserFullName extends ProtoAdapter<PBUserFullName> {
    ProtoAdapter_PBUserFullName() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserFullName.class);
    }

    @Override
    public int encodedSize(PBUserFullName value) {
      // Each string counts a tag byte, a length prefix and its UTF-8 bytes. An empty companyName
      // still costs 2 bytes, one for tag 4 and one for length 0, because required fields are
      // always written.
      return ProtoAdapter.STRING.encodedSizeWithTag(2, value.firstName)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.lastName)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.companyName)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserFullName value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.firstName);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.lastName);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.companyName);
      // Unknown fields go last, after the three known strings, so a decoded message re-encodes
      // them unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserFullName decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 2: builder.firstName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.lastName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.companyName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and kept as
            // unknown fields rather than dropped.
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
    public PBUserFullName redact(PBUserFullName value) {
      // Clears unknown fields only; the three names are kept, and build() checks again that none
      // is null.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
