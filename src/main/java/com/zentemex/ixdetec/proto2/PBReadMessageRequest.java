/*
 * Carries a read-message request as a protobuf message encoded with the Wire runtime. It holds an
 * optional message-type tag, a required destination id, private flag and timestamp, and a repeated
 * list of author ids. Instances are immutable and are made through the nested Builder, whose
 * build() rejects a missing destId, isPrivate or timestamp. The nested adapter's decode fills a
 * fresh Builder tag by tag and ends with build(), so parsed input passes the same required-field
 * check. Unrecognized tags and enum numbers are kept as unknown fields and written back out on
 * encode.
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

public final class PBReadMessageRequest extends Message<PBReadMessageRequest, PBReadMessageRequest.Builder> {
  public static final ProtoAdapter<PBReadMessageRequest> ADAPTER = new ProtoAdapter_PBReadMessageRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ReadMessageRequest;

  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Sent as uint64 but held in a Java Long, so an id above Long.MAX_VALUE reads back as a negative
   * number.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  /**
   * A message decoded with no tag-5 entries gets an empty list here, because the Builder starts
   * with one.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> authors;

  public PBReadMessageRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate,
      Long timestamp, List<Long> authors) {
    this(pbMessageType, destId, isPrivate, timestamp, authors, ByteString.EMPTY);
  }

  public PBReadMessageRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate,
      Long timestamp, List<Long> authors, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.timestamp = timestamp;
    // The stored list is copied from the one given, so later changes to a Builder's list do not
    // reach a message that is already built.
    this.authors = Internal.immutableCopyOf("authors", authors);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.timestamp = timestamp;
    // The Builder gets a mutable copy, so editing it cannot alter this immutable instance.
    builder.authors = Internal.copyOf("authors", authors);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBReadMessageRequest)) return false;
    PBReadMessageRequest o = (PBReadMessageRequest) other;
    // pbMessageType is optional and may be null, so it goes through Internal.equals. The required
    // fields call their own equals and rely on build() having rejected nulls.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && timestamp.equals(o.timestamp)
        && authors.equals(o.authors);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 is recomputed on each call, which gives the same answer
    // because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + timestamp.hashCode();
      result = result * 37 + authors.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part starts with ", ", and the final replace swaps those first two characters for the
    // class prefix. destId is always appended, so the buffer is never empty. Example: destId=7,
    // isPrivate=false, timestamp=9, with no type and no authors, gives
    // PBReadMessageRequest{destId=7, isPrivate=false, timestamp=9}.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", destId=").append(destId);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", timestamp=").append(timestamp);
    if (!authors.isEmpty()) builder.append(", authors=").append(authors);
    return builder.replace(0, 2, "PBReadMessageRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBReadMessageRequest extends ProtoAdapter<PBReadMessageRequest> {
    ProtoAdapter_PBReadMessageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBReadMessageRequest.class);
    }

    @Override
    public int encodedSize(PBReadMessageRequest value) {
      // The sum must agree field for field with encode below. A null pbMessageType adds 0 bytes,
      // matching encode skipping tag 1.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(5, value.authors)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBReadMessageRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 5, value.authors);
      // Unknown fields captured at decode are appended after the known ones, so data from tags
      // this class does not define survives a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBReadMessageRequest decode(ProtoReader reader) throws IOException {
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
          case 2: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-5 occurrence appends one value to the Builder's list, in wire order.
          case 5: builder.authors.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire encoding and kept as an unknown
            // field rather than skipped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws if tag 2, 3 or 4 never appeared, so incomplete input fails instead of
      // producing a partial message.
      return builder.build();
    }

    @Override
    public PBReadMessageRequest redact(PBReadMessageRequest value) {
      // No field here is marked for redaction, so redaction only strips unknown fields and copies
      // the known values unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBReadMessageRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long destId;

    public Boolean isPrivate;

    public Long timestamp;

    public List<Long> authors;

    public Builder() {
      authors = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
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

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder authors(List<Long> authors) {
      // The list is checked for null elements and then kept by reference. The copy is taken only
      // by the constructor, so changes to the caller's list before build() show up in the message.
      Internal.checkElementsNotNull(authors);
      this.authors = authors;
      return this;
    }

    @Override
    public PBReadMessageRequest build() {
      // Only these three fields are required; pbMessageType and authors may be absent. The thrown
      // exception names whichever of the listed values are null.
      if (destId == null
          || isPrivate == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(destId, "destId",
            isPrivate, "isPrivate",
            timestamp, "timestamp");
      }
      return new PBReadMessageRequest(pbMessageType, destId, isPrivate, timestamp, authors, super.buildUnknownFields());
    }
  }
}
