// Part of the small replacement for the PRDownloader library, which no registry serves.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
