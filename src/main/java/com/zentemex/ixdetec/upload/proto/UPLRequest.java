/*
 * Defines the protocol-buffer request envelope for an upload exchange and its four nested message
 * kinds, using the Wire runtime. A UPLRequest carries up to four optional parts (Auth, StartFile,
 * AddChunk and GetURL) under field numbers 1 to 4, and any subset may be set, including none. Each
 * message is immutable: values are gathered in its Builder, whose build() rejects missing required
 * fields. The static ADAPTER of each message turns it to and from bytes by calling the nested
 * adapters for the parts present. Decoding runs tag by tag through the same builders, so
 * required-field checks also apply to parsed input, and unrecognised tags are kept as unknown
 * fields that are written back after the known ones.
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
 * No field is required at this level, so building a UPLRequest never throws for missing parts. Any
 * number of the four parts may be set at once, and nothing in this class limits a request to one
 * part.
 */
public final class UPLRequest extends Message<UPLRequest, UPLRequest.Builder> {
  /**
   * Single codec instance for the envelope; every constructor passes it to the Message superclass,
   * which uses it when the message is encoded.
   */
  public static final ProtoAdapter<UPLRequest> ADAPTER = new ProtoAdapter_UPLRequest();

  private static final long serialVersionUID = 0L;

  /**
   * The tag numbers in these annotations must match the numbers used in ProtoAdapter_UPLRequest
   * below; changing one without the other makes the annotations and the byte format disagree.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.upload.proto.UPLRequest$Auth#ADAPTER"
  )
  public final Auth auth;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.upload.proto.UPLRequest$StartFile#ADAPTER"
  )
  public final StartFile startFile;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.upload.proto.UPLRequest$AddChunk#ADAPTER"
  )
  public final AddChunk addChunk;

  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.upload.proto.UPLRequest$GetURL#ADAPTER"
  )
  public final GetURL getURL;

  public UPLRequest(Auth auth, StartFile startFile, AddChunk addChunk, GetURL getURL) {
    // Messages made in code start with no unknown fields; only decode or Builder.addUnknownField
    // adds them.
    this(auth, startFile, addChunk, getURL, ByteString.EMPTY);
  }

  public UPLRequest(Auth auth, StartFile startFile, AddChunk addChunk, GetURL getURL,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth = auth;
    this.startFile = startFile;
    this.addChunk = addChunk;
    this.getURL = getURL;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth = auth;
    builder.startFile = startFile;
    builder.addChunk = addChunk;
    builder.getURL = getURL;
    // Copying the unknown fields lets newBuilder().build() yield an equal message; redact relies
    // on this copy and then clears them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UPLRequest)) return false;
    UPLRequest o = (UPLRequest) other;
    // Unknown fields take part in equality, so two requests with the same parts but different
    // preserved unknown bytes are not equal. Internal.equals treats two nulls as equal, which
    // matters because every part here is optional.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(auth, o.auth)
        && Internal.equals(startFile, o.startFile)
        && Internal.equals(addChunk, o.addChunk)
        && Internal.equals(getURL, o.getURL);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not yet computed, so a message
    // whose hash works out to exactly 0 recomputes it on every call. Caching is valid because all
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An absent part adds 0 at its step of the 37-multiplier chain.
      result = result * 37 + (auth != null ? auth.hashCode() : 0);
      result = result * 37 + (startFile != null ? startFile.hashCode() : 0);
      result = result * 37 + (addChunk != null ? addChunk.hashCode() : 0);
      result = result * 37 + (getURL != null ? getURL.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present part is prefixed with ", ", and replace(0, 2, ...) swaps the first separator
    // for the class name. With only auth set, ", auth=Auth{tokenId=x}" becomes
    // "UPLRequest{auth=Auth{tokenId=x}}". With no part set the builder is empty, replace clamps
    // its end to length 0, and the result is "UPLRequest{}".
    StringBuilder builder = new StringBuilder();
    if (auth != null) builder.append(", auth=").append(auth);
    if (startFile != null) builder.append(", startFile=").append(startFile);
    if (addChunk != null) builder.append(", addChunk=").append(addChunk);
    if (getURL != null) builder.append(", getURL=").append(getURL);
    return builder.replace(0, 2, "UPLRequest{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields may be set directly or through the chained setters.
   * build() copies them into a new immutable UPLRequest, and setting a part again replaces the
   * earlier value.
   */
  public static final class Builder extends Message.Builder<UPLRequest, Builder> {
    public Auth auth;

