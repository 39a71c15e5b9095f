/*
 * Holds one request carrying a message-type tag, a required unsigned 64-bit uid, a required 32-bit
 * lid and an optional hidden-list flag, and converts it to and from protobuf wire bytes through
 * the Wire library. The nested adapter writes fields in tag order 1 to 4, then any preserved
 * unknown bytes. It decodes by filling a Builder, whose build() rejects input lacking uid or lid.
 * Instances are immutable: newBuilder() copies the fields and unknown bytes back into a Builder
 * for edits, and the inherited hash cache is filled on the first hashCode() call.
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

public final class PBAddUserToListRequest extends Message<PBAddUserToListRequest, PBAddUserToListRequest.Builder> {
	public static final ProtoAdapter<PBAddUserToListRequest> ADAPTER = new ProtoAdapter_PBAddUserToListRequest();

	private static final long serialVersionUID = 0L;

	/**
	 * Exposed for callers only; neither the constructors nor build() substitute these defaults, so
	 * an unset optional field stays null and is left out of the encoding.
	 */
	public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AddUserToListRequest;

	public static final Long DEFAULT_UID = 0L;

	public static final Integer DEFAULT_LID = 0;

	public static final Boolean DEFAULT_FROMHIDDENLIST = false;

	@WireField(
			adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
			tag = 1
	)
	public final PBMessageType pbMessageType;

	/**
	 * Written with the UINT64 adapter, so the Long's 64 bits are sent as an unsigned varint and a
	 * negative Long round-trips to the same bits.
	 */
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT64",
			label = WireField.Label.REQUIRED,
			tag = 2
	)
	public final Long uid;

	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#INT32",
			label = WireField.Label.REQUIRED,
			tag = 3
	)
	public final Integer lid;

	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#BOOL",
			tag = 4
	)
	public final Boolean fromHiddenList;

	/**
	 * Starts with no unknown fields; use the five-argument form to carry bytes kept from a decoded
	 * message.
	 */
	public PBAddUserToListRequest(PBMessageType pbMessageType, Long uid, Integer lid, Boolean fromHiddenList) {
		this(pbMessageType, uid, lid, fromHiddenList, ByteString.EMPTY);
	}

	public PBAddUserToListRequest(PBMessageType pbMessageType, Long uid, Integer lid, Boolean fromHiddenList, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.pbMessageType = pbMessageType;
		this.uid = uid;
		this.lid = lid;
		this.fromHiddenList = fromHiddenList;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.pbMessageType = pbMessageType;
		builder.uid = uid;
		builder.lid = lid;
		builder.fromHiddenList = fromHiddenList;
		// Copying the unknown bytes means that editing and rebuilding a decoded message still
		// re-emits tags this class does not define.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof PBAddUserToListRequest)) return false;
		PBAddUserToListRequest o = (PBAddUserToListRequest) other;
		// uid and lid are dereferenced without null checks, relying on build() and decode always
		// setting both; the optional fields go through Internal.equals, which accepts nulls.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(pbMessageType, o.pbMessageType)
				&& uid.equals(o.uid)
				&& lid.equals(o.lid)
				&& Internal.equals(fromHiddenList, o.fromHiddenList);
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the result and 0 means not yet computed, so a
		// message whose hash is exactly 0 is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
			result = result * 37 + uid.hashCode();
			result = result * 37 + lid.hashCode();
			result = result * 37 + (fromHiddenList != null ? fromHiddenList.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
		builder.append(", uid=").append(uid);
		builder.append(", lid=").append(lid);
		if (fromHiddenList != null) builder.append(", fromHiddenList=").append(fromHiddenList);
		// Every part begins with ", "; replacing the first two characters with the class name
		// drops the leading separator, so uid=5, lid=2 with no optional fields gives
		// PBAddUserToListRequest{uid=5, lid=2}.
		return builder.replace(0, 2, "PBAddUserToListRequest{").append('}').toString();
	}

	private static final class ProtoAdapter_PBAddUserToListRequest extends ProtoAdapter<PBAddUserToListRequest> {
		ProtoAdapter_PBAddUserToListRequest() {
			super(FieldEncoding.LENGTH_DELIMITED, PBAddUserToListRequest.class);
		}

		@Override
		public int encodedSize(PBAddUserToListRequest value) {
			// Must equal the byte count encode() writes, and null optionals add 0. For uid=5 the
			// UINT64 part is one tag byte (2<<3 = 16) plus one varint byte, 2 bytes in all; a
			// negative lid costs 11 bytes because INT32 sign-extends to a 10-byte varint.
			return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
					+ ProtoAdapter.INT32.encodedSizeWithTag(3, value.lid)
					+ (value.fromHiddenList != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.fromHiddenList) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PBAddUserToListRequest value) throws IOException {
			if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
			ProtoAdapter.INT32.encodeWithTag(writer, 3, value.lid);
			if (value.fromHiddenList != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.fromHiddenList);
			// Unknown bytes go last, after the known fields, matching the final term of
			// encodedSize().
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PBAddUserToListRequest decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					case 1: {
						try {
							// An enum number that PBMessageType lacks is not dropped: it is stored
							// as a VARINT unknown field under tag 1 while pbMessageType stays
							// null, so re-encoding still emits the original number.
							builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
						} catch (ProtoAdapter.EnumConstantNotFoundException e) {
							builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
						}
						break;
					}
					// A repeated tag overwrites the earlier value, so the last occurrence in the
					// input wins.
					case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
					case 3: builder.lid(ProtoAdapter.INT32.decode(reader)); break;
					case 4: builder.fromHiddenList(ProtoAdapter.BOOL.decode(reader)); break;
					default: {
						// Unrecognised tags are read raw by their wire type and kept, so they
						// survive a decode-then-encode pass.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
			}
			reader.endMessage(token);
			// build() throws if uid or lid never appeared in the input, so incomplete bytes fail
			// here instead of yielding a partial message.
			return builder.build();
		}

		@Override
		public PBAddUserToListRequest redact(PBAddUserToListRequest value) {
			// No field is marked for redaction, so only the unknown bytes are removed and the
			// required fields stay set, letting build() succeed.
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<PBAddUserToListRequest, Builder> {
		public PBMessageType pbMessageType;

		public Long uid;

		public Integer lid;

		public Boolean fromHiddenList;

		public Builder() {
		}

		public Builder pbMessageType(PBMessageType pbMessageType) {
			this.pbMessageType = pbMessageType;
			return this;
		}

		public Builder uid(Long uid) {
			this.uid = uid;
			return this;
		}

		public Builder lid(Integer lid) {
			this.lid = lid;
			return this;
		}

		public Builder fromHiddenList(Boolean fromHiddenList) {
			this.fromHiddenList = fromHiddenList;
			return this;
		}

		@Override
		public PBAddUserToListRequest build() {
			// Only uid and lid are checked; pbMessageType and fromHiddenList may stay null.
			if (uid == null
					|| lid == null) {
				throw Internal.missingRequiredFields(uid, "uid",
						lid, "lid");
			}
			return new PBAddUserToListRequest(pbMessageType, uid, lid, fromHiddenList, super.buildUnknownFields());
		}
	}
}
