/*
 * How much of an HTTP reply arrived; version decoding requires RESPONSE_ALL.
 */
package com.velsanix.location.download;

enum DownloadManager$ResponseCode {
	RESPONSE_NONE, RESPONSE_PARTIAL, RESPONSE_ALL;
}
