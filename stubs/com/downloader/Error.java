// Part of the small replacement for the PRDownloader library, which no registry serves.
package com.downloader;

public class Error {

    private final int responseCode;
    private final Throwable cause;

    public Error(int responseCode, Throwable cause) {
        this.responseCode = responseCode;
        this.cause = cause;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Throwable getCause() {
        return cause;
    }
}
