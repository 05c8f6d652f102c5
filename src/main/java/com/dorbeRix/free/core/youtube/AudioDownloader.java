/*
 * Appends the video's watch URL to the converter address, fetches it through HttpFetcher with the
 * caller's listener moved onto the main thread, and wraps the bytes in a DownloadedVideo.
 */
package com.dorbeRix.free.core.youtube;

import com.dorbeRix.free.core.net.DownloadListener;
import com.dorbeRix.free.core.net.HttpFetcher;

/**
 * Gets a video's audio as MP3 from the conversion service, which takes the video's watch URL.
 */
public class AudioDownloader {

    private static final String CONVERTER_URL = "https://www.youtubeinmp3.com/fetch/?video=";

    /**
     * Reports the size and the bytes as they arrive, then the whole audio, to the listener on the
     * main thread. Returns null, after onFailed, when the service has no audio for the video.
     */
    public DownloadedVideo download(DownloadListener listener, SearchResult video) {
        DownloadListener mainThread = new MainThreadListener(listener);
        byte[] data = new HttpFetcher().fetch(CONVERTER_URL + video.getUrl(), mainThread);
        // HttpFetcher gives null for an unreachable server, an error status or a failed read, and
        // each of these ends in this single failure report.
        if (data == null) {
            mainThread.onFailed("no audio for " + video.getUrl());
            return null;
        }
        mainThread.onComplete(data);
        return new DownloadedVideo(data);
    }
}
