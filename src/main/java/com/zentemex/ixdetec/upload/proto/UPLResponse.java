/*
 * Defines the protobuf response an upload server sends back: an envelope holding up to four
 * optional sub-messages, which are Auth, Partial (bytes accepted), Complete (download URL and MAC)
 * and Error (a Code). Each message type pairs immutable public fields with a mutable Builder and a
 * ProtoAdapter. The adapter's decode reads tags into a Builder and calls build(), which enforces
 * the required fields, while encode writes the known fields in ascending tag order and then the
 * preserved unknown-field bytes. newBuilder copies a message back into a Builder, and redact uses
 * that copy to rebuild the message without unknown fields.
 */
package com.zentemex.ixdetec.upload.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * An upload response carries an authorization, a partial progress report,
 * a completion or an error. A complete response contains a URL from which
 * to download the uploaded item and a MAC for verifying the downloaded content.
 */
public final class UPLResponse extends Message<UPLResponse, UPLResponse.Builder> {
  /**
   * Shared adapter handed to every instance through super(ADAPTER, ...) and named in the WireField
   * annotations of enclosing messages; it does all encoding, decoding and redaction for this type.
   */
  public static final ProtoAdapter<UPLResponse> ADAPTER = new ProtoAdapter_UPLResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1, null when absent. All four fields are optional, and neither the constructor nor the
   * Builder checks how many of them are set.
   */
  @WireField(
      adapter = "com.zentemex.ixdetec.upload.proto.UPLResponse$Auth#ADAPTER",
      tag = 1
  )
  public final Auth auth;

  @WireField(
      adapter = "com.zentemex.ixdetec.upload.proto.UPLResponse$Partial#ADAPTER",
      tag = 2
  )
  public final Partial partial;

  @WireField(
      adapter = "com.zentemex.ixdetec.upload.proto.UPLResponse$Complete#ADAPTER",
      tag = 3
  )
  public final Complete complete;

  @WireField(
      adapter = "com.zentemex.ixdetec.upload.proto.UPLResponse$Error#ADAPTER",
      tag = 4
  )
  public final Error error;

  /**
   * Convenience constructor for building a response in code; it records no unknown fields.
   */
  public UPLResponse(Auth auth, Partial partial, Complete complete, Error error) {
    this(auth, partial, complete, error, ByteString.EMPTY);
  }

  public UPLResponse(Auth auth, Partial partial, Complete complete, Error error, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth = auth;
    this.partial = partial;
    this.complete = complete;
    this.error = error;
  }

