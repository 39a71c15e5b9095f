/*
 * Common contract letting callers get each bound layout's root view.
 */
package com.welmevik.layouts;

import android.view.View;

public interface ViewHolder {
    View getRoot();
}
