/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader;

/**
 * Bytes written so far and the size of the whole file (-1 while the server gives no length).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
