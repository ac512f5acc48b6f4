/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader;

/**
 * State of a download id. A finished or failed download is forgotten, so its id reads UNKNOWN.
 */
public enum Status {
    RUNNING,
    PAUSED,
    UNKNOWN
}
