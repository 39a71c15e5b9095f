/*
 * Holds an immutable protobuf request that records the last push notification id: an optional
 * message-type enum under tag 1 and a required unsigned 64-bit lastPushNid under tag 2.
 * Builder.build() rejects a null lastPushNid, and ADAPTER.decode fills a Builder tag by tag before
 * calling build(), so decoded bytes without tag 2 fail. encode writes tag 1 only when it is set,
 * then tag 2, then any unknown bytes kept from decoding; encodedSize mirrors that sum. The Message
 * base class holds the unknown bytes and the cached hash used by equals and hashCode.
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

public final class PBSetLastPushNotificationRequest extends Message<PBSetLastPushNotificationRequest, PBSetLastPushNotificationRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBSetLastPushNotificationRequest> ADAPTER = new ProtoAdapter_PBSetLastPushNotificationRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetLastPushNotificationRequest;

  public static final Long DEFAULT_LASTPUSHNID = 0L;

  /**
   * Optional: when null it is skipped in encoding, compared null-safely in equals, hashed as 0 and
   * left out of toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * UINT64 is carried in a signed Long, so ids above Long.MAX_VALUE appear negative, e.g. 2^64 - 1
   * decodes as -1L and encodes back to the same bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long lastPushNid;

  public PBSetLastPushNotificationRequest(PBMessageType pbMessageType, Long lastPushNid) {
    this(pbMessageType, lastPushNid, ByteString.EMPTY);
  }

  /**
   * The value is not checked here; only build() rejects null, and equals and hashCode dereference
   * lastPushNid directly.
   */
  public PBSetLastPushNotificationRequest(PBMessageType pbMessageType, Long lastPushNid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.lastPushNid = lastPushNid;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so rebuilding without changes gives an equal
    // message.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.lastPushNid = lastPushNid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetLastPushNotificationRequest)) return false;
    PBSetLastPushNotificationRequest o = (PBSetLastPushNotificationRequest) other;
    // Unknown fields take part, so messages that differ only in tags this class does not know are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && lastPushNid.equals(o.lastPushNid);
  }

  @Override
  public int hashCode() {
    // 0 means no cached hash yet, so a hash that really works out to 0 is recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + lastPushNid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", lastPushNid=").append(lastPushNid);
    // Each part starts with ", " and the first two characters are replaced, e.g. ", lastPushNid=5"
    // becomes "PBSetLastPushNotificationRequest{lastPushNid=5}"; lastPushNid is always appended,
    // so those two characters always exist.
    return builder.replace(0, 2, "PBSetLastPushNotificationRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetLastPushNotificationRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long lastPushNid;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder lastPushNid(Long lastPushNid) {
      this.lastPushNid = lastPushNid;
      return this;
    }

    @Override
    public PBSetLastPushNotificationRequest build() {
      // decode also ends in build(), so input lacking tag 2 raises the missing-field exception
      // instead of returning a message.
      if (lastPushNid == null) {
        throw Internal.missingRequiredFields(lastPushNid, "lastPushNid");
      }
      return new PBSetLastPushNotificationRequest(pbMessageType, lastPushNid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetLastPushNotificationRequest extends ProtoAdapter<PBSetLastPushNotificationRequest> {
    ProtoAdapter_PBSetLastPushNotificationRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetLastPushNotificationRequest.class);
    }

    @Override
    public int encodedSize(PBSetLastPushNotificationRequest value) {
      // Must equal the bytes encode writes: tag 1 only when set, tag 2 always, then the unknown
      // byte count.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.lastPushNid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetLastPushNotificationRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.lastPushNid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetLastPushNotificationRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // nextTag returns -1 at the end of this message; a repeated tag 2 overwrites the earlier
      // value, so the last one wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown varint under tag 1,
              // so re-encoding still carries it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.lastPushNid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Other tags are read with their own wire encoding and stored as unknown fields,
            // keeping their bytes.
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
    public PBSetLastPushNotificationRequest redact(PBSetLastPushNotificationRequest value) {
      // No field is redacted, so the result only loses the unknown bytes; build() still requires
      // lastPushNid.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
