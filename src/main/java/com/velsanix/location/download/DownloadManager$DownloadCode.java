/*
 * Result codes of DownloadManager steps; isDownloaded sends the ordinal, so order matters.
 */
package com.velsanix.location.download;

public enum DownloadManager$DownloadCode {
	OK, ERROR, PARTIAL, CANCEL, PROGRESS, EXIST, NOTHING;
}
