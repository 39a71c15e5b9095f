/*
 * Defines a protobuf message for a link preview. It holds a required integer type and a required
 * URL, plus an optional site name, title, text, image, video and stream details, each tied to a
 * wire tag from 1 to 8. Instances are immutable: a Builder collects the fields, build() checks the
 * required ones, and the nested ProtoAdapter encodes fields in tag order, decodes them back
 * through a Builder, and strips unknown fields on redaction. The nested Video and VideoStream
 * messages follow the same pattern and are written inside the parent as length-delimited fields 7
 * and 8. Type maps the raw integers to named link kinds.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Equality, hashing and encoding all include unknownFields, so two links with the same declared
 * fields but different unrecognized tags are not equal.
 */
public final class PBSmartLink extends Message<PBSmartLink, PBSmartLink.Builder> {
  /**
   * Single codec instance, created when the class loads and handed to the Message superclass by
   * every constructor.
   */
  public static final ProtoAdapter<PBSmartLink> ADAPTER = new ProtoAdapter_PBSmartLink();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by build() or decode(): an optional field that is
   * unset, or absent on the wire, stays null.
   */
  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_CANONICALLINK = "";

  public static final String DEFAULT_SITENAME = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_TEXT = "";

  /**
   * Required, smart link message type
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * Required, The unique link's URL
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String canonicalLink;

  /**
   * Optional, link's Site name
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String siteName;

  /**
   * Optional, link title
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * Optional, link's text
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * Optional, smart link image
   */
  @WireField(
      tag = 6,
      adapter = "com.zentemex.ixdetec.proto2.PBImage#ADAPTER"
  )
  public final PBImage image;

  /**
   * Optional, smart link video
   */
  @WireField(
      tag = 7,
      adapter = "com.zentemex.ixdetec.proto2.PBSmartLink$Video#ADAPTER"
  )
  public final Video video;

  /**
   * Optional, smart link video stream information
   */
  @WireField(
      tag = 8,
      adapter = "com.zentemex.ixdetec.proto2.PBSmartLink$VideoStream#ADAPTER"
  )
  public final VideoStream videoStream;

  /**
   * Convenience constructor for a message with no unrecognized fields; unlike Builder.build(), it
   * does not check that type and canonicalLink are non-null.
   */
  public PBSmartLink(Integer type, String canonicalLink, String siteName, String title, String text,
      PBImage image, Video video, VideoStream videoStream) {
    this(type, canonicalLink, siteName, title, text, image, video, videoStream, ByteString.EMPTY);
  }

  public PBSmartLink(Integer type, String canonicalLink, String siteName, String title, String text,
      PBImage image, Video video, VideoStream videoStream, ByteString unknownFields) {
    // Registers the codec and keeps the unrecognized bytes, so encode() can write them back after
    // the known fields.
    super(ADAPTER, unknownFields);
    this.type = type;
    this.canonicalLink = canonicalLink;
    this.siteName = siteName;
    this.title = title;
    this.text = text;
    this.image = image;
    this.video = video;
    this.videoStream = videoStream;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so newBuilder().build() gives a
   * message equal to this one. Every redact() in this file starts from this copy before replacing
   * nested messages.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.canonicalLink = canonicalLink;
    builder.siteName = siteName;
    builder.title = title;
    builder.text = text;
    builder.image = image;
    builder.video = video;
    builder.videoStream = videoStream;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-cut first. type and canonicalLink are compared with equals() directly because
    // build() rejects nulls for them, while the optional fields go through Internal.equals, which
    // treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof PBSmartLink)) return false;
    PBSmartLink o = (PBSmartLink) other;
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && canonicalLink.equals(o.canonicalLink)
        && Internal.equals(siteName, o.siteName)
        && Internal.equals(title, o.title)
        && Internal.equals(text, o.text)
        && Internal.equals(image, o.image)
        && Internal.equals(video, o.video)
        && Internal.equals(videoStream, o.videoStream);
  }

