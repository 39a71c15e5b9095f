/*
 * Defines an immutable protobuf message on the Wire runtime with six required fields (gid,
 * encryptionStamp, creator, ctime, members, statusTrackingEnabled), two optional bytes fields
 * (title, avatar) and two repeated 64-bit lists. Builder collects values, and build() rejects any
 * message whose required fields are null. ADAPTER.decode fills a Builder tag by tag, appending
 * repeated entries in arrival order, and then calls build(). ADAPTER.encode writes the known
 * fields in tag order, then any unknown fields kept from decoding. redact also passes the nested
 * members message through PBGroupMembers.ADAPTER.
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

public final class PBGroup extends Message<PBGroup, PBGroup.Builder> {
    public static final ProtoAdapter<PBGroup> ADAPTER = new ProtoAdapter_PBGroup();

    private static final long serialVersionUID = 0L;

    /**
     * The shown code applies none of the DEFAULT_ constants. A field absent from input or never
     * set on the Builder stays null.
     */
    public static final Long DEFAULT_GID = 0L;

    public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

    public static final Long DEFAULT_CREATOR = 0L;

    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;

    public static final Long DEFAULT_CTIME = 0L;

    public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;

    public static final Boolean DEFAULT_STATUSTRACKINGENABLED = false;

    /**
     * Encoded as an unsigned varint. A negative Long is therefore written as its 64-bit
     * two's-complement pattern and takes ten bytes.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long gid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final ByteString encryptionStamp;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Long creator;

    /**
     * optional.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            tag = 4
    )
    public final ByteString title;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 5
    )
    public final Long ctime;

    /**
     * A nested message, written length-delimited under tag 6. equals, hashCode, toString and
     * encode all use it without a null check, which build() guarantees.
     */
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBGroupMembers#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 6
    )
    public final PBGroupMembers members;

    /**
     * optional.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            tag = 7
    )
    public final ByteString avatar;

    /**
     * Each element is written with its own tag 8 key, so an empty list adds nothing to the output.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED,
            tag = 8
    )
    public final List<Long> encryptionKeyEnteredMember;

    /**
     * A required bool, so false must be set explicitly; leaving the field out makes build() throw.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED,
            tag = 9
    )
    public final Boolean statusTrackingEnabled;

    /**
     * Each entry takes exactly eight bytes whatever its value. With the one-byte key for tag 10,
     * an element costs nine bytes, so three entries add 27 bytes.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
            label = WireField.Label.REPEATED,
            tag = 10
    )
    public final List<Long> videoStream;

    /**
     * Passes no unknown fields, for messages created in code rather than decoded.
     */
    public PBGroup(Long gid, ByteString encryptionStamp, Long creator, ByteString title, Long ctime,
            PBGroupMembers members, ByteString avatar,
            List<Long> encryptionKeyEnteredMember, Boolean statusTrackingEnabled, List<Long> videoStream) {
        this(gid, encryptionStamp, creator, title, ctime, members, avatar, encryptionKeyEnteredMember, statusTrackingEnabled, videoStream, ByteString.EMPTY);
    }

    public PBGroup(Long gid, ByteString encryptionStamp, Long creator, ByteString title, Long ctime,
            PBGroupMembers members, ByteString avatar,
            List<Long> encryptionKeyEnteredMember, Boolean statusTrackingEnabled, List<Long> videoStream,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gid = gid;
        this.encryptionStamp = encryptionStamp;
        this.creator = creator;
        this.title = title;
        this.ctime = ctime;
        this.members = members;
        this.avatar = avatar;
        // The message holds its repeated fields through Internal.immutableCopyOf, so its lists
        // cannot be modified through the message.
        this.encryptionKeyEnteredMember = Internal.immutableCopyOf("encryptionKeyEnteredMember", encryptionKeyEnteredMember);
        this.statusTrackingEnabled = statusTrackingEnabled;
        this.videoStream = Internal.immutableCopyOf("videoStream", videoStream);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gid = gid;
        builder.encryptionStamp = encryptionStamp;
        builder.creator = creator;
        builder.title = title;
        builder.ctime = ctime;
        builder.members = members;
        builder.avatar = avatar;
        // Internal.copyOf gives the builder its own mutable list. Adding to the builder's list
        // does not affect this message's unmodifiable one.
        builder.encryptionKeyEnteredMember = Internal.copyOf("encryptionKeyEnteredMember", encryptionKeyEnteredMember);
        builder.statusTrackingEnabled = statusTrackingEnabled;
        builder.videoStream = Internal.copyOf("videoStream", videoStream);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGroup)) return false;
        PBGroup o = (PBGroup) other;
        // Required fields are compared with their own equals, relying on build() having made them
        // non-null. title and avatar may be null, so they go through Internal.equals. List
        // equality is order-sensitive: the same ids in a different order make two messages
        // unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && gid.equals(o.gid)
                && encryptionStamp.equals(o.encryptionStamp)
                && creator.equals(o.creator)
                && Internal.equals(title, o.title)
                && ctime.equals(o.ctime)
                && members.equals(o.members)
                && Internal.equals(avatar, o.avatar)
                && encryptionKeyEnteredMember.equals(o.encryptionKeyEnteredMember)
                && statusTrackingEnabled.equals(o.statusTrackingEnabled)
                && videoStream.equals(o.videoStream);
    }

    @Override
    public int hashCode() {
        // Computed lazily into the inherited cache field, where 0 marks "not computed", so a real
        // hash of 0 is recomputed on each call. Each field folds in as result * 37 + h, with a
        // null title or avatar counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + gid.hashCode();
            result = result * 37 + encryptionStamp.hashCode();
            result = result * 37 + creator.hashCode();
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + ctime.hashCode();
            result = result * 37 + members.hashCode();
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + encryptionKeyEnteredMember.hashCode();
            result = result * 37 + statusTrackingEnabled.hashCode();
            result = result * 37 + videoStream.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", gid=").append(gid);
        builder.append(", encryptionStamp=").append(encryptionStamp);
        builder.append(", creator=").append(creator);
        // Null optionals and empty lists are left out of the text, while required fields always
        // appear. Bytes fields print in the okio ByteString form, not as decoded text.
        if (title != null) builder.append(", title=").append(title);
        builder.append(", ctime=").append(ctime);
        builder.append(", members=").append(members);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (!encryptionKeyEnteredMember.isEmpty()) builder.append(", encryptionKeyEnteredMember=").append(encryptionKeyEnteredMember);
        builder.append(", statusTrackingEnabled=").append(statusTrackingEnabled);
        if (!videoStream.isEmpty()) builder.append(", videoStream=").append(videoStream);
        // gid is always appended first, so replacing the leading ", " yields "PBGroup{gid=...".
        return builder.replace(0, 2, "PBGroup{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGroup, Builder> {
        public Long gid;

        public ByteString encryptionStamp;

        public Long creator;

        public ByteString title;

        public Long ctime;

        public PBGroupMembers members;

        public ByteString avatar;

        public List<Long> encryptionKeyEnteredMember;

        public Boolean statusTrackingEnabled;

        public List<Long> videoStream;

        /**
         * Both lists start empty and mutable. This lets decode append to them directly, and a
         * message built without entries gets empty lists rather than null.
         */
        public Builder() {
            encryptionKeyEnteredMember = Internal.newMutableList();
            videoStream = Internal.newMutableList();
        }

        public Builder gid(Long gid) {
            this.gid = gid;
            return this;
        }

        public Builder encryptionStamp(ByteString encryptionStamp) {
            this.encryptionStamp = encryptionStamp;
            return this;
        }

        public Builder creator(Long creator) {
            this.creator = creator;
            return this;
        }

        /**
         * optional.
         */
        public Builder title(ByteString title) {
            this.title = title;
            return this;
        }

        public Builder ctime(Long ctime) {
            this.ctime = ctime;
            return this;
        }

        public Builder members(PBGroupMembers members) {
            this.members = members;
            return this;
        }

        /**
         * optional.
         */
        public Builder avatar(ByteString avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder encryptionKeyEnteredMember(List<Long> encryptionKeyEnteredMember) {
            // A list containing a null element is rejected. The list itself is stored by
            // reference, so changes the caller makes to it afterwards show up in this builder
            // until build() runs.
            Internal.checkElementsNotNull(encryptionKeyEnteredMember);
            this.encryptionKeyEnteredMember = encryptionKeyEnteredMember;
            return this;
        }

        public Builder statusTrackingEnabled(Boolean statusTrackingEnabled) {
            this.statusTrackingEnabled = statusTrackingEnabled;
            return this;
        }

        public Builder videoStream(List<Long> videoStream) {
            // The same rule applies as for encryptionKeyEnteredMember: no null elements, and the
            // caller's list is stored as given.
            Internal.checkElementsNotNull(videoStream);
            this.videoStream = videoStream;
            return this;
        }

        @Override
        public PBGroup build() {
            // Only the six required fields are checked; title, avatar and the two lists may be
            // absent. missingRequiredFields names each listed value that is null, so with ctime
            // and members unset, both names appear in the message.
            if (gid == null
                    || encryptionStamp == null
                    || creator == null
                    || ctime == null
                    || members == null
                    || statusTrackingEnabled == null) {
                throw Internal.missingRequiredFields(gid, "gid",
                        encryptionStamp, "encryptionStamp",
                        creator, "creator",
                        ctime, "ctime",
                        members, "members",
                        statusTrackingEnabled, "statusTrackingEnabled");
            }
            return new PBGroup(gid, encryptionStamp, creator, title, ctime, members, avatar, encryptionKeyEnteredMember, statusTrackingEnabled, videoStream, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGroup extends ProtoAdapter<PBGroup> {
        ProtoAdapter_PBGroup() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGroup.class);
        }

        @Override
        public int encodedSize(PBGroup value) {
            // This must match encode exactly. For example, a gid of 0 costs 2 bytes (key 8 plus
            // one varint byte), statusTrackingEnabled costs 2 (key 72 plus one byte), and each
            // videoStream entry costs 9. asRepeated sizes each element with its own key, so an
            // empty list adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.gid)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.encryptionStamp)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.creator)
                    + (value.title != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.title) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ctime)
                    + PBGroupMembers.ADAPTER.encodedSizeWithTag(6, value.members)
                    + (value.avatar != null ? ProtoAdapter.BYTES.encodedSizeWithTag(7, value.avatar) : 0)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(8, value.encryptionKeyEnteredMember)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.statusTrackingEnabled)
                    + ProtoAdapter.FIXED64.asRepeated().encodedSizeWithTag(10, value.videoStream)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGroup value) throws IOException {
            // Fields are written in tag order. title and avatar are skipped when null, mirroring
            // encodedSize.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.gid);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.encryptionStamp);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.creator);
            if (value.title != null) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.title);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ctime);
            PBGroupMembers.ADAPTER.encodeWithTag(writer, 6, value.members);
            if (value.avatar != null) ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.avatar);
            // Each list element is written with its own key rather than as one packed block.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 8, value.encryptionKeyEnteredMember);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.statusTrackingEnabled);
            ProtoAdapter.FIXED64.asRepeated().encodeWithTag(writer, 10, value.videoStream);
            // Unknown fields kept from decoding are appended after all the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGroup decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reading continues until nextTag returns -1 at the end of this message's bounds.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.creator(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.title(ProtoAdapter.BYTES.decode(reader)); break;
                    case 5: builder.ctime(ProtoAdapter.UINT64.decode(reader)); break;
                    // If tag 6 appears twice, the second nested message replaces the first instead
                    // of being merged. The same last-wins rule holds for every scalar tag.
                    case 6: builder.members(PBGroupMembers.ADAPTER.decode(reader)); break;
                    case 7: builder.avatar(ProtoAdapter.BYTES.decode(reader)); break;
                    // Repeated tags append, so the input's order and any duplicate values are
                    // kept.
                    case 8: builder.encryptionKeyEnteredMember.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 9: builder.statusTrackingEnabled(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.videoStream.add(ProtoAdapter.FIXED64.decode(reader)); break;
                    default: {
                        // Any tag other than 1 to 10 is read raw by its wire type and kept as an
                        // unknown field for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // This throws if any of the six required tags was missing from the input.
            return builder.build();
        }

        @Override
        public PBGroup redact(PBGroup value) {
            Builder builder = value.newBuilder();
            // The nested members message is replaced by whatever its own adapter's redact returns.
            // Apart from that, only the unknown fields are cleared. build() still requires members
            // to be non-null afterwards.
            builder.members = PBGroupMembers.ADAPTER.redact(builder.members);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
