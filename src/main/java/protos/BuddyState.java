/*
 * Wire enum of a buddy's presence, each constant tied to its protobuf number. The numbers do not
 * follow declaration order: OFFLINE_CALLABLE is 3, while ONLINE is 1.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Current buddy status
 */
public enum BuddyState implements WireEnum {
  OFFLINE(0),

  OFFLINE_CALLABLE(3),

  ONLINE(1);

  /**
   * Encodes each constant by its getValue number, not its ordinal.
   */
  public static final ProtoAdapter<BuddyState> ADAPTER = ProtoAdapter.newEnumAdapter(BuddyState.class);

  private final int value;

  BuddyState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BuddyState fromValue(int value) {
    // Any unlisted number, such as 2, returns null.
    switch (value) {
      case 0: return OFFLINE;
      case 3: return OFFLINE_CALLABLE;
      case 1: return ONLINE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
