/*
 * Immutable Wire message answering a session start, carrying a user id, a group size limit and,
 * optionally, the call the user is already in. Builder.build insists on uid and maxGroupSize.
 * ADAPTER decodes through a Builder, so received bytes that lack tag 1 or tag 2 raise an error
 * rather than producing a half-filled message. Fields with other tags are kept as unknown fields
 * and re-emitted by encode after the known ones.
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
 * Reply part of Response for SESSION_START. {@code required uint64 uid = 1; required uint32
 * maxGroupSize = 2; optional Call activeCall = 3;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class SessionStartResponse extends Message<SessionStartResponse, SessionStartResponse.Builder> {
  public static final ProtoAdapter<SessionStartResponse> ADAPTER = new ProtoAdapter_SessionStartResponse();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_MAXGROUPSIZE = 0;

  /**
   * Carried as an unsigned 64-bit varint in a Long, so ids above Long.MAX_VALUE would appear as
   * negative Longs.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxGroupSize;

  /**
   * The call the user is in at the moment, if any.
   */
  @WireField(
      tag = 3,
      adapter = "protos.Call#ADAPTER"
  )
  public final Call activeCall;

  public SessionStartResponse(Long uid, Integer maxGroupSize, Call activeCall) {
    this(uid, maxGroupSize, activeCall, ByteString.EMPTY);
  }

  /**
   * Takes unknownFields as given and performs no required-field check, so a null uid or
   * maxGroupSize passed here would only fail later in equals, hashCode or encoding.
   */
  public SessionStartResponse(Long uid, Integer maxGroupSize, Call activeCall, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.maxGroupSize = maxGroupSize;
    this.activeCall = activeCall;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.maxGroupSize = maxGroupSize;
    builder.activeCall = activeCall;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionStartResponse)) return false;
    SessionStartResponse o = (SessionStartResponse) other;
    // activeCall is optional and goes through Internal.equals, whereas the required uid and
    // maxGroupSize are compared directly, together with the unknown fields.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && maxGroupSize.equals(o.maxGroupSize)
        && Internal.equals(activeCall, o.activeCall);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Lazily computed and cached in the inherited field, with 0 acting as the not-yet-computed
    // marker.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + maxGroupSize.hashCode();
      result = result * 37 + (activeCall != null ? activeCall.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    builder.append(", maxGroupSize=").append(maxGroupSize);
    if (activeCall != null) builder.append(", activeCall=").append(activeCall);
    // activeCall appears only when set, giving for example SessionStartResponse{uid=7,
    // maxGroupSize=8} when there is no call.
    return builder.replace(0, 2, "SessionStartResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionStartResponse, Builder> {
    public Long uid;

    public Integer maxGroupSize;

    public Call activeCall;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder maxGroupSize(Integer maxGroupSize) {
      this.maxGroupSize = maxGroupSize;
      return this;
    }

    public Builder activeCall(Call activeCall) {
      this.activeCall = activeCall;
      return this;
    }

    @Override
    public SessionStartResponse build() {
      // Both required fields are checked together, so the exception names every missing field, not
      // only the first one.
      if (uid == null
          || maxGroupSize == null) {
        throw Internal.missingRequiredFields(uid, "uid",
            maxGroupSize, "maxGroupSize");
      }
      return new SessionStartResponse(uid, maxGroupSize, activeCall, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionStartResponse extends ProtoAdapter<SessionStartResponse> {
    ProtoAdapter_SessionStartResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionStartResponse.class);
    }

    @Override
    public int encodedSize(SessionStartResponse value) {
      // Has to match encode byte for byte, since enclosing messages use this figure as their
      // length prefix; the Call counts only when present.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.maxGroupSize)
          + (value.activeCall != null ? Call.ADAPTER.encodedSizeWithTag(3, value.activeCall) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionStartResponse value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.maxGroupSize);
      if (value.activeCall != null) Call.ADAPTER.encodeWithTag(writer, 3, value.activeCall);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionStartResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.maxGroupSize(ProtoAdapter.UINT32.decode(reader)); break;
          // The nested Call is decoded from its own length-delimited bytes; if tag 3 repeats, the
          // later Call replaces the earlier one instead of being merged with it.
          case 3: builder.activeCall(Call.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unrecognised tags are decoded raw by wire type and stored so that encode can write
            // them back.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when uid or maxGroupSize was absent from the input.
      return builder.build();
    }

    @Override
    public SessionStartResponse redact(SessionStartResponse value) {
      Builder builder = value.newBuilder();
      // Only a present Call is redacted, because the adapter is not given null; uid and
      // maxGroupSize pass through unchanged and unknown fields are cleared.
      if (builder.activeCall != null) builder.activeCall = Call.ADAPTER.redact(builder.activeCall);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
