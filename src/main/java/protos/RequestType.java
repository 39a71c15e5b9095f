/*
 * Lists the request kinds with their protobuf numbers, seven non-negative and three negative, and
 * maps numbers back to constants for ADAPTER.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RequestType implements WireEnum {
  PING(0),
  SESSION_START(1),
  MAKE_CALL(2),
  CALL_CONTROL(3),
  SET_PUSH_TOKEN(4),
  CALL_INVITE(5),
  LOG_CALL(6),
  BUDDY_PRESENCE(-1),
  CALL(-2),
  LINK_REQUEST(-3);

  public static final ProtoAdapter<RequestType> ADAPTER = ProtoAdapter.newEnumAdapter(RequestType.class);

  private final int value;

  RequestType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any unlisted number, which the enum adapter reports as
   * EnumConstantNotFoundException. Negative values such as -1 take ten bytes on the wire because
   * protobuf sign-extends them.
   */
  public static RequestType fromValue(int value) {
    switch (value) {
      case 0: return PING;
      case 1: return SESSION_START;
      case 2: return MAKE_CALL;
      case 3: return CALL_CONTROL;
      case 4: return SET_PUSH_TOKEN;
      case 5: return CALL_INVITE;
      case 6: return LOG_CALL;
      case -1: return BUDDY_PRESENCE;
      case -2: return CALL;
      case -3: return LINK_REQUEST;
      default: return null;
    }
  }
}
