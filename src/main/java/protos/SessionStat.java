/*
 * Immutable Wire message holding four counters for one media session: bytes and packets sent and
 * received. Builder.build demands all four counters, and ADAPTER decodes through a Builder, so a
 * received message that lacks any of tags 1 to 4 fails to decode. Encoding writes all four fields
 * in tag order, followed by any unknown fields kept from decoding. Because there are no nested or
 * optional fields, redact only drops the unknown fields.
 */
package protos;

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
 * Counters of one media session for LogCallRequest (audioSessionStat, videoSessionStat): the stats
 * fields of MTSession. {@code required int32 sentBytes = 1; required int32 recvBytes = 2; required
 * int32 sentPackets = 3; required int32 recvPackets = 4;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class SessionStat extends Message<SessionStat, SessionStat.Builder> {
  public static final ProtoAdapter<SessionStat> ADAPTER = new ProtoAdapter_SessionStat();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults are not applied by build, so a missing counter still causes an exception
   * rather than becoming 0.
   */
  public static final Integer DEFAULT_SENTBYTES = 0;

  public static final Integer DEFAULT_RECVBYTES = 0;

  public static final Integer DEFAULT_SENTPACKETS = 0;

  public static final Integer DEFAULT_RECVPACKETS = 0;

  /**
   * Encoded as a signed int32 varint: a count of 1500 takes two bytes after the one-byte tag, but
   * a negative value is sign-extended to ten bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer sentBytes;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer recvBytes;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer sentPackets;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer recvPackets;

  /**
   * Builds with empty unknown fields and, unlike Builder.build, does not reject null counters.
   */
  public SessionStat(Integer sentBytes, Integer recvBytes, Integer sentPackets, Integer recvPackets) {
    this(sentBytes, recvBytes, sentPackets, recvPackets, ByteString.EMPTY);
  }

  public SessionStat(Integer sentBytes, Integer recvBytes, Integer sentPackets, Integer recvPackets, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sentBytes = sentBytes;
    this.recvBytes = recvBytes;
    this.sentPackets = sentPackets;
    this.recvPackets = recvPackets;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sentBytes = sentBytes;
    builder.recvBytes = recvBytes;
    builder.sentPackets = sentPackets;
    builder.recvPackets = recvPackets;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionStat)) return false;
    SessionStat o = (SessionStat) other;
    // All four counters are required, so they are compared without null guards, along with the
    // unknown fields.
    return unknownFields().equals(o.unknownFields())
        && sentBytes.equals(o.sentBytes)
        && recvBytes.equals(o.recvBytes)
        && sentPackets.equals(o.sentPackets)
        && recvPackets.equals(o.recvPackets);
  }

  @Override
  public int hashCode() {
    // Lazily computed and cached in the inherited field, with 0 meaning not yet computed; each
    // counter is folded in with a factor of 37 in declaration order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + sentBytes.hashCode();
      result = result * 37 + recvBytes.hashCode();
      result = result * 37 + sentPackets.hashCode();
      result = result * 37 + recvPackets.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", sentBytes=").append(sentBytes);
    builder.append(", recvBytes=").append(recvBytes);
    builder.append(", sentPackets=").append(sentPackets);
    builder.append(", recvPackets=").append(recvPackets);
    // The leading ", " of the first part is swapped for the prefix, giving for example
    // SessionStat{sentBytes=1500, recvBytes=900, sentPackets=10, recvPackets=6}.
    return builder.replace(0, 2, "SessionStat{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionStat, Builder> {
    public Integer sentBytes;

    public Integer recvBytes;

    public Integer sentPackets;

    public Integer recvPackets;

    public Builder() {
    }

    public Builder sentBytes(Integer sentBytes) {
      this.sentBytes = sentBytes;
      return this;
    }

    public Builder recvBytes(Integer recvBytes) {
      this.recvBytes = recvBytes;
      return this;
    }

    public Builder sentPackets(Integer sentPackets) {
      this.sentPackets = sentPackets;
      return this;
    }

    public Builder recvPackets(Integer recvPackets) {
      this.recvPackets = recvPackets;
      return this;
    }

    @Override
    public SessionStat build() {
      // Checking all four together lets the exception list every missing counter at once, not just
      // the first one found.
      if (sentBytes == null
          || recvBytes == null
          || sentPackets == null
          || recvPackets == null) {
        throw Internal.missingRequiredFields(sentBytes, "sentBytes",
            recvBytes, "recvBytes",
            sentPackets, "sentPackets",
            recvPackets, "recvPackets");
      }
      return new SessionStat(sentBytes, recvBytes, sentPackets, recvPackets, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionStat extends ProtoAdapter<SessionStat> {
    ProtoAdapter_SessionStat() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionStat.class);
    }

    @Override
    public int encodedSize(SessionStat value) {
      // Must match what encode writes; for example, counters 1500, 900, 10 and 6 with no unknown
      // fields cost 3 + 3 + 2 + 2 = 10 bytes, since each tag fits in one byte and values from 128
      // to 16383 need two varint bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.sentBytes)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.recvBytes)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.sentPackets)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.recvPackets)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionStat value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sentBytes);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.recvBytes);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sentPackets);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.recvPackets);
      // Unknown fields kept from decoding are appended after the four known counters.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionStat decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads field by field until nextTag returns -1 at the end of this message; a repeated tag
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sentBytes(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.recvBytes(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.sentPackets(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.recvPackets(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are decoded raw by wire type and stored so that a later encode can
            // write them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws unless all four tags were present in the input.
      return builder.build();
    }

    @Override
    public SessionStat redact(SessionStat value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted and nothing is nested, so the result equals the input apart
      // from the dropped unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
