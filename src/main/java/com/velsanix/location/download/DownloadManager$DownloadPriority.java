/*
 * HIGH tasks go to the queue front and are not dropped by cancelDownload.
 */
package com.velsanix.location.download;

enum DownloadManager$DownloadPriority {
	LOW, HIGH;
}
