/*
 * Stand-in for PRDownloader 0.6.x (com.downloader), which is not served from Maven Central.
 * Written for this project from its call sites; downloads go through OkHttp.
 */
package com.downloader.request;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download. The bytes go to "fileName.temp" in the folder, which is renamed to fileName once
 * the whole file has arrived.
 */
public class DownloadRequest {

    private static final long PROGRESS_INTERVAL_MILLIS = 100;

    private final String url;
    private final File file;
    private final File tempFile;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private volatile Status status;
    private volatile Call call;
    /** Counts the transfers started; a transfer that is no longer the latest ends silently. */
    private volatile int transfer;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.file = new File(builder.dirPath, builder.fileName);
        this.tempFile = new File(builder.dirPath, builder.fileName + ".temp");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download in the background and returns its id.
     */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        downloadId = PRDownloader.register(this);
        begin();
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status != Status.RUNNING) {
            return;
        }
        status = Status.PAUSED;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            begin();
        }
    }

    private void begin() {
        status = Status.RUNNING;
        final int number = ++transfer;
        PRDownloader.execute(() -> transfer(number));
    }

    private void transfer(int number) {
        long offset = tempFile.exists() ? tempFile.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        call = PRDownloader.getHttpClient().newCall(request.build());
        if (status != Status.RUNNING || number != transfer) {
            return;
        }
        if (onStartOrResumeListener != null) {
            PRDownloader.postToMain(onStartOrResumeListener::onStartOrResume);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail();
                return;
            }
            // 206 carries the rest of the partial file; any other success starts it over
            if (response.code() != 206) {
                offset = 0;
            }
            long length = body.contentLength();
            long total = length < 0 ? -1 : offset + length;
            tempFile.getParentFile().mkdirs();
            long written = offset;
            long lastReport = 0;
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(tempFile, offset > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        reportProgress(written, total);
                    }
                }
            }
            reportProgress(written, total);
            if (file.exists() && !file.delete() || !tempFile.renameTo(file)) {
                fail();
                return;
            }
            PRDownloader.forget(downloadId);
            PRDownloader.postToMain(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            // a pause cancels the call; the partial file stays for resume
            if (status == Status.PAUSED || number != transfer) {
                return;
            }
            fail();
        }
    }

    private void reportProgress(long currentBytes, long totalBytes) {
        if (onProgressListener != null) {
            final Progress progress = new Progress(currentBytes, totalBytes);
            PRDownloader.postToMain(() -> onProgressListener.onProgress(progress));
        }
    }

    private void fail() {
        PRDownloader.forget(downloadId);
        PRDownloader.postToMain(() -> onDownloadListener.onError(new Error()));
    }
}
