/*
 * Lists device capability codes 1 to 6 as a Wire enum, mapping each constant to its wire number
 * through getValue and back through fromValue.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBDeviceCapabilities implements WireEnum {
    VoipNotifications(1),
    VoipCall(2),
    VideoStreams(3),
    LocalizedErrorMessage(4),
    EditMessage_(5),
    VoIPGate(6);

    public static final ProtoAdapter<PBDeviceCapabilities> ADAPTER = ProtoAdapter.newEnumAdapter(PBDeviceCapabilities.class);
    private final int value;

    private PBDeviceCapabilities(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number outside 1 to 6, for example 0 or 7, instead of throwing.
     */
    public static PBDeviceCapabilities fromValue(int value) {
        switch (value) {
            case 1:
                return VoipNotifications;
            case 2:
                return VoipCall;
            case 3:
                return VideoStreams;
            case 4:
                return LocalizedErrorMessage;
            case 5:
                return EditMessage_;
            case 6:
                return VoIPGate;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
