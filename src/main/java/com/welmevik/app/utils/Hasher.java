/*
 * Wraps one MessageDigest to hash streams, files, strings or byte arrays and returns a Hash
 * exposing the raw digest or a hex string. Every encode resets the shared digest first, so results
 * from successive calls don't mix. The digest holds state between reset and digest, so an instance
 * must serve one call at a time. The factories turn a missing algorithm into an AssertionError.
 */
package com.welmevik.app.utils;

import com.welmevik.utils.ByteArrayKt;
import com.google.common.io.Closer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hasher {

    public static class Hash {

        byte[] mHashBytes;

        public Hash(byte[] bytes) {
            mHashBytes = bytes;
        }

        public byte[] asBytes() {
            return mHashBytes;
        }

        public String asHexString() {
            return ByteArrayKt.toHex(mHashBytes);
        }
    }

    private final MessageDigest mMessageDigest;


    public Hasher(MessageDigest messageDigest) {
        mMessageDigest = messageDigest;
    }

    public static Hasher getSha1Instance() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return new Hasher(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public static Hasher getMD5Instance() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new Hasher(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public Hash encode(InputStream input) throws IOException {
        // We wrap this stream with our Closer to automatically close any files, streams, etc
        Closer closer = Closer.create();

        // The Closer owns the stream, so it is closed on success and on failure, including the
        // stream opened by encode(File).
        closer.register(input);

        try {
            mMessageDigest.reset();

            byte[] readBuffer = new byte[1024];
            int readBytesCount;

            // read may return 0 without the stream ending, so only -1 stops the loop, and counts
            // of 0 or less are not fed to the digest.
            do {
                readBytesCount = input.read(readBuffer);
                if (readBytesCount > 0) {
                    mMessageDigest.update(readBuffer, 0, readBytesCount);
                }
            } while (readBytesCount != -1);
        } catch (Throwable t) {
            // rethrow records t as the primary failure, so an exception from close in the finally
            // block doesn't replace it.
            throw closer.rethrow(t);
        } finally {
            closer.close();
        }

        return new Hash(mMessageDigest.digest());
    }

    public Hash encode(String s) {
        mMessageDigest.reset();
        // getBytes uses the platform default charset, so hashes of non-ASCII text depend on it.
        mMessageDigest.update(s.getBytes());
        return new Hash(mMessageDigest.digest());
    }

    public Hash encode(File file) throws IOException {
        return encode(new FileInputStream(file));
    }

    public Hash encode(byte[] bytes) {
        mMessageDigest.reset();
        mMessageDigest.update(bytes);
        return new Hash(mMessageDigest.digest());
    }

}
