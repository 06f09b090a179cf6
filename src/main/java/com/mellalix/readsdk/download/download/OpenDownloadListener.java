package com.mellalix.readsdk.download.download;

/**
 * The download listener the host app passes through com.sdk.UserClient.startDownload.
 */
public interface OpenDownloadListener extends DownloadListener {
}
