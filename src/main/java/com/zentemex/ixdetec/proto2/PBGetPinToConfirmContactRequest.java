/*
 * Defines an immutable request message for the Wire protobuf runtime. It carries a required
 * contact string, a required unsigned type number and a required voice flag, plus an optional
 * message-type tag. Callers fill a Builder, and its build() throws if any of the three required
 * fields is unset. The nested adapter sizes, writes and reads the binary form. Decoding also goes
 * through the Builder, so decoded data passes the same required-field check. Tags the class does
 * not recognise are kept as unknown fields and written back after the known ones.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBGetPinToConfirmContactRequest extends Message<PBGetPinToConfirmContactRequest, PBGetPinToConfirmContactRequest.Builder> {
  /**
   * Every constructor passes this single adapter to the superclass, and static initialisation sets
   * it before any instance can be created.
   */
  public static final ProtoAdapter<PBGetPinToConfirmContactRequest> ADAPTER = new ProtoAdapter_PBGetPinToConfirmContactRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToConfirmContactRequest;

  public static final String DEFAULT_CONTACT = "";

  public static final Integer DEFAULT_TYPE = 0;

  public static final Boolean DEFAULT_VOICE = false;

  /**
   * Tag 1 is optional and may stay null; encode, encodedSize, equals, hashCode and toString all
   * allow for that.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String contact;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * No field uses tag 4, so a tag 4 read from the wire falls into decode's default branch and is
   * kept as an unknown field.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean voice;

  public PBGetPinToConfirmContactRequest(PBMessageType pbMessageType, String contact, Integer type, Boolean voice) {
    this(pbMessageType, contact, type, voice, ByteString.EMPTY);
  }

  /**
   * unknownFields holds already-encoded bytes for unrecognised tags; encode writes them unchanged
   * after the known fields.
   */
  public PBGetPinToConfirmContactRequest(PBMessageType pbMessageType, String contact, Integer type, Boolean voice, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.contact = contact;
    this.type = type;
    this.voice = voice;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so later edits to the builder
   * leave this immutable instance untouched.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.contact = contact;
    builder.type = type;
    builder.voice = voice;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Calls equals directly on contact, type and voice, which relies on build() having rejected
   * nulls; only pbMessageType is compared in a null-tolerant way.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPinToConfirmContactRequest)) return false;
    PBGetPinToConfirmContactRequest o = (PBGetPinToConfirmContactRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && contact.equals(o.contact)
        && type.equals(o.type)
        && voice.equals(o.voice);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means not yet computed. If the mixed
    // value itself comes out as 0, it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + contact.hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + voice.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part begins with ", " so that the first separator can later be swapped for the class
    // name and an opening brace.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", contact=").append(contact);
    builder.append(", type=").append(type);
    builder.append(", voice=").append(voice);
    // Contact is always appended, so the first two characters are always ", ". For example, no
    // message type, contact "a", type 1 and voice true give
    // PBGetPinToConfirmContactRequest{contact=a, type=1, voice=true}.
    return builder.replace(0, 2, "PBGetPinToConfirmContactRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetPinToConfirmContactRequest extends ProtoAdapter<PBGetPinToConfirmContactRequest> {
    ProtoAdapter_PBGetPinToConfirmContactRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToConfirmContactRequest.class);
    }

    /**
     * The total must match the bytes encode writes, because an enclosing writer uses it as a
     * length prefix. For example, an empty contact costs 2 bytes (key byte and zero length), type
     * 0 costs 2, and voice false costs 2 (key byte 40 for tag 5, then the value).
     */
    @Override
    public int encodedSize(PBGetPinToConfirmContactRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.contact)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.voice)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPinToConfirmContactRequest value) throws IOException {
      // Fields are written in tag order 1, 2, 3, 5, and the preserved unknown bytes go last.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.contact);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.voice);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPinToConfirmContactRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage to close this length-delimited
      // region; nextTag returns -1 once the region is used up.
      long token = reader.beginMessage();
      // If a tag appears twice, the later value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A message-type number with no enum constant is stored as a raw VARINT under tag 1,
              // so re-encoding keeps the original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.contact(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.voice(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored as an
            // unknown field, so it survives a round trip unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() performs the required-field check, so input lacking contact, type or voice makes
      // decode throw rather than return a partial message.
      return builder.build();
    }

    /**
     * No field is marked for redaction, so redacting only drops the unknown fields and keeps every
     * declared value.
     */
    @Override
    public PBGetPinToConfirmContactRequest redact(PBGetPinToConfirmContactRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields can be set directly or through the chaining setters; nothing is checked until
   * build().
   */
  public static final class Builder extends Message.Builder<PBGetPinToConfirmContactRequest, Builder> {
    public PBMessageType pbMessageType;

    public String contact;

    public Integer type;

    public Boolean voice;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder contact(String contact) {
      this.contact = contact;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder voice(Boolean voice) {
      this.voice = voice;
      return this;
    }

    @Override
    public PBGetPinToConfirmContactRequest build() {
      // pbMessageType is optional, so only these three are checked; missingRequiredFields produces
      // an exception naming each one that is null.
      if (contact == null
          || type == null
          || voice == null) {
        throw Internal.missingRequiredFields(contact, "contact",
            type, "type",
            voice, "voice");
      }
      // buildUnknownFields supplies the bytes collected by earlier addUnknownField calls, such as
      // those made while decoding.
      return new PBGetPinToConfirmContactRequest(pbMessageType, contact, type, voice, super.buildUnknownFields());
    }
  }
}
