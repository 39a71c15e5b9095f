/*
 * Defines the protobuf messages, run through the Wire runtime, for an attachment record. The
 * record holds a required integer type plus optional image, person, map, video, audio, file and
 * smartLink payloads, and each payload is its own nested message class. Every message is immutable
 * and is made through its mutable Builder, whose build() rejects null required fields. A private
 * ADAPTER writes fields in tag order and appends unrecognised fields verbatim. PBAttach's adapter
 * delegates to each nested ADAPTER, and PBImage and PBVideo both embed PBDimensions, so sizing,
 * encoding, decoding and redaction recurse down the tree. encodedSize and encode must agree byte
 * for byte, because a parent writes the size as the nested value's length prefix.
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

/**
 * Top-level record. type is the only required field, and all seven payload fields are optional.
 * Nothing in this class ties the value of type to which payload is present, so any mix of
 * payloads, including none at all, builds and encodes.
 */
@SuppressWarnings("ALL") public final class PBAttach extends Message<PBAttach, PBAttach.Builder> {
  public static final ProtoAdapter<PBAttach> ADAPTER = new ProtoAdapter_PBAttach();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default for type. build() does not fall back to it, so a Builder whose type was never
   * set still throws instead of producing type 0.
   */
  public static final Integer DEFAULT_TYPE = 0;

  /**
   * Tag 1 uses the signed INT32 varint form. A non-negative value takes as many varint bytes as
   * its size needs: 5 costs 2 bytes with its key. A negative value is sign-extended to ten varint
   * bytes, so -1 costs 11 bytes in all.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * Tags 2 to 8 hold the optional payloads. Each annotation names a nested adapter in the form
   * Class$Nested#ADAPTER, which the runtime resolves by reflection. A null field means that tag is
   * simply absent from the encoded bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBImage#ADAPTER"
  )
  public final PBImage image;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBPerson#ADAPTER"
  )
  public final PBPerson person;

  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBMap#ADAPTER"
  )
  public final PBMap map;

  @WireField(
      tag = 5,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBVideo#ADAPTER"
  )
  public final PBVideo video;

  @WireField(
      tag = 6,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBAudio#ADAPTER"
  )
  public final PBAudio audio;

  @WireField(
      tag = 7,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBFile#ADAPTER"
  )
  public final PBFile file;

  /**
   * This field holds the PBSmartLinkAttach envelope rather than PBSmartLink itself. The link
   * therefore travels one nesting level deeper, as tag 1 inside the body of tag 8.
   */
  @WireField(
      tag = 8,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBSmartLinkAttach#ADAPTER"
  )
  public final PBSmartLinkAttach smartLink;

