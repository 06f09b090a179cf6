/*
 * State of a version check, a fingerprint batch, or one MAC.
 */
package com.velsanix.location.download;

enum DownloadManager$DownloadStatus {
	NotDownload, Downloading, Downloaded, DownloadError;
}
