package com.eltebex.url;

import java.io.IOException;
import java.net.URLEncoder;

class Param extends URL {
    final String mName;
    final String mValue;

    @Override
    protected void store(FinalURL url) {
        // Every parameter is kept; toFinalUrl puts them back in the order they were added.
        url.mParams.add(this);
    }

    Param(URL prev, String name, String value) {
        super(prev);
        mName = name;
        mValue = value;
    }

    @Override
    protected void format(Appendable a) throws IOException {
        // Name and value are form-encoded; a null value writes the name alone.
        a.append(URLEncoder.encode(mName, "UTF-8"));
        if (mValue != null) a.append('=').append(URLEncoder.encode(mValue, "UTF-8"));
    }

    @Override
    String getStringContent() {
        return mValue == null ? mName : mName + "=" + mValue;
    }
}