  /**
   * Convenience constructor for values made in code. It supplies no unknown fields, so the encoded
   * form holds only declared tags. Unlike Builder.build(), it performs no required-field check on
   * type.
   */
  public PBAttach(Integer type, PBImage image, PBPerson person, PBMap map, PBVideo video,
      PBAudio audio, PBFile file, PBSmartLinkAttach smartLink) {
    this(type, image, person, map, video, audio, file, smartLink, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(). References are stored exactly as passed, so nested messages
   * are shared rather than copied. The unknown-field bytes go to the Message superclass, which
   * keeps them for re-encoding.
   */
  public PBAttach(Integer type, PBImage image, PBPerson person, PBMap map, PBVideo video,
      PBAudio audio, PBFile file, PBSmartLinkAttach smartLink, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.image = image;
    this.person = person;
    this.map = map;
    this.video = video;
    this.audio = audio;
    this.file = file;
    this.smartLink = smartLink;
  }

  /**
   * Starts a mutable copy for edits. Field references are carried over as they are, and the
   * unknown bytes are re-added. Rebuilding without changes therefore yields an equal value that
   * encodes the same fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.image = image;
    builder.person = person;
    builder.map = map;
    builder.video = video;
    builder.audio = audio;
    builder.file = file;
    builder.smartLink = smartLink;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality also compares unknown fields, so two values with the same declared fields but
   * different unrecognised tags are unequal. type is compared with a direct equals() because
   * build() makes it non-null. The payloads use Internal.equals, so two nulls match.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAttach)) return false;
    PBAttach o = (PBAttach) other;
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && Internal.equals(image, o.image)
        && Internal.equals(person, o.person)
        && Internal.equals(map, o.map)
        && Internal.equals(video, o.video)
        && Internal.equals(audio, o.audio)
        && Internal.equals(file, o.file)
        && Internal.equals(smartLink, o.smartLink);
  }

  /**
   * Caches the hash lazily in Message's hashCode field, where zero means "not computed yet"; a
   * value whose hash really is zero is therefore recomputed on every call. Each field is folded in
   * as result*37 plus the field's hash, an absent payload adds 0, and int overflow wraps silently.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + (image != null ? image.hashCode() : 0);
      result = result * 37 + (person != null ? person.hashCode() : 0);
      result = result * 37 + (map != null ? map.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      result = result * 37 + (audio != null ? audio.hashCode() : 0);
      result = result * 37 + (file != null ? file.hashCode() : 0);
      result = result * 37 + (smartLink != null ? smartLink.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Every present field is appended with a leading ", ", and the first two characters are then
   * replaced by the class prefix. With type=3 and no payloads the buffer ", type=3" becomes
   * "PBAttach{type=3}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    if (image != null) builder.append(", image=").append(image);
    if (person != null) builder.append(", person=").append(person);
    if (map != null) builder.append(", map=").append(map);
    if (video != null) builder.append(", video=").append(video);
    if (audio != null) builder.append(", audio=").append(audio);
    if (file != null) builder.append(", file=").append(file);
    if (smartLink != null) builder.append(", smartLink=").append(smartLink);
    return builder.replace(0, 2, "PBAttach{").append('}').toString();
  }

  /**
   * Mutable staging area. Its fields are public and can be set directly or through the chained
   * setters, and nothing is validated until build() is called.
   */
  public static final class Builder extends Message.Builder<PBAttach, Builder> {
    public Integer type;

    public PBImage image;

    public PBPerson person;

    public PBMap map;

    public PBVideo video;

    public PBAudio audio;

    public PBFile file;

    public PBSmartLinkAttach smartLink;

    public Builder() {
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder image(PBImage image) {
      this.image = image;
      return this;
    }

    public Builder person(PBPerson person) {
      this.person = person;
      return this;
    }

    public Builder map(PBMap map) {
      this.map = map;
      return this;
    }

    public Builder video(PBVideo video) {
      this.video = video;
      return this;
    }

    public Builder audio(PBAudio audio) {
      this.audio = audio;
      return this;
    }

    public Builder file(PBFile file) {
      this.file = file;
      return this;
    }

    public Builder smartLink(PBSmartLinkAttach smartLink) {
      this.smartLink = smartLink;
      return this;
    }

    /**
     * Fails when type is null, and this is also how decode rejects input that lacks tag 1. The
     * payload fields are not checked here, because each nested message ran its own check when it
     * was built.
     */
    @Override
    public PBAttach build() {
      if (type == null) {
        // missingRequiredFields returns the exception instead of throwing it, which is why the
        // throw is written out here.
        throw Internal.missingRequiredFields(type, "type");
      }
      // buildUnknownFields collects whatever addUnknownField or addUnknownFields gathered, so tags
      // that decode did not recognise survive into the message and are written back by encode.
      return new PBAttach(type, image, person, map, video, audio, file, smartLink, super.buildUnknownFields());
    }
  }

  /**
   * Codec for PBAttach. LENGTH_DELIMITED makes a containing message write this value as a key,
   * then a byte length, then the body.
   */
  private static final class ProtoAdapter_PBAttach extends ProtoAdapter<PBAttach> {
    ProtoAdapter_PBAttach() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAttach.class);
    }

    /**
     * Must count exactly the bytes that encode() writes, field for field, because a parent uses
     * this figure as the length prefix. Example: type 5 with one image whose body is 40 bytes. Tag
     * 1 takes 2 bytes, and tag 2 takes 1 key byte, 1 length byte and 40 body bytes. That is 44 in
     * total, plus any unknown bytes.
     */
    @Override
    public int encodedSize(PBAttach value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
          + (value.image != null ? PBImage.ADAPTER.encodedSizeWithTag(2, value.image) : 0)
          + (value.person != null ? PBPerson.ADAPTER.encodedSizeWithTag(3, value.person) : 0)
          + (value.map != null ? PBMap.ADAPTER.encodedSizeWithTag(4, value.map) : 0)
          + (value.video != null ? PBVideo.ADAPTER.encodedSizeWithTag(5, value.video) : 0)
          + (value.audio != null ? PBAudio.ADAPTER.encodedSizeWithTag(6, value.audio) : 0)
          + (value.file != null ? PBFile.ADAPTER.encodedSizeWithTag(7, value.file) : 0)
          + (value.smartLink != null ? PBSmartLinkAttach.ADAPTER.encodedSizeWithTag(8, value.smartLink) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order. Null payloads are skipped with the same tests that
     * encodedSize uses. The unknown-field bytes are then appended verbatim, so re-encoding a
     * decoded value keeps tags this class does not declare.
     */
    @Override
    public void encode(ProtoWriter writer, PBAttach value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      if (value.image != null) PBImage.ADAPTER.encodeWithTag(writer, 2, value.image);
      if (value.person != null) PBPerson.ADAPTER.encodeWithTag(writer, 3, value.person);
      if (value.map != null) PBMap.ADAPTER.encodeWithTag(writer, 4, value.map);
      if (value.video != null) PBVideo.ADAPTER.encodeWithTag(writer, 5, value.video);
      if (value.audio != null) PBAudio.ADAPTER.encodeWithTag(writer, 6, value.audio);
      if (value.file != null) PBFile.ADAPTER.encodeWithTag(writer, 7, value.file);
      if (value.smartLink != null) PBSmartLinkAttach.ADAPTER.encodeWithTag(writer, 8, value.smartLink);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1 at the end of this message's bytes, sending each value
     * to the builder. A tag seen twice keeps its last value, and a repeated payload tag replaces
     * the earlier payload instead of merging with it.
     */
    @Override
    public PBAttach decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage after the loop. The pair brackets
      // this message's bytes inside the enclosing input.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.image(PBImage.ADAPTER.decode(reader)); break;
          case 3: builder.person(PBPerson.ADAPTER.decode(reader)); break;
          case 4: builder.map(PBMap.ADAPTER.decode(reader)); break;
          case 5: builder.video(PBVideo.ADAPTER.decode(reader)); break;
          case 6: builder.audio(PBAudio.ADAPTER.decode(reader)); break;
          case 7: builder.file(PBFile.ADAPTER.decode(reader)); break;
          case 8: builder.smartLink(PBSmartLinkAttach.ADAPTER.decode(reader)); break;
          // Handles unrecognised tags. peekFieldEncoding gives the pending field's wire type, the
          // matching raw adapter consumes its value, and the builder records tag, encoding and
          // value so that encode can write them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() runs the required-field check here, after the whole body has been consumed. Bytes
      // without tag 1 therefore throw at this point.
      return builder.build();
    }

    /**
     * Returns a copy in which each present payload has been redacted by its own adapter and all
     * unknown fields have been dropped. type is kept unchanged.
     */
    @Override
    public PBAttach redact(PBAttach value) {
      Builder builder = value.newBuilder();
      if (builder.image != null) builder.image = PBImage.ADAPTER.redact(builder.image);
      if (builder.person != null) builder.person = PBPerson.ADAPTER.redact(builder.person);
      if (builder.map != null) builder.map = PBMap.ADAPTER.redact(builder.map);
      if (builder.video != null) builder.video = PBVideo.ADAPTER.redact(builder.video);
      if (builder.audio != null) builder.audio = PBAudio.ADAPTER.redact(builder.audio);
      if (builder.file != null) builder.file = PBFile.ADAPTER.redact(builder.file);
      if (builder.smartLink != null) builder.smartLink = PBSmartLinkAttach.ADAPTER.redact(builder.smartLink);
      // Unknown bytes cannot be inspected field by field, so they are removed as a whole. The
      // redacted value therefore re-encodes without them.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Envelope for one optional PBSmartLink at tag 1. It has no required fields, so its build()
   * never throws. An envelope with no link and no unknown fields has an empty body.
   */
  public static final class PBSmartLinkAttach extends Message<PBSmartLinkAttach, PBSmartLinkAttach.Builder> {
    public static final ProtoAdapter<PBSmartLinkAttach> ADAPTER = new ProtoAdapter_PBSmartLinkAttach();

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.zentemex.ixdetec.proto2.PBSmartLink#ADAPTER"
    )
    public final PBSmartLink smartLink;

    public PBSmartLinkAttach(PBSmartLink smartLink) {
      this(smartLink, ByteString.EMPTY);
    }

    public PBSmartLinkAttach(PBSmartLink smartLink, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.smartLink = smartLink;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.smartLink = smartLink;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * smartLink is the only field and may be null, so it is compared with the null-tolerant
     * Internal.equals. Unknown fields still take part in equality.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBSmartLinkAttach)) return false;
      PBSmartLinkAttach o = (PBSmartLinkAttach) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(smartLink, o.smartLink);
    }

    /**
     * With unknown-field hash h and no link, the result is h*37. A present link adds its own hash
     * after the multiplication.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (smartLink != null ? smartLink.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * When smartLink is null the buffer is empty, and replace(0, 2, ...) clamps its end to the
     * buffer length. The result is then "PBSmartLinkAttach{}" rather than an exception.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (smartLink != null) builder.append(", smartLink=").append(smartLink);
      return builder.replace(0, 2, "PBSmartLinkAttach{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBSmartLinkAttach, Builder> {
      public PBSmartLink smartLink;

      public Builder() {
      }

      public Builder smartLink(PBSmartLink smartLink) {
        this.smartLink = smartLink;
        return this;
      }

      /**
       * There are no required fields, so any builder, even an untouched one, yields a value.
       */
      @Override
      public PBSmartLinkAttach build() {
        return new PBSmartLinkAttach(smartLink, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBSmartLinkAttach extends ProtoAdapter<PBSmartLinkAttach> {
      ProtoAdapter_PBSmartLinkAttach() {
        super(FieldEncoding.LENGTH_DELIMITED, PBSmartLinkAttach.class);
      }

      /**
       * An absent link adds 0. An envelope with neither a link nor unknown fields therefore
       * reports size 0, and the parent PBAttach spends exactly 2 bytes on tag 8: the key and a
       * zero length.
       */
      @Override
      public int encodedSize(PBSmartLinkAttach value) {
        return (value.smartLink != null ? PBSmartLink.ADAPTER.encodedSizeWithTag(1, value.smartLink) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBSmartLinkAttach value) throws IOException {
        if (value.smartLink != null) PBSmartLink.ADAPTER.encodeWithTag(writer, 1, value.smartLink);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Follows the same loop as PBAttach.decode. Tag 1 goes to PBSmartLink's adapter, any other
       * tag is kept as an unknown field, and the last occurrence of tag 1 wins.
       */
      @Override
      public PBSmartLinkAttach decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.smartLink(PBSmartLink.ADAPTER.decode(reader)); break;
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

      /**
       * Redacts the link through its adapter when it is present, then drops the unknown bytes.
       * Which parts of the link are changed is decided by PBSmartLink's adapter.
       */
      @Override
      public PBSmartLinkAttach redact(PBSmartLinkAttach value) {
        Builder builder = value.newBuilder();
        if (builder.smartLink != null) builder.smartLink = PBSmartLink.ADAPTER.redact(builder.smartLink);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * File payload. fileUrl, fileSize and encryptionKey are required and checked by build().
   * fileName and mimeType are optional and may be null.
   */
  public static final class PBFile extends Message<PBFile, PBFile.Builder> {
    public static final ProtoAdapter<PBFile> ADAPTER = new ProtoAdapter_PBFile();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults for the fields below. The builder never substitutes them: an unset fileSize
     * still fails build() rather than becoming 0.
     */
    public static final Integer DEFAULT_FILESIZE = 0;

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    public static final String DEFAULT_FILENAME = "";

    public static final String DEFAULT_MIMETYPE = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String fileUrl;

    /**
     * UINT32 is held in a signed Integer, because the wire value is read as 32 unsigned bits. A
     * size of 3,000,000,000 therefore comes back as -1,294,967,296, and Integer.toUnsignedLong
     * recovers 3,000,000,000.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer fileSize;

    /**
     * Required raw bytes at tag 3. build() rejects only null here; the length and content of the
     * bytes are not checked.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    /**
     * Optional field. A null fileName is left out of the encoded bytes, compares null-tolerantly
     * in equals, and is omitted from toString.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String fileName;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mimeType;

    public PBFile(String fileUrl, Integer fileSize, ByteString encryptionKey, String fileName,
        String mimeType) {
      this(fileUrl, fileSize, encryptionKey, fileName, mimeType, ByteString.EMPTY);
    }

    public PBFile(String fileUrl, Integer fileSize, ByteString encryptionKey, String fileName,
        String mimeType, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.fileUrl = fileUrl;
      this.fileSize = fileSize;
      this.encryptionKey = encryptionKey;
      this.fileName = fileName;
      this.mimeType = mimeType;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.fileUrl = fileUrl;
      builder.fileSize = fileSize;
      builder.encryptionKey = encryptionKey;
      builder.fileName = fileName;
      builder.mimeType = mimeType;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * The three required fields use a plain equals, relying on build() having made them non-null.
     * The two optional strings use Internal.equals.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBFile)) return false;
      PBFile o = (PBFile) other;
      return unknownFields().equals(o.unknownFields())
          && fileUrl.equals(o.fileUrl)
          && fileSize.equals(o.fileSize)
          && encryptionKey.equals(o.encryptionKey)
          && Internal.equals(fileName, o.fileName)
          && Internal.equals(mimeType, o.mimeType);
    }

    /**
     * Worked fold for unknown-field hash h, fileUrl hash u, fileSize 10, key hash k, and both
     * optional strings null: ((((h*37+u)*37+10)*37+k)*37+0)*37+0. Integer.hashCode is the value
     * itself, so fileSize contributes exactly 10.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + fileUrl.hashCode();
        result = result * 37 + fileSize.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        result = result * 37 + (fileName != null ? fileName.hashCode() : 0);
        result = result * 37 + (mimeType != null ? mimeType.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * The three required fields are printed unconditionally, encryptionKey through ByteString's
     * own toString. The two optional names appear only when they are non-null.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", fileUrl=").append(fileUrl);
      builder.append(", fileSize=").append(fileSize);
      builder.append(", encryptionKey=").append(encryptionKey);
      if (fileName != null) builder.append(", fileName=").append(fileName);
      if (mimeType != null) builder.append(", mimeType=").append(mimeType);
      return builder.replace(0, 2, "PBFile{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBFile, Builder> {
      public String fileUrl;

      public Integer fileSize;

      public ByteString encryptionKey;

      public String fileName;

      public String mimeType;

      public Builder() {
      }

      public Builder fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
      }

      public Builder fileSize(Integer fileSize) {
        this.fileSize = fileSize;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      public Builder fileName(String fileName) {
        this.fileName = fileName;
        return this;
      }

      public Builder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
      }

      /**
       * All three required fields are tested together, so the exception can name every missing one
       * at once. For example, a builder with only fileUrl set reports both fileSize and
       * encryptionKey.
       */
      @Override
      public PBFile build() {
        if (fileUrl == null
            || fileSize == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(fileUrl, "fileUrl",
              fileSize, "fileSize",
              encryptionKey, "encryptionKey");
        }
        return new PBFile(fileUrl, fileSize, encryptionKey, fileName, mimeType, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBFile extends ProtoAdapter<PBFile> {
      ProtoAdapter_PBFile() {
        super(FieldEncoding.LENGTH_DELIMITED, PBFile.class);
      }

      /**
       * Example with fileUrl "a.txt" (5 bytes), fileSize 100 and a 16-byte key. fileUrl takes
       * 1+1+5, fileSize takes 1+1, and the key takes 1+1+16. That is 27 bytes before any optional
       * or unknown fields.
       */
      @Override
      public int encodedSize(PBFile value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.fileUrl)
            + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.fileSize)
            + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.encryptionKey)
            + (value.fileName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.fileName) : 0)
            + (value.mimeType != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.mimeType) : 0)
            + value.unknownFields().size();
      }

      /**
       * Writes the required fields without a null test and the optional ones only when they are
       * non-null, mirroring encodedSize case by case.
       */
      @Override
      public void encode(ProtoWriter writer, PBFile value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fileUrl);
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.fileSize);
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.encryptionKey);
        if (value.fileName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.fileName);
        if (value.mimeType != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.mimeType);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tags may arrive in any order and any subset. Required fields that are still missing at the
       * end surface as the exception from build().
       */
      @Override
      public PBFile decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.fileUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.fileSize(ProtoAdapter.UINT32.decode(reader)); break;
            case 3: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
            case 4: builder.fileName(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.mimeType(ProtoAdapter.STRING.decode(reader)); break;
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

      /**
       * Keeps every declared field, encryptionKey included, and drops only the unknown bytes. None
       * of this message's fields are messages, so there is nothing to recurse into.
       */
      @Override
      public PBFile redact(PBFile value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Coordinates payload with all five fields required: two DOUBLE values, two strings and the key
   * bytes. build() rejects a null in any of them.
   */
  public static final class PBMap extends Message<PBMap, PBMap.Builder> {
    public static final ProtoAdapter<PBMap> ADAPTER = new ProtoAdapter_PBMap();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults of 0.0 and empty values. build() does not apply any of them.
     */
    public static final Double DEFAULT_LATITUDE = 0D;

    public static final Double DEFAULT_LONGITUDE = 0D;

    public static final String DEFAULT_THUMBURL = "";

    public static final String DEFAULT_ADDRESS = "";

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    /**
     * DOUBLE is fixed-width on the wire. Each coordinate costs 9 bytes with its key whatever its
     * value, so the pair always adds 18 bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.REQUIRED
    )
    public final Double latitude;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.REQUIRED
    )
    public final Double longitude;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String thumbUrl;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String address;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    public PBMap(Double latitude, Double longitude, String thumbUrl, String address,
        ByteString encryptionKey) {
      this(latitude, longitude, thumbUrl, address, encryptionKey, ByteString.EMPTY);
    }

    public PBMap(Double latitude, Double longitude, String thumbUrl, String address,
        ByteString encryptionKey, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.latitude = latitude;
      this.longitude = longitude;
      this.thumbUrl = thumbUrl;
      this.address = address;
      this.encryptionKey = encryptionKey;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.latitude = latitude;
      builder.longitude = longitude;
      builder.thumbUrl = thumbUrl;
      builder.address = address;
      builder.encryptionKey = encryptionKey;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Double.equals compares bit patterns. So 0.0 and -0.0 are unequal here while two NaN values
     * are equal, which is the reverse of the == operator.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBMap)) return false;
      PBMap o = (PBMap) other;
      return unknownFields().equals(o.unknownFields())
          && latitude.equals(o.latitude)
          && longitude.equals(o.longitude)
          && thumbUrl.equals(o.thumbUrl)
          && address.equals(o.address)
          && encryptionKey.equals(o.encryptionKey);
    }

    /**
     * Double.hashCode folds the high and low halves of the bit pattern, which agrees with equals
     * above. A latitude of 0.0 contributes 0, while -0.0 contributes Integer.MIN_VALUE.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + latitude.hashCode();
        result = result * 37 + longitude.hashCode();
        result = result * 37 + thumbUrl.hashCode();
        result = result * 37 + address.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * All five fields are printed without null tests, because build() leaves none of them null.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", latitude=").append(latitude);
      builder.append(", longitude=").append(longitude);
      builder.append(", thumbUrl=").append(thumbUrl);
      builder.append(", address=").append(address);
      builder.append(", encryptionKey=").append(encryptionKey);
      return builder.replace(0, 2, "PBMap{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBMap, Builder> {
      public Double latitude;

      public Double longitude;

      public String thumbUrl;

      public String address;

      public ByteString encryptionKey;

      public Builder() {
      }

      public Builder latitude(Double latitude) {
        this.latitude = latitude;
        return this;
      }

      public Builder longitude(Double longitude) {
        this.longitude = longitude;
        return this;
      }

      public Builder thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
      }

      public Builder address(String address) {
        this.address = address;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      /**
       * Checks all five fields in one test. For example, a builder with only the two coordinates
       * set reports thumbUrl, address and encryptionKey together.
       */
      @Override
      public PBMap build() {
        if (latitude == null
            || longitude == null
            || thumbUrl == null
            || address == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(latitude, "latitude",
              longitude, "longitude",
              thumbUrl, "thumbUrl",
              address, "address",
              encryptionKey, "encryptionKey");
        }
        return new PBMap(latitude, longitude, thumbUrl, address, encryptionKey, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBMap extends ProtoAdapter<PBMap> {
      ProtoAdapter_PBMap() {
        super(FieldEncoding.LENGTH_DELIMITED, PBMap.class);
      }

      /**
       * Example with thumbUrl "t", address "ab" and an 8-byte key. The coordinates take 18 bytes,
       * the strings 3 and 4, and the key 10. That is 35 in total, plus any unknown bytes.
       */
      @Override
      public int encodedSize(PBMap value) {
        return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.latitude)
            + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.longitude)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.thumbUrl)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.address)
            + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.encryptionKey)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBMap value) throws IOException {
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude);
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.thumbUrl);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.address);
        ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.encryptionKey);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Doubles arrive as fixed 64-bit values. If a coordinate tag is repeated in the input, the
       * last reading is kept.
       */
      @Override
      public PBMap decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.latitude(ProtoAdapter.DOUBLE.decode(reader)); break;
            case 2: builder.longitude(ProtoAdapter.DOUBLE.decode(reader)); break;
            case 3: builder.thumbUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.address(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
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

      /**
       * Coordinates, strings and key all stay as they are; only the unknown fields are removed.
       */
      @Override
      public PBMap redact(PBMap value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Four required fields: three strings and the key bytes. With nothing optional, encode writes
   * tags 1 to 4 in that order without any null tests.
   */
  public static final class PBPerson extends Message<PBPerson, PBPerson.Builder> {
    public static final ProtoAdapter<PBPerson> ADAPTER = new ProtoAdapter_PBPerson();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VCARDURL = "";

    public static final String DEFAULT_THUMBURL = "";

    public static final String DEFAULT_FULLNAME = "";

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String vcardUrl;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String thumbUrl;

    /**
     * STRING values are UTF-8 on the wire and the length prefix counts bytes, not characters. A
     * fullName of two 3-byte characters therefore costs 1+1+6 bytes.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String fullName;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    public PBPerson(String vcardUrl, String thumbUrl, String fullName, ByteString encryptionKey) {
      this(vcardUrl, thumbUrl, fullName, encryptionKey, ByteString.EMPTY);
    }

    public PBPerson(String vcardUrl, String thumbUrl, String fullName, ByteString encryptionKey,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.vcardUrl = vcardUrl;
      this.thumbUrl = thumbUrl;
      this.fullName = fullName;
      this.encryptionKey = encryptionKey;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.vcardUrl = vcardUrl;
      builder.thumbUrl = thumbUrl;
      builder.fullName = fullName;
      builder.encryptionKey = encryptionKey;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * All four fields are compared with a direct equals, relying on build() having made them
     * non-null. Unknown fields are compared first.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBPerson)) return false;
      PBPerson o = (PBPerson) other;
      return unknownFields().equals(o.unknownFields())
          && vcardUrl.equals(o.vcardUrl)
          && thumbUrl.equals(o.thumbUrl)
          && fullName.equals(o.fullName)
          && encryptionKey.equals(o.encryptionKey);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + vcardUrl.hashCode();
        result = result * 37 + thumbUrl.hashCode();
        result = result * 37 + fullName.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", vcardUrl=").append(vcardUrl);
      builder.append(", thumbUrl=").append(thumbUrl);
      builder.append(", fullName=").append(fullName);
      builder.append(", encryptionKey=").append(encryptionKey);
      return builder.replace(0, 2, "PBPerson{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBPerson, Builder> {
      public String vcardUrl;

      public String thumbUrl;

      public String fullName;

      public ByteString encryptionKey;

      public Builder() {
      }

      public Builder vcardUrl(String vcardUrl) {
        this.vcardUrl = vcardUrl;
        return this;
      }

      public Builder thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
      }

      public Builder fullName(String fullName) {
        this.fullName = fullName;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      /**
       * Rejects a null in any of the four fields. Only null is tested; the length and content of
       * the strings and of the key are not checked.
       */
      @Override
      public PBPerson build() {
        if (vcardUrl == null
            || thumbUrl == null
            || fullName == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(vcardUrl, "vcardUrl",
              thumbUrl, "thumbUrl",
              fullName, "fullName",
              encryptionKey, "encryptionKey");
        }
        return new PBPerson(vcardUrl, thumbUrl, fullName, encryptionKey, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBPerson extends ProtoAdapter<PBPerson> {
      ProtoAdapter_PBPerson() {
        super(FieldEncoding.LENGTH_DELIMITED, PBPerson.class);
      }

      @Override
      public int encodedSize(PBPerson value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vcardUrl)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.thumbUrl)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.fullName)
            + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.encryptionKey)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBPerson value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vcardUrl);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.thumbUrl);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fullName);
        ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.encryptionKey);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tags 1 to 4 map to the four setters, and the STRING adapter decodes the strings as UTF-8.
       * Any other tag is kept as unknown bytes for re-encoding.
       */
      @Override
      public PBPerson decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.vcardUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.thumbUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.fullName(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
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

      /**
       * Like the other leaf payloads, this keeps every declared field and strips only the unknown
       * bytes.
       */
      @Override
      public PBPerson redact(PBPerson value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Audio payload with four required fields: a URL, two UINT32 counters and the key bytes.
   */
  public static final class PBAudio extends Message<PBAudio, PBAudio.Builder> {
    public static final ProtoAdapter<PBAudio> ADAPTER = new ProtoAdapter_PBAudio();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIOURL = "";

    public static final Integer DEFAULT_AUDIOSIZE = 0;

    public static final Integer DEFAULT_AUDIODURATION = 0;

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String audioUrl;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer audioSize;

    /**
     * Read into a signed Integer like audioSize, so wire values of 2^31 and above appear negative.
     * This code does not fix the unit of the duration.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer audioDuration;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    public PBAudio(String audioUrl, Integer audioSize, Integer audioDuration,
        ByteString encryptionKey) {
      this(audioUrl, audioSize, audioDuration, encryptionKey, ByteString.EMPTY);
    }

    public PBAudio(String audioUrl, Integer audioSize, Integer audioDuration,
        ByteString encryptionKey, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audioUrl = audioUrl;
      this.audioSize = audioSize;
      this.audioDuration = audioDuration;
      this.encryptionKey = encryptionKey;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audioUrl = audioUrl;
      builder.audioSize = audioSize;
      builder.audioDuration = audioDuration;
      builder.encryptionKey = encryptionKey;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBAudio)) return false;
      PBAudio o = (PBAudio) other;
      return unknownFields().equals(o.unknownFields())
          && audioUrl.equals(o.audioUrl)
          && audioSize.equals(o.audioSize)
          && audioDuration.equals(o.audioDuration)
          && encryptionKey.equals(o.encryptionKey);
    }

    /**
     * Integer.hashCode is the value itself. For audioSize 2048 and audioDuration 30, the middle
     * steps are r*37+2048 and then that result times 37 plus 30.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + audioUrl.hashCode();
        result = result * 37 + audioSize.hashCode();
        result = result * 37 + audioDuration.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", audioUrl=").append(audioUrl);
      builder.append(", audioSize=").append(audioSize);
      builder.append(", audioDuration=").append(audioDuration);
      builder.append(", encryptionKey=").append(encryptionKey);
      return builder.replace(0, 2, "PBAudio{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBAudio, Builder> {
      public String audioUrl;

      public Integer audioSize;

      public Integer audioDuration;

      public ByteString encryptionKey;

      public Builder() {
      }

      public Builder audioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
      }

      public Builder audioSize(Integer audioSize) {
        this.audioSize = audioSize;
        return this;
      }

      public Builder audioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      /**
       * All four fields are tested together, and the exception lists every field that is null.
       */
      @Override
      public PBAudio build() {
        if (audioUrl == null
            || audioSize == null
            || audioDuration == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(audioUrl, "audioUrl",
              audioSize, "audioSize",
              audioDuration, "audioDuration",
              encryptionKey, "encryptionKey");
        }
        return new PBAudio(audioUrl, audioSize, audioDuration, encryptionKey, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBAudio extends ProtoAdapter<PBAudio> {
      ProtoAdapter_PBAudio() {
        super(FieldEncoding.LENGTH_DELIMITED, PBAudio.class);
      }

      /**
       * For audioSize 2048, UINT32 takes 2 varint bytes (2048 needs 12 bits, at 7 per byte) plus 1
       * key byte. audioDuration 30 takes 1+1.
       */
      @Override
      public int encodedSize(PBAudio value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audioUrl)
            + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.audioSize)
            + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.audioDuration)
            + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.encryptionKey)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBAudio value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audioUrl);
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.audioSize);
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.audioDuration);
        ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.encryptionKey);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tags 2 and 3 are both decoded as UINT32, and a repeated tag keeps its last value. Missing
       * required tags make build() throw after the loop.
       */
      @Override
      public PBAudio decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.audioUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.audioSize(ProtoAdapter.UINT32.decode(reader)); break;
            case 3: builder.audioDuration(ProtoAdapter.UINT32.decode(reader)); break;
            case 4: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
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

      /**
       * Drops the unknown bytes and keeps the four declared fields unchanged.
       */
      @Override
      public PBAudio redact(PBAudio value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Video payload with six required fields, including a nested PBDimensions at tag 5 that must
   * itself build. Decoding fails if either this message or its dimensions lacks a required field.
   */
  public static final class PBVideo extends Message<PBVideo, PBVideo.Builder> {
    public static final ProtoAdapter<PBVideo> ADAPTER = new ProtoAdapter_PBVideo();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VIDEOURL = "";

    public static final String DEFAULT_THUMBURL = "";

    public static final Integer DEFAULT_VIDEOSIZE = 0;

    public static final Integer DEFAULT_VIDEODURATION = 0;

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String videoUrl;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String thumbUrl;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer videoSize;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer videoDuration;

    /**
     * A required nested message. Unlike the optional payloads in PBAttach, it is sized and encoded
     * without a null test.
     */
    @WireField(
        tag = 5,
        adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBDimensions#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final PBDimensions videoDimensions;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    public PBVideo(String videoUrl, String thumbUrl, Integer videoSize, Integer videoDuration,
        PBDimensions videoDimensions, ByteString encryptionKey) {
      this(videoUrl, thumbUrl, videoSize, videoDuration, videoDimensions, encryptionKey, ByteString.EMPTY);
    }

    public PBVideo(String videoUrl, String thumbUrl, Integer videoSize, Integer videoDuration,
        PBDimensions videoDimensions, ByteString encryptionKey, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.videoUrl = videoUrl;
      this.thumbUrl = thumbUrl;
      this.videoSize = videoSize;
      this.videoDuration = videoDuration;
      this.videoDimensions = videoDimensions;
      this.encryptionKey = encryptionKey;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.videoUrl = videoUrl;
      builder.thumbUrl = thumbUrl;
      builder.videoSize = videoSize;
      builder.videoDuration = videoDuration;
      builder.videoDimensions = videoDimensions;
      builder.encryptionKey = encryptionKey;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * videoDimensions is compared with PBDimensions.equals, so unknown fields inside the
     * dimensions also affect equality here.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBVideo)) return false;
      PBVideo o = (PBVideo) other;
      return unknownFields().equals(o.unknownFields())
          && videoUrl.equals(o.videoUrl)
          && thumbUrl.equals(o.thumbUrl)
          && videoSize.equals(o.videoSize)
          && videoDuration.equals(o.videoDuration)
          && videoDimensions.equals(o.videoDimensions)
          && encryptionKey.equals(o.encryptionKey);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + videoUrl.hashCode();
        result = result * 37 + thumbUrl.hashCode();
        result = result * 37 + videoSize.hashCode();
        result = result * 37 + videoDuration.hashCode();
        result = result * 37 + videoDimensions.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", videoUrl=").append(videoUrl);
      builder.append(", thumbUrl=").append(thumbUrl);
      builder.append(", videoSize=").append(videoSize);
      builder.append(", videoDuration=").append(videoDuration);
      builder.append(", videoDimensions=").append(videoDimensions);
      builder.append(", encryptionKey=").append(encryptionKey);
      return builder.replace(0, 2, "PBVideo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBVideo, Builder> {
      public String videoUrl;

      public String thumbUrl;

      public Integer videoSize;

      public Integer videoDuration;

      public PBDimensions videoDimensions;

      public ByteString encryptionKey;

      public Builder() {
      }

      public Builder videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
      }

      public Builder thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
      }

      public Builder videoSize(Integer videoSize) {
        this.videoSize = videoSize;
        return this;
      }

      public Builder videoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
        return this;
      }

