/*
 * Models a message with no declared fields, so its content is only the unknown fields it carries.
 * Decoding stores every tag as unknown, and encoding writes those bytes back unchanged. Two
 * instances are equal when their unknown bytes match, and an empty one encodes to zero bytes.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class JoinRoom extends Message<JoinRoom, JoinRoom.Builder> {
  public static final ProtoAdapter<JoinRoom> ADAPTER = new ProtoAdapter_JoinRoom();

  private static final long serialVersionUID = 0L;

  public JoinRoom() {
    this(ByteString.EMPTY);
  }

  public JoinRoom(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // With no declared fields, equality rests only on the unknown bytes.
    return other == this || (other instanceof JoinRoom
        && unknownFields().equals(((JoinRoom) other).unknownFields()));
  }

  @Override
  public int hashCode() {
    // Not cached, because hashing the unknown bytes is the whole computation.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is empty, so replace clamps the end to 0 and simply inserts the prefix,
    // giving JoinRoom{}.
    return builder.replace(0, 2, "JoinRoom{").append('}').toString();
  }

  private static final class ProtoAdapter_JoinRoom extends ProtoAdapter<JoinRoom> {
    ProtoAdapter_JoinRoom() {
      super(FieldEncoding.LENGTH_DELIMITED, JoinRoom.class);
    }

    @Override
    public int encodedSize(JoinRoom value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinRoom value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinRoom decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No declared tags exist, so the default branch keeps every field as raw unknown data.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public JoinRoom redact(JoinRoom value) {
      // Dropping the unknown fields leaves an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<JoinRoom, Builder> {
    public Builder() {
    }

    @Override
    public JoinRoom build() {
      return new JoinRoom(super.buildUnknownFields());
    }
  }
}
