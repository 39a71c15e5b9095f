/*
 * Holds one call's logged statistics as an immutable protobuf message: a call id, microphone and
 * speaker counters, per-stream audio and video stats, audio and video session stats, and an MTU.
 * The nested adapter writes and reads it by tag numbers 1 to 9. Its decode fills a Builder, and
 * that Builder's build() rejects any missing required field, so a decoded instance always passes
 * through that check. newBuilder goes the other way, turning an instance back into an editable
 * Builder. Tags the adapter does not know are kept on decode and written back on encode.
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
import java.util.List;

import okio.ByteString;

public final class LogCallRequest extends Message<LogCallRequest, LogCallRequest.Builder> {
  /**
   * Single codec instance passed to the superclass by every constructor, so encode, decode and
   * redact for all instances go through the adapter class below.
   */
  public static final ProtoAdapter<LogCallRequest> ADAPTER = new ProtoAdapter_LogCallRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values; build() does not fall back to them, so a required field left null still
   * fails the build instead of becoming 0.
   */
  public static final Long DEFAULT_CALLID = 0L;

  public static final Integer DEFAULT_MICPROCESSED = 0;

  public static final Integer DEFAULT_SPEAKERPROCESSED = 0;

  public static final Integer DEFAULT_SPEAKERLOST = 0;

  public static final Integer DEFAULT_MTU = 0;

  /**
   * Required fields (tags 1 to 4, 7 and 9) are checked for null only in Builder.build(); the
   * public constructors accept them as given, while equals and hashCode call methods on them
   * directly and so expect non-null values.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long callId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer micProcessed;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Integer speakerProcessed;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Integer speakerLost;

  /**
   * Repeated tag 5: each StreamStat is written as its own tag-5 entry, and decode appends one
   * element per entry in wire order; an empty list writes nothing.
   */
  @WireField(
      adapter = "protos.StreamStat#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 5
  )
  public final List<StreamStat> audioStreamStats;

  @WireField(
      adapter = "protos.StreamStat#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 6
  )
  public final List<StreamStat> videoStreamStats;

  @WireField(
      adapter = "protos.SessionStat#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 7
  )
  public final SessionStat audioSessionStat;

  /**
   * The only optional field: null means absent, which is why encodedSize, encode, equals,
   * hashCode, toString and redact each test it before use.
   */
  @WireField(
      adapter = "protos.SessionStat#ADAPTER",
      tag = 8
  )
  public final SessionStat videoSessionStat;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 9
  )
  public final Integer mtu;

  /**
   * Shortcut for a message with no unknown fields, passing ByteString.EMPTY.
   */
  public LogCallRequest(Long callId, Integer micProcessed, Integer speakerProcessed,
      Integer speakerLost, List<StreamStat> audioStreamStats, List<StreamStat> videoStreamStats,
      SessionStat audioSessionStat, SessionStat videoSessionStat, Integer mtu) {
    this(callId, micProcessed, speakerProcessed, speakerLost, audioStreamStats, videoStreamStats, audioSessionStat, videoSessionStat, mtu, ByteString.EMPTY);
  }

  /**
   * The two lists are stored through Internal.immutableCopyOf, so the message stays read-only
   * after construction; scalar and message fields are stored as given.
   */
  public LogCallRequest(Long callId, Integer micProcessed, Integer speakerProcessed,
      Integer speakerLost, List<StreamStat> audioStreamStats, List<StreamStat> videoStreamStats,
      SessionStat audioSessionStat, SessionStat videoSessionStat, Integer mtu, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
    this.micProcessed = micProcessed;
    this.speakerProcessed = speakerProcessed;
    this.speakerLost = speakerLost;
    this.audioStreamStats = Internal.immutableCopyOf("audioStreamStats", audioStreamStats);
    this.videoStreamStats = Internal.immutableCopyOf("videoStreamStats", videoStreamStats);
    this.audioSessionStat = audioSessionStat;
    this.videoSessionStat = videoSessionStat;
    this.mtu = mtu;
  }

  @Override
  public Builder newBuilder() {
    // Refills a Builder with this message's values, unknown fields included, so calling build() on
    // it unchanged yields an equal message; the lists go through Internal.copyOf so the builder
    // can add to or redact them.
    Builder builder = new Builder();
    builder.callId = callId;
    builder.micProcessed = micProcessed;
    builder.speakerProcessed = speakerProcessed;
    builder.speakerLost = speakerLost;
    builder.audioStreamStats = Internal.copyOf("audioStreamStats", audioStreamStats);
    builder.videoStreamStats = Internal.copyOf("videoStreamStats", videoStreamStats);
    builder.audioSessionStat = audioSessionStat;
    builder.videoSessionStat = videoSessionStat;
    builder.mtu = mtu;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LogCallRequest)) return false;
    LogCallRequest o = (LogCallRequest) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId)
        && micProcessed.equals(o.micProcessed)
        && speakerProcessed.equals(o.speakerProcessed)
        && speakerLost.equals(o.speakerLost)
        && audioStreamStats.equals(o.audioStreamStats)
        && videoStreamStats.equals(o.videoStreamStats)
        && audioSessionStat.equals(o.audioSessionStat)
        && Internal.equals(videoSessionStat, o.videoSessionStat)
        && mtu.equals(o.mtu);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really comes out 0 recomputes it on every call. Caching holds because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown fields and folds in each field with multiplier 37, e.g. a running
      // result of 2 and a field hash of 5 give 2 * 37 + 5 = 79; a null videoSessionStat adds 0.
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      result = result * 37 + micProcessed.hashCode();
      result = result * 37 + speakerProcessed.hashCode();
      result = result * 37 + speakerLost.hashCode();
      result = result * 37 + audioStreamStats.hashCode();
      result = result * 37 + videoStreamStats.hashCode();
      result = result * 37 + audioSessionStat.hashCode();
      result = result * 37 + (videoSessionStat != null ? videoSessionStat.hashCode() : 0);
      result = result * 37 + mtu.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every entry begins with ", " and the first two characters are later swapped for the class
    // name, e.g. ", callId=7, micProcessed=1" becomes "LogCallRequest{callId=7, micProcessed=1}";
    // callId is always appended first, so there is always a separator to replace.
    builder.append(", callId=").append(callId);
    builder.append(", micProcessed=").append(micProcessed);
    builder.append(", speakerProcessed=").append(speakerProcessed);
    builder.append(", speakerLost=").append(speakerLost);
    // Empty lists and a null video session stat are left out of the text.
    if (!audioStreamStats.isEmpty()) builder.append(", audioStreamStats=").append(audioStreamStats);
    if (!videoStreamStats.isEmpty()) builder.append(", videoStreamStats=").append(videoStreamStats);
    builder.append(", audioSessionStat=").append(audioSessionStat);
    if (videoSessionStat != null) builder.append(", videoSessionStat=").append(videoSessionStat);
    builder.append(", mtu=").append(mtu);
    return builder.replace(0, 2, "LogCallRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_LogCallRequest extends ProtoAdapter<LogCallRequest> {
    ProtoAdapter_LogCallRequest() {
      // Declared length-delimited, the wire encoding used when this message is nested in another.
      super(FieldEncoding.LENGTH_DELIMITED, LogCallRequest.class);
    }

    @Override
    public int encodedSize(LogCallRequest value) {
      // Must add up to exactly what encode writes, field by field in the same tag order plus the
      // raw unknown-field bytes, since a length prefix for a nested LogCallRequest is taken from
      // this number.
      return UINT64.encodedSizeWithTag(1, value.callId)
          + INT32.encodedSizeWithTag(2, value.micProcessed)
          + INT32.encodedSizeWithTag(3, value.speakerProcessed)
          + INT32.encodedSizeWithTag(4, value.speakerLost)
          + StreamStat.ADAPTER.asRepeated().encodedSizeWithTag(5, value.audioStreamStats)
          + StreamStat.ADAPTER.asRepeated().encodedSizeWithTag(6, value.videoStreamStats)
          + SessionStat.ADAPTER.encodedSizeWithTag(7, value.audioSessionStat)
          + (value.videoSessionStat != null ? SessionStat.ADAPTER.encodedSizeWithTag(8, value.videoSessionStat) : 0)
          + INT32.encodedSizeWithTag(9, value.mtu)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LogCallRequest value) throws IOException {
      // Fields go out in tag order 1 to 9, then the unknown fields kept by decode are appended
      // unchanged, so decoding and re-encoding keeps tags this code does not recognise.
      UINT64.encodeWithTag(writer, 1, value.callId);
      INT32.encodeWithTag(writer, 2, value.micProcessed);
      INT32.encodeWithTag(writer, 3, value.speakerProcessed);
      INT32.encodeWithTag(writer, 4, value.speakerLost);
      StreamStat.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.audioStreamStats);
      StreamStat.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.videoStreamStats);
      SessionStat.ADAPTER.encodeWithTag(writer, 7, value.audioSessionStat);
      // Tag 8 is left out entirely when absent, so a later decode leaves the builder's
      // videoSessionStat null.
      if (value.videoSessionStat != null) SessionStat.ADAPTER.encodeWithTag(writer, 8, value.videoSessionStat);
      INT32.encodeWithTag(writer, 9, value.mtu);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LogCallRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the read with a token; nextTag returns -1 at the end
      // of this message's bytes, which ends the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Scalar and single-message tags overwrite the builder value, so if a tag appears twice
          // the last one read wins; tags 5 and 6 append instead.
          case 1: builder.callId(UINT64.decode(reader)); break;
          case 2: builder.micProcessed(INT32.decode(reader)); break;
          case 3: builder.speakerProcessed(INT32.decode(reader)); break;
          case 4: builder.speakerLost(INT32.decode(reader)); break;
          case 5: builder.audioStreamStats.add(StreamStat.ADAPTER.decode(reader)); break;
          case 6: builder.videoStreamStats.add(StreamStat.ADAPTER.decode(reader)); break;
          case 7: builder.audioSessionStat(SessionStat.ADAPTER.decode(reader)); break;
          case 8: builder.videoSessionStat(SessionStat.ADAPTER.decode(reader)); break;
          case 9: builder.mtu(INT32.decode(reader)); break;
          default: {
            // Any other tag is read raw in its own wire encoding and kept as an unknown field
            // rather than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any required tag never appeared in the input.
      return builder.build();
    }

    @Override
    public LogCallRequest redact(LogCallRequest value) {
      // Keeps the scalar fields and redacts each nested StreamStat and SessionStat with its own
      // adapter, then clears unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.audioStreamStats, StreamStat.ADAPTER);
      Internal.redactElements(builder.videoStreamStats, StreamStat.ADAPTER);
      builder.audioSessionStat = SessionStat.ADAPTER.redact(builder.audioSessionStat);
      // The optional video stat is redacted only when present.
      if (builder.videoSessionStat != null) builder.videoSessionStat = SessionStat.ADAPTER.redact(builder.videoSessionStat);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable builder with public fields whose setters return this for chaining; values are not
   * checked until build().
   */
  public static final class Builder extends Message.Builder<LogCallRequest, Builder> {
    public Long callId;

    public Integer micProcessed;

    public Integer speakerProcessed;

    public Integer speakerLost;

    public List<StreamStat> audioStreamStats;

    public List<StreamStat> videoStreamStats;

    public SessionStat audioSessionStat;

    public SessionStat videoSessionStat;

    public Integer mtu;

    /**
     * The repeated lists start as empty mutable lists so decode can add to them without a setter
     * call.
     */
    public Builder() {
      audioStreamStats = Internal.newMutableList();
      videoStreamStats = Internal.newMutableList();
    }

    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    public Builder micProcessed(Integer micProcessed) {
      this.micProcessed = micProcessed;
      return this;
    }

    public Builder speakerProcessed(Integer speakerProcessed) {
      this.speakerProcessed = speakerProcessed;
      return this;
    }

    public Builder speakerLost(Integer speakerLost) {
      this.speakerLost = speakerLost;
      return this;
    }

    /**
     * Rejects a list holding null elements, then keeps the given list itself; it is turned into an
     * immutable list only when build() constructs the message.
     */
    public Builder audioStreamStats(List<StreamStat> audioStreamStats) {
      Internal.checkElementsNotNull(audioStreamStats);
      this.audioStreamStats = audioStreamStats;
      return this;
    }

    public Builder videoStreamStats(List<StreamStat> videoStreamStats) {
      Internal.checkElementsNotNull(videoStreamStats);
      this.videoStreamStats = videoStreamStats;
      return this;
    }

    public Builder audioSessionStat(SessionStat audioSessionStat) {
      this.audioSessionStat = audioSessionStat;
      return this;
    }

    public Builder videoSessionStat(SessionStat videoSessionStat) {
      this.videoSessionStat = videoSessionStat;
      return this;
    }

    public Builder mtu(Integer mtu) {
      this.mtu = mtu;
      return this;
    }

    @Override
    public LogCallRequest build() {
      // Required fields are tags 1 to 4, 7 and 9; empty stat lists and a null videoSessionStat are
      // allowed.
      if (callId == null
          || micProcessed == null
          || speakerProcessed == null
          || speakerLost == null
          || audioSessionStat == null
          || mtu == null) {
        // The exception names every required field that is null, e.g. a builder missing only
        // callId and mtu reports both.
        throw Internal.missingRequiredFields(callId, "callId",
            micProcessed, "micProcessed",
            speakerProcessed, "speakerProcessed",
            speakerLost, "speakerLost",
            audioSessionStat, "audioSessionStat",
            mtu, "mtu");
      }
      // Unknown fields gathered through addUnknownField during decode, or copied in by newBuilder,
      // are attached to the new message.
      return new LogCallRequest(callId, micProcessed, speakerProcessed, speakerLost, audioStreamStats, videoStreamStats, audioSessionStat, videoSessionStat, mtu, super.buildUnknownFields());
    }
  }
}
