/*
 * Carries a list of uint64 uid values, a required uint64 group id and optional encryption key id
 * bytes as an immutable protobuf message. The nested adapter writes and reads tags 1 to 3 and
 * sends decoded values through a Builder whose build() rejects a missing groupId. newBuilder turns
 * an instance back into a Builder for editing. Unknown tags are kept on decode and written back on
 * encode.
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

public final class MakeCallRequest extends Message<MakeCallRequest, MakeCallRequest.Builder> {
  public static final ProtoAdapter<MakeCallRequest> ADAPTER = new ProtoAdapter_MakeCallRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPID = 0L;

  /**
   * The declared default is empty bytes, but an unset encryptionKeyId stays null and is then
   * simply not encoded.
   */
  public static final ByteString DEFAULT_ENCRYPTIONKEYID = ByteString.EMPTY;

  /**
   * Repeated uint64 tag 1: each id is its own tag-1 entry and decode appends them in order, so
   * duplicates and their order are kept.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<Long> uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Long groupId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 3
  )
  public final ByteString encryptionKeyId;

  public MakeCallRequest(List<Long> uid, Long groupId, ByteString encryptionKeyId) {
    this(uid, groupId, encryptionKeyId, ByteString.EMPTY);
  }

  public MakeCallRequest(List<Long> uid, Long groupId, ByteString encryptionKeyId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // uid is stored through Internal.immutableCopyOf; groupId and the key bytes are stored as
    // given.
    this.uid = Internal.immutableCopyOf("uid", uid);
    this.groupId = groupId;
    this.encryptionKeyId = encryptionKeyId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = Internal.copyOf("uid", uid);
    builder.groupId = groupId;
    builder.encryptionKeyId = encryptionKeyId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MakeCallRequest)) return false;
    MakeCallRequest o = (MakeCallRequest) other;
    // groupId is required and compared directly; encryptionKeyId may be null, so it goes through
    // Internal.equals. Unknown fields count toward equality too.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && groupId.equals(o.groupId)
        && Internal.equals(encryptionKeyId, o.encryptionKeyId);
  }

  @Override
  public int hashCode() {
    // Lazily computed and cached in the inherited hashCode field, 0 meaning not yet computed; a
    // null key adds 0 to the fold.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + groupId.hashCode();
      result = result * 37 + (encryptionKeyId != null ? encryptionKeyId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // uid is left out when empty, but groupId is always appended, so there is always a leading ",
    // " for replace(0, 2, ...) to swap for "MakeCallRequest{".
    if (!uid.isEmpty()) builder.append(", uid=").append(uid);
    builder.append(", groupId=").append(groupId);
    if (encryptionKeyId != null) builder.append(", encryptionKeyId=").append(encryptionKeyId);
    return builder.replace(0, 2, "MakeCallRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_MakeCallRequest extends ProtoAdapter<MakeCallRequest> {
    ProtoAdapter_MakeCallRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MakeCallRequest.class);
    }

    @Override
    public int encodedSize(MakeCallRequest value) {
      // Sums all uid entries, groupId, the key bytes only when set, and the raw unknown-field
      // bytes; this must match what encode writes.
      return UINT64.asRepeated().encodedSizeWithTag(1, value.uid)
          + UINT64.encodedSizeWithTag(2, value.groupId)
          + (value.encryptionKeyId != null ? BYTES.encodedSizeWithTag(3, value.encryptionKeyId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MakeCallRequest value) throws IOException {
      // Writes tags 1, 2 and the optional 3 in order, then appends the preserved unknown fields.
      UINT64.asRepeated().encodeWithTag(writer, 1, value.uid);
      UINT64.encodeWithTag(writer, 2, value.groupId);
      if (value.encryptionKeyId != null) BYTES.encodeWithTag(writer, 3, value.encryptionKeyId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MakeCallRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry adds one uid; a repeated tag 2 or 3 overwrites the earlier value, so
          // the last one read wins.
          case 1: builder.uid.add(UINT64.decode(reader)); break;
          case 2: builder.groupId(UINT64.decode(reader)); break;
          case 3: builder.encryptionKeyId(BYTES.decode(reader)); break;
          // Unrecognised tags are read raw and kept as unknown fields.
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
    public MakeCallRequest redact(MakeCallRequest value) {
      // No field holds a nested message, so redaction only clears unknown fields and returns a
      // message with the same known values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MakeCallRequest, Builder> {
    public List<Long> uid;

    public Long groupId;

    public ByteString encryptionKeyId;

    /**
     * uid starts as an empty mutable list so decode can add to it directly.
     */
    public Builder() {
      uid = Internal.newMutableList();
    }

    /**
     * Null elements are rejected here; the list itself is kept until build() makes the immutable
     * copy.
     */
    public Builder uid(List<Long> uid) {
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder encryptionKeyId(ByteString encryptionKeyId) {
      this.encryptionKeyId = encryptionKeyId;
      return this;
    }

    @Override
    public MakeCallRequest build() {
      // Only groupId is required; an empty uid list and a null key are accepted.
      if (groupId == null) {
        throw Internal.missingRequiredFields(groupId, "groupId");
      }
      return new MakeCallRequest(uid, groupId, encryptionKeyId, super.buildUnknownFields());
    }
  }
}
