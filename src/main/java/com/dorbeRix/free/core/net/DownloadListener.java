/*
 * Callback base for HttpFetcher and the audio download: onStart, then onProgress with running
 * totals, then onFailed or onComplete.
 */
package com.dorbeRix.free.core.net;

/**
 * Hears how a download goes: its size, the bytes read so far, and how it ends.
 */
public abstract class DownloadListener {

    /** totalBytes is -1 when the server does not say. */
    public abstract void onStart(long totalBytes);

    public abstract void onProgress(long currentBytes);

    public abstract void onFailed(String reason);

    public abstract void onComplete(byte[] data);

    /** A listener that is no longer active makes the caller drop the download. */
    public boolean isActive() {
        // Subclasses override this; the default keeps every download going.
        return true;
    }
}
