/*
 * URL chain element for the host name. store keeps only the first host given to a FinalURL. The
 * name is written as is, with nothing written for null, and getStringContent maps null to "".
 */
package com.eltebex.url;

import java.io.IOException;

class Host extends URL {
    private final String mName;

    @Override
    public void store(FinalURL url) {
        if (url.mHost == null)
            url.mHost = this;
    }

    Host(URL prev, String name) {
        super(prev);
        mName = name;
    }

    @Override
    protected void format(Appendable a) throws IOException {
        if (mName != null) a.append(mName);
    }

    @Override
    String getStringContent() {
        return mName == null ? "" : mName;
    }
}
