/*
 * Defines a message with seven required fields: a boolean, a 64-bit and two 32-bit unsigned
 * integers, and three byte strings, plus any unknown fields it carries. Instances are immutable
 * and are made by `Builder`, whose `build` rejects any null field. The nested adapter writes tags
 * 1 to 7 in order, then the retained unknown-field bytes. `decode` fills a `Builder` tag by tag
 * and then calls `build`, so input missing any of the seven tags fails to decode. `newBuilder`
 * copies an instance back into a `Builder`, and `redact` uses it to drop only the unknown fields.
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

public final class VideoPayload extends Message<VideoPayload, VideoPayload.Builder> {
  /**
   * The constructor hands this single adapter to `Message`, so encoding or decoding any instance
   * runs through `ProtoAdapter_VideoPayload`.
   */
  public static final ProtoAdapter<VideoPayload> ADAPTER = new ProtoAdapter_VideoPayload();

  private static final long serialVersionUID = 0L;

  /**
   * `build` does not fall back to these zero values; a field left null still makes it throw.
   */
  public static final Boolean DEFAULT_KEYFRAME = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Integer DEFAULT_TIMESCALE = 0;

  public static final ByteString DEFAULT_SPS = ByteString.EMPTY;

  public static final ByteString DEFAULT_PPS = ByteString.EMPTY;

  public static final ByteString DEFAULT_BLOCKDATA = ByteString.EMPTY;

  public static final Integer DEFAULT_FPS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean keyframe;

  /**
   * A UINT64 is held in a signed `Long`, so wire values above `Long.MAX_VALUE` read back as
   * negative numbers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  /**
   * A UINT32 is held in a signed `Integer`, so values above 2^31-1 appear negative here.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer timescale;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString sps;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString pps;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString blockData;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer fps;

  /**
   * Starts with no unknown fields. Unlike `Builder.build`, neither constructor checks for nulls,
   * but `equals`, `hashCode` and the adapter read every field.
   */
  public VideoPayload(Boolean keyframe, Long timestamp, Integer timescale, ByteString sps,
      ByteString pps, ByteString blockData, Integer fps) {
    this(keyframe, timestamp, timescale, sps, pps, blockData, fps, ByteString.EMPTY);
  }

  public VideoPayload(Boolean keyframe, Long timestamp, Integer timescale, ByteString sps,
      ByteString pps, ByteString blockData, Integer fps, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.keyframe = keyframe;
    this.timestamp = timestamp;
    this.timescale = timescale;
    this.sps = sps;
    this.pps = pps;
    this.blockData = blockData;
    this.fps = fps;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.keyframe = keyframe;
    builder.timestamp = timestamp;
    builder.timescale = timescale;
    builder.sps = sps;
    builder.pps = pps;
    builder.blockData = blockData;
    builder.fps = fps;
    // Unknown fields are copied too, so a message rebuilt from this builder re-encodes them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoPayload)) return false;
    VideoPayload o = (VideoPayload) other;
    // The leading `true` only lets each condition sit on its own `&&` line; unknown fields take
    // part in equality.
    return true
        && unknownFields().equals(o.unknownFields())
        && keyframe.equals(o.keyframe)
        && timestamp.equals(o.timestamp)
        && timescale.equals(o.timescale)
        && sps.equals(o.sps)
        && pps.equals(o.pps)
        && blockData.equals(o.blockData)
        && fps.equals(o.fps);
  }

  @Override
  public int hashCode() {
    // `hashCode` is a cache field in `Message`, and 0 means it has not been computed yet. A
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + keyframe.hashCode();
      result = result * 37 + timestamp.hashCode();
      result = result * 37 + timescale.hashCode();
      result = result * 37 + sps.hashCode();
      result = result * 37 + pps.hashCode();
      result = result * 37 + blockData.hashCode();
      result = result * 37 + fps.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", keyframe=").append(keyframe);
    builder.append(", timestamp=").append(timestamp);
    builder.append(", timescale=").append(timescale);
    builder.append(", sps=").append(sps);
    builder.append(", pps=").append(pps);
    builder.append(", blockData=").append(blockData);
    builder.append(", fps=").append(fps);
    // Each field was appended with a leading ", ", so replacing the first two characters gives,
    // for example, "VideoPayload{keyframe=true, timestamp=0, ...}".
    return builder.replace(0, 2, "VideoPayload{").append('}').toString();
  }

  /**
   * Mutable staging object with public fields; every setter returns `this` so calls can be
   * chained.
   */
  public static final class Builder extends Message.Builder<VideoPayload, Builder> {
    public Boolean keyframe;

    public Long timestamp;

    public Integer timescale;

    public ByteString sps;

    public ByteString pps;

    public ByteString blockData;

    public Integer fps;

    public Builder keyframe(Boolean keyframe) {
      this.keyframe = keyframe;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder timescale(Integer timescale) {
      this.timescale = timescale;
      return this;
    }

    public Builder sps(ByteString sps) {
      this.sps = sps;
      return this;
    }

    public Builder pps(ByteString pps) {
      this.pps = pps;
      return this;
    }

    public Builder blockData(ByteString blockData) {
      this.blockData = blockData;
      return this;
    }

    public Builder fps(Integer fps) {
      this.fps = fps;
      return this;
    }

    @Override
    public VideoPayload build() {
      // All seven fields must be set. If any is null, the thrown exception names each field that
      // is null.
      if (keyframe == null
          || timestamp == null
          || timescale == null
          || sps == null
          || pps == null
          || blockData == null
          || fps == null) {
        throw Internal.missingRequiredFields(keyframe, "keyframe", timestamp, "timestamp", timescale, "timescale", sps, "sps", pps, "pps", blockData, "blockData", fps, "fps");
      }
      // `buildUnknownFields` gathers whatever `addUnknownField` collected, for example during
      // `decode`.
      return new VideoPayload(keyframe, timestamp, timescale, sps, pps, blockData, fps, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoPayload extends ProtoAdapter<VideoPayload> {
    ProtoAdapter_VideoPayload() {
      // A message is encoded as a length-prefixed byte run when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, VideoPayload.class);
    }

    @Override
    public int encodedSize(VideoPayload value) {
      // Must match exactly what `encode` writes, because writers use it for length prefixes. For
      // example, `keyframe` true at tag 1 costs one tag byte plus one value byte, 2 in all.
      // Unknown fields add their raw byte count.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.keyframe)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.timescale)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.sps)
          + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.pps)
          + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.blockData)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.fps)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoPayload value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.keyframe);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.timescale);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.sps);
      ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.pps);
      ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.blockData);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.fps);
      // Unknown fields are already encoded bytes, so they are appended as-is after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from `beginMessage` must be passed to `endMessage` so the reader can check and
      // close this message's bounds.
      long token = reader.beginMessage();
      // `nextTag` returns -1 once this message's bytes are used up. If a known tag repeats, the
      // later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.keyframe(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.timescale(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.sps(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.pps(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.blockData(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.fps(ProtoAdapter.UINT32.decode(reader)); break;
          // An unrecognised tag is read raw by its wire type and kept, so it survives a decode and
          // re-encode round trip.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of the seven tags never appeared in the input.
      return builder.build();
    }

    @Override
    public VideoPayload redact(VideoPayload value) {
      // Only unknown fields are removed; every known field, including the byte strings, is kept as
      // it was.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
