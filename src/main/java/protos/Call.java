/*
 * Wire protobuf message for a call, with required callId, state and authorId, a repeated peers
 * list, and three optional fields. Builder collects the values, and build checks only the three
 * required ones. The nested adapter encodes tags 1 to 7, skipping null optional fields. Decoding
 * appends each peer as it arrives and turns enum numbers it does not know into unknown fields.
 * Built messages are immutable, and newBuilder gives a mutable copy for edits.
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

/**
 * Call data model
 */
public final class Call extends Message<Call, Call.Builder> {
  public static final ProtoAdapter<Call> ADAPTER = new ProtoAdapter_Call();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CALLID = 0L;

  /**
   * Build does not apply these defaults: a null optional field stays null and is left out of
   * encoding, and a null required field makes build throw.
   */
  public static final CallState DEFAULT_STATE = CallState.ACTIVE;

  public static final Long DEFAULT_AUTHORID = 0L;

  public static final EndCallReason DEFAULT_ENDCALLREASON = EndCallReason.MANUAL;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final ByteString DEFAULT_ENCRYPTIONKEYID = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callId;

  @WireField(
      tag = 2,
      adapter = "protos.CallState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CallState state;

  /**
   * REPEATED: every tag-3 entry on the wire is one peer, in order. The list may be empty but is
   * never null in a built message.
   */
  @WireField(
      tag = 3,
      adapter = "protos.Peer#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Peer> peers;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long authorId;

  /**
   * Optional with no label: null means absent, and equals, hashCode, toString and the adapter all
   * handle null.
   */
  @WireField(
      tag = 5,
      adapter = "protos.EndCallReason#ADAPTER"
  )
  public final EndCallReason endCallReason;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupId;

  /**
   * Which encryption should be used for data encryption\decryption
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString encryptionKeyId;

  /**
   * Same as the full constructor with no unknown fields.
   */
  public Call(Long callId, CallState state, List<Peer> peers, Long authorId, EndCallReason endCallReason, Long groupId, ByteString encryptionKeyId) {
    this(callId, state, peers, authorId, endCallReason, groupId, encryptionKeyId, ByteString.EMPTY);
  }

  public Call(Long callId, CallState state, List<Peer> peers, Long authorId, EndCallReason endCallReason, Long groupId, ByteString encryptionKeyId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
    this.state = state;
    // Stored as an immutable copy, so later changes to the caller's list do not reach the message.
    this.peers = Internal.immutableCopyOf("peers", peers);
    this.authorId = authorId;
    this.endCallReason = endCallReason;
    this.groupId = groupId;
    this.encryptionKeyId = encryptionKeyId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.callId = callId;
    builder.state = state;
    // The builder gets a mutable copy, so adding peers there leaves this message's list untouched.
    builder.peers = Internal.copyOf("peers", peers);
    builder.authorId = authorId;
    builder.endCallReason = endCallReason;
    builder.groupId = groupId;
    builder.encryptionKeyId = encryptionKeyId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Call)) return false;
    Call o = (Call) other;
    // Required fields are compared with equals directly. Optional ones go through Internal.equals,
    // so two nulls count as equal. Unknown fields count too.
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId)
        && state.equals(o.state)
        && peers.equals(o.peers)
        && authorId.equals(o.authorId)
        && Internal.equals(endCallReason, o.endCallReason)
        && Internal.equals(groupId, o.groupId)
        && Internal.equals(encryptionKeyId, o.encryptionKeyId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      result = result * 37 + state.hashCode();
      result = result * 37 + peers.hashCode();
      result = result * 37 + authorId.hashCode();
      // A null optional field adds 0, so a missing field and one that hashes to 0 mix in the same
      // way.
      result = result * 37 + (endCallReason != null ? endCallReason.hashCode() : 0);
      result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
      result = result * 37 + (encryptionKeyId != null ? encryptionKeyId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", callId=").append(callId);
    builder.append(", state=").append(state);
    // An empty peers list and null optional fields are left out, giving for example
    // "Call{callId=1, state=ACTIVE, authorId=2}".
    if (!peers.isEmpty()) builder.append(", peers=").append(peers);
    builder.append(", authorId=").append(authorId);
    if (endCallReason != null) builder.append(", endCallReason=").append(endCallReason);
    if (groupId != null) builder.append(", groupId=").append(groupId);
    if (encryptionKeyId != null) builder.append(", encryptionKeyId=").append(encryptionKeyId);
    return builder.replace(0, 2, "Call{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Call, Builder> {
    public Long callId;

    public CallState state;

    public List<Peer> peers;

    public Long authorId;

    public EndCallReason endCallReason;

    public Long groupId;

    public ByteString encryptionKeyId;

    public Builder() {
      // Starts as an empty mutable list, so decode can append peers with add and a Call built
      // without peers gets an empty list.
      peers = Internal.newMutableList();
    }

    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    public Builder state(CallState state) {
      this.state = state;
      return this;
    }

    public Builder peers(List<Peer> peers) {
      // Rejects null elements, then keeps the caller's list itself rather than a copy, so changes
      // made to it before build still appear; the constructor copies it at build.
      Internal.checkElementsNotNull(peers);
      this.peers = peers;
      return this;
    }

    public Builder authorId(Long authorId) {
      this.authorId = authorId;
      return this;
    }

    public Builder endCallReason(EndCallReason endCallReason) {
      this.endCallReason = endCallReason;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    /**
     * Which encryption should be used for data encryption\decryption
     */
    public Builder encryptionKeyId(ByteString encryptionKeyId) {
      this.encryptionKeyId = encryptionKeyId;
      return this;
    }

    @Override
    public Call build() {
      // Only these three are required; peers may be empty and the optional fields null.
      if (callId == null || state == null || authorId == null) {
        throw Internal.missingRequiredFields(callId, "callId", state, "state", authorId, "authorId");
      }
      return new Call(callId, state, peers, authorId, endCallReason, groupId, encryptionKeyId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Call extends ProtoAdapter<Call> {
    ProtoAdapter_Call() {
      super(FieldEncoding.LENGTH_DELIMITED, Call.class);
    }

    @Override
    public int encodedSize(Call value) {
      // Null optional fields add 0, matching encode, which skips them. An empty peers list also
      // adds nothing.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callId)
          + CallState.ADAPTER.encodedSizeWithTag(2, value.state)
          + Peer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.peers)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.authorId)
          + (value.endCallReason != null ? EndCallReason.ADAPTER.encodedSizeWithTag(5, value.endCallReason) : 0)
          + (value.groupId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.groupId) : 0)
          + (value.encryptionKeyId != null ? ProtoAdapter.BYTES.encodedSizeWithTag(7, value.encryptionKeyId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Call value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callId);
      CallState.ADAPTER.encodeWithTag(writer, 2, value.state);
      // Writes each peer as its own tag-3 entry; an empty list writes no bytes.
      Peer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.peers);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.authorId);
      if (value.endCallReason != null) EndCallReason.ADAPTER.encodeWithTag(writer, 5, value.endCallReason);
      if (value.groupId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.groupId);
      if (value.encryptionKeyId != null) ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.encryptionKeyId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Call decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.callId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: {
            // An enum number that CallState lacks makes the adapter throw. The raw number is kept
            // as an unknown VARINT field under tag 2, so re-encoding preserves it. For example,
            // state 9 is stored that way, state stays null, and build then throws for the missing
            // state.
            try {
              builder.state(CallState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Appends rather than replaces, so repeated tag-3 entries build the list in wire order.
          case 3: builder.peers.add(Peer.ADAPTER.decode(reader)); break;
          case 4: builder.authorId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: {
            // Same handling as state, except that endCallReason is optional: an unknown number
            // leaves it null and build still succeeds.
            try {
              builder.endCallReason(EndCallReason.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.encryptionKeyId(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws if callId, state or authorId never arrived, including when state was unrecognized.
      return builder.build();
    }

    @Override
    public Call redact(Call value) {
      Builder builder = value.newBuilder();
      // Each peer is replaced by its redacted form from Peer's adapter; the other declared fields
      // are carried over unchanged.
      Internal.redactElements(builder.peers, Peer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
