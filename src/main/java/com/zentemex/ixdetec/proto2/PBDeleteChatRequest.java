/*
 * Holds an immutable request to delete a chat and converts it to and from the protobuf wire format
 * with the Wire library. Callers fill a Builder, whose build refuses to run unless dest,
 * isPrivate, onAllDevices and timestamp are set. The nested adapter writes tags 1 to 5 followed by
 * any unknown fields. decode does the reverse: it feeds each tag into a fresh Builder and calls
 * build at the end.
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

public final class PBDeleteChatRequest extends Message<PBDeleteChatRequest, PBDeleteChatRequest.Builder> {
  public static final ProtoAdapter<PBDeleteChatRequest> ADAPTER = new ProtoAdapter_PBDeleteChatRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Only pbMessageType is optional, and build and decode do not fill in this default, so a message
   * decoded without tag 1 keeps pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteChatRequest;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Boolean DEFAULT_ONALLDEVICES = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * The value is unsigned 64-bit on the wire but held in a signed Long, so values above
   * Long.MAX_VALUE read back as negative numbers.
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

  public PBDeleteChatRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, Boolean onAllDevices, Long timestamp) {
    this(pbMessageType, dest, isPrivate, onAllDevices, timestamp, ByteString.EMPTY);
  }

  /**
   * There is no null check here, yet equals, hashCode and the adapter call methods on the four
   * required fields directly, so they must be non-null; build guarantees this.
   */
  public PBDeleteChatRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, Boolean onAllDevices, Long timestamp, ByteString unknownFields) {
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
    if (!(other instanceof PBDeleteChatRequest)) return false;
    PBDeleteChatRequest o = (PBDeleteChatRequest) other;
    // Only pbMessageType may be null, so only it goes through Internal.equals; the required fields
    // are compared with equals directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && onAllDevices.equals(o.onAllDevices)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    // Each part starts with ", ", and the final replace swaps those first two characters for the
    // class name. Example: ", dest=7, isPrivate=false, ..." becomes "PBDeleteChatRequest{dest=7,
    // isPrivate=false, ...}".
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", dest=").append(dest);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", onAllDevices=").append(onAllDevices);
    builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "PBDeleteChatRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBDeleteChatRequest, Builder> {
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
    public PBDeleteChatRequest build() {
      // All four value/name pairs go to Internal.missingRequiredFields so the exception can report
      // the unset ones. pbMessageType is not checked because it may stay null.
      if (dest == null
          || isPrivate == null
          || onAllDevices == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(dest, "dest",
            isPrivate, "isPrivate",
            onAllDevices, "onAllDevices",
            timestamp, "timestamp");
      }
      return new PBDeleteChatRequest(pbMessageType, dest, isPrivate, onAllDevices, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDeleteChatRequest extends ProtoAdapter<PBDeleteChatRequest> {
    ProtoAdapter_PBDeleteChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBDeleteChatRequest.class);
    }

    @Override
    public int encodedSize(PBDeleteChatRequest value) {
      // This must add up to exactly the bytes encode writes, tag for tag, including skipping tag 1
      // when pbMessageType is null; otherwise length prefixes computed from this size would not
      // match the body.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.onAllDevices)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDeleteChatRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.onAllDevices);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDeleteChatRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the last tag, so the
      // reader can confirm it stopped at this message's end.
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
          case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.onAllDevices(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept verbatim, so
            // decoding does not fail on fields this class does not declare.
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
    public PBDeleteChatRequest redact(PBDeleteChatRequest value) {
      // Only unknown fields are removed; every declared field is kept, and build runs again, so
      // its required-field check still applies.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
