/*
 * PBProfile is an immutable Wire protobuf message holding one user profile: required id, public
 * id, global full name and encryption stamp, optional contacts, avatars, friend name and status,
 * and three number lists. A nested ProtoAdapter turns it into bytes and back. Decoding fills a
 * Builder field by field, and build() checks the four required fields before calling the full
 * constructor. newBuilder() goes the other way and copies a message into a Builder for editing.
 * Tags the adapter does not know are kept as unknown fields, so they survive a decode and
 * re-encode.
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
import java.util.List;

import okio.ByteString;

public final class PBProfile extends Message<PBProfile, PBProfile.Builder> {
  /**
   * Shared adapter used for all encoding, decoding, sizing and redaction of this type; the
   * superclass constructor also receives it so the base Message methods can encode through it.
   */
  public static final ProtoAdapter<PBProfile> ADAPTER = new ProtoAdapter_PBProfile();

  private static final long serialVersionUID = 0L;

  /**
   * Proto2 defaults for the scalar fields; nothing below substitutes them, so an unset optional
   * field stays null in both the message and the Builder.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_PUBLICID = "";

  public static final String DEFAULT_STATUS = "";

  public static final Long DEFAULT_STATUSDATE = 0L;

  public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

  /**
   * Required unsigned varint; as an example, uid 300 costs one key byte (tag 1, wire type 0) plus
   * two varint bytes, three bytes in all.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String publicId;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBUserContacts#ADAPTER"
  )
  public final PBUserContacts contacts;

  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBAvatar#ADAPTER"
  )
  public final PBAvatar globalAvatar;

  @WireField(
      tag = 5,
      adapter = "com.zentemex.ixdetec.proto2.PBUserFullName#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBUserFullName globalFullName;

  @WireField(
      tag = 6,
      adapter = "com.zentemex.ixdetec.proto2.PBAvatar#ADAPTER"
  )
  public final PBAvatar friendAvatar;

  @WireField(
      tag = 7,
      adapter = "com.zentemex.ixdetec.proto2.PBUserFullName#ADAPTER"
  )
  public final PBUserFullName friendFullName;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String status;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long statusDate;

  /**
   * Required even though it may hold zero bytes; a null stamp makes build() throw, while
   * ByteString.EMPTY is accepted.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString encryptionStamp;

  /**
   * Unpacked repeated field: every element is written with its own key, so a list of n ids repeats
   * the tag n times.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> encryptionKeyEnteredMember;

  /**
   * Packed field: the values share one key and one length prefix, so [1, 2, 3] takes 1 key byte +
   * 1 length byte + 3 varint bytes = 5 bytes.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.PACKED
  )
  public final List<Integer> capabilities;

  /**
   * Each element is a fixed 8-byte value; tag 16 needs a two-byte key, so every element costs 10
   * bytes on the wire.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> videoStream;

  public PBProfile(Long uid, String publicId, PBUserContacts contacts, PBAvatar globalAvatar,
      PBUserFullName globalFullName, PBAvatar friendAvatar, PBUserFullName friendFullName,
      String status, Long statusDate, ByteString encryptionStamp,
      List<Long> encryptionKeyEnteredMember, List<Integer> capabilities, List<Long> videoStream) {
    // Convenience constructor for messages with no unknown fields; it delegates to the full
    // constructor with an empty unknown-field set.
    this(uid, publicId, contacts, globalAvatar, globalFullName, friendAvatar, friendFullName, status, statusDate, encryptionStamp, encryptionKeyEnteredMember, capabilities, videoStream, ByteString.EMPTY);
  }

  public PBProfile(Long uid, String publicId, PBUserContacts contacts, PBAvatar globalAvatar,
      PBUserFullName globalFullName, PBAvatar friendAvatar, PBUserFullName friendFullName,
      String status, Long statusDate, ByteString encryptionStamp,
      List<Long> encryptionKeyEnteredMember, List<Integer> capabilities, List<Long> videoStream,
      ByteString unknownFields) {
    // Registers the adapter and the unknown-field bytes with the base Message, which later serves
    // unknownFields() and the cached hashCode slot.
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.publicId = publicId;
    this.contacts = contacts;
    this.globalAvatar = globalAvatar;
    this.globalFullName = globalFullName;
    this.friendAvatar = friendAvatar;
    this.friendFullName = friendFullName;
    this.status = status;
    this.statusDate = statusDate;
    this.encryptionStamp = encryptionStamp;
    // Lists are stored as immutable copies, so later changes to a Builder's list do not reach a
    // built message.
    this.encryptionKeyEnteredMember = Internal.immutableCopyOf("encryptionKeyEnteredMember", encryptionKeyEnteredMember);
    this.capabilities = Internal.immutableCopyOf("capabilities", capabilities);
    this.videoStream = Internal.immutableCopyOf("videoStream", videoStream);
  }

  @Override
  public Builder newBuilder() {
    // Every field, including the unknown fields, is carried over, so build() on an untouched
    // result yields a message equal to this one.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.publicId = publicId;
    builder.contacts = contacts;
    builder.globalAvatar = globalAvatar;
    builder.globalFullName = globalFullName;
    builder.friendAvatar = friendAvatar;
    builder.friendFullName = friendFullName;
    builder.status = status;
    builder.statusDate = statusDate;
    builder.encryptionStamp = encryptionStamp;
    // The Builder gets mutable copies of the lists, so adding to them cannot change this immutable
    // message.
    builder.encryptionKeyEnteredMember = Internal.copyOf("encryptionKeyEnteredMember", encryptionKeyEnteredMember);
    builder.capabilities = Internal.copyOf("capabilities", capabilities);
    builder.videoStream = Internal.copyOf("videoStream", videoStream);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBProfile)) return false;
    PBProfile o = (PBProfile) other;
    // Unknown fields take part in equality, so two profiles that differ only in unrecognised tags
    // are not equal; required fields are compared directly, optional ones through the
    // null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && publicId.equals(o.publicId)
        && Internal.equals(contacts, o.contacts)
        && Internal.equals(globalAvatar, o.globalAvatar)
        && globalFullName.equals(o.globalFullName)
        && Internal.equals(friendAvatar, o.friendAvatar)
        && Internal.equals(friendFullName, o.friendFullName)
        && Internal.equals(status, o.status)
        && Internal.equals(statusDate, o.statusDate)
        && encryptionStamp.equals(o.encryptionStamp)
        && encryptionKeyEnteredMember.equals(o.encryptionKeyEnteredMember)
        && capabilities.equals(o.capabilities)
        && videoStream.equals(o.videoStream);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in the inherited hashCode field; 0 means not yet
    // computed, so a true hash of 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in with multiplier 37, and null optional fields add 0, matching the null
      // handling in equals.
      result = result * 37 + uid.hashCode();
      result = result * 37 + publicId.hashCode();
      result = result * 37 + (contacts != null ? contacts.hashCode() : 0);
      result = result * 37 + (globalAvatar != null ? globalAvatar.hashCode() : 0);
      result = result * 37 + globalFullName.hashCode();
      result = result * 37 + (friendAvatar != null ? friendAvatar.hashCode() : 0);
      result = result * 37 + (friendFullName != null ? friendFullName.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (statusDate != null ? statusDate.hashCode() : 0);
      result = result * 37 + encryptionStamp.hashCode();
      result = result * 37 + encryptionKeyEnteredMember.hashCode();
      result = result * 37 + capabilities.hashCode();
      result = result * 37 + videoStream.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part is prefixed with ", ", and absent optional fields and empty lists are left out
    // entirely.
    builder.append(", uid=").append(uid);
    builder.append(", publicId=").append(publicId);
    if (contacts != null) builder.append(", contacts=").append(contacts);
    if (globalAvatar != null) builder.append(", globalAvatar=").append(globalAvatar);
    builder.append(", globalFullName=").append(globalFullName);
    if (friendAvatar != null) builder.append(", friendAvatar=").append(friendAvatar);
    if (friendFullName != null) builder.append(", friendFullName=").append(friendFullName);
    if (status != null) builder.append(", status=").append(status);
    if (statusDate != null) builder.append(", statusDate=").append(statusDate);
    builder.append(", encryptionStamp=").append(encryptionStamp);
    if (!encryptionKeyEnteredMember.isEmpty()) builder.append(", encryptionKeyEnteredMember=").append(encryptionKeyEnteredMember);
    if (!capabilities.isEmpty()) builder.append(", capabilities=").append(capabilities);
    if (!videoStream.isEmpty()) builder.append(", videoStream=").append(videoStream);
    // uid is always appended first, so the first two characters are always the ", " before it; for
    // example ", uid=5, publicId=a, ..." becomes "PBProfile{uid=5, publicId=a, ...}".
    return builder.replace(0, 2, "PBProfile{").append('}').toString();
  }

  private static final class ProtoAdapter_PBProfile extends ProtoAdapter<PBProfile> {
    ProtoAdapter_PBProfile() {
      // Messages are length-delimited, so a nested PBProfile is written as a length prefix
      // followed by encodedSize() bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBProfile.class);
    }

    @Override
    public int encodedSize(PBProfile value) {
      // Must follow the same null checks as encode(), since the reported size becomes the length
      // prefix when this message is nested; required fields are always counted, and optional ones
      // only when non-null.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.publicId)
          + (value.contacts != null ? PBUserContacts.ADAPTER.encodedSizeWithTag(3, value.contacts) : 0)
          + (value.globalAvatar != null ? PBAvatar.ADAPTER.encodedSizeWithTag(4, value.globalAvatar) : 0)
          + PBUserFullName.ADAPTER.encodedSizeWithTag(5, value.globalFullName)
          + (value.friendAvatar != null ? PBAvatar.ADAPTER.encodedSizeWithTag(6, value.friendAvatar) : 0)
          + (value.friendFullName != null ? PBUserFullName.ADAPTER.encodedSizeWithTag(7, value.friendFullName) : 0)
          + (value.status != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.status) : 0)
          + (value.statusDate != null ? ProtoAdapter.UINT64.encodedSizeWithTag(10, value.statusDate) : 0)
          + ProtoAdapter.BYTES.encodedSizeWithTag(13, value.encryptionStamp)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(14, value.encryptionKeyEnteredMember)
          + ProtoAdapter.INT32.asPacked().encodedSizeWithTag(15, value.capabilities)
          + ProtoAdapter.FIXED64.asRepeated().encodedSizeWithTag(16, value.videoStream)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBProfile value) throws IOException {
      // Fields are written in ascending tag order, with unknown fields written last, after all
      // known fields.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.publicId);
      if (value.contacts != null) PBUserContacts.ADAPTER.encodeWithTag(writer, 3, value.contacts);
      if (value.globalAvatar != null) PBAvatar.ADAPTER.encodeWithTag(writer, 4, value.globalAvatar);
      PBUserFullName.ADAPTER.encodeWithTag(writer, 5, value.globalFullName);
      if (value.friendAvatar != null) PBAvatar.ADAPTER.encodeWithTag(writer, 6, value.friendAvatar);
      if (value.friendFullName != null) PBUserFullName.ADAPTER.encodeWithTag(writer, 7, value.friendFullName);
      if (value.status != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.status);
      if (value.statusDate != null) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.statusDate);
      ProtoAdapter.BYTES.encodeWithTag(writer, 13, value.encryptionStamp);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 14, value.encryptionKeyEnteredMember);
      ProtoAdapter.INT32.asPacked().encodeWithTag(writer, 15, value.capabilities);
      ProtoAdapter.FIXED64.asRepeated().encodeWithTag(writer, 16, value.videoStream);
      // Unknown fields are already encoded bytes with their own keys, so they are copied verbatim
      // rather than re-tagged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBProfile decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
      // which marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For singular fields each occurrence calls the setter again, so if a tag appears twice
          // the last value read wins.
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.publicId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.contacts(PBUserContacts.ADAPTER.decode(reader)); break;
          case 4: builder.globalAvatar(PBAvatar.ADAPTER.decode(reader)); break;
          case 5: builder.globalFullName(PBUserFullName.ADAPTER.decode(reader)); break;
          case 6: builder.friendAvatar(PBAvatar.ADAPTER.decode(reader)); break;
          case 7: builder.friendFullName(PBUserFullName.ADAPTER.decode(reader)); break;
          case 9: builder.status(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.statusDate(ProtoAdapter.UINT64.decode(reader)); break;
          case 13: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
          // Repeated fields append one decoded element per call, using the mutable lists the
          // Builder constructor created.
          case 14: builder.encryptionKeyEnteredMember.add(ProtoAdapter.UINT64.decode(reader)); break;
          case 15: builder.capabilities.add(ProtoAdapter.INT32.decode(reader)); break;
          case 16: builder.videoStream.add(ProtoAdapter.FIXED64.decode(reader)); break;
          // Unlisted tags, including 8, 11 and 12, are decoded raw according to their wire
          // encoding and stored with that encoding, so encode() writes them back unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() runs the required-field check, so input that lacks uid, publicId, globalFullName
      // or encryptionStamp fails here after the whole message has been read.
      return builder.build();
    }

    @Override
    public PBProfile redact(PBProfile value) {
      // Only the nested messages are passed to their own adapters' redact; scalar fields and the
      // three lists are copied unchanged from the original.
      Builder builder = value.newBuilder();
      if (builder.contacts != null) builder.contacts = PBUserContacts.ADAPTER.redact(builder.contacts);
      if (builder.globalAvatar != null) builder.globalAvatar = PBAvatar.ADAPTER.redact(builder.globalAvatar);
      builder.globalFullName = PBUserFullName.ADAPTER.redact(builder.globalFullName);
      if (builder.friendAvatar != null) builder.friendAvatar = PBAvatar.ADAPTER.redact(builder.friendAvatar);
      if (builder.friendFullName != null) builder.friendFullName = PBUserFullName.ADAPTER.redact(builder.friendFullName);
      // Unknown fields are dropped from the redacted copy, so bytes under unrecognised tags cannot
      // pass through redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBProfile, Builder> {
    public Long uid;

    public String publicId;

    public PBUserContacts contacts;

    public PBAvatar globalAvatar;

    public PBUserFullName globalFullName;

    public PBAvatar friendAvatar;

    public PBUserFullName friendFullName;

    public String status;

    public Long statusDate;

    public ByteString encryptionStamp;

    public List<Long> encryptionKeyEnteredMember;

    public List<Integer> capabilities;

    public List<Long> videoStream;

    public Builder() {
      // Lists start empty and mutable so decode() can append to them directly; the scalar and
      // message fields start null, meaning unset.
      encryptionKeyEnteredMember = Internal.newMutableList();
      capabilities = Internal.newMutableList();
      videoStream = Internal.newMutableList();
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder publicId(String publicId) {
      this.publicId = publicId;
      return this;
    }

    public Builder contacts(PBUserContacts contacts) {
      this.contacts = contacts;
      return this;
    }

    public Builder globalAvatar(PBAvatar globalAvatar) {
      this.globalAvatar = globalAvatar;
      return this;
    }

    public Builder globalFullName(PBUserFullName globalFullName) {
      this.globalFullName = globalFullName;
      return this;
    }

    public Builder friendAvatar(PBAvatar friendAvatar) {
      this.friendAvatar = friendAvatar;
      return this;
    }

    public Builder friendFullName(PBUserFullName friendFullName) {
      this.friendFullName = friendFullName;
      return this;
    }

    public Builder status(String status) {
      this.status = status;
      return this;
    }

    public Builder statusDate(Long statusDate) {
      this.statusDate = statusDate;
      return this;
    }

    public Builder encryptionStamp(ByteString encryptionStamp) {
      this.encryptionStamp = encryptionStamp;
      return this;
    }

    public Builder encryptionKeyEnteredMember(List<Long> encryptionKeyEnteredMember) {
      // The list setters keep the caller's list itself after checking it holds no null elements;
      // the copy happens only when build() constructs the message.
      Internal.checkElementsNotNull(encryptionKeyEnteredMember);
      this.encryptionKeyEnteredMember = encryptionKeyEnteredMember;
      return this;
    }

    public Builder capabilities(List<Integer> capabilities) {
      Internal.checkElementsNotNull(capabilities);
      this.capabilities = capabilities;
      return this;
    }

    public Builder videoStream(List<Long> videoStream) {
      Internal.checkElementsNotNull(videoStream);
      this.videoStream = videoStream;
      return this;
    }

    @Override
    public PBProfile build() {
      // Optional fields may stay null, but these four must be set; the thrown error is built from
      // the name of each one that is still null.
      if (uid == null
          || publicId == null
          || globalFullName == null
          || encryptionStamp == null) {
        throw Internal.missingRequiredFields(uid, "uid",
            publicId, "publicId",
            globalFullName, "globalFullName",
            encryptionStamp, "encryptionStamp");
      }
      // Unknown fields gathered through addUnknownField or addUnknownFields are folded into a
      // single ByteString for the new message.
      return new PBProfile(uid, publicId, contacts, globalAvatar, globalFullName, friendAvatar, friendFullName, status, statusDate, encryptionStamp, encryptionKeyEnteredMember, capabilities, videoStream, super.buildUnknownFields());
    }
  }
}
