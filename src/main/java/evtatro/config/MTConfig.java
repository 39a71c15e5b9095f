/*
 * Holds fixed capture settings of 480x640 at 30 fps and 300 KiB/s, log level constants with WARN
 * selected, and a device check that picks a lower codec resolution for one specific device.
 */
package evtatro.config;

import android.os.Build;

public class MTConfig {

    enum MTLinkMode {
        MTLinkModeServerUdp(1),
        MTLinkModeServerTcp(2),
        MTLinkModeDirectUdp(3);

        private final int value;

        MTLinkMode(int value) {
            this.value = value;
        }
    }
    enum MTStreamType{
        MTStreamTypeAudio(0),
        MTStreamTypeVideo(1);

        private final int value;

        MTStreamType(int value) {
            this.value = value;
        }

    }


    public final static int VIDEO_WIDTH = 480;
    public final static int VIDEO_HEIGHT = 640;
    public final static int VIDEO_FPS = 30;
    public final static int VIDEO_BITRATE = 300 * 1024;
    public static final int NONE = 0;
    public static final int TRACE = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERR = 4;
    public static final int LOG_LEVEL = WARN;

    /**
     * Returns {width, height}; brand "asus" with model "K015", matched case-insensitively, gives
     * {240, 320}, and every other device gets {VIDEO_WIDTH, VIDEO_HEIGHT}.
     */
    public static int[] getBestSupportedCodecResolution() {
        String brand = android.os.Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Lower resolution for the Asus K015 device
        if ((brand.compareToIgnoreCase("asus") == 0) && (model.compareToIgnoreCase("K015") == 0)) {
            return new int[]{240, 320};
        }
        return new int[]{VIDEO_WIDTH, VIDEO_HEIGHT};
    }
}
