/*
 * Holds one immutable video stream record and converts it to and from the protobuf wire format
 * through the Wire library. Callers fill a Builder, whose build() throws if any of the nine
 * required fields is null. The nested adapter's decode reads each tag into a Builder and then
 * calls build(), so an incomplete incoming message fails in the same way. encode and encodedSize
 * skip the same absent optional fields (tags 7, 8 and 12), which keeps the computed size equal to
 * the bytes written. Tags the adapter does not recognise are kept as unknown fields and written
 * back after the known ones.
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

public final class PBVideoStream extends Message<PBVideoStream, PBVideoStream.Builder> {
  public static final ProtoAdapter<PBVideoStream> ADAPTER = new ProtoAdapter_PBVideoStream();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not put these defaults into null fields, so a required field left null still
   * fails instead of becoming 0 or the empty string.
   */
  public static final Long DEFAULT_STREAMID = 0L;

  public static final Long DEFAULT_MID = 0L;

  public static final Long DEFAULT_AUTHORID = 0L;

  public static final Integer DEFAULT_PROVIDER = 0;

  public static final String DEFAULT_PROVIDERSTREAMID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_PROVIDERAUTHOR = "";

  public static final Long DEFAULT_CREATETIME = 0L;

  public static final Long DEFAULT_STARTTIME = 0L;

  public static final Long DEFAULT_ENDTIME = 0L;

  public static final Long DEFAULT_DURATION = 0L;

  /**
   * Required, so build(), equals and hashCode rely on it being non-null; FIXED64 always takes 8
   * bytes plus a 1-byte key, whatever the value.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long streamId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long mid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long authorId;

  /**
   * UINT32 is a varint, so unlike the FIXED64 fields its size depends on the value: 1 takes one
   * byte and 300 takes two.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer provider;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String providerStreamId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String title;

  /**
   * Optional and may be null; a null value is left out of encoding, encodedSize and toString, and
   * equals compares it null-safely.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String providerAuthor;

  /**
   * Nested message encoded with its own adapter; redact() replaces it with a redacted copy.
   */
  @WireField(
      tag = 8,
      adapter = "com.zentemex.ixdetec.proto2.PBImage#ADAPTER"
  )
  public final PBImage streamThumbnail;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long createTime;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long startTime;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long endTime;

  /**
   * Optional varint; for example, 300 needs two value bytes plus a one-byte key, so it adds 3
   * bytes to encodedSize.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long duration;

  public PBVideoStream(Long streamId, Long mid, Long authorId, Integer provider,
      String providerStreamId, String title, String providerAuthor, PBImage streamThumbnail,
      Long createTime, Long startTime, Long endTime, Long duration) {
    // Starts with no unknown fields.
    this(streamId, mid, authorId, provider, providerStreamId, title, providerAuthor, streamThumbnail, createTime, startTime, endTime, duration, ByteString.EMPTY);
  }

  public PBVideoStream(Long streamId, Long mid, Long authorId, Integer provider,
      String providerStreamId, String title, String providerAuthor, PBImage streamThumbnail,
      Long createTime, Long startTime, Long endTime, Long duration, ByteString unknownFields) {
    // Only Builder.build() checks required fields, so a direct caller must pass them non-null:
    // equals and hashCode call methods on them without a null check.
    super(ADAPTER, unknownFields);
    this.streamId = streamId;
    this.mid = mid;
    this.authorId = authorId;
    this.provider = provider;
    this.providerStreamId = providerStreamId;
    this.title = title;
    this.providerAuthor = providerAuthor;
    this.streamThumbnail = streamThumbnail;
    this.createTime = createTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = duration;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so calling build() on the result gives a message
    // equal to this one; redact() starts from this copy.
    Builder builder = new Builder();
    builder.streamId = streamId;
    builder.mid = mid;
    builder.authorId = authorId;
    builder.provider = provider;
    builder.providerStreamId = providerStreamId;
    builder.title = title;
    builder.providerAuthor = providerAuthor;
    builder.streamThumbnail = streamThumbnail;
    builder.createTime = createTime;
    builder.startTime = startTime;
    builder.endTime = endTime;
    builder.duration = duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBVideoStream)) return false;
    PBVideoStream o = (PBVideoStream) other;
    // Unknown fields count toward equality. Required fields are compared with equals() directly,
    // and the optional fields 7, 8 and 12 use Internal.equals so that two nulls match.
    return unknownFields().equals(o.unknownFields())
        && streamId.equals(o.streamId)
        && mid.equals(o.mid)
        && authorId.equals(o.authorId)
        && provider.equals(o.provider)
        && providerStreamId.equals(o.providerStreamId)
        && title.equals(o.title)
        && Internal.equals(providerAuthor, o.providerAuthor)
        && Internal.equals(streamThumbnail, o.streamThumbnail)
        && createTime.equals(o.createTime)
        && startTime.equals(o.startTime)
        && endTime.equals(o.endTime)
        && Internal.equals(duration, o.duration);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field. The value 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call; a null optional field adds 0 at
    // its step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + streamId.hashCode();
      result = result * 37 + mid.hashCode();
      result = result * 37 + authorId.hashCode();
      result = result * 37 + provider.hashCode();
      result = result * 37 + providerStreamId.hashCode();
      result = result * 37 + title.hashCode();
      result = result * 37 + (providerAuthor != null ? providerAuthor.hashCode() : 0);
      result = result * 37 + (streamThumbnail != null ? streamThumbnail.hashCode() : 0);
      result = result * 37 + createTime.hashCode();
      result = result * 37 + startTime.hashCode();
      result = result * 37 + endTime.hashCode();
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", streamId=").append(streamId);
    builder.append(", mid=").append(mid);
    builder.append(", authorId=").append(authorId);
    builder.append(", provider=").append(provider);
    builder.append(", providerStreamId=").append(providerStreamId);
    builder.append(", title=").append(title);
    if (providerAuthor != null) builder.append(", providerAuthor=").append(providerAuthor);
    if (streamThumbnail != null) builder.append(", streamThumbnail=").append(streamThumbnail);
    builder.append(", createTime=").append(createTime);
    builder.append(", startTime=").append(startTime);
    builder.append(", endTime=").append(endTime);
    if (duration != null) builder.append(", duration=").append(duration);
    // Every part begins with ", ", and streamId is always appended first, so replacing the first
    // two characters turns ", streamId=5, mid=7" into "PBVideoStream{streamId=5, mid=7}".
    return builder.replace(0, 2, "PBVideoStream{").append('}').toString();
  }

  /**
   * Mutable holder: fields can be set directly or through the chained setters, and nothing is
   * validated until build().
   */
  public static final class Builder extends Message.Builder<PBVideoStream, Builder> {
    public Long streamId;

    public Long mid;

    public Long authorId;

    public Integer provider;

    public String providerStreamId;

    public String title;

    public String providerAuthor;

    public PBImage streamThumbnail;

    public Long createTime;

    public Long startTime;

    public Long endTime;

    public Long duration;

    public Builder() {
    }

    public Builder streamId(Long streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder authorId(Long authorId) {
      this.authorId = authorId;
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

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder providerAuthor(String providerAuthor) {
      this.providerAuthor = providerAuthor;
      return this;
    }

    public Builder streamThumbnail(PBImage streamThumbnail) {
      this.streamThumbnail = streamThumbnail;
      return this;
    }

    public Builder createTime(Long createTime) {
      this.createTime = createTime;
      return this;
    }

    public Builder startTime(Long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder endTime(Long endTime) {
      this.endTime = endTime;
      return this;
    }

    public Builder duration(Long duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public PBVideoStream build() {
      // The nine required fields: every field except providerAuthor, streamThumbnail and duration.
      if (streamId == null
          || mid == null
          || authorId == null
          || provider == null
          || providerStreamId == null
          || title == null
          || createTime == null
          || startTime == null
          || endTime == null) {
        // The exception names only the listed fields that are null.
        throw Internal.missingRequiredFields(streamId, "streamId",
            mid, "mid",
            authorId, "authorId",
            provider, "provider",
            providerStreamId, "providerStreamId",
            title, "title",
            createTime, "createTime",
            startTime, "startTime",
            endTime, "endTime");
      }
      // Passes along the unknown fields gathered by addUnknownField during decode or by
      // addUnknownFields in newBuilder().
      return new PBVideoStream(streamId, mid, authorId, provider, providerStreamId, title, providerAuthor, streamThumbnail, createTime, startTime, endTime, duration, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because a message embedded in another one is written as length-prefixed
   * bytes.
   */
  private static final class ProtoAdapter_PBVideoStream extends ProtoAdapter<PBVideoStream> {
    ProtoAdapter_PBVideoStream() {
      super(FieldEncoding.LENGTH_DELIMITED, PBVideoStream.class);
    }

    @Override
    public int encodedSize(PBVideoStream value) {
      // Tags 1 to 12 each need a one-byte key. A message with only the required fields set,
      // provider 1 and both strings empty, comes to 6 fixed fields of 9 bytes (54), plus 2 for
      // provider, plus 2 for each empty string: 60 bytes in all.
      return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.streamId)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.mid)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(3, value.authorId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.provider)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.providerStreamId)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.title)
          + (value.providerAuthor != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.providerAuthor) : 0)
          + (value.streamThumbnail != null ? PBImage.ADAPTER.encodedSizeWithTag(8, value.streamThumbnail) : 0)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(9, value.createTime)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(10, value.startTime)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(11, value.endTime)
          + (value.duration != null ? ProtoAdapter.UINT64.encodedSizeWithTag(12, value.duration) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBVideoStream value) throws IOException {
      // Writes fields in tag order. The required fields are written without a null check because
      // build() has already enforced them.
      ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.streamId);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.mid);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 3, value.authorId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.provider);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.providerStreamId);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.title);
      if (value.providerAuthor != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.providerAuthor);
      }
      if (value.streamThumbnail != null) {
        PBImage.ADAPTER.encodeWithTag(writer, 8, value.streamThumbnail);
      }
      ProtoAdapter.FIXED64.encodeWithTag(writer, 9, value.createTime);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 10, value.startTime);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 11, value.endTime);
      if (value.duration != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.duration);
      }
      // Raw unknown bytes go after all known fields, so a decoded and re-encoded message keeps
      // them, but they may end up in a different position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBVideoStream decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and the matching endMessage(token) mark the bounds of this message, so that
      // nextTag returns -1 at its end rather than running into the enclosing data.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When a tag appears more than once, each setter overwrites the earlier value, so the
          // last one wins; a repeated tag 8 replaces the thumbnail rather than merging it.
          case 1: builder.streamId(ProtoAdapter.FIXED64.decode(reader)); break;
          case 2: builder.mid(ProtoAdapter.FIXED64.decode(reader)); break;
          case 3: builder.authorId(ProtoAdapter.FIXED64.decode(reader)); break;
          case 4: builder.provider(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.providerStreamId(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.providerAuthor(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.streamThumbnail(PBImage.ADAPTER.decode(reader)); break;
          case 9: builder.createTime(ProtoAdapter.FIXED64.decode(reader)); break;
          case 10: builder.startTime(ProtoAdapter.FIXED64.decode(reader)); break;
          case 11: builder.endTime(ProtoAdapter.FIXED64.decode(reader)); break;
          case 12: builder.duration(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // For an unrecognised tag, the raw adapter for its wire encoding reads the value, and
            // the value is kept so that encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if the input lacked any required tag.
      return builder.build();
    }

    @Override
    public PBVideoStream redact(PBVideoStream value) {
      // Works on a copy: the nested thumbnail is redacted and the unknown fields are dropped,
      // while the other fields are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.streamThumbnail != null) builder.streamThumbnail = PBImage.ADAPTER.redact(builder.streamThumbnail);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
