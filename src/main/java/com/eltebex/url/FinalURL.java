/*
 * Holds the parts that URL.toFinalUrl picks from a URL chain, one of each kind plus every
 * parameter. toString writes them in fixed order: scheme, host, port, path, then '?' and the
 * parameters, then the fragment. Each part writes its own text through its format method.
 */
package com.eltebex.url;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parts of a URL in effect, collected from its chain by URL.toFinalUrl.
 */
public class FinalURL {
    /**
     * Each field is null when the chain holds no part of that kind; toString then skips it.
     */
    URL mScheme;
    URL mHost;
    URL mPort;
    URL mPath;
    URL mFragment;
    /**
     * Filled newest first by store, then put back in the order added by toFinalUrl.
     */
    final List<Param> mParams = new ArrayList<Param>();

    FinalURL() {
    }

    /** The parameters as name=value pairs joined by '&', encoded, without the leading '?'. */
    public String getParamsString() {
        StringBuilder a = new StringBuilder();
        try {
            formatParams(a);
        } catch (IOException e) {
            // Any IOException from a part's format is rethrown unchecked, so callers need not
            // handle it.
            throw new IllegalStateException(e);
        }
        return a.toString();
    }

    /** The parameters in order, not encoded. */
    public Iterable<Map.Entry<String, String>> getParamsIterable() {
        List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(mParams.size());
        for (Param p : mParams) {
            // New entries in a new list, so callers cannot change mParams; the value is null for a
            // name-only parameter.
            params.add(new AbstractMap.SimpleImmutableEntry<String, String>(p.mName, p.mValue));
        }
        return params;
    }

    @Override
    public String toString() {
        StringBuilder a = new StringBuilder();
        try {
            if (mScheme != null) mScheme.format(a);
            if (mHost != null) mHost.format(a);
            if (mPort != null) mPort.format(a);
            if (mPath != null) mPath.format(a);
            // No '?' is written when there are no parameters.
            if (!mParams.isEmpty()) {
                a.append('?');
                formatParams(a);
            }
            if (mFragment != null) mFragment.format(a);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return a.toString();
    }

    private void formatParams(Appendable a) throws IOException {
        for (int i = 0; i < mParams.size(); i++) {
            // '&' goes between parameters only, so two give "a=1&b=2".
            if (i != 0) a.append('&');
            mParams.get(i).format(a);
        }
    }
}