    public StartFile startFile;

    public AddChunk addChunk;

    public GetURL getURL;

    public Builder() {
    }

    public Builder auth(Auth auth) {
      this.auth = auth;
      return this;
    }

    public Builder startFile(StartFile startFile) {
      this.startFile = startFile;
      return this;
    }

    public Builder addChunk(AddChunk addChunk) {
      this.addChunk = addChunk;
      return this;
    }

    public Builder getURL(GetURL getURL) {
      this.getURL = getURL;
      return this;
    }

    @Override
    public UPLRequest build() {
      // buildUnknownFields collects any unknown fields added by decode or carried over by
      // newBuilder; no required-field check is needed because every part is optional.
      return new UPLRequest(auth, startFile, addChunk, getURL, super.buildUnknownFields());
    }
  }

  /**
   * Holds a single required string. build() refuses a null tokenId, and equals, hashCode and
   * toString read the field without null checks, so instances made through the constructors need a
   * non-null tokenId too.
   */
  public static final class Auth extends Message<Auth, Auth.Builder> {
    public static final ProtoAdapter<Auth> ADAPTER = new ProtoAdapter_Auth();

    /**
     * Schema default only: build() does not substitute it when tokenId is unset, it throws
     * instead.
     */
    public static final String DEFAULT_TOKENID = "";

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String tokenId;

    public Auth(String tokenId) {
      this(tokenId, ByteString.EMPTY);
    }

