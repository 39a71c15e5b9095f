/*
 * Holds one request message made of a message-type enum plus device build and display details (SDK
 * level, board, model and similar strings, three ABI lists, display width, height and density),
 * and converts it to and from the protobuf wire format through the Wire library. Built messages
 * are immutable; the nested Builder collects values, and build() hands them, with any retained
 * unknown fields, to the full constructor. The nested adapter, published as ADAPTER, sizes and
 * writes each non-null field under its tag, and reads tags back into a Builder. Tags it does not
 * recognize are kept as unknown fields, so they survive a decode and re-encode round trip.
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

public final class PBGetVideoCallsEnabledRequest extends Message<PBGetVideoCallsEnabledRequest, PBGetVideoCallsEnabledRequest.Builder> {
  /**
   * The constructor passes this adapter to Message, so the inherited encode and decode entry
   * points on any instance go through the nested adapter class below.
   */
  public static final ProtoAdapter<PBGetVideoCallsEnabledRequest> ADAPTER = new ProtoAdapter_PBGetVideoCallsEnabledRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVideoCallsEnabledRequest;

  public static final Integer DEFAULT_SDK_INT = 0;

  public static final String DEFAULT_RELEASE = "";

  public static final String DEFAULT_BOARD = "";

  public static final String DEFAULT_DISPLAY = "";

  public static final String DEFAULT_PRODUCT = "";

  public static final String DEFAULT_DEVICE = "";

  public static final String DEFAULT_CPU_ABI = "";

  public static final String DEFAULT_CPU_ABI2 = "";

  public static final String DEFAULT_MANUFACTURER = "";

  public static final String DEFAULT_BRAND = "";

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_HARDWARE = "";

  public static final Integer DEFAULT_DISPLAY_WIDTH = 0;

  public static final Integer DEFAULT_DISPLAY_HEIGHT = 0;

  public static final Float DEFAULT_DISPLAY_DENSITY = 0f;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * UINT32 values are held in a signed Java Integer, so a wire value above Integer.MAX_VALUE reads
   * back as a negative number, and a negative Integer is written as a large unsigned varint.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer sdk_int;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String release;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String display;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String product;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cpu_abi;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cpu_abi2;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String manufacturer;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String brand;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hardware;

  /**
   * On a built message each repeated field is a non-null list. An empty list writes nothing, and
   * each element is written as its own tag-14 record.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> supported_abis;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> supported_32_bit_abis;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> supported_64_bit_abis;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer display_width;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer display_height;

  /**
   * FLOAT is a fixed 32-bit encoding, so this field always costs four value bytes whatever the
   * density is.
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float display_density;

  /**
   * Convenience form for callers with no unknown fields to keep; it delegates with
   * ByteString.EMPTY.
   */
  public PBGetVideoCallsEnabledRequest(PBMessageType pbMessageType, Integer sdk_int, String release,
      String board, String display, String product, String device, String cpu_abi, String cpu_abi2,
      String manufacturer, String brand, String model, String hardware, List<String> supported_abis,
      List<String> supported_32_bit_abis, List<String> supported_64_bit_abis, Integer display_width,
      Integer display_height, Float display_density) {
    this(pbMessageType, sdk_int, release, board, display, product, device, cpu_abi, cpu_abi2, manufacturer, brand, model, hardware, supported_abis, supported_32_bit_abis, supported_64_bit_abis, display_width, display_height, display_density, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(). Scalars are stored as given, null included, and null
   * means the field is absent.
   */
  public PBGetVideoCallsEnabledRequest(PBMessageType pbMessageType, Integer sdk_int, String release,
      String board, String display, String product, String device, String cpu_abi, String cpu_abi2,
      String manufacturer, String brand, String model, String hardware, List<String> supported_abis,
      List<String> supported_32_bit_abis, List<String> supported_64_bit_abis, Integer display_width,
      Integer display_height, Float display_density, ByteString unknownFields) {
    // Message keeps these bytes and returns them from unknownFields(); encode appends them after
    // the known fields.
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.sdk_int = sdk_int;
    this.release = release;
    this.board = board;
    this.display = display;
    this.product = product;
    this.device = device;
    this.cpu_abi = cpu_abi;
    this.cpu_abi2 = cpu_abi2;
    this.manufacturer = manufacturer;
    this.brand = brand;
    this.model = model;
    this.hardware = hardware;
    // The lists are copied into unmodifiable lists, so later changes to the caller's or the
    // builder's list do not reach this message. equals, hashCode, toString and the adapter call
    // list methods with no null check, so these lists must never be null.
    this.supported_abis = Internal.immutableCopyOf("supported_abis", supported_abis);
    this.supported_32_bit_abis = Internal.immutableCopyOf("supported_32_bit_abis", supported_32_bit_abis);
    this.supported_64_bit_abis = Internal.immutableCopyOf("supported_64_bit_abis", supported_64_bit_abis);
    this.display_width = display_width;
    this.display_height = display_height;
    this.display_density = display_density;
  }

  /**
   * Returns a Builder pre-filled with this message's values. The lists go into fresh mutable
   * copies, so edits made through the builder leave this immutable message untouched.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.sdk_int = sdk_int;
    builder.release = release;
    builder.board = board;
    builder.display = display;
    builder.product = product;
    builder.device = device;
    builder.cpu_abi = cpu_abi;
    builder.cpu_abi2 = cpu_abi2;
    builder.manufacturer = manufacturer;
    builder.brand = brand;
    builder.model = model;
    builder.hardware = hardware;
    builder.supported_abis = Internal.copyOf("supported_abis", supported_abis);
    builder.supported_32_bit_abis = Internal.copyOf("supported_32_bit_abis", supported_32_bit_abis);
    builder.supported_64_bit_abis = Internal.copyOf("supported_64_bit_abis", supported_64_bit_abis);
    builder.display_width = display_width;
    builder.display_height = display_height;
    builder.display_density = display_density;
    // Carries the unknown fields across, so a message rebuilt from this builder still re-encodes
    // data from tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetVideoCallsEnabledRequest)) return false;
    PBGetVideoCallsEnabledRequest o = (PBGetVideoCallsEnabledRequest) other;
    // Unknown fields are compared first, so two messages with equal known fields but different
    // retained unknown bytes are not equal. Internal.equals treats two nulls as equal, while the
    // lists are compared element by element.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(sdk_int, o.sdk_int)
        && Internal.equals(release, o.release)
        && Internal.equals(board, o.board)
        && Internal.equals(display, o.display)
        && Internal.equals(product, o.product)
        && Internal.equals(device, o.device)
        && Internal.equals(cpu_abi, o.cpu_abi)
        && Internal.equals(cpu_abi2, o.cpu_abi2)
        && Internal.equals(manufacturer, o.manufacturer)
        && Internal.equals(brand, o.brand)
        && Internal.equals(model, o.model)
        && Internal.equals(hardware, o.hardware)
        && supported_abis.equals(o.supported_abis)
        && supported_32_bit_abis.equals(o.supported_32_bit_abis)
        && supported_64_bit_abis.equals(o.supported_64_bit_abis)
        && Internal.equals(display_width, o.display_width)
        && Internal.equals(display_height, o.display_height)
        && Internal.equals(display_density, o.display_density);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, and 0 means not yet computed. A message
    // whose real hash is 0 is recomputed on every call, which only costs time because all fields
    // are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, a running value of 2 and a field hash of 5 give 2*37+5 = 79. Overflow wraps
      // silently in int arithmetic.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (sdk_int != null ? sdk_int.hashCode() : 0);
      result = result * 37 + (release != null ? release.hashCode() : 0);
      result = result * 37 + (board != null ? board.hashCode() : 0);
      result = result * 37 + (display != null ? display.hashCode() : 0);
      result = result * 37 + (product != null ? product.hashCode() : 0);
      result = result * 37 + (device != null ? device.hashCode() : 0);
      result = result * 37 + (cpu_abi != null ? cpu_abi.hashCode() : 0);
      result = result * 37 + (cpu_abi2 != null ? cpu_abi2.hashCode() : 0);
      result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
      result = result * 37 + (brand != null ? brand.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (hardware != null ? hardware.hashCode() : 0);
      result = result * 37 + supported_abis.hashCode();
      result = result * 37 + supported_32_bit_abis.hashCode();
      result = result * 37 + supported_64_bit_abis.hashCode();
      result = result * 37 + (display_width != null ? display_width.hashCode() : 0);
      result = result * 37 + (display_height != null ? display_height.hashCode() : 0);
      result = result * 37 + (display_density != null ? display_density.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", ". Unset scalars and empty lists are left
    // out.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (sdk_int != null) builder.append(", sdk_int=").append(sdk_int);
    if (release != null) builder.append(", release=").append(release);
    if (board != null) builder.append(", board=").append(board);
    if (display != null) builder.append(", display=").append(display);
    if (product != null) builder.append(", product=").append(product);
    if (device != null) builder.append(", device=").append(device);
    if (cpu_abi != null) builder.append(", cpu_abi=").append(cpu_abi);
    if (cpu_abi2 != null) builder.append(", cpu_abi2=").append(cpu_abi2);
    if (manufacturer != null) builder.append(", manufacturer=").append(manufacturer);
    if (brand != null) builder.append(", brand=").append(brand);
    if (model != null) builder.append(", model=").append(model);
    if (hardware != null) builder.append(", hardware=").append(hardware);
    if (!supported_abis.isEmpty()) builder.append(", supported_abis=").append(supported_abis);
    if (!supported_32_bit_abis.isEmpty()) builder.append(", supported_32_bit_abis=").append(supported_32_bit_abis);
    if (!supported_64_bit_abis.isEmpty()) builder.append(", supported_64_bit_abis=").append(supported_64_bit_abis);
    if (display_width != null) builder.append(", display_width=").append(display_width);
    if (display_height != null) builder.append(", display_height=").append(display_height);
    if (display_density != null) builder.append(", display_density=").append(display_density);
    // The first two characters, the leading ", ", are swapped for the class name and brace. With
    // only sdk_int=30 set, ", sdk_int=30" becomes "PBGetVideoCallsEnabledRequest{sdk_int=30}".
    // With nothing set, replace clamps its end to the empty length and the result is
    // "PBGetVideoCallsEnabledRequest{}".
    return builder.replace(0, 2, "PBGetVideoCallsEnabledRequest{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED is used because a message is written as a length-prefixed run of bytes when
   * it is embedded in another message.
   */
  private static final class ProtoAdapter_PBGetVideoCallsEnabledRequest extends ProtoAdapter<PBGetVideoCallsEnabledRequest> {
    ProtoAdapter_PBGetVideoCallsEnabledRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetVideoCallsEnabledRequest.class);
    }

    @Override
    public int encodedSize(PBGetVideoCallsEnabledRequest value) {
      // The size must match encode exactly: same null checks, same tags and same adapters, or the
      // computed length disagrees with the bytes written. For example, sdk_int=30 costs a one-byte
      // key for tag 2 plus a one-byte varint, 2 bytes in total. display_density costs a two-byte
      // key for tag 19 plus four value bytes, 6 bytes in total.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.sdk_int != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sdk_int) : 0)
          + (value.release != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.release) : 0)
          + (value.board != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.board) : 0)
          + (value.display != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.display) : 0)
          + (value.product != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.product) : 0)
          + (value.device != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.device) : 0)
          + (value.cpu_abi != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.cpu_abi) : 0)
          + (value.cpu_abi2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.cpu_abi2) : 0)
          + (value.manufacturer != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.manufacturer) : 0)
          + (value.brand != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.brand) : 0)
          + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.model) : 0)
          + (value.hardware != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.hardware) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(14, value.supported_abis)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(15, value.supported_32_bit_abis)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(16, value.supported_64_bit_abis)
          + (value.display_width != null ? ProtoAdapter.UINT32.encodedSizeWithTag(17, value.display_width) : 0)
          + (value.display_height != null ? ProtoAdapter.UINT32.encodedSizeWithTag(18, value.display_height) : 0)
          + (value.display_density != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(19, value.display_density) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetVideoCallsEnabledRequest value) throws IOException {
      // Fields are written in tag order, and null scalars are skipped entirely, so a decoder sees
      // them as absent, not as zero or empty.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.sdk_int != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sdk_int);
      if (value.release != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.release);
      if (value.board != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.board);
      if (value.display != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.display);
      if (value.product != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.product);
      if (value.device != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.device);
      if (value.cpu_abi != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.cpu_abi);
      if (value.cpu_abi2 != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cpu_abi2);
      if (value.manufacturer != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.manufacturer);
      if (value.brand != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.brand);
      if (value.model != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.model);
      if (value.hardware != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.hardware);
      // Repeated strings are written one record per element, in list order, so decode rebuilds the
      // list in the same order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 14, value.supported_abis);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 15, value.supported_32_bit_abis);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 16, value.supported_64_bit_abis);
      if (value.display_width != null) ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.display_width);
      if (value.display_height != null) ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.display_height);
      if (value.display_density != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 19, value.display_density);
      // Retained unknown bytes go last, verbatim, so data from tags this class does not know is
      // passed on unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetVideoCallsEnabledRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bound this message's bytes; nextTag returns -1 once that span
      // is used up.
      long token = reader.beginMessage();
      // If a scalar tag appears more than once, the later value overwrites the earlier one in the
      // builder, while repeated tags append.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no matching PBMessageType constant is not dropped. It is kept
              // as an unknown varint under tag 1, so it still re-encodes, and pbMessageType is
              // left as it was.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.sdk_int(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.release(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.board(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.display(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.product(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.device(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.cpu_abi(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.cpu_abi2(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.manufacturer(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.brand(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.hardware(ProtoAdapter.STRING.decode(reader)); break;
          // This add works only because the Builder constructor starts each list as an empty
          // mutable list.
          case 14: builder.supported_abis.add(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.supported_32_bit_abis.add(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.supported_64_bit_abis.add(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.display_width(ProtoAdapter.UINT32.decode(reader)); break;
          case 18: builder.display_height(ProtoAdapter.UINT32.decode(reader)); break;
          case 19: builder.display_density(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // The encoding of an unrecognized tag is peeked so its value can be consumed with the
            // matching raw adapter and stored, which keeps the reader aligned with the next tag.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here so the reader returns to the
      // enclosing message's state.
      reader.endMessage(token);
      // The result goes through build(), so the lists are made immutable and the collected unknown
      // fields are attached.
      return builder.build();
    }

    @Override
    public PBGetVideoCallsEnabledRequest redact(PBGetVideoCallsEnabledRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable collector for a message. Its fields are public and can be set directly or through
   * the chaining setters, each of which returns this builder. build() may be called more than
   * once, and each call produces a new message with its own list copies.
   */
  public static final class Builder extends Message.Builder<PBGetVideoCallsEnabledRequest, Builder> {
    public PBMessageType pbMessageType;

    public Integer sdk_int;

    public String release;

    public String board;

    public String display;

    public String product;

    public String device;

    public String cpu_abi;

    public String cpu_abi2;

    public String manufacturer;

    public String brand;

    public String model;

    public String hardware;

    public List<String> supported_abis;

    public List<String> supported_32_bit_abis;

    public List<String> supported_64_bit_abis;

    public Integer display_width;

    public Integer display_height;

    public Float display_density;

    public Builder() {
      // The lists start empty and mutable so that decode, and any caller, can add elements without
      // a null check first.
      supported_abis = Internal.newMutableList();
      supported_32_bit_abis = Internal.newMutableList();
      supported_64_bit_abis = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder sdk_int(Integer sdk_int) {
      this.sdk_int = sdk_int;
      return this;
    }

    public Builder release(String release) {
      this.release = release;
      return this;
    }

    public Builder board(String board) {
      this.board = board;
      return this;
    }

    public Builder display(String display) {
      this.display = display;
      return this;
    }

    public Builder product(String product) {
      this.product = product;
      return this;
    }

    public Builder device(String device) {
      this.device = device;
      return this;
    }

    public Builder cpu_abi(String cpu_abi) {
      this.cpu_abi = cpu_abi;
      return this;
    }

    public Builder cpu_abi2(String cpu_abi2) {
      this.cpu_abi2 = cpu_abi2;
      return this;
    }

    public Builder manufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    public Builder brand(String brand) {
      this.brand = brand;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder hardware(String hardware) {
      this.hardware = hardware;
      return this;
    }

    public Builder supported_abis(List<String> supported_abis) {
      // The list passed in is checked before it is stored and is then held by reference, not
      // copied, until build() copies it, so the caller's later edits to it show up in the next
      // build.
      Internal.checkElementsNotNull(supported_abis);
      this.supported_abis = supported_abis;
      return this;
    }

    public Builder supported_32_bit_abis(List<String> supported_32_bit_abis) {
      Internal.checkElementsNotNull(supported_32_bit_abis);
      this.supported_32_bit_abis = supported_32_bit_abis;
      return this;
    }

    public Builder supported_64_bit_abis(List<String> supported_64_bit_abis) {
      Internal.checkElementsNotNull(supported_64_bit_abis);
      this.supported_64_bit_abis = supported_64_bit_abis;
      return this;
    }

    public Builder display_width(Integer display_width) {
      this.display_width = display_width;
      return this;
    }

    public Builder display_height(Integer display_height) {
      this.display_height = display_height;
      return this;
    }

    public Builder display_density(Float display_density) {
      this.display_density = display_density;
      return this;
    }

    @Override
    public PBGetVideoCallsEnabledRequest build() {
      // buildUnknownFields() supplies whatever was added through addUnknownField or
      // addUnknownFields, so unknown data collected during decode or carried over from
      // newBuilder() stays attached to the new message.
      return new PBGetVideoCallsEnabledRequest(pbMessageType, sdk_int, release, board, display, product, device, cpu_abi, cpu_abi2, manufacturer, brand, model, hardware, supported_abis, supported_32_bit_abis, supported_64_bit_abis, display_width, display_height, display_density, super.buildUnknownFields());
    }
  }
}
