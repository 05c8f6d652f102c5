/*
 * Opens the connection, sets the user agent when one is given, gives up on an error status, and
 * otherwise copies the body into memory in 8 KB reads while it reports the running total. Every
 * failure comes back as null rather than as an exception, so callers must test the result.
 */
package com.dorbeRix.free.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body with a GET. When the system property "api.server" is set (for example
 * "http://127.0.0.1:8080"), every request goes to that scheme, host and port instead, with the
 * same path and query.
 */
public class HttpFetcher {

    private String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Returns the body, or null when the server can't be reached or answers an error. */
    public byte[] fetch(String url) {
        return fetch(url, null);
    }

    /** The same, telling listener the size and then the bytes read so far as they arrive. */
    public byte[] fetch(String url, DownloadListener listener) {
        try {
            URL target = new URL(url);
            String server = System.getProperty("api.server");
            if (server != null) {
                // getFile keeps the path and the query, so only the scheme, host and port change;
                // a "/fetch/?video=X" tail is kept whole.
                target = new URL(server + target.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Statuses of 400 and up return before onStart, so a listener hears nothing when the
            // server refuses.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            if (listener != null) {
                // getContentLength gives -1 when the size is unknown.
                listener.onStart(connection.getContentLength());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                    if (listener != null) {
                        // This is the total read so far, not the chunk's size: three full reads
                        // report 8192, 16384 and 24576.
                        listener.onProgress(body.size());
                    }
                }
            } finally {
                in.close();
            }
            return body.toByteArray();
        } catch (IOException e) {
            // MalformedURLException is an IOException too, so a bad URL also ends here as null.
            return null;
        }
    }
}
