/*
 * Pairs a region of a bitmap with a page index.
 */
package com.welmevik.app.ui.chat.messages.attach

import android.graphics.Rect

class DrawableInfo(
    var rect: Rect,
    var page: Int
)
