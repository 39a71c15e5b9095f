/*
 * Immutable Wire message asking to clear a chat's history, with a Builder to assemble it and a
 * nested adapter that moves it to and from the protobuf wire format. Callers fill the Builder and
 * call build(), which rejects the message if any of the four required values is null. decode feeds
 * parsed fields through the same Builder, so decoded input meets the same check. encodedSize and
 * encode walk tags 1 to 5 in order and then append unknown fields kept from decoding, so a decode
 * and re-encode keeps fields this class does not know.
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
 * Clears a chat's history up to timestamp. {@code optional PBMessageType pbMessageType = 1;
 * required uint64 dest = 2; required bool isPrivate = 3; required bool onAllDevices = 4; required
 * uint64 timestamp = 5;} The same fields and tags as PBDeleteChatRequest, which is built the same
 * way.
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBClearChatHistoryRequest extends Message<PBClearChatHistoryRequest, PBClearChatHistoryRequest.Builder> {
  /**
   * Shared codec instance. Both constructors hand it to the Message superclass, so encoding any
   * instance goes through ProtoAdapter_PBClearChatHistoryRequest.
   */
  public static final ProtoAdapter<PBClearChatHistoryRequest> ADAPTER = new ProtoAdapter_PBClearChatHistoryRequest();

  private static final long serialVersionUID = 0L;

  /**
   * The builder and the adapter never apply these defaults. A message built without pbMessageType
   * keeps null there and encodes no tag 1.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ClearChatHistoryRequest;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Boolean DEFAULT_ONALLDEVICES = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * Optional, so null is allowed. equals, hashCode, toString, encodedSize and encode all test it
   * for null before use.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Unsigned 64-bit on the wire but held in a signed Long, so wire values above Long.MAX_VALUE
   * appear here as negative numbers. The same holds for timestamp.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long dest;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean onAllDevices;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  /**
   * Convenience constructor for messages made in code, which carry no unknown fields.
   */
  public PBClearChatHistoryRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, Boolean onAllDevices, Long timestamp) {
    this(pbMessageType, dest, isPrivate, onAllDevices, timestamp, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, with no null checks. Only Builder.build() enforces the required
   * fields, so direct callers must supply dest, isPrivate, onAllDevices and timestamp themselves.
   */
  public PBClearChatHistoryRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, Boolean onAllDevices, Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.onAllDevices = onAllDevices;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.dest = dest;
    builder.isPrivate = isPrivate;
    builder.onAllDevices = onAllDevices;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBClearChatHistoryRequest)) return false;
    PBClearChatHistoryRequest o = (PBClearChatHistoryRequest) other;
    // Unknown fields take part in equality, so two requests with the same five values but
    // different unknown bytes are not equal. Only pbMessageType goes through the null-tolerant
    // Internal.equals. The four required fields are compared directly and must be non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && onAllDevices.equals(o.onAllDevices)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really works out to 0 is recomputed on each call and gets the same value
    // each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, folding in the same fields that
      // equals compares. A null pbMessageType adds 0.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + dest.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + onAllDevices.hashCode();
      result = result * 37 + timestamp.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", dest=").append(dest);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", onAllDevices=").append(onAllDevices);
    builder.append(", timestamp=").append(timestamp);
    // Every appended piece starts with ", ", and replacing the first two characters swaps that
    // separator for the class name. For example ", dest=7, isPrivate=false, ..." becomes
    // "PBClearChatHistoryRequest{dest=7, isPrivate=false, ...}".
    return builder.replace(0, 2, "PBClearChatHistoryRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBClearChatHistoryRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long dest;

    public Boolean isPrivate;

    public Boolean onAllDevices;

    public Long timestamp;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder dest(Long dest) {
      this.dest = dest;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder onAllDevices(Boolean onAllDevices) {
      this.onAllDevices = onAllDevices;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public PBClearChatHistoryRequest build() {
      // A decoded message lacking any of tags 2 to 5 fails here, so decode never returns a partly
      // filled request. Internal.missingRequiredFields lists, in the exception, each field that is
      // null.
      if (dest == null
          || isPrivate == null
          || onAllDevices == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(dest, "dest",
            isPrivate, "isPrivate",
            onAllDevices, "onAllDevices",
            timestamp, "timestamp");
      }
      // buildUnknownFields() returns the bytes gathered through addUnknownField or
      // addUnknownFields. Fields kept by decode or copied by newBuilder therefore carry over.
      return new PBClearChatHistoryRequest(pbMessageType, dest, isPrivate, onAllDevices, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBClearChatHistoryRequest extends ProtoAdapter<PBClearChatHistoryRequest> {
    ProtoAdapter_PBClearChatHistoryRequest() {
      // LENGTH_DELIMITED means that, when nested in another message, this one is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBClearChatHistoryRequest.class);
    }

    @Override
    public int encodedSize(PBClearChatHistoryRequest value) {
      // Must count exactly the bytes encode writes. It uses the same null test on tag 1, all four
      // required fields and the unknown-field bytes, which are appended unchanged.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.onAllDevices)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBClearChatHistoryRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.onAllDevices);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      // Unknown fields go last, after the known tags, as raw bytes that already carry their own
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBClearChatHistoryRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token marking where this message's bytes end. endMessage must
      // receive the same token after the loop so the reader moves past this message.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up. A tag that appears twice
      // overwrites the earlier value in the builder, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number on tag 1 that matches no PBMessageType constant leaves pbMessageType
              // null. The number is kept as an unknown varint, so re-encoding writes it back under
              // tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.onAllDevices(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept as an unknown
            // field. It then survives a decode and re-encode unchanged.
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
    public PBClearChatHistoryRequest redact(PBClearChatHistoryRequest value) {
      // Drops only the unknown fields. None of the known fields is marked for redaction, so all
      // five values stay and the required check in build() still passes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
