/*
 * A port part of a URL chain. toFinalUrl stores from the newest part back, so the port kept is the
 * one added last.
 */
package com.eltebex.url;

import java.io.IOException;

class Port extends URL {
    private final int mPort;

    @Override
    protected void store(FinalURL url) {
        // The first port stored is kept.
        if (url.mPort == null)
            url.mPort = this;
    }

    Port(URL prev, int port) {
        super(prev);
        mPort = port;
    }

    /**
     * Writes the colon too: port 8080 gives ":8080".
     */
    @Override
    protected void format(Appendable a) throws IOException {
        a.append(':').append(String.valueOf(mPort));
    }

    @Override
    String getStringContent() {
        // The number alone, with no colon: "8080".
        return String.valueOf(mPort);
    }
}
