/*
 * Holds one immutable protobuf message with three fields: an unsigned 64-bit callId, a
 * CallControlCommand and optional personalKey bytes, plus any unrecognised fields. ADAPTER
 * converts it to and from the wire. Instances come from Builder.build(), which rejects a missing
 * callId or command, or from ADAPTER.decode, which fills a Builder tag by tag and ends in the same
 * build() check. newBuilder copies a message's values back into a fresh Builder, and redact uses
 * that to strip unknown fields.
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

public final class CallControlRequest extends Message<CallControlRequest, CallControlRequest.Builder> {
  public static final ProtoAdapter<CallControlRequest> ADAPTER = new ProtoAdapter_CallControlRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CALLID = 0L;

  public static final CallControlCommand DEFAULT_COMMAND = CallControlCommand.END;

  /**
   * build() does not apply the DEFAULT_ constants: an unset personalKey stays null instead of
   * taking this value, and an unset callId or command makes build() throw.
   */
  public static final ByteString DEFAULT_PERSONALKEY = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callId;

  @WireField(
      tag = 2,
      adapter = "protos.CallControlCommand#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CallControlCommand command;

  /**
   * Optional field where null means absent: encode skips tag 3 and toString leaves it out, while a
   * non-null empty ByteString is still written as a field.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString personalKey;

  public CallControlRequest(Long callId, CallControlCommand command, ByteString personalKey) {
    this(callId, command, personalKey, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes go to the base Message, and encode writes them back unchanged after
   * the known fields; the three-argument constructor passes ByteString.EMPTY here.
   */
  public CallControlRequest(Long callId, CallControlCommand command, ByteString personalKey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
    this.command = command;
    this.personalKey = personalKey;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.callId = callId;
    builder.command = command;
    builder.personalKey = personalKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallControlRequest)) return false;
    CallControlRequest o = (CallControlRequest) other;
    // Unknown fields count toward equality, so messages with the same known values but different
    // extra tags are unequal. callId and command are dereferenced directly, which holds for
    // anything built by build(); personalKey goes through Internal.equals so two nulls compare
    // equal.
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId)
        && command.equals(o.command)
        && Internal.equals(personalKey, o.personalKey);
  }

  @Override
  public int hashCode() {
    // The result is cached in the base class's hashCode field, where 0 means not yet computed, so
    // a computed value of exactly 0 is worked out again on every call. Fields fold in with
    // multiplier 37, and an absent personalKey adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      result = result * 37 + command.hashCode();
      result = result * 37 + (personalKey != null ? personalKey.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", callId=").append(callId);
    builder.append(", command=").append(command);
    if (personalKey != null) builder.append(", personalKey=").append(personalKey);
    // Each field is appended with a leading ", ", and replace swaps those first two characters for
    // the class name, so callId 5 yields text beginning CallControlRequest{callId=5.
    return builder.replace(0, 2, "CallControlRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CallControlRequest, Builder> {
    public Long callId;

    public CallControlCommand command;

    public ByteString personalKey;

    public Builder() {
    }

    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    public Builder command(CallControlCommand command) {
      this.command = command;
      return this;
    }

    public Builder personalKey(ByteString personalKey) {
      this.personalKey = personalKey;
      return this;
    }

    @Override
    public CallControlRequest build() {
      // Both required fields must be non-null, and Internal.missingRequiredFields builds the
      // exception naming those that are null; personalKey may stay null.
      if (callId == null
          || command == null) {
        throw Internal.missingRequiredFields(callId, "callId",
            command, "command");
      }
      return new CallControlRequest(callId, command, personalKey, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CallControlRequest extends ProtoAdapter<CallControlRequest> {
    ProtoAdapter_CallControlRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CallControlRequest.class);
    }

    @Override
    public int encodedSize(CallControlRequest value) {
      // Must agree byte for byte with encode: an absent personalKey adds 0 here because encode
      // writes nothing for it, and unknownFields().size() counts the raw bytes appended last.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callId)
          + CallControlCommand.ADAPTER.encodedSizeWithTag(2, value.command)
          + (value.personalKey != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.personalKey) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CallControlRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callId);
      CallControlCommand.ADAPTER.encodeWithTag(writer, 2, value.command);
      if (value.personalKey != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.personalKey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallControlRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A scalar tag seen twice calls
      // the setter again, so tag 1 carrying 5 and then 9 leaves callId 9.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.callId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            try {
              builder.command(CallControlCommand.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            builder.personalKey(ProtoAdapter.BYTES.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are read with the raw adapter for their wire encoding and stored,
            // so encoding the message again reproduces them after the known fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must receive the token that beginMessage returned, pairing the two calls around
      // the tag loop.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CallControlRequest redact(CallControlRequest value) {
      // Only unknown fields are dropped; callId, command and personalKey keep their values in the
      // redacted copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
