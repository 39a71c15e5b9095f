/*
 * Receives the number of bytes uploaded so far during a transfer.
 */
package com.welmevik.uploader;

public interface ProgressUpdateListener {

    void onProgressUpdate(int uploadedBytes);

}
