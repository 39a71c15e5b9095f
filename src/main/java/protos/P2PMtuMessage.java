/*
 * Represents a message carrying a required room ID, token string, P2PType kind and a block of raw
 * bytes, and handles its protobuf encoding through Wire. Values gather in the Builder, whose build
 * refuses an instance unless all four are set, and the nested adapter in ADAPTER writes them as
 * tags 1 to 4 in order, then the retained unknown fields. Decoding goes the other way, keeping
 * unrecognised tags and unrecognised kind numbers as unknown fields so a later encode preserves
 * them.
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

public final class P2PMtuMessage extends Message<P2PMtuMessage, P2PMtuMessage.Builder> {
  public static final ProtoAdapter<P2PMtuMessage> ADAPTER = new ProtoAdapter_P2PMtuMessage();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final String DEFAULT_TOKEN = "";

  public static final P2PType DEFAULT_KIND = P2PType.REQUEST;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String token;

  @WireField(
      tag = 3,
      adapter = "protos.P2PType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final P2PType kind;

  /**
   * Empty bytes count as present: build only rejects null, so a zero-length payload is accepted
   * and still encoded as tag 4 with length 0.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString data;

  public P2PMtuMessage(Long roomId, String token, P2PType kind, ByteString data) {
    this(roomId, token, kind, data, ByteString.EMPTY);
  }

  public P2PMtuMessage(Long roomId, String token, P2PType kind, ByteString data,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.token = token;
    this.kind = kind;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.token = token;
    builder.kind = kind;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof P2PMtuMessage)) return false;
    P2PMtuMessage o = (P2PMtuMessage) other;
    // Compares the payload by content through ByteString.equals, so two instances holding the same
    // bytes in different buffers are equal.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && token.equals(o.token)
        && kind.equals(o.kind)
        && data.equals(o.data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + token.hashCode();
      result = result * 37 + kind.hashCode();
      // The payload's content hash is folded in last, after room ID, token and kind.
      result = result * 37 + data.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", roomId=").append(roomId);
    builder.append(", token=").append(token);
    builder.append(", kind=").append(kind);
    builder.append(", data=").append(data);
    return builder.replace(0, 2, "P2PMtuMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<P2PMtuMessage, Builder> {
    public Long roomId;

    public String token;

    public P2PType kind;

    public ByteString data;

    /**
     * 房间ID
     */
    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder kind(P2PType kind) {
      this.kind = kind;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public P2PMtuMessage build() {
      // All four are checked together so a single exception lists every field still null.
      if (roomId == null
          || token == null
          || kind == null
          || data == null) {
        throw Internal.missingRequiredFields(roomId, "roomId",
            token, "token",
            kind, "kind",
            data, "data");
      }
      return new P2PMtuMessage(roomId, token, kind, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_P2PMtuMessage extends ProtoAdapter<P2PMtuMessage> {
    ProtoAdapter_P2PMtuMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, P2PMtuMessage.class);
    }

    @Override
    public int encodedSize(P2PMtuMessage value) {
      // Sums the four tagged sizes and the unknown bytes; a 200-byte payload adds 203: one tag
      // byte, a two-byte length varint for 200, and the 200 bytes themselves.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.token)
          + P2PType.ADAPTER.encodedSizeWithTag(3, value.kind)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, P2PMtuMessage value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
      P2PType.ADAPTER.encodeWithTag(writer, 3, value.kind);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.data);
      // Unknown fields go last, so a decoded message re-encodes with its extra tags after tag 4
      // whatever their position in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public P2PMtuMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; each tag goes to its setter, and a repeated tag replaces
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.roomId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            builder.token(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            try {
              // An unrecognised kind number is stored as an unknown varint under tag 3 instead of
              // ending the decode; kind then stays unset unless another tag 3 gave it a value, and
              // build throws in that case.
              builder.kind(P2PType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            builder.data(ProtoAdapter.BYTES.decode(reader));
            break;
          }
          default: {
            // The wire type is peeked before reading so the matching raw adapter consumes exactly
            // that field's bytes.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of the four required tags never appeared.
      return builder.build();
    }

    @Override
    public P2PMtuMessage redact(P2PMtuMessage value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; the payload and token stay, so the result still carries
      // the original data.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
