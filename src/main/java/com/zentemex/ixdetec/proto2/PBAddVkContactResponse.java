/*
 * Holds a response made of an optional message-type tag and a required nested PBAuthorizedContact,
 * and converts it to and from protobuf wire bytes through the Wire library. Encoding writes tag 1
 * when set, then the contact as a length-delimited sub-message under tag 2, then preserved unknown
 * bytes; decoding reverses this into a Builder. build() refuses to produce an instance without a
 * contact, so equals and hashCode can dereference it directly. redact() also passes the contact
 * through its own adapter's redact.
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

public final class PBAddVkContactResponse extends Message<PBAddVkContactResponse, PBAddVkContactResponse.Builder> {
	public static final ProtoAdapter<PBAddVkContactResponse> ADAPTER = new ProtoAdapter_PBAddVkContactResponse();

	private static final long serialVersionUID = 0L;

	public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AddVkContactResponse;

	@WireField(
			adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
			tag = 1
	)
	public final PBMessageType pbMessageType;

	/**
	 * Embedded under tag 2 as a length-delimited nested message whose bytes come from
	 * PBAuthorizedContact.ADAPTER.
	 */
	@WireField(
			adapter = "com.zentemex.ixdetec.proto2.PBAuthorizedContact#ADAPTER",
			label = WireField.Label.REQUIRED,
			tag = 2
	)
	public final PBAuthorizedContact contact;

	/**
	 * Starts with no unknown fields; the three-argument form carries bytes kept from decoding.
	 */
	public PBAddVkContactResponse(PBMessageType pbMessageType, PBAuthorizedContact contact) {
		this(pbMessageType, contact, ByteString.EMPTY);
	}

	public PBAddVkContactResponse(PBMessageType pbMessageType, PBAuthorizedContact contact,
			ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.pbMessageType = pbMessageType;
		this.contact = contact;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.pbMessageType = pbMessageType;
		builder.contact = contact;
		// Carrying the unknown bytes into the Builder keeps undefined tags when the copy is
		// rebuilt.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof PBAddVkContactResponse)) return false;
		PBAddVkContactResponse o = (PBAddVkContactResponse) other;
		// Equality delegates to the nested contact's equals; contact is never null for instances
		// from build() or decode.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(pbMessageType, o.pbMessageType)
				&& contact.equals(o.contact);
	}

	@Override
	public int hashCode() {
		// The cached value lives in the inherited hashCode field; if the mixed result is 0 it is
		// recomputed on every call. The contact's own hash feeds in after the enum with the 37
		// multiplier.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
			result = result * 37 + contact.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
		builder.append(", contact=").append(contact);
		// The nested contact is printed through its own toString; the replace drops the leading ",
		// ", e.g. PBAddVkContactResponse{contact=...} when pbMessageType is null.
		return builder.replace(0, 2, "PBAddVkContactResponse{").append('}').toString();
	}

	private static final class ProtoAdapter_PBAddVkContactResponse extends ProtoAdapter<PBAddVkContactResponse> {
		ProtoAdapter_PBAddVkContactResponse() {
			super(FieldEncoding.LENGTH_DELIMITED, PBAddVkContactResponse.class);
		}

		@Override
		public int encodedSize(PBAddVkContactResponse value) {
			// Must equal what encode() writes; the tag-2 term includes the tag byte (2<<3|2 = 18),
			// the varint length prefix and the contact's own encoded size, so a contact of 10
			// bytes adds 12.
			return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
					+ PBAuthorizedContact.ADAPTER.encodedSizeWithTag(2, value.contact)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PBAddVkContactResponse value) throws IOException {
			if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
			// The contact is written unconditionally, relying on build() having guaranteed it is
			// set.
			PBAuthorizedContact.ADAPTER.encodeWithTag(writer, 2, value.contact);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PBAddVkContactResponse decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
					case 1: {
						try {
							builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
						} catch (ProtoAdapter.EnumConstantNotFoundException e) {
							// An enum number PBMessageType does not define becomes a VARINT
							// unknown field under tag 1, so it is re-emitted later while
							// pbMessageType stays null.
							builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
						}
						break;
					}
					// The nested adapter reads exactly the length-delimited span of the contact; a
					// repeated tag 2 replaces the earlier contact.
					case 2: builder.contact(PBAuthorizedContact.ADAPTER.decode(reader)); break;
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Undefined tags are read raw by wire type and stored so re-encoding keeps
						// them.
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
			}
			reader.endMessage(token);
			// Throws when no tag 2 was read, so a response without a contact never decodes.
			return builder.build();
		}

		@Override
		public PBAddVkContactResponse redact(PBAddVkContactResponse value) {
			Builder builder = value.newBuilder();
			// The contact goes through its own adapter's redact so any redaction rules of the
			// nested type apply before this level's unknown bytes are cleared.
			builder.contact = PBAuthorizedContact.ADAPTER.redact(builder.contact);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<PBAddVkContactResponse, Builder> {
		public PBMessageType pbMessageType;

		public PBAuthorizedContact contact;

		public Builder() {
		}

		public Builder pbMessageType(PBMessageType pbMessageType) {
			this.pbMessageType = pbMessageType;
			return this;
		}

		public Builder contact(PBAuthorizedContact contact) {
			this.contact = contact;
			return this;
		}

		@Override
		public PBAddVkContactResponse build() {
			// Only contact is required; pbMessageType may be left null.
			if (contact == null) {
				throw Internal.missingRequiredFields(contact, "contact");
			}
			return new PBAddVkContactResponse(pbMessageType, contact, super.buildUnknownFields());
		}
	}
}
