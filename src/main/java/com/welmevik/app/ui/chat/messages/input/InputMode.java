/*
 * Lists the two input modes and maps an ordinal back to its mode.
 */
package com.welmevik.app.ui.chat.messages.input;

public enum InputMode {
    CHAT_CREATE, CHAT;

    /**
     * Any ordinal outside 0..1, such as -1 or 2, gives null rather than an exception.
     */
    public static InputMode fromOrdinal(int ordinal) {
        InputMode[] values = values();
        if (ordinal >= 0 && ordinal < values.length) {
            return values[ordinal];
        } else {
            return null;
        }
    }
}