  @Override
  public int hashCode() {
    // The result is cached in the hashCode field inherited from Message, with 0 meaning not yet
    // computed, so a message whose hash really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 plus its own hash, in the same order every time,
      // with 0 standing for a null optional field.
      result = result * 37 + type.hashCode();
      result = result * 37 + canonicalLink.hashCode();
      result = result * 37 + (siteName != null ? siteName.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      result = result * 37 + (videoStream != null ? videoStream.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part is appended with a leading ", ", and the replace below swaps the first two
    // characters for the class name. For example, type 1 and canonicalLink "a" give
    // PBSmartLink{type=1, canonicalLink=a}.
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    builder.append(", canonicalLink=").append(canonicalLink);
    // Null optional fields are left out entirely instead of printing as null.
    if (siteName != null) builder.append(", siteName=").append(siteName);
    if (title != null) builder.append(", title=").append(title);
    if (text != null) builder.append(", text=").append(text);
    if (image != null) builder.append(", image=").append(image);
    if (video != null) builder.append(", video=").append(video);
    if (videoStream != null) builder.append(", videoStream=").append(videoStream);
    return builder.replace(0, 2, "PBSmartLink{").append('}').toString();
  }

  /**
   * Smart link type
   */
  public enum Type implements WireEnum {
    /**
     * Wire values start at 1; the message's type field stores the raw integer, which fromValue
     * converts back to a constant.
     */
    Base(1),

    Photo(2),

    Video_(3),

    VideoStream_(4);

    /**
     * Encodes and decodes constants by their getValue() numbers through the library's enum
     * adapter.
     */
    public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Maps a wire integer to its constant by exact match; any value outside 1 to 4, such as 0 or
     * 5, returns null, so callers must handle a kind this enum does not name.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 1: return Base;
        case 2: return Photo;
        case 3: return Video_;
        case 4: return VideoStream_;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * This holds video information, the url and the video type along with dimensions and thumbnail
   */
  public static final class Video extends Message<Video, Video.Builder> {
    /**
     * A Video needs only videoUrl; the other three fields may be null and are then left out of the
     * encoding and of toString().
     */
    public static final ProtoAdapter<Video> ADAPTER = new ProtoAdapter_Video();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VIDEOURL = "";

    public static final String DEFAULT_VIDEOTYPE = "";

    /**
     * Required, video url
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String videoUrl;

    /**
     * Optional, video type
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String videoType;

    /**
     * Optional, video width/height
     */
    @WireField(
        tag = 3,
        adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBDimensions#ADAPTER"
    )
    public final PBAttach.PBDimensions dimensions;

    /**
     * Optional, video image thumbnail, if any
     */
    @WireField(
        tag = 4,
        adapter = "com.zentemex.ixdetec.proto2.PBImage#ADAPTER"
    )
    public final PBImage thumbnail;

    /**
     * Builds a Video with no unknown fields and, like the parent's constructor, without checking
     * that videoUrl is present.
     */
    public Video(String videoUrl, String videoType, PBAttach.PBDimensions dimensions,
        PBImage thumbnail) {
      this(videoUrl, videoType, dimensions, thumbnail, ByteString.EMPTY);
    }

    public Video(String videoUrl, String videoType, PBAttach.PBDimensions dimensions,
        PBImage thumbnail, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.videoUrl = videoUrl;
      this.videoType = videoType;
      this.dimensions = dimensions;
      this.thumbnail = thumbnail;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // Copies the four fields and the unknown bytes, which lets redact() swap out the nested
      // dimensions and thumbnail without touching the rest.
      builder.videoUrl = videoUrl;
      builder.videoType = videoType;
      builder.dimensions = dimensions;
      builder.thumbnail = thumbnail;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Video)) return false;
      Video o = (Video) other;
      // videoUrl is dereferenced directly, relying on build() having rejected a null; the three
      // optional fields use null-tolerant comparison.
      return unknownFields().equals(o.unknownFields())
          && videoUrl.equals(o.videoUrl)
          && Internal.equals(videoType, o.videoType)
          && Internal.equals(dimensions, o.dimensions)
          && Internal.equals(thumbnail, o.thumbnail);
    }

    @Override
    public int hashCode() {
      // Same caching and multiply-by-37 scheme as the parent, over videoUrl, videoType, dimensions
      // and thumbnail in that order.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + videoUrl.hashCode();
        result = result * 37 + (videoType != null ? videoType.hashCode() : 0);
        result = result * 37 + (dimensions != null ? dimensions.hashCode() : 0);
        result = result * 37 + (thumbnail != null ? thumbnail.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      // The leading ", " of the first part is replaced by "Video{" on the return line, giving for
      // example Video{videoUrl=u, videoType=mp4}.
      StringBuilder builder = new StringBuilder();
      builder.append(", videoUrl=").append(videoUrl);
      if (videoType != null) builder.append(", videoType=").append(videoType);
      if (dimensions != null) builder.append(", dimensions=").append(dimensions);
      if (thumbnail != null) builder.append(", thumbnail=").append(thumbnail);
      return builder.replace(0, 2, "Video{").append('}').toString();
    }

    /**
     * Setters only store the value and return this for chaining; nothing is validated until
     * build().
     */
    public static final class Builder extends Message.Builder<Video, Builder> {
      public String videoUrl;

      public String videoType;

      public PBAttach.PBDimensions dimensions;

      public PBImage thumbnail;

      public Builder videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
      }

      public Builder videoType(String videoType) {
        this.videoType = videoType;
        return this;
      }

      public Builder dimensions(PBAttach.PBDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
      }

      public Builder thumbnail(PBImage thumbnail) {
        this.thumbnail = thumbnail;
        return this;
      }

      @Override
      public Video build() {
        // Only videoUrl is required. When it is null, Internal.missingRequiredFields builds the
        // exception thrown here, and this also aborts decode() of a Video whose payload lacks tag
        // 1.
        if (videoUrl == null) {
          throw Internal.missingRequiredFields(videoUrl, "videoUrl");
        }
        // Unknown fields gathered by addUnknownField during decoding are carried into the new
        // message, so they survive a decode and re-encode round trip.
        return new Video(videoUrl, videoType, dimensions, thumbnail, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Video extends ProtoAdapter<Video> {
      ProtoAdapter_Video() {
        // LENGTH_DELIMITED means a Video is written inside its parent as a tag, a byte length and
        // then the bytes counted by encodedSize().
        super(FieldEncoding.LENGTH_DELIMITED, Video.class);
      }

      @Override
      public int encodedSize(Video value) {
        // Must add up to exactly what encode() writes, because the parent uses this number as the
        // length prefix. A videoUrl of "abc" alone costs 1 tag byte plus 1 length byte plus 3
        // bytes, for 5 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.videoUrl)
            + (value.videoType != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.videoType) : 0)
            + (value.dimensions != null ? PBAttach.PBDimensions.ADAPTER.encodedSizeWithTag(3, value.dimensions) : 0)
            + (value.thumbnail != null ? PBImage.ADAPTER.encodedSizeWithTag(4, value.thumbnail) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Video value) throws IOException {
        // Known fields go out in tag order, with the required videoUrl written without a null
        // check.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.videoUrl);
        if (value.videoType != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.videoType);
        }
        if (value.dimensions != null) {
          PBAttach.PBDimensions.ADAPTER.encodeWithTag(writer, 3, value.dimensions);
        }
        if (value.thumbnail != null) {
          PBImage.ADAPTER.encodeWithTag(writer, 4, value.thumbnail);
        }
        // Unknown bytes are copied verbatim after the known fields, matching the
        // unknownFields().size() term in encodedSize().
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Video decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // beginMessage returns a token that endMessage must receive to close this nested message's
        // bounds; nextTag returns -1 once those bounds are reached.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A tag that appears twice simply overwrites the earlier value in the builder, so the
            // last occurrence wins.
            case 1: builder.videoUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.videoType(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.dimensions(PBAttach.PBDimensions.ADAPTER.decode(reader)); break;
            case 4: builder.thumbnail(PBImage.ADAPTER.decode(reader)); break;
            default: {
              // An unrecognized tag is read with the raw adapter for its wire type and kept, so
              // re-encoding reproduces it.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // build() runs the required-field check, so a payload lacking tag 1 fails here rather than
        // producing a Video with a null URL.
        return builder.build();
      }

      @Override
      public Video redact(Video value) {
        // Redacts the nested dimensions and thumbnail through their own adapters and drops unknown
        // fields. videoUrl and videoType are kept as they are because neither field is marked for
        // redaction.
        Builder builder = value.newBuilder();
        if (builder.dimensions != null) builder.dimensions = PBAttach.PBDimensions.ADAPTER.redact(builder.dimensions);
        if (builder.thumbnail != null) builder.thumbnail = PBImage.ADAPTER.redact(builder.thumbnail);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Video streaming information
   */
  public static final class VideoStream extends Message<VideoStream, VideoStream.Builder> {
    /**
     * providerStreamId and provider are both required; duration and startTime may be null and are
     * then omitted from the encoding.
     */
    public static final ProtoAdapter<VideoStream> ADAPTER = new ProtoAdapter_VideoStream();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_PROVIDERSTREAMID = "";

    public static final Integer DEFAULT_PROVIDER = 0;

    public static final Long DEFAULT_DURATION = 0L;

    public static final Long DEFAULT_STARTTIME = 0L;

    /**
     * Provider video id
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String providerStreamId;

    /**
     * Provider used
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer provider;

    /**
     * Optional, stream duration
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;

    /**
     * Optional, stream start time
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
    )
    public final Long startTime;

    /**
     * Builds a VideoStream with no unknown fields and without the required-field check done in
     * build().
     */
    public VideoStream(String providerStreamId, Integer provider, Long duration, Long startTime) {
      this(providerStreamId, provider, duration, startTime, ByteString.EMPTY);
    }

    public VideoStream(String providerStreamId, Integer provider, Long duration, Long startTime,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.providerStreamId = providerStreamId;
      this.provider = provider;
      this.duration = duration;
      this.startTime = startTime;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.providerStreamId = providerStreamId;
      builder.provider = provider;
      builder.duration = duration;
      builder.startTime = startTime;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof VideoStream)) return false;
      VideoStream o = (VideoStream) other;
      // Both required fields are compared with equals() directly; duration and startTime use
      // null-tolerant comparison.
      return unknownFields().equals(o.unknownFields())
          && providerStreamId.equals(o.providerStreamId)
          && provider.equals(o.provider)
          && Internal.equals(duration, o.duration)
          && Internal.equals(startTime, o.startTime);
    }

    @Override
    public int hashCode() {
      // Cached hash over unknownFields, providerStreamId, provider, duration and startTime, in
      // that order and with the same 37 multiplier.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + providerStreamId.hashCode();
        result = result * 37 + provider.hashCode();
        result = result * 37 + (duration != null ? duration.hashCode() : 0);
        result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", providerStreamId=").append(providerStreamId);
      builder.append(", provider=").append(provider);
      if (duration != null) builder.append(", duration=").append(duration);
      if (startTime != null) builder.append(", startTime=").append(startTime);
      return builder.replace(0, 2, "VideoStream{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<VideoStream, Builder> {
      public String providerStreamId;

      public Integer provider;

      public Long duration;

      public Long startTime;

      public Builder providerStreamId(String providerStreamId) {
        this.providerStreamId = providerStreamId;
        return this;
      }

      public Builder provider(Integer provider) {
        this.provider = provider;
        return this;
      }

      public Builder duration(Long duration) {
        this.duration = duration;
        return this;
      }

      public Builder startTime(Long startTime) {
        this.startTime = startTime;
        return this;
      }

      @Override
      public VideoStream build() {
        // Both required fields are checked together, so the exception can name every one that is
        // missing, for example both providerStreamId and provider when neither was set.
        if (providerStreamId == null
            || provider == null) {
          throw Internal.missingRequiredFields(providerStreamId, "providerStreamId",
              provider, "provider");
        }
        return new VideoStream(providerStreamId, provider, duration, startTime, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_VideoStream extends ProtoAdapter<VideoStream> {
      ProtoAdapter_VideoStream() {
        super(FieldEncoding.LENGTH_DELIMITED, VideoStream.class);
      }

      @Override
      public int encodedSize(VideoStream value) {
        // provider is a UINT32 varint, duration a UINT64 varint and startTime always 8 bytes as
        // FIXED64. With providerStreamId "ab", provider 1, duration 300 and startTime set, the
        // total is 4 + 2 + 3 + 9 = 18 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.providerStreamId)
            + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.provider)
            + (value.duration != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.duration) : 0)
            + (value.startTime != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(4, value.startTime) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, VideoStream value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.providerStreamId);
        // provider is written unconditionally because build() has already rejected a null value;
        // the optional longs are written only when set.
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.provider);
        if (value.duration != null) {
          ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.duration);
        }
        if (value.startTime != null) {
          ProtoAdapter.FIXED64.encodeWithTag(writer, 4, value.startTime);
        }
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public VideoStream decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The same token pairing as Video: the loop reads only the tags inside this stream's
        // length-delimited bounds.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.providerStreamId(ProtoAdapter.STRING.decode(reader)); break;
            // UINT32 decodes into an Integer, so values above Integer.MAX_VALUE come back
            // negative.
            case 2: builder.provider(ProtoAdapter.UINT32.decode(reader)); break;
            case 3: builder.duration(ProtoAdapter.UINT64.decode(reader)); break;
            case 4: builder.startTime(ProtoAdapter.FIXED64.decode(reader)); break;
            default: {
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
      public VideoStream redact(VideoStream value) {
        // There are no nested messages here, so redaction only removes unknown fields; all four
        // values are kept.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * The public fields let newBuilder() and redact() set values directly, and the chaining setters
   * do the same thing.
   */
  public static final class Builder extends Message.Builder<PBSmartLink, Builder> {
    public Integer type;

    public String canonicalLink;

    public String siteName;

    public String title;

    public String text;

    public PBImage image;

    public Video video;

    public VideoStream videoStream;

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder canonicalLink(String canonicalLink) {
      this.canonicalLink = canonicalLink;
      return this;
    }

    public Builder siteName(String siteName) {
      this.siteName = siteName;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder image(PBImage image) {
      this.image = image;
      return this;
    }

    public Builder video(Video video) {
      this.video = video;
      return this;
    }

    public Builder videoStream(VideoStream videoStream) {
      this.videoStream = videoStream;
      return this;
    }

    @Override
    public PBSmartLink build() {
      // Rejects a missing type or canonicalLink, so every message built here can be compared,
      // hashed and encoded without null checks on those two fields.
      if (type == null
          || canonicalLink == null) {
        throw Internal.missingRequiredFields(type, "type",
            canonicalLink, "canonicalLink");
      }
      // The optional fields pass through as they are, including null, and unknown fields collected
      // during decoding are attached.
      return new PBSmartLink(type, canonicalLink, siteName, title, text, image, video, videoStream, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSmartLink extends ProtoAdapter<PBSmartLink> {
    ProtoAdapter_PBSmartLink() {
      // Declared LENGTH_DELIMITED so a PBSmartLink can itself be embedded in another message with
      // a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, PBSmartLink.class);
    }

    @Override
    public int encodedSize(PBSmartLink value) {
      // type 1 costs 2 bytes, a tag plus a one-byte varint, while a negative INT32 is
      // sign-extended to a 10-byte varint. Nested messages add their own tag, length prefix and
      // encodedSize().
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.canonicalLink)
          + (value.siteName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.siteName) : 0)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.title) : 0)
          + (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.text) : 0)
          + (value.image != null ? PBImage.ADAPTER.encodedSizeWithTag(6, value.image) : 0)
          + (value.video != null ? Video.ADAPTER.encodedSizeWithTag(7, value.video) : 0)
          + (value.videoStream != null ? VideoStream.ADAPTER.encodedSizeWithTag(8, value.videoStream) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSmartLink value) throws IOException {
      // Writes the two required fields first, then the optional ones in tag order, skipping each
      // null. The size computed above must match this sequence.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.canonicalLink);
      if (value.siteName != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.siteName);
      }
      if (value.title != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.title);
      }
      if (value.text != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.text);
      }
      if (value.image != null) {
        PBImage.ADAPTER.encodeWithTag(writer, 6, value.image);
      }
      if (value.video != null) {
        Video.ADAPTER.encodeWithTag(writer, 7, value.video);
      }
      if (value.videoStream != null) {
        VideoStream.ADAPTER.encodeWithTag(writer, 8, value.videoStream);
      }
      // Unknown bytes come last, exactly as counted in encodedSize().
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSmartLink decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Nested image, Video and VideoStream payloads are decoded by their own adapters, which open
      // and close their own bounds inside this loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.canonicalLink(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.siteName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.image(PBImage.ADAPTER.decode(reader)); break;
          case 7: builder.video(Video.ADAPTER.decode(reader)); break;
          case 8: builder.videoStream(VideoStream.ADAPTER.decode(reader)); break;
          // An unrecognized tag is kept through the raw adapter for its wire type, so a newer
          // sender's extra fields survive a re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fails when tag 1 or tag 2 never appeared, because build() enforces the required fields.
      return builder.build();
    }

    @Override
    public PBSmartLink redact(PBSmartLink value) {
      // Each nested message is redacted through its own adapter, and Video and VideoStream also
      // drop their own unknown fields. The top-level strings and type stay unchanged, and the
      // unknown fields of this message are cleared before rebuilding.
      Builder builder = value.newBuilder();
      if (builder.image != null) builder.image = PBImage.ADAPTER.redact(builder.image);
      if (builder.video != null) builder.video = Video.ADAPTER.redact(builder.video);
      if (builder.videoStream != null) builder.videoStream = VideoStream.ADAPTER.redact(builder.videoStream);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
