package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * State of one member of a call (Peer.callState): invited and not answered yet, or in the call.
 *
 * Numbers chosen when this enum was re-created, starting at 0 like CallState.
 */
public enum PeerState implements WireEnum {
  RINGING(0),

  CONNECTED(1);

  public static final ProtoAdapter<PeerState> ADAPTER = ProtoAdapter.newEnumAdapter(PeerState.class);

  private final int value;

  PeerState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PeerState fromValue(int value) {
    switch (value) {
      case 0: return RINGING;
      case 1: return CONNECTED;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
