package solnovio;

import mpview.graphics.UIImage;

/**
 * Delivers the avatar of a call member, or null when there is none.
 */
public interface MTAvatarCallback {
    void callback(UIImage image);
}
