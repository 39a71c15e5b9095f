package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Values of PBAttach.type, which says which of PBAttach's parts is set.
 *
 * Numbers chosen when this enum was re-created: 1 to 7 in the order of PBAttach's fields (image 2,
 * person 3, map 4, video 5, audio 6, file 7, smartLink 8). Only clients read them (the server
 * passes message content through unopened), so keep them: messages already sent carry them.
 */
public enum PBAttachType implements WireEnum {
  Image(1),

  Person(2),

  Map(3),

  Video(4),

  Audio(5),

  File(6),

  SmartLink(7);

  public static final ProtoAdapter<PBAttachType> ADAPTER = ProtoAdapter.newEnumAdapter(PBAttachType.class);

  private final int value;

  PBAttachType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PBAttachType fromValue(int value) {
    switch (value) {
      case 1: return Image;
      case 2: return Person;
      case 3: return Map;
      case 4: return Video;
      case 5: return Audio;
      case 6: return File;
      case 7: return SmartLink;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
