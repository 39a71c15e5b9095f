/*
 * URL chain element for the fragment. store keeps only the first fragment given to a FinalURL.
 * format writes '#' and the fragment unencoded, skipping null or empty, and getStringContent maps
 * null to "".
 */
package com.eltebex.url;

import java.io.IOException;

class Fragment extends URL {
    private final String mFragment;

    @Override
    protected void store(FinalURL url) {
        if (url.mFragment == null)
            url.mFragment = this;
    }

    Fragment(URL prev, String s) {
        super(prev);
        mFragment = s;
    }

    @Override
    protected void format(Appendable a) throws IOException {
        if (mFragment != null && mFragment.length() != 0) {
            a.append('#').append(mFragment);
        }
    }

    @Override
    String getStringContent() {
        return mFragment == null ? "" : mFragment;
    }
}