  /**
   * Copies field references rather than deep copies, which is enough because every sub-message has
   * only final fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth = auth;
    builder.partial = partial;
    builder.complete = complete;
    builder.error = error;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UPLResponse)) return false;
    UPLResponse o = (UPLResponse) other;
    // Unknown fields are compared too, so two responses with identical known fields but different
    // unrecognized tags are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(auth, o.auth)
        && Internal.equals(partial, o.partial)
        && Internal.equals(complete, o.complete)
        && Internal.equals(error, o.error);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means "not computed yet". A message
    // whose hash really is 0 is recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (auth != null ? auth.hashCode() : 0);
      result = result * 37 + (partial != null ? partial.hashCode() : 0);
      result = result * 37 + (complete != null ? complete.hashCode() : 0);
      result = result * 37 + (error != null ? error.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (auth != null) builder.append(", auth=").append(auth);
    if (partial != null) builder.append(", partial=").append(partial);
    if (complete != null) builder.append(", complete=").append(complete);
    if (error != null) builder.append(", error=").append(error);
    // Every part starts with ", ", so replacing the first two characters turns the first separator
    // into the prefix. For example, with only error set, ", error=Error{code=BAD_STATE}" becomes
    // "UPLResponse{error=Error{code=BAD_STATE}}". With nothing set, the builder is empty and the
    // result is "UPLResponse{}".
    return builder.replace(0, 2, "UPLResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UPLResponse extends ProtoAdapter<UPLResponse> {
    ProtoAdapter_UPLResponse() {
      // LENGTH_DELIMITED means that, when this message is nested, it is written as a key, a varint
      // length, then its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, UPLResponse.class);
    }

    @Override
    public int encodedSize(UPLResponse value) {
      // Each present sub-message costs a key, a length prefix and its body. For a Partial with
      // acceptedBytes 300, the body is 1 key byte plus 2 varint bytes, so 3 bytes. Wrapped at tag
      // 2, it adds 1 key byte and 1 length byte, giving 5.
      return (value.auth != null ? Auth.ADAPTER.encodedSizeWithTag(1, value.auth) : 0)
          + (value.partial != null ? Partial.ADAPTER.encodedSizeWithTag(2, value.partial) : 0)
          + (value.complete != null ? Complete.ADAPTER.encodedSizeWithTag(3, value.complete) : 0)
          + (value.error != null ? Error.ADAPTER.encodedSizeWithTag(4, value.error) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UPLResponse value) throws IOException {
      if (value.auth != null) Auth.ADAPTER.encodeWithTag(writer, 1, value.auth);
      if (value.partial != null) Partial.ADAPTER.encodeWithTag(writer, 2, value.partial);
      if (value.complete != null) Complete.ADAPTER.encodeWithTag(writer, 3, value.complete);
      if (value.error != null) Error.ADAPTER.encodeWithTag(writer, 4, value.error);
      // Unknown fields are appended after the known ones, so tags this class does not recognize
      // survive a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UPLResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token records the reader's state for this message's length-limited region. endMessage
      // must get the same token, and nextTag returns -1 once the region is used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice replaces the earlier value through the setter; it is not
          // merged.
          case 1: builder.auth(Auth.ADAPTER.decode(reader)); break;
          case 2: builder.partial(Partial.ADAPTER.decode(reader)); break;
          case 3: builder.complete(Complete.ADAPTER.decode(reader)); break;
          case 4: builder.error(Error.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire type and kept as an unknown field
            // rather than skipped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // None of the four fields is required here, so build cannot fail at this level. A nested
      // decode can still fail when a sub-message lacks its own required fields.
      return builder.build();
    }

    @Override
    public UPLResponse redact(UPLResponse value) {
      // newBuilder gives a copy, so the value passed in is left untouched.
      Builder builder = value.newBuilder();
      // Each present sub-message is redacted through its own adapter. The sub-message adapters
      // only strip unknown fields, because no field is marked as redacted.
      if (builder.auth != null) builder.auth = Auth.ADAPTER.redact(builder.auth);
      if (builder.partial != null) builder.partial = Partial.ADAPTER.redact(builder.partial);
      if (builder.complete != null) builder.complete = Complete.ADAPTER.redact(builder.complete);
      if (builder.error != null) builder.error = Error.ADAPTER.redact(builder.error);
      // Unknown fields are dropped at every level, so a redacted message carries only recognized
      // tags.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The response to a request to authorize content upload.
   */
  public static final class Auth extends Message<Auth, Auth.Builder> {
    /**
     * Auth declares no fields of its own; its whole content is whatever unknown fields were
     * decoded.
     */
    public static final ProtoAdapter<Auth> ADAPTER = new ProtoAdapter_Auth();

    private static final long serialVersionUID = 0L;

    public Auth() {
      this(ByteString.EMPTY);
    }

    public Auth(ByteString unknownFields) {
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
      return other instanceof Auth;
    }

    @Override
    public int hashCode() {
      // The hash comes from the unknown fields alone, since there is nothing else to fold in.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The builder is empty, and StringBuilder.replace clamps the end index to the length, so the
      // result is exactly "Auth{}".
      return builder.replace(0, 2, "Auth{").append('}').toString();
    }

    private static final class ProtoAdapter_Auth extends ProtoAdapter<Auth> {
      ProtoAdapter_Auth() {
        super(FieldEncoding.LENGTH_DELIMITED, Auth.class);
      }

      @Override
      public int encodedSize(Auth value) {
        // An Auth with no unknown fields has size 0. Nested at tag 1 it still costs a key byte and
        // a zero length byte, so a response holding only an Auth encodes to 2 bytes.
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Auth value) throws IOException {
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Auth decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // The switch has only a default branch, so every tag becomes an unknown field.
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
      public Auth redact(Auth value) {
        Builder builder = value.newBuilder();
        // Clearing the unknown fields leaves nothing, so a redacted Auth is always empty.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Auth, Builder> {
      @Override
      public Auth build() {
        return new Auth(super.buildUnknownFields());
      }
    }
  }

  /**
   * The response to a request to upload some of the payload, giving
   * the number of bytes the server accepted.
   */
  public static final class Partial extends Message<Partial, Partial.Builder> {
    public static final ProtoAdapter<Partial> ADAPTER = new ProtoAdapter_Partial();

    private static final long serialVersionUID = 0L;

    /**
     * Proto default for acceptedBytes. Neither build nor decode substitutes it, so a missing value
     * still fails.
     */
    public static final Long DEFAULT_ACCEPTEDBYTES = 0L;

