/*
 * Holds an immutable protobuf message with a required unsigned 64-bit callId, a required
 * peerSecret string and a repeated list of Endpoint messages, keeping unknown fields; ADAPTER
 * converts it. For the list elements, encode, decode and redact hand each Endpoint to
 * Endpoint.ADAPTER. Builder starts with an empty mutable addresses list that decode appends to,
 * and build() requires callId and peerSecret but allows no addresses. The message holds a
 * read-only copy of the list taken in the constructor, and newBuilder returns a mutable copy.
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
import java.util.List;

import okio.ByteString;

public final class CallLinkRequest extends Message<CallLinkRequest, CallLinkRequest.Builder> {
  public static final ProtoAdapter<CallLinkRequest> ADAPTER = new ProtoAdapter_CallLinkRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CALLID = 0L;

  /**
   * build() does not apply this: an unset peerSecret fails the required-field check instead of
   * defaulting.
   */
  public static final String DEFAULT_PEERSECRET = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String peerSecret;

  /**
   * Each element is written as its own tag 3 field by Endpoint.ADAPTER, in list order.
   */
  @WireField(
      tag = 3,
      adapter = "protos.Endpoint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Endpoint> addresses;

  public CallLinkRequest(Long callId, String peerSecret, List<Endpoint> addresses) {
    this(callId, peerSecret, addresses, ByteString.EMPTY);
  }

  public CallLinkRequest(Long callId, String peerSecret, List<Endpoint> addresses, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
    this.peerSecret = peerSecret;
    this.addresses = Internal.immutableCopyOf("addresses", addresses);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.callId = callId;
    builder.peerSecret = peerSecret;
    builder.addresses = Internal.copyOf("addresses", addresses);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallLinkRequest)) return false;
    CallLinkRequest o = (CallLinkRequest) other;
    // peerSecret and addresses are dereferenced directly, which holds for instances from build().
    // Address lists must match in order and by Endpoint equality, and unknown fields must match
    // too.
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId)
        && peerSecret.equals(o.peerSecret)
        && addresses.equals(o.addresses);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field with 0 meaning not yet computed; all
    // three fields and the unknown bytes feed it with multiplier 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      result = result * 37 + peerSecret.hashCode();
      result = result * 37 + addresses.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", callId=").append(callId);
    builder.append(", peerSecret=").append(peerSecret);
    // peerSecret is always printed, while addresses appear only when the list is non-empty.
    if (!addresses.isEmpty()) builder.append(", addresses=").append(addresses);
    return builder.replace(0, 2, "CallLinkRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CallLinkRequest, Builder> {
    public Long callId;

    public String peerSecret;

    public List<Endpoint> addresses;

    public Builder() {
      addresses = Internal.newMutableList();
    }

    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    public Builder peerSecret(String peerSecret) {
      this.peerSecret = peerSecret;
      return this;
    }

    /**
     * Rejects null elements, then stores the caller's list object itself; the constructor takes
     * the copy later, at build().
     */
    public Builder addresses(List<Endpoint> addresses) {
      Internal.checkElementsNotNull(addresses);
      this.addresses = addresses;
      return this;
    }

    @Override
    public CallLinkRequest build() {
      // callId and peerSecret are required; addresses may be empty, since the Builder constructor
      // starts it as an empty list.
      if (callId == null
          || peerSecret == null) {
        throw Internal.missingRequiredFields(callId, "callId",
            peerSecret, "peerSecret");
      }
      return new CallLinkRequest(callId, peerSecret, addresses, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CallLinkRequest extends ProtoAdapter<CallLinkRequest> {
    ProtoAdapter_CallLinkRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CallLinkRequest.class);
    }

    @Override
    public int encodedSize(CallLinkRequest value) {
      // Sums tags 1, 2 and each tag 3 element, then the raw unknown bytes. These are the same
      // pieces in the same order that encode writes, so the two must change together.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.peerSecret)
          + Endpoint.ADAPTER.asRepeated().encodedSizeWithTag(3, value.addresses)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CallLinkRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.peerSecret);
      Endpoint.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.addresses);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallLinkRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated scalar tag overwrites the earlier value, and tags other than 1 to 3 are kept as
      // unknown fields by their wire encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.callId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            builder.peerSecret(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag 3 field is one nested value read by Endpoint.ADAPTER.decode; several of
            // them collect in wire order.
            builder.addresses.add(Endpoint.ADAPTER.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from beginMessage, closing the read that the tag loop consumed.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CallLinkRequest redact(CallLinkRequest value) {
      Builder builder = value.newBuilder();
      // Each Endpoint in the builder's mutable copy is replaced by its form from
      // Endpoint.ADAPTER.redact, so the original message's list is not touched. callId and
      // peerSecret keep their values and unknown fields are then cleared.
      Internal.redactElements(builder.addresses, Endpoint.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
