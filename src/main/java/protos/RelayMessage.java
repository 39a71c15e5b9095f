/*
 * Wraps a list of TransmissionMode values as repeated field 1, changeTransmission, and moves it
 * between Java objects and protobuf bytes through ADAPTER. The message is immutable: a Builder
 * collects values, build freezes a copy, and newBuilder returns a fresh mutable copy for edits.
 * While decoding, tag-1 entries are appended one by one and every other tag is kept as an unknown
 * field. encode emits those unknown fields after the known entries, and redact discards them.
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

public final class RelayMessage extends Message<RelayMessage, RelayMessage.Builder> {
  public static final ProtoAdapter<RelayMessage> ADAPTER = new ProtoAdapter_RelayMessage();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "protos.TransmissionMode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TransmissionMode> changeTransmission;

  public RelayMessage(List<TransmissionMode> changeTransmission) {
    this(changeTransmission, ByteString.EMPTY);
  }

  public RelayMessage(List<TransmissionMode> changeTransmission, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an unmodifiable copy, so the builder that produced it can keep changing its own list
    // without effect here.
    this.changeTransmission = Internal.immutableCopyOf("changeTransmission", changeTransmission);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.changeTransmission = Internal.copyOf("changeTransmission", changeTransmission);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RelayMessage)) return false;
    RelayMessage o = (RelayMessage) other;
    // Two messages are equal only with the same entries in the same order and byte-identical
    // unknown fields.
    return unknownFields().equals(o.unknownFields())
        && changeTransmission.equals(o.changeTransmission);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the inherited field. A result of 0 cannot be told apart from "not
    // computed", so it is rebuilt each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + changeTransmission.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!changeTransmission.isEmpty()) builder.append(", changeTransmission=").append(changeTransmission);
    // With an empty list the builder is empty, replace still works from index 0, and the text is
    // "RelayMessage{}".
    return builder.replace(0, 2, "RelayMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_RelayMessage extends ProtoAdapter<RelayMessage> {
    ProtoAdapter_RelayMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, RelayMessage.class);
    }

    @Override
    public int encodedSize(RelayMessage value) {
      // Sums one tagged entry per element plus the raw unknown-field bytes. These two parts match
      // exactly what encode writes.
      return TransmissionMode.ADAPTER.asRepeated().encodedSizeWithTag(1, value.changeTransmission)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RelayMessage value) throws IOException {
      TransmissionMode.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.changeTransmission);
      // Unknown fields go last, after all tag-1 entries, wherever they appeared in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RelayMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 field read adds one element, keeping the order seen on the wire.
          case 1: builder.changeTransmission.add(TransmissionMode.ADAPTER.decode(reader)); break;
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
    public RelayMessage redact(RelayMessage value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by its adapter's redacted form inside the builder's copy, and
      // then unknown fields are removed.
      Internal.redactElements(builder.changeTransmission, TransmissionMode.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RelayMessage, Builder> {
    public List<TransmissionMode> changeTransmission;

    public Builder() {
      changeTransmission = Internal.newMutableList();
    }

    public Builder changeTransmission(List<TransmissionMode> changeTransmission) {
      // Null elements are refused here, but the list is kept by reference until build copies it.
      Internal.checkElementsNotNull(changeTransmission);
      this.changeTransmission = changeTransmission;
      return this;
    }

    @Override
    public RelayMessage build() {
      return new RelayMessage(changeTransmission, super.buildUnknownFields());
    }
  }
}
