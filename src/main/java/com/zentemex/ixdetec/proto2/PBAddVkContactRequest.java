/*
 * Holds a request made of an optional message-type tag and a required string code, and converts it
 * to and from protobuf wire bytes with the Wire library. The nested adapter writes tag 1 only when
 * set, then tag 2, then any preserved unknown bytes. Decoding fills a Builder whose build() throws
 * when code is absent, so every built or decoded instance has a non-null code. newBuilder() copies
 * fields and unknown bytes so an edited copy re-encodes what was read.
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

public final class PBAddVkContactRequest extends Message<PBAddVkContactRequest, PBAddVkContactRequest.Builder> {
	public static final ProtoAdapter<PBAddVkContactRequest> ADAPTER = new ProtoAdapter_PBAddVkContactRequest();

	private static final long serialVersionUID = 0L;

	public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AddVkContactRequest;

	/**
	 * build() never applies this default; a message without code fails to build rather than taking
	 * the empty string.
	 */
	public static final String DEFAULT_CODE = "";

	@WireField(
			adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
			tag = 1
	)
	public final PBMessageType pbMessageType;

	/**
	 * Sent length-delimited as UTF-8 text under tag 2.
	 */
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#STRING",
			label = WireField.Label.REQUIRED,
			tag = 2
	)
	public final String code;

	public PBAddVkContactRequest(PBMessageType pbMessageType, String code) {
		this(pbMessageType, code, ByteString.EMPTY);
	}

	public PBAddVkContactRequest(PBMessageType pbMessageType, String code, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.pbMessageType = pbMessageType;
		this.code = code;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.pbMessageType = pbMessageType;
		builder.code = code;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof PBAddVkContactRequest)) return false;
		PBAddVkContactRequest o = (PBAddVkContactRequest) other;
		// code is compared without a null check because build() and decode always set it;
		// pbMessageType may be null on either side.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(pbMessageType, o.pbMessageType)
				&& code.equals(o.code);
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field; a computed value of 0 is indistinguishable from
		// not cached and is recomputed each call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
			result = result * 37 + code.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
		builder.append(", code=").append(code);
		// Replacing the leading ", " yields e.g. PBAddVkContactRequest{code=abc} when
		// pbMessageType is null.
		return builder.replace(0, 2, "PBAddVkContactRequest{").append('}').toString();
	}

	private static final class ProtoAdapter_PBAddVkContactRequest extends ProtoAdapter<PBAddVkContactRequest> {
		ProtoAdapter_PBAddVkContactRequest() {
			super(FieldEncoding.LENGTH_DELIMITED, PBAddVkContactRequest.class);
		}

		@Override
		public int encodedSize(PBAddVkContactRequest value) {
			// Must match encode(): for code "abc" the STRING part is one tag byte (2<<3|2 = 18),
			// one length byte and 3 text bytes, 5 bytes in all.
			return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
					+ ProtoAdapter.STRING.encodedSizeWithTag(2, value.code)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PBAddVkContactRequest value) throws IOException {
			if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
			ProtoAdapter.STRING.encodeWithTag(writer, 2, value.code);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PBAddVkContactRequest decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					case 1: {
						try {
							builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
						} catch (ProtoAdapter.EnumConstantNotFoundException e) {
							// An undefined enum number is kept as a VARINT unknown field under tag
							// 1 so it is written back on re-encoding, while pbMessageType stays
							// null.
							builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
						}
						break;
					}
					// If tag 2 repeats, the later string replaces the earlier one.
					case 2: builder.code(ProtoAdapter.STRING.decode(reader)); break;
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unknown tags are decoded raw by their wire type and stored, so they are
						// not lost when the message is re-encoded.
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
			}
			reader.endMessage(token);
			// Throws when no tag 2 was read, so input without a code never produces an instance.
			return builder.build();
		}

		@Override
		public PBAddVkContactRequest redact(PBAddVkContactRequest value) {
			// Only unknown bytes are cleared; code is not marked redacted and is kept as is.
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<PBAddVkContactRequest, Builder> {
		public PBMessageType pbMessageType;

		public String code;

		public Builder() {
		}

		public Builder pbMessageType(PBMessageType pbMessageType) {
			this.pbMessageType = pbMessageType;
			return this;
		}

		public Builder code(String code) {
			this.code = code;
			return this;
		}

		@Override
		public PBAddVkContactRequest build() {
			if (code == null) {
				throw Internal.missingRequiredFields(code, "code");
			}
			return new PBAddVkContactRequest(pbMessageType, code, super.buildUnknownFields());
		}
	}
}
