/*
 * Maps six device family names to the fixed protobuf numbers 1 to 6, with a Wire adapter that
 * encodes each constant by its number.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBDeviceFamilyType implements WireEnum {
    UnknownFamily(1),
    Player(2),
    Phone(3),
    Tablet(4),
    Desktop(5),
    Laptop(6);

    public static final ProtoAdapter<PBDeviceFamilyType> ADAPTER = ProtoAdapter.newEnumAdapter(PBDeviceFamilyType.class);

    private final int value;

    PBDeviceFamilyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverses getValue; any number outside 1 to 6, including 0, returns null rather than
     * throwing.
     */
    public static PBDeviceFamilyType fromValue(int value) {
        switch(value) {
            case 1:
                return UnknownFamily;
            case 2:
                return Player;
            case 3:
                return Phone;
            case 4:
                return Tablet;
            case 5:
                return Desktop;
            case 6:
                return Laptop;
            default:
                return null;
        }
    }
}
