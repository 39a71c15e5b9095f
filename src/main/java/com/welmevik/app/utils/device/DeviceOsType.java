/*
 * Maps each app-side OS kind to a protobuf PBDeviceOSType constant, keeping that constant and its
 * numeric value together so callers can read either one straight from the enum.
 */
package com.welmevik.app.utils.device;

import com.zentemex.ixdetec.proto2.PBDeviceOSType;

public enum DeviceOsType {

    /**
     * Each id is copied from the protobuf constant's getValue(), so ids follow the protobuf
     * numbering rather than the enum's ordinal order.
     */
    UNKNOWN(PBDeviceOSType.UnknownOS.getValue(), PBDeviceOSType.UnknownOS),
    IOS(PBDeviceOSType.iOS.getValue(), PBDeviceOSType.iOS),
    ANDROID(PBDeviceOSType.Android.getValue(), PBDeviceOSType.Android),
    MAC(PBDeviceOSType.MacOS.getValue(), PBDeviceOSType.MacOS);

    private final int mId;
    private final PBDeviceOSType mPbOsType;

    DeviceOsType(int id, PBDeviceOSType pbOsType) {
        mId = id;
        mPbOsType = pbOsType;
    }

    public int getId() {
        return mId;
    }

    public PBDeviceOSType getPbOsType() {
        return mPbOsType;
    }
}
