/*
 * Maps network connection kinds to fixed integer codes 1 through 27 for protobuf encoding with
 * Wire. ADAPTER writes each constant's code from getValue and reads codes back through fromValue,
 * so the constructor arguments and the switch in fromValue must always list the same pairs.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBNetworkType implements WireEnum {
  NETWORK_TYPE_UNKNOWN(1),

  /**
   * WIFI
   */
  NETWORK_TYPE_WIFI(2),

  /**
   * 无网络
   */
  NETWORK_TYPE_NONETWORK(3),

  NETWORK_TYPE_GPRS(4),

  NETWORK_TYPE_EDGE(5),

  NETWORK_TYPE_WCDMA(6),

  NETWORK_TYPE_HSDPA(7),

  NETWORK_TYPE_HSUPA(8),

  NETWORK_TYPE_CDMA1X(9),

  NETWORK_TYPE_CDMAEVDOREV0(10),

  NETWORK_TYPE_CDMAEVDOREVA(11),

  NETWORK_TYPE_CDMAEVDOREVB(12),

  NETWORK_TYPE_EHRPD(13),

  NETWORK_TYPE_LTE(14),

  NETWORK_TYPE_UMTS(15),

  NETWORK_TYPE_CDMA(16),

  NETWORK_TYPE_EVDO_0(17),

  NETWORK_TYPE_EVDO_A(18),

  NETWORK_TYPE_1xRTT(19),

  NETWORK_TYPE_HSPA(20),

  NETWORK_TYPE_IDEN(21),

  NETWORK_TYPE_EVDO_B(22),

  NETWORK_TYPE_HSPAP(23),

  NETWORK_TYPE_GSM(24),

  NETWORK_TYPE_TD_SCDMA(25),

  NETWORK_TYPE_IWLAN(26),

  NETWORK_TYPE_LTE_CA(27);

  /**
   * Wire's runtime enum adapter converts through getValue and fromValue. A code for which
   * fromValue returns null makes decoding throw EnumConstantNotFoundException instead of producing
   * a constant.
   */
  public static final ProtoAdapter<PBNetworkType> ADAPTER = ProtoAdapter.newEnumAdapter(PBNetworkType.class);

  private final int value;

  PBNetworkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PBNetworkType fromValue(int value) {
    switch(value) {
      case 1: return NETWORK_TYPE_UNKNOWN;
      case 2: return NETWORK_TYPE_WIFI;
      case 3: return NETWORK_TYPE_NONETWORK;
      case 4: return NETWORK_TYPE_GPRS;
      case 5: return NETWORK_TYPE_EDGE;
      case 6: return NETWORK_TYPE_WCDMA;
      case 7: return NETWORK_TYPE_HSDPA;
      case 8: return NETWORK_TYPE_HSUPA;
      case 9: return NETWORK_TYPE_CDMA1X;
      case 10: return NETWORK_TYPE_CDMAEVDOREV0;
      case 11: return NETWORK_TYPE_CDMAEVDOREVA;
      case 12: return NETWORK_TYPE_CDMAEVDOREVB;
      case 13: return NETWORK_TYPE_EHRPD;
      case 14: return NETWORK_TYPE_LTE;
      case 15: return NETWORK_TYPE_UMTS;
      case 16: return NETWORK_TYPE_CDMA;
      case 17: return NETWORK_TYPE_EVDO_0;
      case 18: return NETWORK_TYPE_EVDO_A;
      case 19: return NETWORK_TYPE_1xRTT;
      case 20: return NETWORK_TYPE_HSPA;
      case 21: return NETWORK_TYPE_IDEN;
      case 22: return NETWORK_TYPE_EVDO_B;
      case 23: return NETWORK_TYPE_HSPAP;
      case 24: return NETWORK_TYPE_GSM;
      case 25: return NETWORK_TYPE_TD_SCDMA;
      case 26: return NETWORK_TYPE_IWLAN;
      case 27: return NETWORK_TYPE_LTE_CA;
      default: return null;
    }
  }

  /**
   * The code written on the wire comes from the constructor argument, not ordinal().
   * NETWORK_TYPE_WIFI therefore encodes as 2, although its ordinal is 1.
   */
  @Override
  public int getValue() {
    return value;
  }
}
