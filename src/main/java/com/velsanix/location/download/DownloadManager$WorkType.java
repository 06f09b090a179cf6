/*
 * Task steps; after HTTP, each request step becomes its decode step.
 */
package com.velsanix.location.download;

enum DownloadManager$WorkType {
	CHECKVERSION, DOWNLOADFINGER, DECODEVERSION, DECODEFINGER, UPLOADRECORD, DECODEUPLOAD, CLEARCACHE, ISDOWNLOADED;
}
