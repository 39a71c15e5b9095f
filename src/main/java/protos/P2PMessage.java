/*
 * Represents a message with a required room ID, token string and P2PType kind, and handles its
 * protobuf encoding through Wire. The Builder collects the three values and build refuses to
 * create an instance unless all are set; the nested adapter in ADAPTER writes them as tags 1 to 3
 * followed by any retained unknown fields and reads them back the same way. A kind number that
 * P2PType does not recognise is kept as an unknown varint field rather than failing the read
 * outright.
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

public final class P2PMessage extends Message<P2PMessage, P2PMessage.Builder> {
  public static final ProtoAdapter<P2PMessage> ADAPTER = new ProtoAdapter_P2PMessage();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final String DEFAULT_TOKEN = "";

  public static final P2PType DEFAULT_KIND = P2PType.REQUEST;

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

  public P2PMessage(Long roomId, String token, P2PType kind) {
    this(roomId, token, kind, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given; the Builder is the path that guarantees all three are non-null.
   */
  public P2PMessage(Long roomId, String token, P2PType kind, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.token = token;
    this.kind = kind;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.token = token;
    builder.kind = kind;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof P2PMessage)) return false;
    P2PMessage o = (P2PMessage) other;
    // Unknown fields take part in equality, so two messages with the same room, token and kind but
    // different retained extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && token.equals(o.token)
        && kind.equals(o.kind);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Combines the hashes in field order with multiplier 37, starting from the unknown fields,
      // and stores the result in the cached inherited field.
      result = unknownFields().hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + token.hashCode();
      result = result * 37 + kind.hashCode();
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
    return builder.replace(0, 2, "P2PMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<P2PMessage, Builder> {
    public Long roomId;

    public String token;

    public P2PType kind;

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

    @Override
    public P2PMessage build() {
      // All three are checked together so the exception lists every missing name at once, not just
      // the first.
      if (roomId == null
          || token == null
          || kind == null) {
        throw Internal.missingRequiredFields(roomId, "roomId",
            token, "token",
            kind, "kind");
      }
      return new P2PMessage(roomId, token, kind, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_P2PMessage extends ProtoAdapter<P2PMessage> {
    ProtoAdapter_P2PMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, P2PMessage.class);
    }

    @Override
    public int encodedSize(P2PMessage value) {
      // For roomId 1 and token "abc" this is 2 bytes for tag 1 and 5 for tag 2 (tag byte, length
      // byte, three UTF-8 bytes), plus whatever P2PType.ADAPTER reports for tag 3.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.token)
          + P2PType.ADAPTER.encodedSizeWithTag(3, value.kind)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, P2PMessage value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
      P2PType.ADAPTER.encodeWithTag(writer, 3, value.kind);
      // Unknown fields are written last and verbatim, so their original tags travel with them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public P2PMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This local token is the reader's position marker for endMessage, not the message's token
      // field.
      long token = reader.beginMessage();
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
              // An enum number with no P2PType constant throws; the number is stored as an unknown
              // varint under tag 3 and kind is left unset, so unless an earlier tag 3 set it,
              // build below throws for the missing kind.
              builder.kind(P2PType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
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
    public P2PMessage redact(P2PMessage value) {
      Builder builder = value.newBuilder();
      // Keeps room ID, token and kind, including the token string, and drops only unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
