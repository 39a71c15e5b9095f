/*
 * Models a proto2 request carrying a provider number, a provider-side stream id, two 64-bit ids, a
 * privacy flag, a start delay and an optional message-type tag. Instances are immutable. A Builder
 * collects field values, and its build() rejects any missing required field. The adapter's decode
 * also finishes through build(), so every instance from build() or decode has all six required
 * fields set. The nested adapter writes instances to the protobuf wire format in tag order,
 * followed by any fields this class does not define; decode keeps those fields, so they survive a
 * decode-and-encode round trip.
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

public final class PBCreateVideoStreamRequest extends Message<PBCreateVideoStreamRequest, PBCreateVideoStreamRequest.Builder> {
  /**
   * One shared adapter is passed to every instance's superclass. Encoding, decoding, size
   * calculation and redaction all go through it.
   */
  public static final ProtoAdapter<PBCreateVideoStreamRequest> ADAPTER = new ProtoAdapter_PBCreateVideoStreamRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor the builder read these constants, so an absent pbMessageType
   * stays null rather than taking this value.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.CreateVideoStreamRequest;

  public static final Integer DEFAULT_PROVIDER = 0;

  public static final String DEFAULT_PROVIDERSTREAMID = "";

  public static final Long DEFAULT_MID = 0L;

  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_STARTDELAY = 0L;

  /**
   * This field has no REQUIRED label, so it is the only one that may be null. encode, encodedSize,
   * hashCode and toString test it before use, and equals compares it with a null-aware helper.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer provider;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String providerStreamId;

  /**
   * FIXED64 always takes 8 bytes on the wire whatever the value. The varint UINT64 used for destId
   * and startDelay takes fewer bytes for small numbers.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long mid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long startDelay;

  /**
   * Records no unknown fields.
   */
  public PBCreateVideoStreamRequest(PBMessageType pbMessageType, Integer provider, String providerStreamId, Long mid, Long destId, Boolean isPrivate, Long startDelay) {
    this(pbMessageType, provider, providerStreamId, mid, destId, isPrivate, startDelay, ByteString.EMPTY);
  }

  /**
   * Stores the arguments without checking them; required-field checks happen only in
   * Builder.build(). Callers must pass non-null required fields, because equals, hashCode and the
   * adapter dereference them.
   */
  public PBCreateVideoStreamRequest(PBMessageType pbMessageType, Integer provider, String providerStreamId, Long mid, Long destId, Boolean isPrivate, Long startDelay, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.provider = provider;
    this.providerStreamId = providerStreamId;
    this.mid = mid;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.startDelay = startDelay;
  }

  /**
   * Copies every field and the unknown-field bytes into a fresh Builder, so changing the builder
   * leaves this instance untouched; redact depends on this.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.provider = provider;
    builder.providerStreamId = providerStreamId;
    builder.mid = mid;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.startDelay = startDelay;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCreateVideoStreamRequest)) return false;
    PBCreateVideoStreamRequest o = (PBCreateVideoStreamRequest) other;
    // Unknown-field bytes take part in equality, so two messages with identical known fields but
    // different extra tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && provider.equals(o.provider)
        && providerStreamId.equals(o.providerStreamId)
        && mid.equals(o.mid)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && startDelay.equals(o.startDelay);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 recomputes it on every call and gets the same answer. For
    // fields a and b the fold is (u*37 + a)*37 + b, with int overflow wrapping.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + provider.hashCode();
      result = result * 37 + providerStreamId.hashCode();
      result = result * 37 + mid.hashCode();
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + startDelay.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", provider=").append(provider);
    builder.append(", providerStreamId=").append(providerStreamId);
    builder.append(", mid=").append(mid);
    builder.append(", destId=").append(destId);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", startDelay=").append(startDelay);
    // Every append starts with ", ", and provider is always appended, so the first two characters
    // are always that separator. Replacing them turns ", provider=5, ..." into
    // "PBCreateVideoStreamRequest{provider=5, ...}".
    return builder.replace(0, 2, "PBCreateVideoStreamRequest{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields and chainable setters can be set in any order and any
   * number of times, with the last value winning. Nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<PBCreateVideoStreamRequest, Builder> {
    public PBMessageType pbMessageType;

    public Integer provider;

    public String providerStreamId;

    public Long mid;

    public Long destId;

    public Boolean isPrivate;

    public Long startDelay;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder provider(Integer provider) {
      this.provider = provider;
      return this;
    }

    public Builder providerStreamId(String providerStreamId) {
      this.providerStreamId = providerStreamId;
      return this;
    }

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder destId(Long destId) {
      this.destId = destId;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder startDelay(Long startDelay) {
      this.startDelay = startDelay;
      return this;
    }

    @Override
    public PBCreateVideoStreamRequest build() {
      // pbMessageType is left out because it is optional. Internal.missingRequiredFields builds an
      // exception naming each listed field that is null, so one call reports all missing fields at
      // once.
      if (provider == null
          || providerStreamId == null
          || mid == null
          || destId == null
          || isPrivate == null
          || startDelay == null) {
        throw Internal.missingRequiredFields(provider, "provider",
            providerStreamId, "providerStreamId",
            mid, "mid",
            destId, "destId",
            isPrivate, "isPrivate",
            startDelay, "startDelay");
      }
      // buildUnknownFields packs the extra tags gathered through addUnknownField(s) into the bytes
      // carried by the new instance.
      return new PBCreateVideoStreamRequest(pbMessageType, provider, providerStreamId, mid, destId, isPrivate, startDelay, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
   * length prefix followed by its bytes.
   */
  private static final class ProtoAdapter_PBCreateVideoStreamRequest extends ProtoAdapter<PBCreateVideoStreamRequest> {
    ProtoAdapter_PBCreateVideoStreamRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBCreateVideoStreamRequest.class);
    }

    @Override
    public int encodedSize(PBCreateVideoStreamRequest value) {
      // This sum must match, field for field, the bytes encode writes; otherwise a length prefix
      // written for this message would disagree with its body. For example, provider 300 costs 1
      // tag byte plus a 2-byte varint, mid always costs 1 + 8 = 9 bytes, and isPrivate costs 1 + 1
      // = 2.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.provider)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.providerStreamId)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(4, value.mid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.startDelay)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCreateVideoStreamRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.provider);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.providerStreamId);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 4, value.mid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.startDelay);
      // Unknown fields are appended after all known ones, in the raw form decode captured, so tags
      // this class does not define pass through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCreateVideoStreamRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage must be paired with the same token. Together they limit
      // reading to this message's bytes when it is nested.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A tag seen twice is decoded twice, and the
      // later value replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching PBMessageType constant is kept as a raw varint unknown
              // field, and pbMessageType stays null. Because the field is optional, build() still
              // succeeds, and re-encoding writes the number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.provider(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.providerStreamId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.mid(ProtoAdapter.FIXED64.decode(reader)); break;
          case 5: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.startDelay(ProtoAdapter.UINT64.decode(reader)); break;
          // Tags other than 1 through 7 are read with the raw adapter for their wire encoding and
          // stored as unknown fields rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() enforces the required fields, so input missing any of tags 2 to 7 makes decode
      // throw instead of returning a partial message.
      return builder.build();
    }

    @Override
    public PBCreateVideoStreamRequest redact(PBCreateVideoStreamRequest value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so redaction only drops unknown fields and keeps
      // every known field as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
