/*
 * Wraps a repeated list of Feedback messages, each encoded as its own tag-1 field through
 * Feedback.ADAPTER. Decoding appends one element per occurrence of tag 1 to the builder's mutable
 * list, and the constructor freezes that list with an immutable copy. newBuilder hands back a
 * mutable copy, so edits on the builder leave the message untouched. Other tags are kept as
 * unknown fields and written back out after the list.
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

public final class Feedbacks extends Message<Feedbacks, Feedbacks.Builder> {
  public static final ProtoAdapter<Feedbacks> ADAPTER = new ProtoAdapter_Feedbacks();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "protos.Feedback#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Feedback> feedbacks;

  public Feedbacks(List<Feedback> feedbacks) {
    this(feedbacks, ByteString.EMPTY);
  }

  public Feedbacks(List<Feedback> feedbacks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so later changes to the caller's list cannot reach this message.
    this.feedbacks = Internal.immutableCopyOf("feedbacks", feedbacks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A fresh mutable list, so adding to the builder never changes this message's list.
    builder.feedbacks = Internal.copyOf("feedbacks", feedbacks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Feedbacks)) return false;
    Feedbacks o = (Feedbacks) other;
    return unknownFields().equals(o.unknownFields())
        && feedbacks.equals(o.feedbacks);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + feedbacks.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!feedbacks.isEmpty()) builder.append(", feedbacks=").append(feedbacks);
    // An empty list prints nothing, giving Feedbacks{}. Otherwise the leading ", " is swapped for
    // the prefix.
    return builder.replace(0, 2, "Feedbacks{").append('}').toString();
  }

  private static final class ProtoAdapter_Feedbacks extends ProtoAdapter<Feedbacks> {
    ProtoAdapter_Feedbacks() {
      super(FieldEncoding.LENGTH_DELIMITED, Feedbacks.class);
    }

    @Override
    public int encodedSize(Feedbacks value) {
      // Message elements are not packed, so each one adds its own tag, length and body. An empty
      // list adds 0 bytes.
      return Feedback.ADAPTER.asRepeated().encodedSizeWithTag(1, value.feedbacks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Feedbacks value) throws IOException {
      Feedback.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.feedbacks);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Feedbacks decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence adds one element, so wire order becomes list order.
          case 1: builder.feedbacks.add(Feedback.ADAPTER.decode(reader)); break;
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
    public Feedbacks redact(Feedbacks value) {
      Builder builder = value.newBuilder();
      // Replaces each element in place with its redacted form, which drops the element's unknown
      // fields.
      Internal.redactElements(builder.feedbacks, Feedback.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Feedbacks, Builder> {
    public List<Feedback> feedbacks;

    public Builder() {
      feedbacks = Internal.newMutableList();
    }

    public Builder feedbacks(List<Feedback> feedbacks) {
      // Rejects null elements but stores the given list itself. The caller's list is copied only
      // when build() runs.
      Internal.checkElementsNotNull(feedbacks);
      this.feedbacks = feedbacks;
      return this;
    }

    @Override
    public Feedbacks build() {
      return new Feedbacks(feedbacks, super.buildUnknownFields());
    }
  }
}
