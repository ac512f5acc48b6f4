/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
