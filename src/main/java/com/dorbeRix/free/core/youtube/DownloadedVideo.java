/*
 * Wraps MP3 bytes, either handed over by AudioDownloader or read from a cached file. On the cache
 * path it replays the start, progress and complete reports that a real download would make, so
 * listeners handle both cases alike.
 */
package com.dorbeRix.free.core.youtube;

import com.dorbeRix.free.core.net.DownloadListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The audio of one video, as MP3 bytes.
 */
public class DownloadedVideo {

    private final byte[] data;
    private SearchResult video;

    DownloadedVideo(byte[] data) {
        this.data = data;
    }

    /**
     * Reads a song cached earlier and reports it to the listener as a download that has completed.
     */
    public DownloadedVideo(DownloadListener listener, File cached) throws IOException {
        // The array is sized from the file's length first, and readFully throws EOFException if
        // the file turns out shorter.
        this(new byte[(int) cached.length()]);
        DataInputStream in = new DataInputStream(new FileInputStream(cached));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        DownloadListener mainThread = new MainThreadListener(listener);
        mainThread.onStart(data.length);
        mainThread.onProgress(data.length);
        mainThread.onComplete(data);
    }

    public byte[] getData() {
        return data;
    }

    /** The audio's content type. */
    public String getMetadata() {
        return "audio/mpeg";
    }

    public void setVideo(SearchResult video) {
        this.video = video;
    }
}