      public Builder videoDimensions(PBDimensions videoDimensions) {
        this.videoDimensions = videoDimensions;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      /**
       * All six fields are tested together. videoDimensions only needs to be non-null here,
       * because its own fields were checked when it was built.
       */
      @Override
      public PBVideo build() {
        if (videoUrl == null
            || thumbUrl == null
            || videoSize == null
            || videoDuration == null
            || videoDimensions == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(videoUrl, "videoUrl",
              thumbUrl, "thumbUrl",
              videoSize, "videoSize",
              videoDuration, "videoDuration",
              videoDimensions, "videoDimensions",
              encryptionKey, "encryptionKey");
        }
        return new PBVideo(videoUrl, thumbUrl, videoSize, videoDuration, videoDimensions, encryptionKey, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBVideo extends ProtoAdapter<PBVideo> {
      ProtoAdapter_PBVideo() {
        super(FieldEncoding.LENGTH_DELIMITED, PBVideo.class);
      }

      /**
       * A 640x480 dimensions body is 6 bytes: each UINT32 value takes a key byte plus two varint
       * bytes. Tag 5 therefore adds 1+1+6 = 8 bytes to this message.
       */
      @Override
      public int encodedSize(PBVideo value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.videoUrl)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.thumbUrl)
            + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.videoSize)
            + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.videoDuration)
            + PBDimensions.ADAPTER.encodedSizeWithTag(5, value.videoDimensions)
            + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.encryptionKey)
            + value.unknownFields().size();
      }

      /**
       * The nested dimensions are written by PBDimensions.ADAPTER behind a length prefix, which
       * comes from that adapter's encodedSize.
       */
      @Override
      public void encode(ProtoWriter writer, PBVideo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.videoUrl);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.thumbUrl);
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.videoSize);
        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.videoDuration);
        PBDimensions.ADAPTER.encodeWithTag(writer, 5, value.videoDimensions);
        ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.encryptionKey);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * PBDimensions.ADAPTER.decode builds the nested value itself. A dimensions body without
       * width or height therefore throws before this message's own build() runs.
       */
      @Override
      public PBVideo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.videoUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.thumbUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.videoSize(ProtoAdapter.UINT32.decode(reader)); break;
            case 4: builder.videoDuration(ProtoAdapter.UINT32.decode(reader)); break;
            case 5: builder.videoDimensions(PBDimensions.ADAPTER.decode(reader)); break;
            case 6: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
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

      /**
       * videoDimensions is required, so unlike PBAttach's optional fields it is redacted without a
       * null test. The other five fields are kept as they are.
       */
      @Override
      public PBVideo redact(PBVideo value) {
        Builder builder = value.newBuilder();
        builder.videoDimensions = PBDimensions.ADAPTER.redact(builder.videoDimensions);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Image payload laid out like PBVideo but without a duration: five required fields, with the
   * dimensions nested at tag 4.
   */
  public static final class PBImage extends Message<PBImage, PBImage.Builder> {
    public static final ProtoAdapter<PBImage> ADAPTER = new ProtoAdapter_PBImage();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_IMAGEURL = "";

    public static final String DEFAULT_THUMBURL = "";

    public static final Integer DEFAULT_IMAGESIZE = 0;

    public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String imageUrl;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String thumbUrl;

    /**
     * UINT32 in a signed Integer. A size of 5000 needs 13 bits, so it encodes as 2 varint bytes
     * after the key.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer imageSize;

    @WireField(
        tag = 4,
        adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBDimensions#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final PBDimensions imageDimensions;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionKey;

    public PBImage(String imageUrl, String thumbUrl, Integer imageSize,
        PBDimensions imageDimensions, ByteString encryptionKey) {
      this(imageUrl, thumbUrl, imageSize, imageDimensions, encryptionKey, ByteString.EMPTY);
    }

    public PBImage(String imageUrl, String thumbUrl, Integer imageSize,
        PBDimensions imageDimensions, ByteString encryptionKey, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.imageUrl = imageUrl;
      this.thumbUrl = thumbUrl;
      this.imageSize = imageSize;
      this.imageDimensions = imageDimensions;
      this.encryptionKey = encryptionKey;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.imageUrl = imageUrl;
      builder.thumbUrl = thumbUrl;
      builder.imageSize = imageSize;
      builder.imageDimensions = imageDimensions;
      builder.encryptionKey = encryptionKey;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBImage)) return false;
      PBImage o = (PBImage) other;
      return unknownFields().equals(o.unknownFields())
          && imageUrl.equals(o.imageUrl)
          && thumbUrl.equals(o.thumbUrl)
          && imageSize.equals(o.imageSize)
          && imageDimensions.equals(o.imageDimensions)
          && encryptionKey.equals(o.encryptionKey);
    }

    /**
     * imageDimensions contributes its own cached hash, which already folds in its width, its
     * height and its unknown fields.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + imageUrl.hashCode();
        result = result * 37 + thumbUrl.hashCode();
        result = result * 37 + imageSize.hashCode();
        result = result * 37 + imageDimensions.hashCode();
        result = result * 37 + encryptionKey.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * The nested dimensions are printed through PBDimensions.toString, giving text such as
     * imageDimensions=PBDimensions{width=640, height=480}.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", imageUrl=").append(imageUrl);
      builder.append(", thumbUrl=").append(thumbUrl);
      builder.append(", imageSize=").append(imageSize);
      builder.append(", imageDimensions=").append(imageDimensions);
      builder.append(", encryptionKey=").append(encryptionKey);
      return builder.replace(0, 2, "PBImage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBImage, Builder> {
      public String imageUrl;

      public String thumbUrl;

      public Integer imageSize;

      public PBDimensions imageDimensions;

      public ByteString encryptionKey;

      public Builder() {
      }

      public Builder imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
      }

      public Builder thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
      }

      public Builder imageSize(Integer imageSize) {
        this.imageSize = imageSize;
        return this;
      }

      public Builder imageDimensions(PBDimensions imageDimensions) {
        this.imageDimensions = imageDimensions;
        return this;
      }

      public Builder encryptionKey(ByteString encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
      }

      /**
       * Rejects a null in any of the five fields, listing every missing one. The nested dimensions
       * were validated by their own build().
       */
      @Override
      public PBImage build() {
        if (imageUrl == null
            || thumbUrl == null
            || imageSize == null
            || imageDimensions == null
            || encryptionKey == null) {
          throw Internal.missingRequiredFields(imageUrl, "imageUrl",
              thumbUrl, "thumbUrl",
              imageSize, "imageSize",
              imageDimensions, "imageDimensions",
              encryptionKey, "encryptionKey");
        }
        return new PBImage(imageUrl, thumbUrl, imageSize, imageDimensions, encryptionKey, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBImage extends ProtoAdapter<PBImage> {
      ProtoAdapter_PBImage() {
        super(FieldEncoding.LENGTH_DELIMITED, PBImage.class);
      }

      /**
       * Example with an imageUrl of 20 bytes, a thumbUrl of 10, imageSize 5000 and 640x480
       * dimensions. These take 22, 12, 3 and 8 bytes. Tag 5 then adds 2 plus the key length, while
       * the key is under 128 bytes.
       */
      @Override
      public int encodedSize(PBImage value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.imageUrl)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.thumbUrl)
            + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.imageSize)
            + PBDimensions.ADAPTER.encodedSizeWithTag(4, value.imageDimensions)
            + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.encryptionKey)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBImage value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.imageUrl);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.thumbUrl);
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.imageSize);
        PBDimensions.ADAPTER.encodeWithTag(writer, 4, value.imageDimensions);
        ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.encryptionKey);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tag 4 is decoded by PBDimensions' adapter, which reads its own length-bounded body. The
       * loop then continues with this message's remaining tags.
       */
      @Override
      public PBImage decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.imageUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.thumbUrl(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.imageSize(ProtoAdapter.UINT32.decode(reader)); break;
            case 4: builder.imageDimensions(PBDimensions.ADAPTER.decode(reader)); break;
            case 5: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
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

      /**
       * Redacts the required dimensions through their adapter without a null test, then removes
       * the unknown bytes. The URLs, size and key are unchanged.
       */
      @Override
      public PBImage redact(PBImage value) {
        Builder builder = value.newBuilder();
        builder.imageDimensions = PBDimensions.ADAPTER.redact(builder.imageDimensions);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Width and height pair shared by PBImage and PBVideo. Both values are required UINT32 fields.
   */
  public static final class PBDimensions extends Message<PBDimensions, PBDimensions.Builder> {
    public static final ProtoAdapter<PBDimensions> ADAPTER = new ProtoAdapter_PBDimensions();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults of 0. build() does not use them, so an unset width or height still throws.
     */
    public static final Integer DEFAULT_WIDTH = 0;

    public static final Integer DEFAULT_HEIGHT = 0;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer width;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer height;

    public PBDimensions(Integer width, Integer height) {
      this(width, height, ByteString.EMPTY);
    }

    public PBDimensions(Integer width, Integer height, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.width = width;
      this.height = height;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.width = width;
      builder.height = height;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Both values are compared as Integers after the unknown fields. A width read back as negative
     * equals only the same negative value.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBDimensions)) return false;
      PBDimensions o = (PBDimensions) other;
      return unknownFields().equals(o.unknownFields())
          && width.equals(o.width)
          && height.equals(o.height);
    }

    /**
     * With unknown-field hash h, width 2 and height 3: (h*37+2)*37+3 = 1369h+77, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + width.hashCode();
        result = result * 37 + height.hashCode();
        hashCode = result;
      }
      return result;
    }

    /**
     * Both values are always printed. Width 640 and height 480 give "PBDimensions{width=640,
     * height=480}".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", width=").append(width);
      builder.append(", height=").append(height);
      return builder.replace(0, 2, "PBDimensions{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBDimensions, Builder> {
      public Integer width;

      public Integer height;

      public Builder() {
      }

      public Builder width(Integer width) {
        this.width = width;
        return this;
      }

      public Builder height(Integer height) {
        this.height = height;
        return this;
      }

      /**
       * Rejects a null width or height, and names both when both are missing.
       */
      @Override
      public PBDimensions build() {
        if (width == null
            || height == null) {
          throw Internal.missingRequiredFields(width, "width",
              height, "height");
        }
        return new PBDimensions(width, height, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBDimensions extends ProtoAdapter<PBDimensions> {
      ProtoAdapter_PBDimensions() {
        super(FieldEncoding.LENGTH_DELIMITED, PBDimensions.class);
      }

      /**
       * Each value costs 1 key byte plus 1 to 5 varint bytes: 100 takes 2 in all and 640 takes 3.
       * A value that reads as negative, being above 2^31 unsigned, takes 6.
       */
      @Override
      public int encodedSize(PBDimensions value) {
        return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.width)
            + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.height)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBDimensions value) throws IOException {
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.width);
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.height);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tags 1 and 2 fill width and height, and anything else is kept as unknown. A wire value of
       * 2^32-1 decodes to -1 in the Integer.
       */
      @Override
      public PBDimensions decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.width(ProtoAdapter.UINT32.decode(reader)); break;
            case 2: builder.height(ProtoAdapter.UINT32.decode(reader)); break;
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

      /**
       * With no nested messages, redaction only strips the unknown bytes; width and height are
       * kept.
       */
      @Override
      public PBDimensions redact(PBDimensions value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