    /**
     * UINT64 read into a signed Long. Values above Long.MAX_VALUE appear as negative numbers.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED,
        tag = 1
    )
    public final Long acceptedBytes;

    public Partial(Long acceptedBytes) {
      this(acceptedBytes, ByteString.EMPTY);
    }

    public Partial(Long acceptedBytes, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.acceptedBytes = acceptedBytes;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.acceptedBytes = acceptedBytes;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Partial)) return false;
      Partial o = (Partial) other;
      // acceptedBytes is dereferenced directly, which relies on build having rejected null.
      return Internal.equals(unknownFields(), o.unknownFields())
          && acceptedBytes.equals(o.acceptedBytes);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Combines the two hashes as unknownHash * 37 + acceptedBytes.hashCode(). For an
        // acceptedBytes of 5, the Long hash is 5.
        result = result * 37 + acceptedBytes.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", acceptedBytes=").append(acceptedBytes);
      return builder.replace(0, 2, "Partial{").append('}').toString();
    }

    private static final class ProtoAdapter_Partial extends ProtoAdapter<Partial> {
      ProtoAdapter_Partial() {
        super(FieldEncoding.LENGTH_DELIMITED, Partial.class);
      }

      @Override
      public int encodedSize(Partial value) {
        // Required, so it is always counted, even when 0. A value of 0 takes 1 key byte plus 1
        // varint byte, giving 2.
        return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.acceptedBytes)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Partial value) throws IOException {
        // Written unconditionally, unlike the optional fields elsewhere in this document.
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.acceptedBytes);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Partial decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Missing tag 1 leaves acceptedBytes null, and build below then throws.
            case 1: builder.acceptedBytes(ProtoAdapter.UINT64.decode(reader)); break;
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
      public Partial redact(Partial value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Partial, Builder> {
      public Long acceptedBytes;

      public Builder acceptedBytes(Long acceptedBytes) {
        this.acceptedBytes = acceptedBytes;
        return this;
      }

      @Override
      public Partial build() {
        // The exception names the missing field. During decode it propagates out of the enclosing
        // UPLResponse decode, so the whole response fails to parse.
        if (acceptedBytes == null) {
          throw Internal.missingRequiredFields(acceptedBytes, "acceptedBytes");
        }
        return new Partial(acceptedBytes, super.buildUnknownFields());
      }
    }
  }

  /**
   * The response to a completed upload. The response contains the
   * url for downloading the content and the mac for verification
   * of the downloaded content.
   */
  public static final class Complete extends Message<Complete, Complete.Builder> {
    public static final ProtoAdapter<Complete> ADAPTER = new ProtoAdapter_Complete();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_RESPONSEID = 0L;

    public static final String DEFAULT_URL = "";

    public static final ByteString DEFAULT_MAC = ByteString.EMPTY;

    /**
     * Optional tag 1. When null it is neither encoded nor counted in encodedSize, and toString
     * omits it.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 1
    )
    public final Long responseId;

    /**
     * A url to access the content by downloading.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final String url;

    /**
     * A mac for verifying the encrypted content.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED,
        tag = 3
    )
    public final ByteString mac;

    public Complete(Long responseId, String url, ByteString mac) {
      this(responseId, url, mac, ByteString.EMPTY);
    }

    public Complete(Long responseId, String url, ByteString mac, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.responseId = responseId;
      this.url = url;
      this.mac = mac;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.responseId = responseId;
      builder.url = url;
      builder.mac = mac;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Complete)) return false;
      Complete o = (Complete) other;
      // url and mac are compared with equals directly because build guarantees they are non-null.
      // responseId goes through Internal.equals because it may be null.
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(responseId, o.responseId)
          && url.equals(o.url)
          && mac.equals(o.mac);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (responseId != null ? responseId.hashCode() : 0);
        result = result * 37 + url.hashCode();
        result = result * 37 + mac.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (responseId != null) builder.append(", responseId=").append(responseId);
      builder.append(", url=").append(url);
      builder.append(", mac=").append(mac);
      return builder.replace(0, 2, "Complete{").append('}').toString();
    }

    private static final class ProtoAdapter_Complete extends ProtoAdapter<Complete> {
      ProtoAdapter_Complete() {
        super(FieldEncoding.LENGTH_DELIMITED, Complete.class);
      }

      @Override
      public int encodedSize(Complete value) {
        // Example: responseId null, url "abc" and a 32-byte mac. The url costs 1 key + 1 length +
        // 3 UTF-8 bytes = 5. The mac costs 1 + 1 + 32 = 34. The total is 39 plus the unknown-field
        // bytes.
        return (value.responseId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.responseId) : 0)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
            + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.mac)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Complete value) throws IOException {
        if (value.responseId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.responseId);
        // url and mac are always written, even when empty, because both are required.
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.mac);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Complete decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.responseId(ProtoAdapter.UINT64.decode(reader)); break;
            case 2: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.mac(ProtoAdapter.BYTES.decode(reader)); break;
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
      public Complete redact(Complete value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Complete, Builder> {
      public Long responseId;

      public String url;

      public ByteString mac;

      public Builder responseId(Long responseId) {
        this.responseId = responseId;
        return this;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      public Builder mac(ByteString mac) {
        this.mac = mac;
        return this;
      }

      @Override
      public Complete build() {
        // Both checks are needed. missingRequiredFields takes value-name pairs and names only the
        // null ones in its message.
        if (url == null
            || mac == null) {
          throw Internal.missingRequiredFields(url, "url",
              mac, "mac");
        }
        return new Complete(responseId, url, mac, super.buildUnknownFields());
      }
    }
  }

  /**
   * An error response carrying an error code.
   */
  public static final class Error extends Message<Error, Error.Builder> {
    public static final ProtoAdapter<Error> ADAPTER = new ProtoAdapter_Error();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_RESPONSEID = 0L;

