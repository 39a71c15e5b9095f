/*
 * Static helpers that the converter classes pass buffer details and log messages to.
 */
package com.welmevik.video.converter;

import android.media.MediaCodec;

final class Utils {

    public static String formatBufferInfo(MediaCodec.BufferInfo bufferInfo) {
        return null;
    }

    public static void log(Object... logs) {

    }
}
