/*
 * Defines an immutable Wire protobuf message holding a message-type enum and a packed list of
 * 32-bit capability codes, along with its builder and binary adapter. The builder gathers the
 * values, and build() hands them to the full constructor. The adapter encodes tag 1 only when the
 * type is set, then the capabilities, then any retained unknown fields, and it decodes by filling
 * a new builder.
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

public final class PBSetDeviceCapabilitiesRequest extends Message<PBSetDeviceCapabilitiesRequest, PBSetDeviceCapabilitiesRequest.Builder> {
  public static final ProtoAdapter<PBSetDeviceCapabilitiesRequest> ADAPTER = new ProtoAdapter_PBSetDeviceCapabilitiesRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetDeviceCapabilitiesRequest;

  @WireField(
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
      tag = 1
  )
  public final PBMessageType pbMessageType;

  /**
   * Because the field is packed, encode puts the whole list into a single length-delimited tag-2
   * entry with the varints back to back, rather than one tag per value.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.PACKED,
      tag = 2
  )
  public final List<Integer> capabilities;

  public PBSetDeviceCapabilitiesRequest(PBMessageType pbMessageType, List<Integer> capabilities) {
    this(pbMessageType, capabilities, ByteString.EMPTY);
  }

  public PBSetDeviceCapabilitiesRequest(PBMessageType pbMessageType, List<Integer> capabilities,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.capabilities = Internal.immutableCopyOf("capabilities", capabilities);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.capabilities = Internal.copyOf("capabilities", capabilities);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetDeviceCapabilitiesRequest)) return false;
    PBSetDeviceCapabilitiesRequest o = (PBSetDeviceCapabilitiesRequest) other;
    // Unknown fields count toward equality, so two messages with the same type and capabilities
    // differ if one was decoded with extra tags. The capabilities list is compared with plain
    // equals, which relies on it being non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && capabilities.equals(o.capabilities);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on each call. The fields are folded in with
    // multiplier 37, in the same order that equals checks them.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + capabilities.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!capabilities.isEmpty()) builder.append(", capabilities=").append(capabilities);
    return builder.replace(0, 2, "PBSetDeviceCapabilitiesRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetDeviceCapabilitiesRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<Integer> capabilities;

    public Builder() {
      // The list starts empty because decode appends each capability directly through
      // builder.capabilities.add.
      capabilities = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder capabilities(List<Integer> capabilities) {
      // This rejects null elements but then keeps the caller's list itself, not a copy.
      Internal.checkElementsNotNull(capabilities);
      this.capabilities = capabilities;
      return this;
    }

    @Override
    public PBSetDeviceCapabilitiesRequest build() {
      return new PBSetDeviceCapabilitiesRequest(pbMessageType, capabilities, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetDeviceCapabilitiesRequest extends ProtoAdapter<PBSetDeviceCapabilitiesRequest> {
    ProtoAdapter_PBSetDeviceCapabilitiesRequest() {
      // LENGTH_DELIMITED is the wire encoding this message takes when it is nested inside another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, PBSetDeviceCapabilitiesRequest.class);
    }

    @Override
    public int encodedSize(PBSetDeviceCapabilitiesRequest value) {
      // This is kept in step with encode: a null type costs nothing, and the packed list's size
      // includes its tag and length prefix.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.INT32.asPacked().encodedSizeWithTag(2, value.capabilities)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetDeviceCapabilitiesRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.INT32.asPacked().encodeWithTag(writer, 2, value.capabilities);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetDeviceCapabilitiesRequest decode(ProtoReader reader) throws IOException {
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
            // Each pass reads one INT32 and appends it, so the list keeps the order the values had
            // on the wire. A tag that occurs again extends the list rather than replacing it.
            builder.capabilities.add(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here after the loop to close this
      // message's bounds on the reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBSetDeviceCapabilitiesRequest redact(PBSetDeviceCapabilitiesRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction keeps both known fields and only discards the
      // unknown ones.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
