/*
 * Maps the local audio and video stream kinds onto the protocol's CommType.
 */
package evtatro.entities;

import protos.CommType;

public enum MTStreamType {
    AUDIO(0),
    VIDEO(1);
    int value;
    MTStreamType(int value) {
        this.value = value;
    }

    public CommType toCommType() {
        // Any value other than AUDIO maps to VIDEO.
        if (this.value == AUDIO.value) {
            return CommType.AUDIO;
        }
        return CommType.VIDEO;
    }

    public int getValue() {
        return value;
    }
}
