/*
 * Records one member's video on or off state, with an optional member id, and converts it to and
 * from protobuf bytes with the Wire library. The Builder's build() requires active and is also the
 * last step of decode, so a body without tag 1 cannot be decoded. An absent uid stays null rather
 * than taking a default, and this is kept distinct from 0 in equals and in encoding.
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
 * A member switched video on or off (ClientPacket.videoActive to the relay,
 * UdpServerPacket.videoActive from it). {@code required bool active = 1; optional uint64 uid = 2;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class VideoActive extends Message<VideoActive, VideoActive.Builder> {
  public static final ProtoAdapter<VideoActive> ADAPTER = new ProtoAdapter_VideoActive();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not apply this default: a null active throws.
   */
  public static final Boolean DEFAULT_ACTIVE = false;

  /**
   * Decode never substitutes this. When tag 2 is absent, uid stays null, while a uid of 0 is still
   * written as tag 2 and compares unequal to null.
   */
  public static final Long DEFAULT_UID = 0L;

  /**
   * Whether the sender's video is on.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean active;

  /**
   * Whose video; the relay sets it when it passes the message on (ClientPacket already names the
   * sender).
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  public VideoActive(Boolean active, Long uid) {
    this(active, uid, ByteString.EMPTY);
  }

  /**
   * The values are stored unchecked; equals and hashCode call active.equals and active.hashCode,
   * so active must be non-null, as build() ensures.
   */
  public VideoActive(Boolean active, Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.active = active;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.active = active;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoActive)) return false;
    VideoActive o = (VideoActive) other;
    return unknownFields().equals(o.unknownFields())
        && active.equals(o.active)
        && Internal.equals(uid, o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + active.hashCode();
      // A null uid contributes 0, the same as Long 0, so those two messages hash alike while
      // equals still tells them apart.
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", active=").append(active);
    if (uid != null) builder.append(", uid=").append(uid);
    // For example VideoActive{active=true, uid=5}; uid is left out when null.
    return builder.replace(0, 2, "VideoActive{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoActive, Builder> {
    public Boolean active;

    public Long uid;

    public Builder() {
    }

    public Builder active(Boolean active) {
      this.active = active;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public VideoActive build() {
      // Rejects a missing active, so decoded instances always carry it.
      if (active == null) {
        throw Internal.missingRequiredFields(active, "active");
      }
      return new VideoActive(active, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoActive extends ProtoAdapter<VideoActive> {
    ProtoAdapter_VideoActive() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoActive.class);
    }

    @Override
    public int encodedSize(VideoActive value) {
      // This must match encode, since an enclosing packet uses it as a length prefix. Example:
      // active=true with uid=5 gives a key byte and a value byte for each field, 4 bytes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.active)
          + (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoActive value) throws IOException {
      // BOOL writes true as 1 and false as 0, one byte each, and always writes it because active
      // is required.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.active);
      // UINT64 reads the Long's bits as unsigned, so a negative uid encodes as a 10-byte varint.
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoActive decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of this message's bounds.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.active(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if tag 1 was missing.
      return builder.build();
    }

    @Override
    public VideoActive redact(VideoActive value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops unknown fields and keeps active and
      // uid.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
