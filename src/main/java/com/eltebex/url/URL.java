package com.eltebex.url;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An immutable URL built one part at a time: each with* call returns a new URL that holds the new
 * part and the URL it was called on. A later part replaces an earlier one of the same kind, except
 * parameters, which are all kept in the order they were added.
 */
public abstract class URL {
    private static final Pattern URL_PATTERN =
            Pattern.compile("([A-Za-z][A-Za-z0-9+.\\-]*)://([^/?#]*)([^?#]*)(?:\\?([^#]*))?(?:#(.*))?");

    private final URL mPrev;

    URL(URL prev) {
        mPrev = prev;
    }

    /** Puts this part into url, unless url already holds one of its kind. */
    protected abstract void store(FinalURL url);

    /** Writes this part as it appears in the URL string, encoded. */
    protected abstract void format(Appendable a) throws IOException;

    /** This part's text, not encoded. */
    abstract String getStringContent();

    public static URL empty() {
        return new Empty();
    }

    public static URL http() {
        return empty().withScheme("http");
    }

    public static URL https() {
        return empty().withScheme("https");
    }

    /**
     * Reads scheme://host[:port][/path][?query][#fragment]. Path segments and parameters are
     * decoded, so toString gives the same text back for a URL this class wrote.
     *
     * @throws IllegalArgumentException if s has no scheme followed by "://"
     */
    public static URL parse(String s) {
        Matcher m = URL_PATTERN.matcher(s);
        if (!m.matches()) throw new IllegalArgumentException("Not a URL: " + s);
        URL url = empty().withScheme(m.group(1));

        String authority = m.group(2);
        int colon = authority.lastIndexOf(':');
        if (colon > authority.lastIndexOf(']') && colon + 1 < authority.length()
                && authority.substring(colon + 1).matches("[0-9]+")) {
            url = url.withHost(authority.substring(0, colon))
                    .withPort(Integer.parseInt(authority.substring(colon + 1)));
        } else {
            url = url.withHost(authority);
        }

        String path = m.group(3);
        if (path.length() != 0) {
            String[] parts = path.substring(1).split("/", -1);
            for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
            url = new ArrayPath(url, parts);
        }

        String query = m.group(4);
        if (query != null && query.length() != 0) {
            for (String param : query.split("&")) {
                if (param.length() == 0) continue;
                int eq = param.indexOf('=');
                url = eq < 0
                        ? new Param(url, decode(param), null)
                        : new Param(url, decode(param.substring(0, eq)), decode(param.substring(eq + 1)));
            }
        }

        String fragment = m.group(5);
        if (fragment != null) url = new Fragment(url, fragment);
        return url;
    }

    public URL withScheme(String scheme) {
        return new Scheme(this, scheme);
    }

    public URL withHost(String host) {
        return new Host(this, host);
    }

    public URL withPort(int port) {
        return new Port(this, port);
    }

    /** The path made of the given segments, each encoded on output. */
    public URL withPath(String... path) {
        return new ArrayPath(this, path);
    }

    /** Adds name=value; value is written with String.valueOf, and a null value writes the name alone. */
    public URL withParam(String name, Object value) {
        return new Param(this, name, value == null ? null : String.valueOf(value));
    }

    public FinalURL toFinalUrl() {
        FinalURL url = new FinalURL();
        for (URL part = this; part != null; part = part.mPrev) {
            part.store(url);
        }
        Collections.reverse(url.mParams);
        return url;
    }

    @Override
    public String toString() {
        return toFinalUrl().toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Empty extends URL {
        Empty() {
            super(null);
        }

        @Override
        protected void store(FinalURL url) {
        }

        @Override
        protected void format(Appendable a) {
        }

        @Override
        String getStringContent() {
            return "";
        }
    }
}
