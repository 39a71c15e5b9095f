/*
 * Carries one call member as an immutable protobuf message built on the Wire runtime. Code fills a
 * Builder, whose build refuses a member that lacks any required field. The private adapter turns a
 * Peer into bytes and back: encode writes the known fields in tag order and then any unknown
 * bytes, and decode reads tags into a fresh Builder and ends with the same build check. Tags the
 * class does not know are kept as unknown fields, so they survive a decode and re-encode, and they
 * take part in equals and hashCode.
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
 * One member of a Call. {@code required uint64 uid = 1; optional string nick = 2; optional string
 * publicId = 3; required uint32 streamId = 4; required uint64 inviterUid = 5; required uint64
 * deviceId = 6; required PeerState callState = 7; required bytes personalKey = 8;} The fields a
 * client unboxes or dereferences are required.
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class Peer extends Message<Peer, Peer.Builder> {
  /**
   * Both constructors hand ADAPTER to super, so it must be set before any Peer is made; as the
   * first static initializer of the class it is.
   */
  public static final ProtoAdapter<Peer> ADAPTER = new ProtoAdapter_Peer();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICK = "";

  public static final String DEFAULT_PUBLICID = "";

  public static final Integer DEFAULT_STREAMID = 0;

  public static final Long DEFAULT_INVITERUID = 0L;

  public static final Long DEFAULT_DEVICEID = 0L;

  /**
   * RINGING is PeerState value 0, the number an all-default enum field carries on the wire.
   */
  public static final PeerState DEFAULT_CALLSTATE = PeerState.RINGING;

  public static final ByteString DEFAULT_PERSONALKEY = ByteString.EMPTY;

  /**
   * Encoded as an unsigned varint, so a negative Long still round-trips but takes the full ten
   * bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nick;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String publicId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer streamId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long inviterUid;

  /**
   * The device that answered; 0 while ringing.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long deviceId;

  /**
   * Required, yet a number that PeerState does not know is not stored here on decode (see the tag
   * 7 case), so such a message fails in build.
   */
  @WireField(
      tag = 7,
      adapter = "protos.PeerState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PeerState callState;

  /**
   * Key the peer sent with ANSWER; empty while ringing.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString personalKey;

  /**
   * Starts with no unknown fields, which is what a Peer made in code rather than decoded needs.
   */
  public Peer(Long uid, String nick, String publicId, Integer streamId, Long inviterUid, Long deviceId, PeerState callState, ByteString personalKey) {
    this(uid, nick, publicId, streamId, inviterUid, deviceId, callState, personalKey, ByteString.EMPTY);
  }

  /**
   * Checks nothing: callers must pass non-null values for the six required fields, because equals,
   * hashCode, toString and the adapter use them without null checks; only Builder.build enforces
   * this.
   */
  public Peer(Long uid, String nick, String publicId, Integer streamId, Long inviterUid, Long deviceId, PeerState callState, ByteString personalKey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nick = nick;
    this.publicId = publicId;
    this.streamId = streamId;
    this.inviterUid = inviterUid;
    this.deviceId = deviceId;
    this.callState = callState;
    this.personalKey = personalKey;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so building an unchanged builder gives a Peer
    // equal to this one.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nick = nick;
    builder.publicId = publicId;
    builder.streamId = streamId;
    builder.inviterUid = inviterUid;
    builder.deviceId = deviceId;
    builder.callState = callState;
    builder.personalKey = personalKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Peer)) return false;
    Peer o = (Peer) other;
    // Required fields are compared with equals directly since they are never null after build;
    // nick and publicId go through Internal.equals, which treats two nulls as equal. Unknown
    // fields count too, so two peers that differ only in unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && Internal.equals(nick, o.nick)
        && Internal.equals(publicId, o.publicId)
        && streamId.equals(o.streamId)
        && inviterUid.equals(o.inviterUid)
        && deviceId.equals(o.deviceId)
        && callState.equals(o.callState)
        && personalKey.equals(o.personalKey);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that really is 0 is therefore recomputed on each call. Each step multiplies by 37 and adds
    // the next field, with 0 for a null nick or publicId.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (publicId != null ? publicId.hashCode() : 0);
      result = result * 37 + streamId.hashCode();
      result = result * 37 + inviterUid.hashCode();
      result = result * 37 + deviceId.hashCode();
      result = result * 37 + callState.hashCode();
      result = result * 37 + personalKey.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each field is written as ", name=value" and the first two characters are then swapped for
    // "Peer{", giving e.g. "Peer{uid=7, streamId=2, ...}"; nick and publicId are left out when
    // null.
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    if (nick != null) builder.append(", nick=").append(nick);
    if (publicId != null) builder.append(", publicId=").append(publicId);
    builder.append(", streamId=").append(streamId);
    builder.append(", inviterUid=").append(inviterUid);
    builder.append(", deviceId=").append(deviceId);
    builder.append(", callState=").append(callState);
    builder.append(", personalKey=").append(personalKey);
    return builder.replace(0, 2, "Peer{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Peer, Builder> {
    public Long uid;

    public String nick;

    public String publicId;

    public Integer streamId;

    public Long inviterUid;

    public Long deviceId;

    public PeerState callState;

    public ByteString personalKey;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    public Builder publicId(String publicId) {
      this.publicId = publicId;
      return this;
    }

    public Builder streamId(Integer streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder inviterUid(Long inviterUid) {
      this.inviterUid = inviterUid;
      return this;
    }

    public Builder deviceId(Long deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder callState(PeerState callState) {
      this.callState = callState;
      return this;
    }

    public Builder personalKey(ByteString personalKey) {
      this.personalKey = personalKey;
      return this;
    }

    @Override
    public Peer build() {
      // nick and publicId may stay null; the other six must be set, otherwise
      // Internal.missingRequiredFields throws an IllegalStateException naming each one that is
      // still null.
      if (uid == null
          || streamId == null
          || inviterUid == null
          || deviceId == null
          || callState == null
          || personalKey == null) {
        throw Internal.missingRequiredFields(uid, "uid",
            streamId, "streamId",
            inviterUid, "inviterUid",
            deviceId, "deviceId",
            callState, "callState",
            personalKey, "personalKey");
      }
      // buildUnknownFields carries over whatever decode added with addUnknownField.
      return new Peer(uid, nick, publicId, streamId, inviterUid, deviceId, callState, personalKey, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Peer extends ProtoAdapter<Peer> {
    ProtoAdapter_Peer() {
      // LENGTH_DELIMITED is the wire type used when a Peer sits inside another message as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, Peer.class);
    }

    @Override
    public int encodedSize(Peer value) {
      // Must count exactly the bytes encode writes, using the same null rules, because a writer
      // uses this size as the length prefix of a nested Peer.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + (value.nick != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick) : 0)
          + (value.publicId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.publicId) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.streamId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.inviterUid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.deviceId)
          + PeerState.ADAPTER.encodedSizeWithTag(7, value.callState)
          + ProtoAdapter.BYTES.encodedSizeWithTag(8, value.personalKey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Peer value) throws IOException {
      // Known fields go out in tag order 1 to 8, and the retained unknown bytes are then appended
      // unchanged, after all known fields.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nick != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
      if (value.publicId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.publicId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.streamId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.inviterUid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.deviceId);
      PeerState.ADAPTER.encodeWithTag(writer, 7, value.callState);
      ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.personalKey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Peer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage so the reader leaves this
      // message's bounds at the right place.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A tag seen twice overwrites the earlier
      // value, because each setter replaces the field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nick(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.publicId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.streamId(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.inviterUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.deviceId(ProtoAdapter.UINT64.decode(reader)); break;
          // An enum number outside PeerState makes the adapter throw
          // EnumConstantNotFoundException. The raw number is then kept as a varint unknown field
          // under tag 7, e.g. callState 5 becomes unknown field (7, 5), and callState stays null,
          // so build throws unless another tag 7 sets a known state.
          case 7: {
            try {
              builder.callState(PeerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.personalKey(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // A tag with no case is read raw by its wire type and kept, so fields this class does
            // not know pass through unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A message missing any required field ends in build's exception rather than in a partly
      // filled Peer.
      return builder.build();
    }

    @Override
    public Peer redact(Peer value) {
      // Only the unknown fields are dropped: no field is marked redacted, so personalKey and all
      // other values stay in the copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