    /**
     * Proto default for code. build does not fall back to it, so an Error without a code still
     * fails.
     */
    public static final Code DEFAULT_CODE = Code.INTERNAL_ERROR;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 1
    )
    public final Long responseId;

    @WireField(
        adapter = "com.zentemex.ixdetec.upload.proto.UPLResponse$Error$Code#ADAPTER",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final Code code;

    public Error(Long responseId, Code code) {
      this(responseId, code, ByteString.EMPTY);
    }

    public Error(Long responseId, Code code, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.responseId = responseId;
      this.code = code;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.responseId = responseId;
      builder.code = code;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Error)) return false;
      Error o = (Error) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(responseId, o.responseId)
          && code.equals(o.code);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (responseId != null ? responseId.hashCode() : 0);
        result = result * 37 + code.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (responseId != null) builder.append(", responseId=").append(responseId);
      builder.append(", code=").append(code);
      return builder.replace(0, 2, "Error{").append('}').toString();
    }

    /**
     * The numbers in parentheses are the wire values. No constant has value 0.
     */
    public enum Code implements WireEnum {
      INTERNAL_ERROR(1),

      INVALID_REQUEST(2),

      MAC_MISMATCH(3),

      BAD_STATE(4);

      /**
       * Maps wire integers through fromValue. An integer with no constant makes the adapter throw
       * EnumConstantNotFoundException, which Error's decode catches.
       */
      public static final ProtoAdapter<Code> ADAPTER = ProtoAdapter.newEnumAdapter(Code.class);

      private final int value;

      Code(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Code fromValue(int value) {
        // Returns null rather than throwing for an integer outside 1 to 4, which leaves the
        // adapter to report the failure.
        switch(value) {
          case 1: return INTERNAL_ERROR;
          case 2: return INVALID_REQUEST;
          case 3: return MAC_MISMATCH;
          case 4: return BAD_STATE;
          default: return null;
        }
      }

      @Override
      public int getValue() {
        return value;
      }
    }

    private static final class ProtoAdapter_Error extends ProtoAdapter<Error> {
      ProtoAdapter_Error() {
        super(FieldEncoding.LENGTH_DELIMITED, Error.class);
      }

      @Override
      public int encodedSize(Error value) {
        return (value.responseId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.responseId) : 0)
            + Code.ADAPTER.encodedSizeWithTag(2, value.code)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Error value) throws IOException {
        // The required code is always written. responseId is written only when present.
        if (value.responseId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.responseId);
        Code.ADAPTER.encodeWithTag(writer, 2, value.code);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Error decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.responseId(ProtoAdapter.UINT64.decode(reader)); break;
            case 2: {
              try {
                // A second tag 2 replaces an earlier code.
                builder.code(Code.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                // An unrecognized code such as 7 is kept as a VARINT unknown field at tag 2 so
                // that re-encoding reproduces it. code stays null, though, so unless another tag 2
                // carries a known value, build throws and the Error fails to decode.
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
      public Error redact(Error value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Error, Builder> {
      public Long responseId;

      public Code code;

      public Builder responseId(Long responseId) {
        this.responseId = responseId;
        return this;
      }

      public Builder code(Code code) {
        this.code = code;
        return this;
      }

      @Override
      public Error build() {
        // code is the only required field. responseId may stay null.
        if (code == null) {
          throw Internal.missingRequiredFields(code, "code");
        }
        return new Error(responseId, code, super.buildUnknownFields());
      }
    }
  }

  /**
   * Mutable and not synchronized; each build() call makes a new immutable UPLResponse from the
   * current field values.
   */
  public static final class Builder extends Message.Builder<UPLResponse, Builder> {
    public Auth auth;

    public Partial partial;

    public Complete complete;

    public Error error;

    public Builder auth(Auth auth) {
      this.auth = auth;
      return this;
    }

    public Builder partial(Partial partial) {
      this.partial = partial;
      return this;
    }

    public Builder complete(Complete complete) {
      this.complete = complete;
      return this;
    }

    public Builder error(Error error) {
      this.error = error;
      return this;
    }

    @Override
    public UPLResponse build() {
      // Passes the fields through unchecked, so any mix of the four, including none, builds.
      return new UPLResponse(auth, partial, complete, error, super.buildUnknownFields());
    }
  }
}
