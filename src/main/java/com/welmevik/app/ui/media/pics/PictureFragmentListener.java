package com.welmevik.app.ui.media.pics;

/**
 * Lets a picture page ask its host to toggle the surrounding UI.
 */
interface PictureFragmentListener {
    void toggleUI();
}
