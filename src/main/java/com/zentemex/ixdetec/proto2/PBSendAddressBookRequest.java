/*
 * Wire protobuf message with an optional enum at tag 1 and a repeated list of PBAddressBook
 * entries at tag 2, plus unrecognized fields kept as raw bytes. Each list element travels as its
 * own tag 2 record, and decode appends them one by one to the Builder's list, so element order
 * follows the input. The Builder starts with an empty list, and build() hands it to the
 * constructor, which stores it through Internal.immutableCopyOf. There is no required field, so an
 * empty message builds and decodes.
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

public final class PBSendAddressBookRequest extends Message<PBSendAddressBookRequest, PBSendAddressBookRequest.Builder> {
  public static final ProtoAdapter<PBSendAddressBookRequest> ADAPTER = new ProtoAdapter_PBSendAddressBookRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SendAddressBookRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBAddressBook#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAddressBook> addressBook;

  public PBSendAddressBookRequest(PBMessageType pbMessageType, List<PBAddressBook> addressBook) {
    this(pbMessageType, addressBook, ByteString.EMPTY);
  }

  public PBSendAddressBookRequest(PBMessageType pbMessageType, List<PBAddressBook> addressBook,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.addressBook = Internal.immutableCopyOf("addressBook", addressBook);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // Gives the builder a list it can add to and redact in place, as redact below does.
    builder.addressBook = Internal.copyOf("addressBook", addressBook);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSendAddressBookRequest)) return false;
    PBSendAddressBookRequest o = (PBSendAddressBookRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && addressBook.equals(o.addressBook);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // A List's hashCode depends on element order, matching equals: the same entries in another
      // order give a different hash and compare unequal.
      result = result * 37 + addressBook.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // An empty list is left out, so a message with neither field set prints as
    // PBSendAddressBookRequest{}.
    if (!addressBook.isEmpty()) builder.append(", addressBook=").append(addressBook);
    return builder.replace(0, 2, "PBSendAddressBookRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSendAddressBookRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<PBAddressBook> addressBook;

    public Builder() {
      // The list starts non-null so decode can call add on it without any setter call first.
      addressBook = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder addressBook(List<PBAddressBook> addressBook) {
      // A list containing a null element is rejected. The list itself is stored as given, so
      // changes to it before build() show up in the built message.
      Internal.checkElementsNotNull(addressBook);
      this.addressBook = addressBook;
      return this;
    }

    @Override
    public PBSendAddressBookRequest build() {
      // With no required fields, an empty addressBook and a null pbMessageType both build.
      return new PBSendAddressBookRequest(pbMessageType, addressBook, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSendAddressBookRequest extends ProtoAdapter<PBSendAddressBookRequest> {
    ProtoAdapter_PBSendAddressBookRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSendAddressBookRequest.class);
    }

    @Override
    public int encodedSize(PBSendAddressBookRequest value) {
      // asRepeated sizes each element as a key byte (2 << 3 | 2 = 18), a length prefix and the
      // body, summed; an empty list adds 0. For example, two entries of 10 bytes each add 2 × (1 +
      // 1 + 10) = 24.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBAddressBook.ADAPTER.asRepeated().encodedSizeWithTag(2, value.addressBook)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSendAddressBookRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Writes one tag 2 record per element in list order, and nothing for an empty list.
      PBAddressBook.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.addressBook);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSendAddressBookRequest decode(ProtoReader reader) throws IOException {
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
          case 2: {
            // Each tag 2 record appends one entry, so repeated records accumulate rather than
            // overwrite.
            builder.addressBook.add(PBAddressBook.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Other tags are kept as unknown fields with their own wire encoding.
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
    public PBSendAddressBookRequest redact(PBSendAddressBookRequest value) {
      Builder builder = value.newBuilder();
      // Redacts each entry inside the builder's list with PBAddressBook.ADAPTER before the unknown
      // fields are cleared.
      Internal.redactElements(builder.addressBook, PBAddressBook.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
