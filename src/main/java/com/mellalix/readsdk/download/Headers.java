package com.mellalix.readsdk.download;

/**
 * Response headers of a download, handed to DownloadListener.onStart.
 */
public class Headers {
    private final okhttp3.Headers headers;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /**
     * okhttp3 matches names case-insensitively, returns the last of repeated values, and returns
     * null when the header is absent.
     */
    public String get(String name) {
        return headers.get(name);
    }
}
