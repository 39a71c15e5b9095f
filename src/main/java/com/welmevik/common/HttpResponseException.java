/*
 * An IOException that also carries the HTTP status code of the failed response alongside its
 * message.
 */
package com.welmevik.common;

import java.io.IOException;

public class HttpResponseException extends IOException {
    private final int code;

    public HttpResponseException(int statusCode, String s) {
        super(s);
        code = statusCode;
    }

    public int getStatusCode() {
        return code;
    }
}
