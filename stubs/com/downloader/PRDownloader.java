// Small replacement for the PRDownloader library, which no registry serves: download(url, dir, file)
// builds a request whose start() fetches the URL into that file with android-async-http, calling the
// listeners on the thread that started it (the main thread).
package com.downloader;

import java.util.HashMap;
import java.util.Map;

public class PRDownloader {

    static final Map<Integer, Status> statuses = new HashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        synchronized (statuses) {
            Status status = statuses.get(downloadId);
            return status != null ? status : Status.UNKNOWN;
        }
    }
}