    public Auth(String tokenId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.tokenId = tokenId;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.tokenId = tokenId;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Auth)) return false;
      Auth o = (Auth) other;
      return unknownFields().equals(o.unknownFields())
          && tokenId.equals(o.tokenId);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + tokenId.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", tokenId=").append(tokenId);
      return builder.replace(0, 2, "Auth{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Auth, Builder> {
      public String tokenId;

      public Builder() {
      }

      public Builder tokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
      }

      @Override
      public Auth build() {
        if (tokenId == null) {
          // missingRequiredFields builds an exception naming each listed field that is null, here
          // only tokenId. Because decode ends in build(), bytes that lack tag 1 fail to decode
          // rather than yield an Auth.
          throw Internal.missingRequiredFields(tokenId, "tokenId");
        }
        return new Auth(tokenId, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Auth extends ProtoAdapter<Auth> {
      ProtoAdapter_Auth() {
        // LENGTH_DELIMITED makes an enclosing adapter write this message as a length prefix
        // followed by its bytes when it is nested under a tag.
        super(FieldEncoding.LENGTH_DELIMITED, Auth.class);
      }

      @Override
      public int encodedSize(Auth value) {
        // Must equal the byte count that encode writes: the tagged string plus the raw unknown
        // bytes, which encode appends unchanged.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tokenId)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Auth value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tokenId);
        // Unknown fields are already encoded bytes, so they go out verbatim after the known field
        // and are never interleaved with it.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Auth decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // beginMessage returns a token recording the enclosing limit, and the matching
        // endMessage(token) restores it, so the loop reads only this message's bytes; nextTag
        // returns -1 at the end of them.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
            case 1: builder.tokenId(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // An unrecognised tag is read with the encoding found on the wire and kept, so
              // re-encoding the message writes it back.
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
        // No Auth field is marked for redaction, so redaction only drops unknown fields and
        // tokenId passes through unchanged.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * All five fields are required. One missing field, whether left unset in code or absent from
   * decoded bytes, makes build() throw.
   */
  public static final class StartFile extends Message<StartFile, StartFile.Builder> {
    public static final ProtoAdapter<StartFile> ADAPTER = new ProtoAdapter_StartFile();

    /**
     * These schema defaults are not applied by build(), which throws for an unset field instead of
     * using them.
     */
    public static final Type DEFAULT_TYPE = Type.AVATAR;

    public static final ByteString DEFAULT_FILEID = ByteString.EMPTY;

    public static final Long DEFAULT_TOTALLENGTH = 0L;

    /**
     * Refers to the same boxed 0L as DEFAULT_TOTALLENGTH, so both constants hold one value.
     */
    public static final Long DEFAULT_OFFSET = DEFAULT_TOTALLENGTH;

    public static final ByteString DEFAULT_MAC = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.zentemex.ixdetec.upload.proto.UPLRequest$StartFile$Type#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final Type type;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString fileId;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values of 2^63 or more appear as
     * negative numbers. Any arithmetic on totalLength or offset has to treat them as unsigned.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long totalLength;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long offset;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString mac;

    public StartFile(Type type, ByteString fileId, Long totalLength, Long offset, ByteString mac) {
      this(type, fileId, totalLength, offset, mac, ByteString.EMPTY);
    }

    public StartFile(Type type, ByteString fileId, Long totalLength, Long offset, ByteString mac,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.type = type;
      this.fileId = fileId;
      this.totalLength = totalLength;
      this.offset = offset;
      this.mac = mac;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.type = type;
      builder.fileId = fileId;
      builder.totalLength = totalLength;
      builder.offset = offset;
      builder.mac = mac;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof StartFile)) return false;
      StartFile o = (StartFile) other;
      // Compares every field directly, relying on all five being non-null as build() requires.
      return unknownFields().equals(o.unknownFields())
          && type.equals(o.type)
          && fileId.equals(o.fileId)
          && totalLength.equals(o.totalLength)
          && offset.equals(o.offset)
          && mac.equals(o.mac);
    }

    @Override
    public int hashCode() {
      // Same caching as UPLRequest.hashCode: 0 in the inherited field means the hash is computed
      // again.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + type.hashCode();
        result = result * 37 + fileId.hashCode();
        result = result * 37 + totalLength.hashCode();
        result = result * 37 + offset.hashCode();
        result = result * 37 + mac.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Unlike UPLRequest.toString, no field is checked for null here, because all five are
      // required.
      builder.append(", type=").append(type);
      builder.append(", fileId=").append(fileId);
      builder.append(", totalLength=").append(totalLength);
      builder.append(", offset=").append(offset);
      builder.append(", mac=").append(mac);
      return builder.replace(0, 2, "StartFile{").append('}').toString();
    }

    /**
     * Setters overwrite and never validate; the only check is the null test in build().
     */
    public static final class Builder extends Message.Builder<StartFile, Builder> {
      public Type type;

      public ByteString fileId;

      public Long totalLength;

      public Long offset;

      public ByteString mac;

      public Builder() {
      }

      public Builder type(Type type) {
        this.type = type;
        return this;
      }

      public Builder fileId(ByteString fileId) {
        this.fileId = fileId;
        return this;
      }

      public Builder totalLength(Long totalLength) {
        this.totalLength = totalLength;
        return this;
      }

      public Builder offset(Long offset) {
        this.offset = offset;
        return this;
      }

      public Builder mac(ByteString mac) {
        this.mac = mac;
        return this;
      }

      @Override
      public StartFile build() {
        // All five are tested together, and missingRequiredFields names only those still null.
        // With offset and mac unset, for example, the exception names both.
        if (type == null
            || fileId == null
            || totalLength == null
            || offset == null
            || mac == null) {
          throw Internal.missingRequiredFields(type, "type", fileId, "fileId", totalLength, "totalLength", offset, "offset", mac, "mac");
        }
        return new StartFile(type, fileId, totalLength, offset, mac, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_StartFile extends ProtoAdapter<StartFile> {
      ProtoAdapter_StartFile() {
        super(FieldEncoding.LENGTH_DELIMITED, StartFile.class);
      }

      @Override
      public int encodedSize(StartFile value) {
        // Sums the same five tagged fields that encode writes, plus the unknown bytes; if a field
        // is added to encode, it must be added here too.
        return Type.ADAPTER.encodedSizeWithTag(1, value.type)
            + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.fileId)
            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.totalLength)
            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.offset)
            + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.mac)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, StartFile value) throws IOException {
        // Known fields are written in ascending tag order 1 to 5, then the preserved unknown
        // bytes.
        Type.ADAPTER.encodeWithTag(writer, 1, value.type);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.fileId);
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.totalLength);
        ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.offset);
        ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.mac);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public StartFile decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: {
              try {
                // A number with no Type constant, such as 3, throws EnumConstantNotFoundException.
                // The raw number is kept as unknown varint field 1 instead and type stays null, so
                // build() then throws for the missing type unless a later tag-1 entry holds 1 or
                // 2.
                builder.type(Type.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 2: builder.fileId(ProtoAdapter.BYTES.decode(reader)); break;
            case 3: builder.totalLength(ProtoAdapter.UINT64.decode(reader)); break;
            case 4: builder.offset(ProtoAdapter.UINT64.decode(reader)); break;
            case 5: builder.mac(ProtoAdapter.BYTES.decode(reader)); break;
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
      public StartFile redact(StartFile value) {
        // Only unknown fields are dropped; fileId, the lengths and mac keep their values.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Kind of file being started. The number passed to each constant, not its ordinal position, is
     * what goes on the wire.
     */
    public enum Type implements WireEnum {
      AVATAR(1),

      MEDIA(2);

      /**
       * Converts between wire numbers and constants; a decoded number with no constant raises
       * EnumConstantNotFoundException, which StartFile's decode handles.
       */
      public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

      private final int value;

      Type(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Returns null, not an exception, for any number other than 1 or 2; fromValue(0) is null,
       * for example.
       */
      public static Type fromValue(int value) {
        switch (value) {
          case 1: return AVATAR;
          case 2: return MEDIA;
          default: return null;
        }
      }
    }
  }

  /**
   * Carries one piece of content with its mac. Both are required byte strings, so an empty
   * ByteString is accepted but null is not.
   */
  public static final class AddChunk extends Message<AddChunk, AddChunk.Builder> {
    public static final ProtoAdapter<AddChunk> ADAPTER = new ProtoAdapter_AddChunk();

    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

    public static final ByteString DEFAULT_MAC = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString content;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString mac;

    public AddChunk(ByteString content, ByteString mac) {
      this(content, mac, ByteString.EMPTY);
    }

    public AddChunk(ByteString content, ByteString mac, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.content = content;
      this.mac = mac;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.content = content;
      builder.mac = mac;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof AddChunk)) return false;
      AddChunk o = (AddChunk) other;
      // Unknown fields, content and mac must all match; content and mac are read without null
      // checks.
      return unknownFields().equals(o.unknownFields())
          && content.equals(o.content)
          && mac.equals(o.mac);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + content.hashCode();
        result = result * 37 + mac.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", content=").append(content);
      builder.append(", mac=").append(mac);
      return builder.replace(0, 2, "AddChunk{").append('}').toString();
    }

    /**
     * Holds content and mac until build(), which throws if either is still null.
     */
    public static final class Builder extends Message.Builder<AddChunk, Builder> {
      public ByteString content;

      public ByteString mac;

      public Builder() {
      }

      public Builder content(ByteString content) {
        this.content = content;
        return this;
      }

      public Builder mac(ByteString mac) {
        this.mac = mac;
        return this;
      }

      @Override
      public AddChunk build() {
        if (content == null
            || mac == null) {
          throw Internal.missingRequiredFields(content, "content", mac, "mac");
        }
        return new AddChunk(content, mac, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_AddChunk extends ProtoAdapter<AddChunk> {
      ProtoAdapter_AddChunk() {
        super(FieldEncoding.LENGTH_DELIMITED, AddChunk.class);
      }

      @Override
      public int encodedSize(AddChunk value) {
        // Each BYTES field costs its tag, a length prefix and the bytes themselves; the result
        // must match what encode writes.
        return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.content)
            + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.mac)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AddChunk value) throws IOException {
        ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.content);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.mac);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public AddChunk decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A repeated tag replaces the earlier bytes rather than appending them, so only the
            // last content or mac in the input is kept.
            case 1: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
            case 2: builder.mac(ProtoAdapter.BYTES.decode(reader)); break;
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
      public AddChunk redact(AddChunk value) {
        // Redaction keeps content and mac and drops only unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Both fields are required. requestId is an unsigned 64-bit value held in a signed Long, as with
   * StartFile's lengths.
   */
  public static final class GetURL extends Message<GetURL, GetURL.Builder> {
    public static final ProtoAdapter<GetURL> ADAPTER = new ProtoAdapter_GetURL();

    public static final Long DEFAULT_REQUESTID = 0L;

    public static final ByteString DEFAULT_FILEID = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long requestId;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString fileId;

    public GetURL(Long requestId, ByteString fileId) {
      this(requestId, fileId, ByteString.EMPTY);
    }

    public GetURL(Long requestId, ByteString fileId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.requestId = requestId;
      this.fileId = fileId;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.requestId = requestId;
      builder.fileId = fileId;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof GetURL)) return false;
      GetURL o = (GetURL) other;
      // requestId is compared with Long.equals, so equal numeric values match even when they are
      // different boxed objects.
      return unknownFields().equals(o.unknownFields())
          && requestId.equals(o.requestId)
          && fileId.equals(o.fileId);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + requestId.hashCode();
        result = result * 37 + fileId.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", requestId=").append(requestId);
      builder.append(", fileId=").append(fileId);
      return builder.replace(0, 2, "GetURL{").append('}').toString();
    }

    /**
     * Fields stay null until set; build() rejects the builder if either is still null.
     */
    public static final class Builder extends Message.Builder<GetURL, Builder> {
      public Long requestId;

      public ByteString fileId;

      public Builder() {
      }

      public Builder requestId(Long requestId) {
        this.requestId = requestId;
        return this;
      }

      public Builder fileId(ByteString fileId) {
        this.fileId = fileId;
        return this;
      }

      @Override
      public GetURL build() {
        // With only fileId unset, for example, the exception names fileId alone.
        if (requestId == null
            || fileId == null) {
          throw Internal.missingRequiredFields(requestId, "requestId", fileId, "fileId");
        }
        return new GetURL(requestId, fileId, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_GetURL extends ProtoAdapter<GetURL> {
      ProtoAdapter_GetURL() {
        super(FieldEncoding.LENGTH_DELIMITED, GetURL.class);
      }

      @Override
      public int encodedSize(GetURL value) {
        return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.requestId)
            + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.fileId)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetURL value) throws IOException {
        // requestId is written before fileId and the unknown bytes come last, so a decoded and
        // re-encoded message puts any unknown fields after both known ones.
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.requestId);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.fileId);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetURL decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A second occurrence of either tag replaces the first value.
            case 1: builder.requestId(ProtoAdapter.UINT64.decode(reader)); break;
            case 2: builder.fileId(ProtoAdapter.BYTES.decode(reader)); break;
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
      public GetURL redact(GetURL value) {
        // Clears unknown fields only; requestId and fileId are kept.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Codec for the envelope. Each part is handled by its own adapter, so that part's required-field
   * rules apply when the envelope is decoded.
   */
  private static final class ProtoAdapter_UPLRequest extends ProtoAdapter<UPLRequest> {
    ProtoAdapter_UPLRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UPLRequest.class);
    }

    @Override
    public int encodedSize(UPLRequest value) {
      // A null part counts 0 bytes, mirroring the null checks in encode, so a request with no
      // parts encodes to only its unknown bytes, or to nothing if it has none.
      return (value.auth != null ? Auth.ADAPTER.encodedSizeWithTag(1, value.auth) : 0)
          + (value.startFile != null ? StartFile.ADAPTER.encodedSizeWithTag(2, value.startFile) : 0)
          + (value.addChunk != null ? AddChunk.ADAPTER.encodedSizeWithTag(3, value.addChunk) : 0)
          + (value.getURL != null ? GetURL.ADAPTER.encodedSizeWithTag(4, value.getURL) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UPLRequest value) throws IOException {
      // Parts go out in tag order 1 to 4. A null part writes nothing, so a decoder sees it as
      // absent and leaves it null.
      if (value.auth != null) Auth.ADAPTER.encodeWithTag(writer, 1, value.auth);
      if (value.startFile != null) StartFile.ADAPTER.encodeWithTag(writer, 2, value.startFile);
      if (value.addChunk != null) AddChunk.ADAPTER.encodeWithTag(writer, 3, value.addChunk);
      if (value.getURL != null) GetURL.ADAPTER.encodeWithTag(writer, 4, value.getURL);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UPLRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A part that fails its own build() check, such as a StartFile without mac, aborts
          // decoding of the whole request with that exception. A repeated tag replaces the earlier
          // part rather than merging into it.
          case 1: builder.auth(Auth.ADAPTER.decode(reader)); break;
          case 2: builder.startFile(StartFile.ADAPTER.decode(reader)); break;
          case 3: builder.addChunk(AddChunk.ADAPTER.decode(reader)); break;
          case 4: builder.getURL(GetURL.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised envelope tags are kept under their own number and encoding and written
            // back after the four parts.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Restores the limit recorded by beginMessage; it must pair with that call's token, or
      // reading of any enclosing data goes wrong.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UPLRequest redact(UPLRequest value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into each present part, which clears that part's unknown fields, then
      // clears the envelope's own; known values in the parts are kept.
      if (builder.auth != null) builder.auth = Auth.ADAPTER.redact(builder.auth);
      if (builder.startFile != null) builder.startFile = StartFile.ADAPTER.redact(builder.startFile);
      if (builder.addChunk != null) builder.addChunk = AddChunk.ADAPTER.redact(builder.addChunk);
      if (builder.getURL != null) builder.getURL = GetURL.ADAPTER.redact(builder.getURL);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
