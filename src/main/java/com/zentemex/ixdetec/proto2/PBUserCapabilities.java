/*
 * Lists two user capability codes, Call as 1 and EditMessage as 2, with conversion to and from
 * their integer wire values.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBUserCapabilities implements WireEnum {
    Call(1),
    EditMessage(2);

    public static final ProtoAdapter<PBUserCapabilities> ADAPTER = ProtoAdapter.newEnumAdapter(PBUserCapabilities.class);
    private final int value;

    private PBUserCapabilities(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null rather than throwing for any number other than 1 or 2, so callers must handle
     * an unrecognised capability.
     */
    public static PBUserCapabilities fromValue(int value) {
        switch(value) {
            case 1:
                return Call;
            case 2:
                return EditMessage;
            default:
                return null;
        }
    }
}
