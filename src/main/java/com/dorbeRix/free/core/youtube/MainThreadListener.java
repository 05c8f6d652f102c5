/*
 * Wraps a listener and posts every report to the main looper as a Runnable, so a background
 * download thread can report progress without touching views itself. The handler runs posts in the
 * order they arrive, so the wrapped listener still sees start, progress and end in the order they
 * were made.
 */
package com.dorbeRix.free.core.youtube;

import android.os.Handler;
import android.os.Looper;

import com.dorbeRix.free.core.net.DownloadListener;

/**
 * Hands each report on to the listener on the main thread, where it may touch the screen's views.
 */
class MainThreadListener extends DownloadListener {

    private final DownloadListener listener;
    /**
     * Bound to the main looper rather than to the creating thread's looper, so the handler works
     * even when it is built on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    MainThreadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(final long totalBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(totalBytes);
            }
        });
    }

    @Override
    public void onProgress(final long currentBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(currentBytes);
            }
        });
    }

    @Override
    public void onFailed(final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(reason);
            }
        });
    }

    @Override
    public void onComplete(final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(data);
            }
        });
    }

    @Override
    public boolean isActive() {
        // Answered directly on the calling thread, so the caller gets the current answer without
        // waiting for a post.
        return listener.isActive();
    }
}
