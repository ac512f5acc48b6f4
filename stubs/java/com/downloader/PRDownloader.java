/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * Downloads files over HTTP into a folder. Each started download gets an id; while it runs it
 * can be paused (the partial file stays) and resumed (it asks the server for the rest with a
 * Range header). The listeners are called on the main thread.
 */
public final class PRDownloader {

    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();
    private static OkHttpClient httpClient;
    private static Handler mainHandler;
    private static ExecutorService executor;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        httpClient = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "PRDownloader");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Prepares a download of url into dirPath/fileName.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    // ---- used by DownloadRequest ----

    public static int register(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        requests.put(id, request);
        return id;
    }

    public static void forget(int downloadId) {
        requests.remove(downloadId);
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void postToMain(Runnable callback) {
        mainHandler.post(callback);
    }
}
