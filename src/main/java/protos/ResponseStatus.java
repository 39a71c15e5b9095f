package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Outcome of a request on the signalling connection (Response.status).
 *
 * Numbers chosen when this enum was re-created; NO_ERROR is 0.
 */
public enum ResponseStatus implements WireEnum {
  NO_ERROR(0),

  UNKNOWN_ERROR(1),

  AUTH_ERROR(2),

  UNAUTHORIZED(3),

  SESSION_PERSISTENT_ERROR(4),

  BUSY_ERROR(5);

  public static final ProtoAdapter<ResponseStatus> ADAPTER = ProtoAdapter.newEnumAdapter(ResponseStatus.class);

  private final int value;

  ResponseStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ResponseStatus fromValue(int value) {
    switch (value) {
      case 0: return NO_ERROR;
      case 1: return UNKNOWN_ERROR;
      case 2: return AUTH_ERROR;
      case 3: return UNAUTHORIZED;
      case 4: return SESSION_PERSISTENT_ERROR;
      case 5: return BUSY_ERROR;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
