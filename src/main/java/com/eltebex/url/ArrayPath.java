/*
 * URL chain element for a path given as segments. format writes each segment after a slash,
 * encoded with URLEncoder as UTF-8, so {"a b","c"} becomes "/a+b/c". getStringContent joins the
 * raw segments without encoding.
 */
package com.eltebex.url;

import java.io.IOException;
import java.net.URLEncoder;

class ArrayPath extends URL {
    private final String[] mParts;

    @Override
    protected void store(FinalURL url) {
        // Only the first path stored into a given FinalURL is kept; later calls leave it
        // unchanged.
        if (url.mPath == null)
            url.mPath = this;
    }

    ArrayPath(URL prev, String[] path) {
        super(prev);
        mParts = path;
    }

    @Override
    protected void format(Appendable a) throws IOException {
        // A null array writes nothing, while an empty array writes a lone slash.
        if (mParts == null) return;
        if (mParts.length == 0)
            a.append('/');
        else
            for (String s : mParts) {
                a.append('/').append(URLEncoder.encode(s, "UTF-8"));
            }
    }

    @Override
    String getStringContent() {
        // Both null and empty give "", unlike format, which tells them apart.
        if (mParts == null || mParts.length == 0) return "";
        StringBuilder a = new StringBuilder();
        for (String s : mParts) {
            a.append('/').append(s);
        }
        return a.toString();
    }
}
