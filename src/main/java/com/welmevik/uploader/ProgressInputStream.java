/*
 * Wraps an upload stream to count bytes as they are read and to report the count to a listener as
 * the percentage of the expected total grows. The thread that builds it is recorded, so
 * single-byte reads stop with InterruptIOException once that thread is interrupted.
 */
package com.welmevik.uploader;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private final InputStream mStream;
    private final ProgressUpdateListener mListener;
    private final Thread mCurrentThread;
    private final int mTotal;
    private int mReadBytes;
    private int mCurrentPt;

    public ProgressInputStream(InputStream stream, int total, ProgressUpdateListener listener) {
        mCurrentThread = Thread.currentThread();
        mStream = stream;
        mListener = listener;
        mTotal = total;
    }

    @Override
    public int read() throws IOException {
        if (mCurrentThread.isInterrupted()) {
            throw new InterruptIOException();
        }
        int data = mStream.read();
        if (data >= 0) {
            mReadBytes++;
            notifyListener();
        }
        return data;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesRead = mStream.read(buffer, byteOffset, byteCount);
        if (bytesRead >= 0) {
            mReadBytes += bytesRead;
            notifyListener();
        }
        return bytesRead;
    }

    // Notifies only when the whole-percent progress changes
    private void notifyListener() {
        // For a total of 200, reading 1 byte gives 0.5 percent, which casts to 0, so nothing
        // fires; at 2 bytes it reaches 1 and the listener gets 2.
        int pt = (int) (((float) mReadBytes / mTotal) * 100);
        if (pt - mCurrentPt == 0) {
            return;
        }
        mCurrentPt = pt;
        // The listener receives the byte count, not the percentage.
        mListener.onProgressUpdate(mReadBytes);
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }

    public static class InterruptIOException extends IOException {
    }

}
