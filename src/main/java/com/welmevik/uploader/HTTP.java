/*
 * Posts one upload as a multipart form whose single file part is streamed from the caller's
 * InputStream, reporting progress while bytes are written. Each request carries the upload token
 * id, a MAC of the content hash under the token secret from EncryptionUtils.macBase64, and the
 * Base64 hash. A 2xx reply is accepted only if its MAC header matches a MAC of the hash and the
 * returned Location combined by Utils.concatByteArrays, and that Location is then the result. Any
 * other outcome becomes an HttpResponseException carrying the status code.
 */
package com.welmevik.uploader;

import android.util.Base64;

import com.welmevik.common.HttpResponseException;
import com.welmevik.utils.EncryptionUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.Okio;

final class HTTP {
    
    private final OkHttpClient client = new OkHttpClient();

    private static final String IXDETEC_TOKEN_ID = "X-Ixdetec-TokenId";
    private static final String IXDETEC_MAC = "X-Ixdetec-MAC";
    private static final String IXDETEC_CONTENT_SHA1 = "X-IxdeTec-Content-SHA1";

    /**
     * Connect and read give up after 15 seconds and writes after 30, so a stalled connection ends
     * in an IOException instead of holding the thread.
     */
    HTTP() {
        client.setConnectTimeout(15L, TimeUnit.SECONDS);
        client.setReadTimeout(15L, TimeUnit.SECONDS);
        client.setWriteTimeout(30L, TimeUnit.SECONDS);
    }

    String doUpload(final UploadInfo info, final InputStream stream, final ProgressUpdateListener listener)
            throws Exception {
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                // Encrypted uploads are labelled multipart/encrypted whatever their real type, and
                // otherwise the stored MIME type is used.
                return MediaType.parse(info.getEncrypted() == null ? info.getMime() : "multipart/encrypted");
            }

            @Override
            public long contentLength() throws IOException {
                return stream.available();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    sink.writeAll(Okio.source(
                            new ProgressInputStream(stream, info.getTotal(), listener)));
                } finally {
                    // The stream is closed here even when writing fails, so the caller hands
                    // ownership of it to this request.
                    Util.closeQuietly(stream);
                }
            }
        };

        RequestBody request = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("file", "file", fileBody)
                .build();

        Request httpRequest = new Request.Builder()
                .url(info.getTo())
                .addHeader(IXDETEC_TOKEN_ID, info.getUploadTokenId())
                .addHeader(IXDETEC_MAC,
                        EncryptionUtils.macBase64(info.getUploadTokenSecret(), info.getHash()))
                .addHeader(IXDETEC_CONTENT_SHA1,
                        Base64.encodeToString(info.getHash(), Base64.NO_WRAP))
                .post(request)
                .build();

        Response response = client.newCall(httpRequest).execute();
        int code = response.code();
        // Only the status and headers are needed, so the body is closed at once to release the
        // connection.
        response.body().close();

        if (code >= 200 && code < 300) {
            // The server signs the uploaded hash together with the returned location
            String mac = response.header(IXDETEC_MAC);
            String location = response.header("Location");
            if (mac != null && location != null
                    && mac.equals(EncryptionUtils.macBase64(info.getUploadTokenSecret(),
                    Utils.concatByteArrays(info.getHash(), location.getBytes())))) {
                return location;
            } else {
                throw new HttpResponseException(code, "Mac mismatched while uploading: " + info);
            }
        } else if (code == 403) {
            // A 403 gets a message naming the upload, while any other non-2xx status falls through
            // to use the server's reason phrase.
            throw new HttpResponseException(code, "Got 403 response while uploading: " + info);
        }
    
        throw new HttpResponseException(code, response.message());
    }

}
