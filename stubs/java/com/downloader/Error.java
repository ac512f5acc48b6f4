/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader;

/**
 * Handed to onError when a download fails (error status from the server, connection or file
 * failure).
 */
public class Error {

    public Error() {
    }
}
