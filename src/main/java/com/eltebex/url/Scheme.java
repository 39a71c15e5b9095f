/*
 * A scheme part of a URL chain. toFinalUrl stores from the newest part back, so the last scheme
 * added wins.
 */
package com.eltebex.url;

import java.io.IOException;

class Scheme extends URL {
    private final String mScheme;

    @Override
    protected void store(FinalURL url) {
        // The first scheme stored is kept.
        if (url.mScheme == null)
            url.mScheme = this;
    }

    Scheme(URL prev, String scheme) {
        super(prev);
        mScheme = scheme;
    }

    @Override
    protected void format(Appendable a) throws IOException {
        if (mScheme != null) a.append(mScheme).append("://");
    }

    @Override
    String getStringContent() {
        // Gives "" for a null scheme, so callers never get null.
        return mScheme == null ? "" : mScheme;
    }
}
