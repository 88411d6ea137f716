// Part of the small replacement for the PRDownloader library, which no registry serves: one
// download, handed on to android-async-http's FileAsyncHttpResponseHandler.
package com.downloader;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import cz.msebera.android.httpclient.Header;

public class DownloadRequest {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final File file;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Downloads are never paused here. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Downloads are never cancelled here. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        // Ids come from a process-wide counter, so the same url, folder and file name get a new id
        // on each start, unlike PRDownloader, which derives the id from those three.
        final int id = nextId.getAndIncrement();
        setStatus(id, Status.RUNNING);
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onStart() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(new Progress(bytesWritten, totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                setStatus(id, Status.COMPLETED);
                listener.onDownloadComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                setStatus(id, Status.FAILED);
                listener.onError(new Error(statusCode, throwable));
            }
        });
        return id;
    }

    private static void setStatus(int id, Status status) {
        synchronized (PRDownloader.statuses) {
            PRDownloader.statuses.put(id, status);
        }
    }
}
