/*
 * Defines an immutable protocol-buffer message, built on the Wire library, that carries four
 * required scalars (roomId, uid, streamId, peerSecret) plus at most one payload chosen from five
 * alternatives. Callers fill a Builder. Its payload setters clear the other four payloads, and
 * build() rejects missing required fields before calling the constructor, which itself rejects
 * more than one payload. The nested adapter decodes bytes into a Builder and writes messages back
 * through encodedSize and encode, which must agree on size. Tags it does not recognize are kept as
 * unknown fields and written back out unchanged.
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

public final class ClientPacket extends Message<ClientPacket, ClientPacket.Builder> {
  /**
   * Single codec instance passed to the superclass by the constructor; encoding, decoding and
   * redaction all go through it.
   */
  public static final ProtoAdapter<ClientPacket> ADAPTER = new ProtoAdapter_ClientPacket();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_STREAMID = 0;

  public static final String DEFAULT_PEERSECRET = "";

  /**
   * Tags 1 to 4 are required: Builder.build() throws if any of them is null, so instances made
   * through the Builder always hold all four.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer streamId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String peerSecret;

  /**
   * Tags 5 to 9 form a group of which at most one is non-null. The constructor enforces this, and
   * the Builder setters keep it by clearing the others. All five may be null, in which case no
   * payload is encoded.
   */
  @WireField(
      tag = 5,
      adapter = "protos.JoinRoom#ADAPTER"
  )
  public final JoinRoom joinRoom;

  @WireField(
      tag = 6,
      adapter = "protos.Feedbacks#ADAPTER"
  )
  public final Feedbacks feedbacks;

  @WireField(
      tag = 7,
      adapter = "protos.DataPacket#ADAPTER"
  )
  public final DataPacket dataPacket;

  @WireField(
      tag = 8,
      adapter = "protos.PublishEndpoint#ADAPTER"
  )
  public final PublishEndpoint publishEndpoints;

  @WireField(
      tag = 9,
      adapter = "protos.VideoActive#ADAPTER"
  )
  public final VideoActive videoActive;

  public ClientPacket(Long roomId, Long uid, Integer streamId, String peerSecret, JoinRoom joinRoom, Feedbacks feedbacks, DataPacket dataPacket, PublishEndpoint publishEndpoints, VideoActive videoActive) {
    // Convenience form for a packet with no unknown fields, passing ByteString.EMPTY.
    this(roomId, uid, streamId, peerSecret, joinRoom, feedbacks, dataPacket, publishEndpoints, videoActive, ByteString.EMPTY);
  }

  public ClientPacket(Long roomId, Long uid, Integer streamId, String peerSecret, JoinRoom joinRoom, Feedbacks feedbacks, DataPacket dataPacket, PublishEndpoint publishEndpoints, VideoActive videoActive, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Rejects more than one payload: for example, joinRoom and feedbacks both set gives a count of
    // 2 and an IllegalArgumentException. Required fields are not null-checked here, only in
    // Builder.build().
    if (Internal.countNonNull(joinRoom, feedbacks, dataPacket, publishEndpoints, videoActive) > 1) {
      throw new IllegalArgumentException("at most one of joinRoom, feedbacks, dataPacket, publishEndpoints, videoActive may be non-null");
    }
    this.roomId = roomId;
    this.uid = uid;
    this.streamId = streamId;
    this.peerSecret = peerSecret;
    this.joinRoom = joinRoom;
    this.feedbacks = feedbacks;
    this.dataPacket = dataPacket;
    this.publishEndpoints = publishEndpoints;
    this.videoActive = videoActive;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields into a fresh Builder, so edits to the builder
    // leave this instance unchanged and build() yields a new message.
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.uid = uid;
    builder.streamId = streamId;
    builder.peerSecret = peerSecret;
    builder.joinRoom = joinRoom;
    builder.feedbacks = feedbacks;
    builder.dataPacket = dataPacket;
    builder.publishEndpoints = publishEndpoints;
    builder.videoActive = videoActive;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientPacket)) return false;
    ClientPacket o = (ClientPacket) other;
    // Unknown fields take part in equality, so two packets with identical known fields but
    // different unrecognized tags are not equal. The four required fields are compared with equals
    // directly and so must be non-null; payloads may be null and use a null-tolerant comparison.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && uid.equals(o.uid)
        && streamId.equals(o.streamId)
        && peerSecret.equals(o.peerSecret)
        && Internal.equals(joinRoom, o.joinRoom)
        && Internal.equals(feedbacks, o.feedbacks)
        && Internal.equals(dataPacket, o.dataPacket)
        && Internal.equals(publishEndpoints, o.publishEndpoints)
        && Internal.equals(videoActive, o.videoActive);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, where 0 means not yet computed; a hash that
    // happens to come out as 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + streamId.hashCode();
      result = result * 37 + peerSecret.hashCode();
      // Null payloads contribute 0, consistent with the null-tolerant payload equality.
      result = result * 37 + (joinRoom != null ? joinRoom.hashCode() : 0);
      result = result * 37 + (feedbacks != null ? feedbacks.hashCode() : 0);
      result = result * 37 + (dataPacket != null ? dataPacket.hashCode() : 0);
      result = result * 37 + (publishEndpoints != null ? publishEndpoints.hashCode() : 0);
      result = result * 37 + (videoActive != null ? videoActive.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", roomId=").append(roomId);
    builder.append(", uid=").append(uid);
    builder.append(", streamId=").append(streamId);
    builder.append(", peerSecret=").append(peerSecret);
    if (joinRoom != null) builder.append(", joinRoom=").append(joinRoom);
    if (feedbacks != null) builder.append(", feedbacks=").append(feedbacks);
    if (dataPacket != null) builder.append(", dataPacket=").append(dataPacket);
    if (publishEndpoints != null) builder.append(", publishEndpoints=").append(publishEndpoints);
    if (videoActive != null) builder.append(", videoActive=").append(videoActive);
    // Each part is appended with a leading comma, then the first two characters are replaced by
    // the prefix: for example, ", roomId=5, uid=7..." becomes "ClientPacket{roomId=5, uid=7...}".
    // Absent payloads are left out entirely.
    return builder.replace(0, 2, "ClientPacket{").append('}').toString();
  }

  /**
   * Mutable holder of field values; nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<ClientPacket, Builder> {
    public Long roomId;

    public Long uid;

    public Integer streamId;

    public String peerSecret;

    public JoinRoom joinRoom;

    public Feedbacks feedbacks;

    public DataPacket dataPacket;

    public PublishEndpoint publishEndpoints;

    public VideoActive videoActive;

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder streamId(Integer streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder peerSecret(String peerSecret) {
      this.peerSecret = peerSecret;
      return this;
    }

    /**
     * Each payload setter clears the other four, so the last one called wins; decode relies on
     * this when several payload tags appear in one input.
     */
    public Builder joinRoom(JoinRoom joinRoom) {
      this.joinRoom = joinRoom;
      this.feedbacks = null;
      this.dataPacket = null;
      this.publishEndpoints = null;
      this.videoActive = null;
      return this;
    }

    public Builder feedbacks(Feedbacks feedbacks) {
      this.feedbacks = feedbacks;
      this.joinRoom = null;
      this.dataPacket = null;
      this.publishEndpoints = null;
      this.videoActive = null;
      return this;
    }

    public Builder dataPacket(DataPacket dataPacket) {
      this.dataPacket = dataPacket;
      this.joinRoom = null;
      this.feedbacks = null;
      this.publishEndpoints = null;
      this.videoActive = null;
      return this;
    }

    public Builder publishEndpoints(PublishEndpoint publishEndpoints) {
      this.publishEndpoints = publishEndpoints;
      this.joinRoom = null;
      this.feedbacks = null;
      this.dataPacket = null;
      this.videoActive = null;
      return this;
    }

    public Builder videoActive(VideoActive videoActive) {
      this.videoActive = videoActive;
      this.joinRoom = null;
      this.feedbacks = null;
      this.dataPacket = null;
      this.publishEndpoints = null;
      return this;
    }

    @Override
    public ClientPacket build() {
      // Any missing required field produces an exception naming each missing field; payloads are
      // optional and pass through as they are.
      if (roomId == null
          || uid == null
          || streamId == null
          || peerSecret == null) {
        throw Internal.missingRequiredFields(roomId, "roomId",
            uid, "uid",
            streamId, "streamId",
            peerSecret, "peerSecret");
      }
      return new ClientPacket(roomId, uid, streamId, peerSecret, joinRoom, feedbacks, dataPacket, publishEndpoints, videoActive, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientPacket extends ProtoAdapter<ClientPacket> {
    ProtoAdapter_ClientPacket() {
      // Declares the message length-delimited so it can be nested as a field inside another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, ClientPacket.class);
    }

    @Override
    public int encodedSize(ClientPacket value) {
      // Must equal exactly the number of bytes encode writes: each field's size including its tag,
      // plus the raw length of the unknown fields. Required fields are always counted, payloads
      // only when non-null.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.streamId)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.peerSecret)
          + (value.joinRoom != null ? JoinRoom.ADAPTER.encodedSizeWithTag(5, value.joinRoom) : 0)
          + (value.feedbacks != null ? Feedbacks.ADAPTER.encodedSizeWithTag(6, value.feedbacks) : 0)
          + (value.dataPacket != null ? DataPacket.ADAPTER.encodedSizeWithTag(7, value.dataPacket) : 0)
          + (value.publishEndpoints != null ? PublishEndpoint.ADAPTER.encodedSizeWithTag(8, value.publishEndpoints) : 0)
          + (value.videoActive != null ? VideoActive.ADAPTER.encodedSizeWithTag(9, value.videoActive) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientPacket value) throws IOException {
      // Fields are written in tag order 1 to 9, with unknown fields appended last as the raw bytes
      // kept from decoding.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.streamId);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.peerSecret);
      if (value.joinRoom != null) JoinRoom.ADAPTER.encodeWithTag(writer, 5, value.joinRoom);
      if (value.feedbacks != null) Feedbacks.ADAPTER.encodeWithTag(writer, 6, value.feedbacks);
      if (value.dataPacket != null) DataPacket.ADAPTER.encodeWithTag(writer, 7, value.dataPacket);
      if (value.publishEndpoints != null) PublishEndpoint.ADAPTER.encodeWithTag(writer, 8, value.publishEndpoints);
      if (value.videoActive != null) VideoActive.ADAPTER.encodeWithTag(writer, 9, value.videoActive);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientPacket decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds and must be handed back to
      // endMessage once nextTag returns -1 at its end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.streamId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.peerSecret(ProtoAdapter.STRING.decode(reader)); break;
          // A later payload tag replaces an earlier one because each setter clears the others: for
          // example, input with tag 5 then tag 7 decodes to only dataPacket.
          case 5: builder.joinRoom(JoinRoom.ADAPTER.decode(reader)); break;
          case 6: builder.feedbacks(Feedbacks.ADAPTER.decode(reader)); break;
          case 7: builder.dataPacket(DataPacket.ADAPTER.decode(reader)); break;
          case 8: builder.publishEndpoints(PublishEndpoint.ADAPTER.decode(reader)); break;
          case 9: builder.videoActive(VideoActive.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read in their raw wire form and stored with their encoding, so
            // encode can write them back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked any of tags 1 to 4.
      return builder.build();
    }

    @Override
    public ClientPacket redact(ClientPacket value) {
      // Redacts only the payload that is set, by delegating to its adapter, and drops unknown
      // fields; the four required fields, peerSecret included, are copied unchanged.
      Builder builder = value.newBuilder();
      if (builder.joinRoom != null) builder.joinRoom = JoinRoom.ADAPTER.redact(builder.joinRoom);
      if (builder.feedbacks != null) builder.feedbacks = Feedbacks.ADAPTER.redact(builder.feedbacks);
      if (builder.dataPacket != null) builder.dataPacket = DataPacket.ADAPTER.redact(builder.dataPacket);
      if (builder.publishEndpoints != null) builder.publishEndpoints = PublishEndpoint.ADAPTER.redact(builder.publishEndpoints);
      if (builder.videoActive != null) builder.videoActive = VideoActive.ADAPTER.redact(builder.videoActive);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
